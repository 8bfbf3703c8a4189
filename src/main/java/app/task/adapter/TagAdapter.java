/*
 * Lists tags as selectable chips followed by one trailing row that holds a text field for adding a
 * new tag. setTags builds the rows from a Tag list and picks the selected row by tag id.
 * onIntValue moves the selection by clearing the old TagItem's flag, setting the new one's and
 * refreshing just those two rows. Clicking a tag row passes its adapter position to onIntValue,
 * and clicking the add row passes the typed text to onStringValue, which inserts a new tag just
 * before the add row and selects it. selectTagById and getSelectedTag set and read the selection
 * from outside.
 */
package app.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvetro.list.R;
import com.melvetro.list.db.Tag;
import com.melvetro.list.model.TagItem;
import com.melvetro.list.widget.FontEdit;
import com.lanlelin.widget.recyclerview.multi.CysBaseMultiTypeBean;

import java.util.ArrayList;
import java.util.List;

import com.common.core.utils.BeanValidator;
import app.common.base.util.ListUtils;
import app.common.base.util.ResourceUtils;
import com.app.core.util.ViewUtils;
import app.base.recycler.RecyclerAdapter;
import app.base.recycler.ViewHolder;
import app.base.recycler.holder.ItemViewHolder;

public class TagAdapter extends RecyclerAdapter<ViewHolder<CysBaseMultiTypeBean>, CysBaseMultiTypeBean> implements ValueListener {
    
    /**
     * View types stored in each CysBaseMultiTypeBean; getLayoutId maps TYPE_ADD to tag_item_edit
     * and anything else to tag_item.
     */
    private static final int TYPE_TAG = 0;
    private static final int TYPE_ADD = 1;
    
    /**
     * Index into getData() of the highlighted row. onIntValue moves it, and setTags moves it to the
     * matching tag, or to the add row when no tag id matches.
     */
    private int selectedPosition = 1;
    
    public TagAdapter(@NonNull Context context) {
        super(context);
    }
    
    public void setTags(List<Tag> tags, String selectedTagId) {
        // An empty id or "all" falls back to "tag_1", so for tags tag_1 and tag_2 with no chosen
        // id, the first tag ends up selected at position 0.
        if (TextUtils.isEmpty(selectedTagId) || TextUtils.equals(selectedTagId, "all")) {
            selectedTagId = "tag_1";
        }
        
        List<CysBaseMultiTypeBean> beanList = new ArrayList<>();
        selectedPosition = -1;
        
        if (ListUtils.isNotEmpty(tags)) {
            // i counts only tags that pass BeanValidator, so it stays equal to each tag's index in
            // beanList even when invalid tags are skipped.
            int i = 0;
            for (Tag tag : tags) {
                if (!BeanValidator.isValid(tag)) {
                    continue;
                }
                beanList.add(CysBaseMultiTypeBean.create(TYPE_TAG).setInternal(new TagItem(tag, tag.getTagName(), TextUtils.equals(tag.getTagId(), selectedTagId))));
                // If several tags share the selected id, each one's TagItem is flagged selected,
                // but selectedPosition keeps the index of the last one.
                if (TextUtils.equals(tag.getTagId(), selectedTagId)) {
                    selectedPosition = i;
                }
                i++;
            }
        }
        if (selectedPosition < 0) {
            selectedPosition = beanList.size();
        }
        // The last row is always the "add tag" editor
        beanList.add(CysBaseMultiTypeBean.create(TYPE_ADD).setInternal(new TagItem("添加分类")));
        setData(beanList);
        notifyDataSetChanged();
    }
    
    @Override
    public void onIntValue(int value) {
        TagItem lastTag = (TagItem) getData().get(selectedPosition).getInternal();
        lastTag.setSelect(false);
        notifyItemChanged(selectedPosition);
        selectedPosition = value;
        TagItem selectedTag = (TagItem) getData().get(selectedPosition).getInternal();
        selectedTag.setSelect(true);
        notifyItemChanged(selectedPosition);
    }
    
