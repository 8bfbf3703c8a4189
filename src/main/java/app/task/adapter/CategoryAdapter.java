/*
 * Shows a list of categories followed by one trailing row for adding a new category. setCategories
 * copies the given list and refreshes; getItemCount adds one to the list size, and getItemViewType
 * marks the row at index size (or the only row when the list is null or empty) as the add row.
 * onCreateViewHolder attaches click listeners once per holder, and onBindViewHolder stores each
 * category as its row's tag so the click listener can pass it to CategoryListener.onCategoryClick,
 * while the add row calls onCategoryAdd. The row whose id equals selectedId shows a checked
 * checkbox, and when showHighlight is set, the row matching a stored preference id gets a distinct
 * background.
 */
package app.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates cell_category_add
     * for TYPE_ADD and cell_category_list for TYPE_ITEM.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_ITEM = 1;
    
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        
        public CategoryHolder(View itemView) {
            super(itemView);
        }
        
        public View itemLayout;
        public ImageView icon;
        public FontTextView nameText;
        public SmoothCheckBox checkBox;
        
        public View addView;
    }
    
    private Context context;
    
    private List<AlarmInfo> categories;
    
    /**
     * Compared with AlarmInfo.getId in onBindViewHolder; an id that matches no category leaves
     * every checkbox hidden.
     */
    private int selectedId;
    
    /**
     * When false, onBindViewHolder never sets the row background, so rows keep the background
     * their layout defines.
     */
    private boolean showHighlight;
    
    private CategoryListener listener;
    
    public interface CategoryListener {
        
        void onCategoryClick(AlarmInfo category);
        
        void onCategoryAdd();
        
    }
    
    public CategoryAdapter(Context context, int id, boolean showHighlight, CategoryListener listener) {
        this.context = context;
        this.selectedId = id;
        this.showHighlight = showHighlight;
        this.listener = listener;
    }
    
    /**
     * Static accessor used by the anonymous click listeners built in onCreateViewHolder; the
     * result can be null, which those listeners check before calling it.
     */
    public static CategoryListener getListener(CategoryAdapter instance) {
        return instance.listener;
    }
    
    @Override
    public int getItemCount() {
        int count = 0;
        if (categories == null) {
            count = 0;
        } else {
            count = categories.size();
        }
        // One extra row for the "add category" item
        count++;
        return count;
    }
    
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 categories, positions 0 to 2 are items and position 3 is the add row;
        // with a null or empty list getItemCount is 1 and position 0 is the add row.
        if (categories == null || categories.size() == 0 || categories.size() == position) {
            return TYPE_ADD;
        }
        return TYPE_ITEM;
    }
    
    /**
     * A null argument is ignored and leaves the current rows as they are; otherwise the elements
     * are copied into the adapter's own ArrayList, so later changes to the caller's list are not
     * seen until this is called again.
     */
    public void setCategories(List<AlarmInfo> categories) {
        if (categories != null) {
            if (this.categories == null) {
                this.categories = new ArrayList<>();
            }
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }
    }
    
    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            AlarmInfo category = categories.get(position);
            // The click listener set in onCreateViewHolder reads this tag back; a recycled holder
            // gets its new category's tag here.
            holder.itemLayout.setTag(category);
            holder.nameText.setText(category.getName());
            if (!TextUtils.isEmpty(category.getColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and the icon then falls back to grey_5, the same color used when no color is
                // set.
                try {
                    holder.icon.setColorFilter(Color.parseColor(category.getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.icon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
                }
            } else {
                holder.icon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            }
            // Both branches set visibility and checked state, because a recycled holder may still
            // show the state of the category it held before.
            if (selectedId == category.getId()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true, false);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(false, false);
            }
            if (showHighlight) {
                // Only a stored id greater than zero can highlight a row, so a zero or negative
                // value leaves every row on the white background.
                int id = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
                if (id > 0 && id == category.getId()) {
                    holder.itemLayout.setBackgroundResource(R.drawable.green1_shape_rect);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.shape_rect_white);
                }
            }
        }
    }
    
    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        if (viewType == TYPE_ITEM) {
            
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category_list, parent, false);
            CategoryHolder holder = new CategoryHolder(view);
            holder.itemLayout = view.findViewById(R.id.list);
            holder.icon = view.findViewById(R.id.list_icon);
            holder.nameText = view.findViewById(R.id.list_text);
            holder.checkBox = view.findViewById(R.id.list_checkbox);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose tag has not yet been set by onBindViewHolder ignores the click.
                    if (v.getTag() != null) {
                        AlarmInfo category = (AlarmInfo) v.getTag();
                        if (getListener(CategoryAdapter.this) != null) {
                            getListener(CategoryAdapter.this).onCategoryClick(category);
                        }
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_ADD) {
            
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category_add, parent, false);
            CategoryHolder holder = new CategoryHolder(view);
            holder.addView = view.findViewById(R.id.list);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CategoryAdapter.this) != null) {
                        getListener(CategoryAdapter.this).onCategoryAdd();
                    }
                }
            });
            
            return holder;
        }
        
        return null;
    }
    
    @Override
    public void onViewRecycled(CategoryHolder holder) {
        super.onViewRecycled(holder);
    }
}
