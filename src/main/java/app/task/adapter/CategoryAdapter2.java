/*
 * Shows one editable row per AlarmInfo category, with a colour swatch, a name field, a submit
 * button and a more button, and reports each edit through CategoryListener without changing its
 * own list. Click listeners are attached once per view holder, and each bind stores the row's
 * AlarmInfo in the view tags, so a click acts on the category currently shown in that row. The
 * colour picker and the submit button send onCategoryUpdate. The popup menu either confirms a
 * delete or asks to move the category up or down, with a new sort value computed from its
 * neighbours.
 */
package app.task.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.AlarmInfo;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontEdit;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    /**
     * getItemViewType returns this for every position, so only the category row layout is created.
     */
    private static final int viewTypeItem = 1;
    private static final int viewTypeDefault = 0;
    private Context context;
    private CategoryListener listener;
    /**
     * Adapter-owned copy of the rows; it stays null until the first non-null setCategories call,
     * and getItemCount treats null as zero rows.
     */
    private List<AlarmInfo> categories;

    public CategoryAdapter2(Context context, CategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each callback carries the category id. The adapter only passes values on, so the stored
     * AlarmInfo data, and what a rebind shows, stays as it was until setCategories is called
     * again.
     */
    public interface CategoryListener {
        void onCategoryUpdate(int categoryId, String name, String color);
        /**
         * sortValue is whatever calcSortValueUp or calcSortValueDown returned, including their -1
         * and -2 results.
         */
        void onCategorySort(int categoryId, float sortValue);
        void onCategoryDelete(int categoryId);
    }

    @Override
    public int getItemCount() {
        if (categories == null) return 0;
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list show only after another call.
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
    public int getItemViewType(int position) {
        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case viewTypeItem :
                bindCategoryViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Tags every clickable view with this row's category. The submit button also gets a second tag
     * under tag_2 that points at the row's name field, and its click handler reads the typed text
     * from there.
     */
    private void bindCategoryViewHolder(CategoryViewHolder holder, int position) {
        AlarmInfo category = categories.get(position);
        holder.colorView.setTag(category);
        holder.nameInput.setTag(category);
        holder.submitButton.setTag(category);
        holder.submitButton.setTag(R.string.tag_2, holder.nameInput);
        holder.moreButton.setTag(category);
        holder.nameInput.setText(category.getName());
        // Puts the cursor after the last character of the bound name.
        holder.nameInput.setSelection(holder.nameInput.length());
        // An empty colour, or one that Color.parseColor throws on, tints the swatch grey_5
        // instead.
        if (!TextUtils.isEmpty(category.getColor())) {
            try {
                holder.colorView.setColorFilter(Color.parseColor(category.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.colorView.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            }
        } else {
            holder.colorView.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeItem :
                return onCreateCategoryViewHolder(parent);
            default:
                return null;
        }

    }

    private CategoryViewHolder onCreateCategoryViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the row still
        // uses the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category_manage, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        holder.colorView = (ImageView) view.findViewById(R.id.category_color);
        holder.nameInput = (FontEdit) view.findViewById(R.id.input_name);
        holder.submitButton = view.findViewById(R.id.submit_update);
        holder.moreButton = view.findViewById(R.id.more);
        // The category is read from the tag at click time, so the handler stays correct after the
        // holder is rebound to another position.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getTag() != null) {
                    final AlarmInfo category = (AlarmInfo) view.getTag();
                    // The same fallback as the row's tint: an empty or unparseable colour starts
                    // the picker at grey_5.
                    int initialColor = UiHelper.getCompatColor(context, R.color.grey_5);
                    try {
                        if (!TextUtils.isEmpty(category.getColor())) {
                            initialColor = Color.parseColor(category.getColor());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ColorPickerDialogBuilder.with(context)
                            .setTitle(R.string.list_color)
                            .initialColor(initialColor)
                            .showAlphaSlider(false)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(8)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int i) {

                                }
                            })
                            .setPositiveButton(R.string.sure, new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i, Integer[] integers) {
                                    // Integer.toHexString of the picked ARGB int includes the
                                    // alpha byte. For example, 0xFF3366CC becomes "#ff3366cc",
                                    // which Color.parseColor reads as #AARRGGBB.
                                    String color = "#" + Integer.toHexString(i);
                                    ((ImageView) view).setColorFilter(Color.parseColor(color));
                                    // Only the swatch is retinted here, and the stored AlarmInfo
                                    // keeps its old colour. The update sends the stored name, not
                                    // any text typed into the name field but not yet submitted.
                                    if (listener != null) {
                                        listener.onCategoryUpdate(category.getId(), category.getName(), color);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .build()
                            .show();
                }
            }
        });
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    AlarmInfo category = (AlarmInfo) view.getTag();
                    FontEdit nameInput = (FontEdit) view.getTag(R.string.tag_2);
                    // Input that is empty or only whitespace, such as "   ", shows a toast and
                    // sends nothing. Otherwise the trimmed name goes out together with the colour
                    // currently stored on the category.
                    if (nameInput.length() == 0 || nameInput.getText().toString().trim().equals("")) {
                        ToastUtils.showShortToastRes(context, R.string.tip_cannot_empty);
                        return;
                    }
                    if (listener != null) {
                        listener.onCategoryUpdate(category.getId(), nameInput.getText().toString().trim(), category.getColor());
                    }
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getTag() != null) {
                    final AlarmInfo category = (AlarmInfo) view.getTag();
                    // A new menu is built on every click and anchored to the more button.
                    PopupMenu menu = new PopupMenu(context, view);
                    menu.getMenuInflater().inflate(R.menu.menu_category_manage, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.hour:
                                    // The delete callback fires only from the confirm dialog's
                                    // button, not when the menu item is chosen.
                                    UiHelper.showConfirmDialog(context, context.getString(R.string.tip_delete_category_list), context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (listener != null) {
                                                listener.onCategoryDelete(category.getId());
                                            }
                                        }
                                    });
                                    return false;
                                case R.id.guide_view:
                                    if (listener != null) {
                                        // guide_view asks for a value that places the category
                                        // above the row before it, and header_title asks for one
                                        // that places it below the next row.
                                        listener.onCategorySort(category.getId(), calcSortValueUp(category));
                                    }
                                    return false;
                                case R.id.header_title:
                                    if (listener != null) {
                                        listener.onCategorySort(category.getId(), calcSortValueDown(category));
                                    }
                                    return false;
                            }
                            return false;
                        }
                    });
                    menu.show();
                }
            }
        });
        return holder;
    }

    // Returns -1 when the category is not found, -2 when it is already last.
    private float calcSortValueDown(AlarmInfo category) {
        // Rows are matched by id rather than by reference, so an AlarmInfo from an older bind
        // still finds its row.
        if (category == null || categories == null || categories.size() == 0) return -1.0f;
        int index = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (category.getId() == categories.get(i).getId()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return -1.0f;
        }
        if (index == categories.size() - 1) return -2.0f;
        // The second-to-last row moves past the last one: if the last sortValue is 400, the result
        // is 500.
        if (index == categories.size() - 2) return categories.get(categories.size() - 1).getSortValue() + 100.0f;
        // Otherwise the result is the midpoint of the next two rows. With sort values 100, 200,
        // 300, 400 and the category at index 1, (300 + 400) / 2 = 350, which falls between them
        // when the list is in ascending sort order.
        return (categories.get(index + 1).getSortValue() + categories.get(index + 2).getSortValue()) / 2;
    }

    // Returns -1 when the category is not found, -2 when it is already first.
    private float calcSortValueUp(AlarmInfo category) {
        if (category == null || categories == null || categories.size() == 0) return - 1.0f;
        int index = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (category.getId() == categories.get(i).getId()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return -1.0f;
        }
        if (index == 0) return -2.0f;
        // At index 1 the category moves before the first row by halving that row's value: a first
        // sortValue of 100 gives 50, which comes first only while that value is positive.
        if (index == 1) return categories.get(0).getSortValue() / 2;
        // At index 2 in 100, 200, 300, the result is (200 + 100) / 2 = 150, which falls between
        // the two rows above it.
        return (categories.get(index - 1).getSortValue() + categories.get(index - 2).getSortValue()) / 2;
    }

    @Override
    public void onViewRecycled(CategoryViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The view fields are filled in by onCreateCategoryViewHolder; the constructor sets none of
     * them.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public FontEdit nameInput;
        public View moreButton;
        public View submitButton;
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

}
