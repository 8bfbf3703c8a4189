package app.base.recycler.holder;

import android.view.View;

import com.drarorix.df.keep.INoProguard;
import com.lanlelin.widget.recyclerview.multi.CysBaseMultiTypeBean;

import app.base.recycler.RecyclerAdapter;
import app.base.recycler.ViewHolder;

/**
 * A holder for one row type of a multi-type list: it shows the row's internal bean (T) through
 * bindData / bind, while clicks report the whole row.
 */
public class ItemViewHolder<T extends INoProguard> extends ViewHolder<CysBaseMultiTypeBean> {

    private final RecyclerAdapter<?, ?> adapter;

    public ItemViewHolder(View itemView) {
        this(null, itemView);
    }

    public ItemViewHolder(RecyclerAdapter<?, ?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public RecyclerAdapter<?, ?> getAdapter() {
        return adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindItem(CysBaseMultiTypeBean item) {
        super.onBindItem(item);
        T internal = null;
        try {
            internal = item == null ? null : (T) item.getInternal();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        bindData(internal);
    }

    public void bindData(T data) {
        bind(data);
    }

    public void bind(T data) {
    }
}