    @Override
    public void onStringValue(String text) {
        // Empty text adds nothing, so confirming the add row with an empty field does nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Example: rows [A, B, add] give addPosition 2; the new tag is inserted at 2, which pushes
        // the add row to 3, and onIntValue(2) then selects the new tag.
        int addPosition = getData().size() - 1;
        addItem(CysBaseMultiTypeBean.create(TYPE_TAG).setInternal(new TagItem(text, true)), addPosition);
        onIntValue(addPosition);
    }
    
    @Override
    public int getItemViewType(int position) {
        // An out-of-range position yields -1, which getLayoutId and createViewHolder treat like a
        // tag row.
        if (ListUtils.isValidIndex(getData(), position)) {
            return getData().get(position).getType();
        }
        return -1;
    }
    
    @Override
    public ViewHolder<CysBaseMultiTypeBean> createViewHolder(View itemView, int viewType) {
        if (TYPE_ADD == viewType) {
            return new ItemViewHolder<TagItem>(this, itemView) {
                
                private FontEdit editText;
                
                @Override
                public void initViews() {
                    editText = (FontEdit) findView(R.id.edt_add_tag);
                }
                
                @Override
                public void bindData(TagItem data) {
                    // Each bind resets the field to empty.
                    editText.setText("");
                }
                
                @Override
                public void onItemClick(View itemView, CysBaseMultiTypeBean data) {
                    // Whatever is typed is handed to onStringValue, which ignores it when empty.
                    String text = String.valueOf(editText.getText());
                    TagAdapter.this.onStringValue(text);
                }
            };
        }
        return new ItemViewHolder<TagItem>(this, itemView) {
            
            private TextView tagText;
            
            @Override
            public void initViews() {
                tagText = (TextView) findView(R.id.tv_tag);
            }
            
            @Override
            public void bindData(TagItem data) {
                // Invalid items hide the whole row; the VISIBLE call at the end restores rows that
                // a recycled holder had hidden.
                if (!BeanValidator.isValid(data)) {
                    ViewUtils.setVisibility(View.GONE, getItemView());
                    return;
                }
                
                ViewUtils.setText(tagText, data.getTagName());
                // Background and text color both follow isSelect: selected chips use
                // drawable_4773fa_r16dp with white text, and the others use
                // drawable_s0_5dp_e6e6e6_r16dp with color_333333.
                ViewUtils.setBackground(tagText, ResourceUtils.getDrawable(data.isSelect() ? R.drawable.drawable_4773fa_r16dp : R.drawable.drawable_s0_5dp_e6e6e6_r16dp));
                if (tagText != null) {
                    tagText.setTextColor(ResourceUtils.getColor(data.isSelect() ? R.color.white : R.color.color_333333));
                }
                
                ViewUtils.setVisibility(View.VISIBLE, getItemView());
            }
            
            @Override
            public void onItemClick(View itemView, CysBaseMultiTypeBean data) {
                TagAdapter.this.onIntValue(getAdapterPosition());
            }
        };
    }
    
    public void selectTagById(String tagId) {
        // i advances for every row, valid or not, so it matches the index in getData() that
        // onIntValue expects; only the first matching tag is selected, and an id that matches
        // nothing leaves the selection unchanged.
        int i = 0;
        for (CysBaseMultiTypeBean bean : getData()) {
            if (BeanValidator.isValid(bean)) {
                TagItem item = (TagItem) bean.getInternal();
                Tag tag = item.getTag();
                // The tag != null check skips any row whose item holds no Tag.
                if (tag != null && TextUtils.equals(tagId, tag.getTagId())) {
                    onIntValue(i);
                    return;
                }
            }
            i++;
        }
    }
    
    public Tag getSelectedTag() {
        Tag tag = null;
        // Any exception, such as selectedPosition being out of range or a row not holding a
        // TagItem, is printed, and null is returned.
        try {
            TagItem item = (TagItem) getData().get(selectedPosition).getInternal();
            tag = item.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
    
    @Override
    public int getLayoutId(int viewType) {
        if (TYPE_ADD == viewType) {
            return R.layout.tag_item_edit;
        }
        return R.layout.tag_item;
    }
}
