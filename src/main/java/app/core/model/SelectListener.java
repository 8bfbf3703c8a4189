/*
 * Callback for selection events: an item change given an int and an object, a request to add, and
 * a case where nothing is selected.
 */
package app.core.model;

public interface SelectListener {
    void onItemChanged(int n, Object object);

    void onGoAdd();

    void onNotSelect();
}
