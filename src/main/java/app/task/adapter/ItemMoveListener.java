/*
 * Receives each drag swap's positions, then the position where the drag ended.
 */
package app.task.adapter;

public interface ItemMoveListener {
   void onItemMove(int fromPosition, int toPosition);
   void onDragFinished(int position);
}
