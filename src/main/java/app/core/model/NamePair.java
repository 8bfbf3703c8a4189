/*
 * Holds two strings, first and second, as public fields; the constructor stores its name argument
 * in first and its fullName argument in second.
 */
package app.core.model;

public class NamePair {
    public NamePair(String name, String fullName) {
        first = name;
        second = fullName;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String s) {
        second = s;
    }

    public void setFirst(String s) {
        first = s;
    }

    public String first;
    public String second;
}
