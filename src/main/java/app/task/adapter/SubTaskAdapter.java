package app.task.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.common.base.util.ResourceUtils;
import app.core.model.SubTask;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontEdit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for editable sub task rows. Edits, check toggles, deletes and drags write straight into
 * the backing list, which getItems returns.
 */
public class SubTaskAdapter extends RecyclerView.Adapter<SubTaskAdapter.SubTaskViewHolder> implements ItemMoveListener {

  private static final int ITEM_VIEW_TYPE = 0;

  private List<SubTask> items;
  private Context context;
  private RecyclerView recyclerView;
  private View emptyView;
  /**
   * Time of the first backspace on an empty row. It is shared by all rows, so the confirming
   * second press may come from any row.
   */
  private long lastDeleteTime;

  public SubTaskAdapter(Context context, RecyclerView recyclerView, View emptyView) {
    this.context = context;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  public int getItemCount() {
    if (items == null) {
      return 0;
    }
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  /**
   * Replaces the adapter's data set with the given items
   */
  public void setItems(List<SubTask> items) {
    // A null argument leaves the current list untouched. Otherwise the items are copied into the
    // adapter's own list.
    if (items != null) {
      if (this.items == null) {
        this.items = new ArrayList<>();
      }
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
      updateEmptyView();
    }
  }

  /**
   * Appends a new unchecked sub task at the last position
   */
  public void addSubTask(String content) {
    items.add(new SubTask(false, content));
    notifyItemInserted(items.size() - 1);
    recyclerView.smoothScrollToPosition(items.size() - 1);
    updateEmptyView();
  }

  /**
   * Returns the adapter's backing list.
   */
  public List<SubTask> getItems() {
    return items;
  }

  public static class SubTaskViewHolder extends RecyclerView.ViewHolder {

    public View layout;
    public FontEdit editText;
    public CheckBox checkBox;
    public View deleteButton;
    public View checkboxClick;

    public SubTaskViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override
  public void onBindViewHolder(SubTaskViewHolder holder, final int position) {
    // Holders are recycled, so every listener and tag set here replaces the one left by the row
    // this holder showed before.
    if (getItemViewType(position) == ITEM_VIEW_TYPE) {
      holder.checkboxClick.setVisibility(View.VISIBLE);
      // Click handlers made once in onCreateViewHolder read the row index from these tags. The
      // tags change only on rebind, which is why drags end with a full rebind.
      holder.checkboxClick.setTag(position);
      holder.deleteButton.setTag(position);

      holder.checkBox.setChecked(items.get(position).isComplete());
      holder.editText.setTag(R.string.tag_key, holder.editText);
      holder.editText.setTag(R.string.tag_sign_number, position);

      if (holder.editText != null) {
        if (items.get(position).isComplete()) {
          holder.editText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
          holder.editText.setPaintFlags(holder.editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

          holder.editText.setEnabled(false);
        } else {
          holder.editText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
          holder.editText.setPaintFlags(holder.editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
          holder.editText.setEnabled(true);
        }
      }

      // Drop the previous row's watcher before setText. Otherwise it would copy this row's text
      // into the item at the old position.
      if (holder.editText.getTag() instanceof TextWatcher) {
        holder.editText.removeTextChangedListener((TextWatcher) holder.editText.getTag());
      }
      holder.editText.setText(items.get(position).getSubtaskContent());
      TextWatcher listener = new TextWatcher() {

        /**
         * This method is called to notify you that, somewhere within s, the
         * text has been changed. It is legitimate to make further changes to s from this callback, but be careful not to get yourself into an infinite loop, because any changes you make will cause this method to be called again recursively. (You are not told where the change took place because other afterTextChanged() methods may already have made other changes and invalidated the offsets. But if you need to know here,
         * you can use setSpan(Object, int, int, int) in onTextChanged(CharSequence, int, int, int) to mark your place and then look up from here where the span ended up.
         */
        @Override
        public void afterTextChanged(Editable s) {
          // position is fixed when the row is bound and can point past the end after a removal.
          // The size check keeps get from throwing.
          if (items.size() > position) {
            Logger.logInfo(SubtaskUtils.class, "subtask afterTextChanged editsave position " + position);
            items.get(position).setSubtaskContent(s.toString());
          }
        }

        /**
         * This method is called to notify you that, within s,
         * the count characters beginning at start are about to be replaced by new text with length after.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * This method is called to notify you that, within s,
         * the count characters beginning at start have just replaced old text that had length before.
         * It is an error to attempt to make changes to s from this callback.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
      };

      holder.editText.addTextChangedListener(listener);
      holder.editText.setTag(listener);

      // tag_2 holds the key listener currently attached, just as the default tag holds the text
      // watcher.
      if (holder.editText.getTag(R.string.tag_2) instanceof View.OnKeyListener) {
        holder.editText.setOnKeyListener(null);
      }

      View.OnKeyListener onDelKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
          FontEdit editText = (FontEdit) view.getTag(R.string.tag_key);
          int sign_position = (int) view.getTag(R.string.tag_sign_number);
          // Delete needs two backspace releases on an empty row within 2000 ms. The first only
          // shows a hint and stamps the time. Presses at 0 and 1500 ms delete; at 0 and 2500 ms
          // the second press shows the hint again.
          if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP
                  && TextUtils.isEmpty(editText.getText())) {
            if (System.currentTimeMillis() - lastDeleteTime > 2000) {
              ToastUtils.showShortToastRes(context, R.string.enter_again_to_delete);
              lastDeleteTime = System.currentTimeMillis();
            } else {
              Logger.logInfo(SubtaskUtils.class, "subtask delete position " + sign_position + " list" + items.toString());
              if (items.size() > sign_position) {
                items.remove(sign_position);
                lastDeleteTime = 0;
                // Full rebind so the remaining rows get their new positions in their tags.
                notifyDataSetChanged();
                updateEmptyView();
                ToastUtils.showShortToastRes(context, R.string.deleted_sub_task);
                // Returning false leaves the key event to the edit text's default handling.
                return false;
              }
            }
          }
          return false;
        }
      };

      holder.editText.setOnKeyListener(onDelKeyListener);
      holder.editText.setTag(R.string.tag_2, onDelKeyListener);

    }
  }

  @Override
  public SubTaskViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    SubTaskViewHolder holder = null;
    View view = null;
    switch (type) {
      case ITEM_VIEW_TYPE:
        Context context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.cell_sub_task, parent, false);
        holder = new SubTaskViewHolder(view);
        holder.layout = view.findViewById(R.id.sub_task_layout);
        holder.editText = view.findViewById(R.id.task_sub_edit);
        holder.checkboxClick = view.findViewById(R.id.checkbox_click);
        holder.checkBox = view.findViewById(R.id.checkbox);
        holder.deleteButton = view.findViewById(R.id.task_sub_delete);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int sign_position = (int) v.getTag();
            Logger.logInfo(SubtaskUtils.class, "subtask delete position " + sign_position + " list" + items.toString());
            if (items.size() > sign_position) {
              items.remove(sign_position);
              notifyDataSetChanged();
              updateEmptyView();
            }
          }
        });


        // The edit text is stored on the click area so the toggle can restyle it without the
        // holder.
        holder.checkboxClick.setTag(R.string.sub_task_title_sign, holder.editText);
        holder.checkboxClick.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            int position = (int) v.getTag();
            ViewGroup layout = (ViewGroup) v;

            // Relies on the click area being a ViewGroup whose first child is the checkbox.
            CheckBox checkBox = (CheckBox) layout.getChildAt(0);
            FontEdit editText = (FontEdit) v.getTag(R.string.sub_task_title_sign);
            boolean ischecked = !checkBox.isChecked();
            Logger.logInfo(SubtaskUtils.class, "subtask onClick toggle to " + ischecked);
            if (items.size() > position) {
              // The model takes the inverted state before the checkbox is flipped, so both end on
              // the new value.
              items.get(position).setComplete(!checkBox.isChecked());
              checkBox.setChecked(!checkBox.isChecked());

              if (editText != null) {
                // Completed rows are grey, struck through and not editable, matching
                // onBindViewHolder.
                if (checkBox.isChecked()) {
                  editText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                  editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                  editText.setEnabled(false);
                } else {
                  editText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                  editText.setPaintFlags(editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                  editText.setEnabled(true);
                }
              }
            }
          }
        });
        break;
    }
    return holder;
  }

  @Override
  public void onViewRecycled(SubTaskViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemViewType(int position) {
    return ITEM_VIEW_TYPE;
  }

  private void updateEmptyView() {
    // The view passed as emptyView is set GONE when the list is null or empty, and VISIBLE when it
    // holds items.
    if (items == null || items.size() == 0) {
      emptyView.setVisibility(View.GONE);
    } else {
      if (emptyView.getVisibility() != View.VISIBLE) {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onItemMove(int fromPosition, int toPosition) {
    // ItemTouchHelper reports one step at a time, so swapping neighbours walks the item to its
    // target.
    Collections.swap(items, fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public void onDragFinished(int position) {
    // Rebinds every row so position tags and captured positions follow the new order. The position
    // argument is not used here.
    notifyDataSetChanged();
  }
}
