/*
 * Adapter for a twelve-cell keypad grid: cells 0–10 are digit keys and cell 11 is the delete key.
 * insertBlankKey puts a blank at index 9, which bindNumberView hides, so the default layout reads
 * 1–9, blank, 0, delete. Digit clicks pass the key's value, read from the view tag, to
 * OnNumberSelectListener; delete clicks and long presses go to KeyActionListener. The delete key
 * appears only when the style enables it and enteredCount is above zero.
 */
package app.lock.keypad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.base.util.ResourceUtils;

import com.melvetro.list.R;

public class KeypadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int VIEW_TYPE_NUMBER = 0;
  private static final int VIEW_TYPE_DELETE = 1;

  private Context context;
  private KeyStyle style;
  private KeyActionListener actionListener;
  private OnNumberSelectListener numberListener;
  /**
   * Set only from outside; setEnteredCount does not refresh the views, so the delete key's
   * visibility changes at the next bind.
   */
  private int enteredCount;

  /**
   * Becomes {1,…,9,-1,0}: eleven entries for the eleven digit cells.
   */
  private int[] keys = insertBlankKey(new int[]{
      1, 2, 3,
      4, 5, 6,
      7, 8, 9,
      0
  });

  public KeypadAdapter(Context context) {
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == VIEW_TYPE_NUMBER) {
      return new NumberViewHolder(inflater.inflate(R.layout.layout_number_item, parent, false));
    } else {
      return new DeleteViewHolder(
          inflater.inflate(R.layout.layout_delete_item, parent, false));
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder.getItemViewType() == VIEW_TYPE_NUMBER) {
      bindNumberView((NumberViewHolder) holder, position);
    } else if (holder.getItemViewType() == VIEW_TYPE_DELETE) {
      bindDeleteView((DeleteViewHolder) holder);
    }
  }

  @Override public int getItemViewType(int position) {
    // Only the last cell, position 11, is the delete key.
    return position != getItemCount() - 1 ? VIEW_TYPE_NUMBER : VIEW_TYPE_DELETE;
  }

  @Override public int getItemCount() {
    return 12;
  }

  public KeyStyle getStyle() {
    return style;
  }

  public int[] getKeys() {
    return keys;
  }

  public KeyActionListener getActionListener() {
    return actionListener;
  }

  public OnNumberSelectListener getNumberListener() {
    return numberListener;
  }

  public int getEnteredCount() {
    return enteredCount;
  }

  public void setStyle(KeyStyle mStyle) {
    this.style = mStyle;
  }

  /**
   * Expects ten digits in display order; the blank is added here and every cell is rebound.
   */
  public void setKeys(int[] keys) {
    this.keys = insertBlankKey(keys);
    this.notifyDataSetChanged();
  }

  // Puts a blank slot at index 9 and shifts the remaining keys one place back.
  private int[] insertBlankKey(int[] keys) {
    final int blankIndex = 9;
    final int blankKey = -1;
    final int[] tempKeys = new int[keys.length + 1];
    // Trace for ten keys: i 0–8 copy straight across; at i 9, slot 9 gets -1 and slot 10 gets
    // keys[9], giving length 11.
    for (int i = 0; i < keys.length; i++) {
      if (i < blankIndex) {
        tempKeys[i] = keys[i];
      } else {
        tempKeys[i] = blankKey;
        tempKeys[i + 1] = keys[i];
      }
    }
    return tempKeys;
  }

  public void setActionListener(KeyActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public void setNumberListener(OnNumberSelectListener numberListener) {
    this.numberListener = numberListener;
  }

  public void setEnteredCount(int enteredCount) {
    this.enteredCount = enteredCount;
  }

  private void bindNumberView(NumberViewHolder holder, int position) {
    if (holder != null) {
      // The background is reset on every bind because holders are recycled between positions.
      holder.numberButton.setBackgroundResource(ResourceUtils.getResId("selector_lock_txt_bg0"));
      // Position 9 holds the -1 blank, so its cell is hidden instead of labelled; a recycled
      // holder shown here keeps its old tag but cannot be clicked while gone.
      if (position == 9) {
        holder.numberButton.setVisibility(View.GONE);
      } else {
        holder.numberButton.setText(String.valueOf(keys[position]));
        holder.numberButton.setVisibility(View.VISIBLE);
        // The tag is the boxed digit that the click listener casts back to Integer and passes on.
        holder.numberButton.setTag(keys[position]);
      }
    }
  }

  private void bindDeleteView(DeleteViewHolder holder) {
    if (holder == null) return;

    holder.deleteButton.setBackgroundResource(ResourceUtils.getResId("selector_lock_txt_bg0"));

    // style is read here without a null check, so setStyle must be called before the delete cell
    // is bound.
    if (style.isEnabled() && (enteredCount > 0)) {
      holder.deleteButton.setVisibility(View.VISIBLE);
    } else {
      holder.deleteButton.setVisibility(View.GONE);
    }
  }

  public class NumberViewHolder extends RecyclerView.ViewHolder {
    public TextView numberButton;

    public NumberViewHolder(View itemView) {
      super(itemView);
      numberButton = (TextView) itemView.findViewById(R.id.button);
      numberButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (numberListener != null) {
            numberListener.onSelect((Integer) v.getTag());
          }
        }
      });
    }
  }

  public class DeleteViewHolder extends RecyclerView.ViewHolder {
    public ImageView deleteButton;

    public DeleteViewHolder(View itemView) {
      super(itemView);
      deleteButton = (ImageView) itemView.findViewById(R.id.buttonImage);
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (actionListener != null) {
            actionListener.onDeleteClick();
          }
        }
      });
      deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          if (actionListener != null) {
            actionListener.onDeleteLongClick();
          }

          // Returning true consumes the long press, so no ordinary click follows it.
          return true;
        }
      });
    }
  }

  public interface OnNumberSelectListener {
    void onSelect(int number);
  }

  public interface KeyActionListener {
    void onDeleteClick();

    void onDeleteLongClick();
  }
}
