/*
 * Serves as the base for the item models: a private name plus a public int type that the subclass
 * constructors preset.
 */
package app.core.model;

public class BaseItem {
    private String name;

    public int type;
    
    public String getName() {
        return name;
    }
    
    public int getType() {
        return type;
    }
    
    public void setName(String string) {
        name = string;
    }
    
    public void setType(int n) {
        type = n;
    }
}
