/*
 * Shows tasks as rows that each offer shortcuts to open the task, move it to today or tomorrow,
 * pick a date, or set a category. The adapter keeps no task state beyond its list and does no
 * rescheduling itself. Every action ends in a TaskBoxListener call that hands over the Task and
 * the new due date or category id. Click listeners are built once per holder in
 * onCreateViewHolder. onBindViewHolder stores the bound Task as the tag of each clickable view, so
 * a recycled holder's listeners act on whichever task it currently shows. The complete style,
 * strike-through and category button depend on PreferenceStore values read at each bind.
 */
package app.task.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.core.net.ApiClient;
import app.todo.request.CategoryListRequest;
import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.CategoryAddDialog;
import com.melvetro.list.widget.CategorySelectDialog;
import com.melvetro.list.widget.DateSelectDialog;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskBoxAdapter extends RecyclerView.Adapter<TaskBoxAdapter.TaskBoxViewHolder> {

  private static final int HEADER_VIEW_TYPE = 0;
  private static final int TASK_VIEW_TYPE = 1;

  /**
   * Null until the first setTasks with a non-null list, and getItemCount reports 0 in that state.
   */
  private List<Task> tasks;
  private Context context;

  private TaskBoxListener listener;
  /**
   * Holds the date dialog opened by the last "select date" click until that dialog is dismissed.
   */
  private DateSelectDialog dateDialog;


  public interface TaskBoxListener {

    void onRefresh();

    void onTaskClick(Task task);

    void onTaskRescheduled(Task task, long dueDate);

    void onCategorySet(Task task, int categoryId);


  }

  public TaskBoxAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    if (tasks == null) {
      return 0;
    }

    return tasks.size();
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  /**
   * Replaces the adapter's data set with the given items
   */
  public void setTasks(List<Task> items) {
    // A null argument is ignored, leaving the current rows and their count unchanged.
    if (items != null) {
      if (this.tasks == null) {
        this.tasks = new ArrayList<>();
      }
      // Copies the elements into the adapter's own ArrayList, so later adds or removes on the
      // caller's list do not change the rows. The Task objects themselves are shared.
      this.tasks.clear();
      this.tasks.addAll(items);
      notifyDataSetChanged();
    }
  }

  public static class TaskBoxViewHolder extends RecyclerView.ViewHolder {

    public View taskLayout;
    public FontTextView moveTodayView;
    public FontTextView contentView;
    public FontTextView describeView;
    public FontTextView moveTomorrowView;
    public FontTextView selectDateView;
    public View startDivider;
    public FontTextView setCategoryView;

    public TaskBoxViewHolder(View itemView) {
      super(itemView);
    }

  }

  @Override
  public void onBindViewHolder(TaskBoxViewHolder holder, final int position) {
    // getItemViewType returns TASK_VIEW_TYPE for every position, so every bind takes this branch.
    if (getItemViewType(position) == TASK_VIEW_TYPE) {
      final Task task = tasks.get(position);
      // Each clickable view carries the task as its tag; the listeners made in onCreateViewHolder
      // read it at click time.
      holder.taskLayout.setTag(task);
      holder.moveTodayView.setTag(task);
      holder.moveTomorrowView.setTag(task);
      holder.selectDateView.setTag(task);
      holder.setCategoryView.setTag(task);

      holder.contentView.setText(task.getTaskContent());
      // When this preference is false, strike-through is neither added nor removed here, and only
      // the text colour follows completion.
      boolean isDeleteLineOn = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
      if (task.isComplete()) {
        if (isDeleteLineOn) {
          UiHelper.addStrikeThrough(holder.contentView);
        }
        holder.contentView.setTextColor(context.getResources().getColor(R.color.grey_4));
      } else {
        if (isDeleteLineOn) {
          UiHelper.removeStrikeThrough(holder.contentView);
        }
        holder.contentView.setTextColor(context.getResources().getColor(R.color.grey_6));
      }
      // A description stored as the literal text "null" is hidden the same way as an empty one.
      if (!TextUtils.isEmpty(task.getTaskDescribe()) && !task.getTaskDescribe().equals("null")) {
        holder.describeView.setVisibility(View.VISIBLE);
        holder.describeView.setText(task.getTaskDescribe());
      } else {
        holder.describeView.setVisibility(View.GONE);
      }

      // A true value hides the category button.
      boolean isHide = PreferenceStore.getInstance().getBooleanOrTrue("set_box_show_have_category_no_date_task");
      holder.setCategoryView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onViewRecycled(TaskBoxViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemViewType(int position) {
    return TASK_VIEW_TYPE;
  }

  @Override
  public TaskBoxViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    TaskBoxViewHolder holder = null;
    View view = null;


    // Only TASK_VIEW_TYPE is handled, and it is the sole type getItemViewType returns, so the
    // holder is always built.
    switch (type) {
      case TASK_VIEW_TYPE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_box, parent, false);
        holder = new TaskBoxViewHolder(view);
        holder.taskLayout = view.findViewById(R.id.task_layout);
        holder.contentView = view.findViewById(R.id.task_content);
        holder.describeView = view.findViewById(R.id.task_describe);

        holder.moveTodayView = view.findViewById(R.id.box_move_today);
        holder.moveTomorrowView = view.findViewById(R.id.box_move_tomorrow);
        holder.selectDateView = view.findViewById(R.id.box_select_date);

        holder.startDivider = view.findViewById(R.id.task_div_start);
        holder.setCategoryView = view.findViewById(R.id.box_set_category);

        // A click before any bind finds a null tag and does nothing, as do the checks in the other
        // listeners below.
        holder.taskLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v.getTag() != null) {
              Task task = (Task) v.getTag();
              if (listener != null) {
                listener.onTaskClick(task);
              }
            }
          }
        });

        holder.moveTodayView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v.getTag() != null) {
              final Task task = (Task) v.getTag();
              UiHelper.showConfirmDialog(context, context.getString(R.string.tip_sure_move_to_today),
                  context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      if (listener != null) {
                        // The due date passed is the current time in milliseconds, taken when the
                        // user confirms rather than when the row was tapped.
                        listener.onTaskRescheduled(task, new Date().getTime());
                      }
                    }
                  });

            }
          }
        });

        holder.moveTomorrowView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v.getTag() != null) {
              final Task task = (Task) v.getTag();
              UiHelper.showConfirmDialog(context, context.getString(R.string.tip_sure_move_to_tomorrow),
                  context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      if (listener != null) {
                        // The result of DateUtils.addDays(now, 1) is sent, where now is the time
                        // the user confirms.
                        listener.onTaskRescheduled(task, DateUtils.addDays(new Date().getTime(), 1));
                      }
                    }
                  });
            }

          }
        });

        holder.selectDateView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v.getTag() != null) {
              final Task task = (Task) v.getTag();
              // A fresh dialog is created on every click, starting at the current time.
              dateDialog = new DateSelectDialog(context, new Date().getTime());
              if (!dateDialog.isShowing()) {
                dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss drops the adapter's reference to the closed
                    // dialog.
                    dateDialog = null;
                  }
                });
                dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                  @Override
                  public void onSelect(long dueDate) {
                    if (listener != null) {
                      // The date chosen in the dialog is passed on unchanged. Cancel and repeat
                      // are ignored.
                      listener.onTaskRescheduled(task, dueDate);
                    }
                  }

                  @Override
                  public void onCancel() {

                  }

                  @Override
                  public void onRepeat() {

                  }
                });
                dateDialog.show();
              }
            }
          }
        });

        holder.setCategoryView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (view.getTag() != null) {
              final Task task = (Task) view.getTag();
              CategorySelectDialog categorySelectDialog = new CategorySelectDialog(context, 0
                  , new CategorySelectDialog.onCategorySelectListener() {
                @Override
                public void onSelect(AlarmInfo item) {
                  // A null selection is ignored, so only a real category's id reaches
                  // onCategorySet.
                  if (listener != null && item != null) {
                    listener.onCategorySet(task, item.getCategoryId());
                  }
                }

                @Override
                public void onGoAdd() {
                  CategoryAddDialog categoryAddDialog = new CategoryAddDialog(context, new CategoryAddDialog.OnCategoryAddListener() {
                    @Override
                    public void onAddSuccess() {
                      ToastUtils.showShortToastRes(context, R.string.tip_add_success);
                      // After a category is added, a CategoryListRequest is sent with a null
                      // callback, and nothing here waits for its result.
                      ApiClient.send(new CategoryListRequest(), null);
                    }
                  });
                  categoryAddDialog.show();
                }

                @Override
                public void onNotSelect() {

                }

                @Override
                public void onCancel() {

                }
              });
              categorySelectDialog.show();

            }
          }
        });
        break;
    }

    return holder;
  }

  /**
   * Optional. Without a listener the confirm, date and category dialogs still open, but their
   * results are dropped.
   */
  public void setListener(TaskBoxListener listener) {
    this.listener = listener;
  }

}
