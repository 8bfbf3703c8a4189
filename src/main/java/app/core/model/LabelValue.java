/*
 * One chart point pairing a text label with a float value; both fields are public, so the getters
 * are optional.
 */
package app.core.model;

public class LabelValue {
    public  String label;
    public  float  value;

    public LabelValue(){}

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Starts and ends with a newline so a printed list shows one point per line.
        return "\n"+"label='" + label + '\'' +
                ", value=" + value +"\n";
    }

    public LabelValue(String label, float value){
        this.label = label;
        this.value = value;
    }
}
