/*
 * Holds an integer width, height and depth with a visibility flag, all as public fields that the
 * getters and setters also wrap.
 */
package app.core.model;

public class Box {
    public int height;
    
    public int width;
    
    public int depth;
    
    public boolean visible;

    /**
     * The three-argument constructor always starts the box hidden; its arguments come in the order
     * width, height, depth, although the fields are declared height first.
     */
    public Box(int width, int height, int depth) {
        this.height = height;
        this.width = width;
        this.depth = depth;
        visible = false;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getDepth() {
        return depth;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setHeight(int n) {
        height = n;
    }

    public void setWidth(int n) {
        width = n;
    }

    public void setDepth(int n) {
        depth = n;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    /**
     * Sets all four values at once, so the caller chooses whether the box starts visible.
     */
    public Box(int width, int height, int depth, boolean visible) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.visible = visible;
    }
}
