/*
 * Wraps a single repeatId string, settable by constructor, by setter or through the public field;
 * toString prints it quoted for logs.
 */
package app.core.model;

public class DistinctRepeatId {
    public String repeatId ;
    public DistinctRepeatId (){}

    public String getRepeatId() {
        return repeatId;
    }

    public void setRepeatId(String repeatId) {
        this.repeatId = repeatId;
    }

    @Override
    public String toString() {
        return "DistinctRepeatId{" +
                "repeatId='" + repeatId + '\'' +
                '}';
    }

    public DistinctRepeatId(String id){
        this.repeatId = id ;
    }
}
