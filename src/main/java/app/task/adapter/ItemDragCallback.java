/*
 * Lets rows of a RecyclerView be reordered by long-press dragging up or down, with swiping turned
 * off. Each drag step is passed to an ItemMoveListener, and the listener hears once more when the
 * drop finishes. The dragged row is tinted grey_1 with a vibration while held, and set back to
 * white when released.
 */
package app.task.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AlertPlayer;
import app.util.Logger;
import app.util.UiHelper;

import com.melvetro.list.R;

public class ItemDragCallback extends ItemTouchHelper.Callback {

  private ItemMoveListener listener;
  private Activity activity;

  public ItemDragCallback(Activity activity, ItemMoveListener listener) {
    this.listener = listener;
    this.activity = activity;
  }

  @Override
  public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
    return super.canDropOver(recyclerView, current, target);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    listener.onDragFinished(viewHolder.getAdapterPosition());
    Logger.logInfo(this.getClass(), "clearView Position = " + viewHolder.getAdapterPosition());
    viewHolder.itemView.setBackgroundColor(UiHelper.getCompatColor(activity, R.color.white));
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    int swipeFlags = 0;
    // Swipe flags are 0, so only vertical drags are possible; makeMovementFlags packs both sets
    // into one int.
    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    // Returning true tells ItemTouchHelper the swap was applied, so the drag continues from the
    // target's slot.
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // On the idle call ItemTouchHelper passes a null holder, so this guard also keeps the tint and
    // vibration off that call.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      viewHolder.itemView.setBackgroundColor(UiHelper.getCompatColor(activity, R.color.grey_1));
      AlertPlayer.vibrate2(activity, 50L);
    }
    Logger.logInfo(this.getClass(), "onSelectedChanged");
    super.onSelectedChanged(viewHolder, actionState);
  }

}
