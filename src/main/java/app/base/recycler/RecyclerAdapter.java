package app.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List of T: a subclass names the row layout per view type
 * (getItemLayoutId, or under its other names getLayoutId / getItemLayout) and makes the holder
 * for an inflated row (createViewHolder); binding and clicks go to the holder.
 */
public abstract class RecyclerAdapter<VH extends ViewHolder<T>, T> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    private final List<T> data = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the rows (null clears them) and redraws the list.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item, int position) {
        if (position < 0 || position > data.size()) {
            position = data.size();
        }
        data.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @LayoutRes
    public int getItemLayoutId(int viewType) {
        return getLayoutId(viewType);
    }

    @LayoutRes
    public int getLayoutId(int viewType) {
        return getItemLayout(viewType);
    }

    @LayoutRes
    public int getItemLayout(int viewType) {
        return 0;
    }

    public abstract VH createViewHolder(View itemView, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindItem(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
