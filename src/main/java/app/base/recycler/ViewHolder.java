package app.base.recycler;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder: the views are looked up once (initViews or bindViews) before the first bind,
 * bind shows a row's data, and a click on the row calls onItemClick with it.
 */
public class ViewHolder<T> extends RecyclerView.ViewHolder {

    private T data;
    private boolean viewsReady;

    public ViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> onItemClick(v, data));
    }

    /**
     * Called by the adapter for each bound row.
     */
    public void onBindItem(T item) {
        data = item;
        if (!viewsReady) {
            viewsReady = true;
            initViews();
            bindViews();
        }
        bind(item);
    }

    public void initViews() {
    }

    public void bindViews() {
    }

    public void bind(T data) {
    }

    public void onItemClick(View itemView, T data) {
    }

    public T getData() {
        return data;
    }

    public View findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public View findViewById(@IdRes int id) {
        return findView(id);
    }

    public View getItemView() {
        return itemView;
    }

    public int getItemPosition() {
        return getAdapterPosition();
    }
}
