/*
 * Drag-and-drop hooks: row moves, drops, swaps, and whether dragging is enabled.
 */
package app.task.adapter;

public interface ItemTouchCallback {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDrop(int fromPosition, int toPosition);
    boolean isDragEnabled();
    void onItemSwap(int pos1, int pos2);
}
