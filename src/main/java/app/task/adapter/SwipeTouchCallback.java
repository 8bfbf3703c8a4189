/*
 * Drives long-press dragging (up or down) and left swiping of task rows through ItemTouchHelper,
 * passing moves, swipes and drops to an ItemTouchCallback listener. During a swipe, onChildDraw
 * scrolls the row's inner task_layout22 to uncover a slide_layout of fixed width, then grows the
 * slideImage icon as the finger goes further. onChildDraw records in swipeState whether the
 * gesture is a swipe, and clearView reads it afterwards to report a drop or to reset the scroll
 * and icon.
 */
package app.task.adapter;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutSizes;
import app.util.AlertPlayer;
import app.util.Logger;
import app.util.UiHelper;

import com.melvetro.list.R;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {
    /**
     * The icon's maximum extra size and its resting size; e.g. scaleFactor 2 gives a 30 px icon
     * that grows to at most 50 px.
     */
    private final double swipeThreshold = 10 * LayoutSizes.scaleFactor;
    private final double swipeWidth = 15 * LayoutSizes.scaleFactor ;
    private ItemTouchCallback swipeListener;
    private int dragFromPosition;
    /**
     * Starts at -1, so clearView does nothing special until onChildDraw has run once.
     */
    private int swipeState = -1;
    private Activity activity;
    public SwipeTouchCallback(Activity activity, ItemTouchCallback listener) {
        this.swipeListener = listener;
        this.activity = activity ;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipes = ItemTouchHelper.LEFT;
        return ItemTouchHelper.Callback.makeMovementFlags(drags, swipes);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returns true for every move, so the listener must move the item in its adapter during
        // onItemMove.
        swipeListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    //Todo được gọi khi người dùng làm xwipe một phần hoặc toàn bộ mục xem khỏi danh sách
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // i is the swipe direction, always LEFT given the movement flags; view type 2 rows are not
        // reported here.
        if (viewHolder.getItemViewType() != 2) {
            swipeListener.onItemSwap(viewHolder.getAdapterPosition(), i);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Type 2 rows skip everything below, including super, so they get no highlight and no
        // start position.
        if (viewHolder != null && viewHolder.getItemViewType()==2)return;
        // A swipe start also returns without calling super; only drag starts and the idle state
        // pass through.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // A drag start greys task_layout2 and vibrates; clearView later replaces this
                // background.
                viewHolder.itemView.findViewById(R.id.task_layout2).setBackgroundColor(UiHelper.getCompatColor(activity,R.color.grey_1));
                AlertPlayer.vibrate2(activity, 50);
            }
            Logger.logInfo(getClass() , "onSelectedChanged") ;
            // On idle the holder is null, so the start position keeps the last drag's value for
            // onItemDrop.
            if (viewHolder != null) dragFromPosition = viewHolder.getAdapterPosition();
            super.onSelectedChanged(viewHolder, actionState);
        }
    }
    // Resets the item once a drag or a swipe has ended
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // IDLE here means the last onChildDraw was not a swipe, so the gesture was a drag: report
        // where it began and where it ended.
        if (swipeState == ItemTouchHelper.ACTION_STATE_IDLE) {//移动
            // clear effect ItemView and hint edit complete .
            swipeListener.onItemDrop(dragFromPosition, viewHolder.getAdapterPosition());
            Logger.logInfo(getClass() , "clearView 0 Position = "+viewHolder.getAdapterPosition()) ;
            try {
                viewHolder.itemView.findViewById(R.id.task_layout22).findViewById(R.id.task_layout2).setBackgroundDrawable(activity.getDrawable(R.drawable.shape_rect_tran));
            }catch (Exception e){e.printStackTrace();};
        } else if (swipeState == ItemTouchHelper.ACTION_STATE_SWIPE) {//左滑
            Logger.logInfo(getClass() , "slideItem clearView 1") ;
            // Undoes the scroll from onChildDraw and shrinks the icon back to swipeWidth.
            viewHolder.itemView.findViewById(R.id.task_layout22).setScrollX(0);
            if (viewHolder instanceof TodoTaskAdapter2.TaskViewHolder){
                TodoTaskAdapter2.TaskViewHolder holder = ((TodoTaskAdapter2.TaskViewHolder)viewHolder) ;
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.slideImage.getLayoutParams();
                params.width = (int) swipeWidth; params.height = (int) swipeWidth;
                holder.slideImage.setLayoutParams(params);
            }else
            if (viewHolder instanceof TaskAdapter2.TaskHolder){
                TaskAdapter2.TaskHolder holder = ((TaskAdapter2.TaskHolder)viewHolder) ;
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.slideImage.getLayoutParams();
                params.width = (int) swipeWidth; params.height = (int) swipeWidth;
                holder.slideImage.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        // super.onChildDraw is not called while swiping, so the row itself never moves; only its
        // inner layout scrolls.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {//滑动
            swipeState = ItemTouchHelper.ACTION_STATE_SWIPE;
            int slideWidth = getSlideWidth(viewHolder); //fixedWidth
            if (Math.abs(dX) <= slideWidth) { // slide scroll full fixed object .
                // dX is negative for a left swipe, so scrollTo gets a positive x; e.g. dX -100
                // with slideWidth 275 scrolls the content 100 px left.
                viewHolder.itemView.findViewById(R.id.task_layout22).scrollTo(-(int) dX, 0);
            } else if (Math.abs(dX) <= recyclerView.getWidth() / 2) {
                // Past slideWidth the scroll stays where it was and the icon grows linearly up to
                // half the list width. E.g. width 1080, slideWidth 275, threshold 20: percent = 20
                // / (540 - 275) ≈ 0.0755, so dX -407.5 adds 10 px and dX -540 adds the full 20.
                double diff = Math.abs(dX) - slideWidth;
                double percent = swipeThreshold / (recyclerView.getWidth() / 2 - slideWidth) ;
                double transform = diff * percent ;
                // Growth is capped at swipeThreshold; beyond half the width neither branch runs,
                // so the icon keeps its last size.
                if (transform >= swipeThreshold) transform = swipeThreshold ;
                if (viewHolder instanceof TodoTaskAdapter2.TaskViewHolder){
                    TodoTaskAdapter2.TaskViewHolder holder = ((TodoTaskAdapter2.TaskViewHolder)viewHolder) ;
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.slideImage.getLayoutParams();
                    params.width = (int) (swipeWidth + transform); params.height = (int) (swipeWidth + transform);
                    holder.slideImage.setLayoutParams(params);
                }else
                if (viewHolder instanceof TaskAdapter2.TaskHolder){
                    TaskAdapter2.TaskHolder holder = ((TaskAdapter2.TaskHolder)viewHolder) ;
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.slideImage.getLayoutParams();
                    params.width = (int) (swipeWidth + transform); params.height = (int) (swipeWidth + transform);
                    holder.slideImage.setLayoutParams(params);
                }
            }
        } else {
            // Any other state, such as a drag, marks the gesture as not a swipe and uses the
            // default drawing.
            swipeState = ItemTouchHelper.ACTION_STATE_IDLE;
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
//Todo 获取左滑移动背景颜色背景长度
    public int getSlideWidth(RecyclerView.ViewHolder viewHolder) {
        // 获取项目布局中声明fixedWidth尺寸
        try {
            View slideContent = viewHolder.itemView.findViewById(R.id.slide_layout);
            // Only a fixed pixel width works; MATCH_PARENT or WRAP_CONTENT give -1 or -2, and
            // abs(dX) is never at or below those. When slide_layout is missing, the caught
            // exception leads to the 275 fallback.
            return slideContent.getLayoutParams().width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 275; // fallback width
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;//可拖动
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is allowed only while the listener's isDragEnabled returns true.
        return this.swipeListener.isDragEnabled();//启用滑动的选项
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }
}
