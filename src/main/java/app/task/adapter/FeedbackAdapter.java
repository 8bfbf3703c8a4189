/*
 * Shows a read-only list of feedback records held as TaskDetail objects. The text comes from
 * getPath and the reply comes from getImageUrl. A row with no usable reply shows the
 * default_feedback_godreply string instead. No click listeners are attached, and the list changes
 * only through setFeedbacks.
 */
package app.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.TaskDetail;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

    private Context context;
    private static final int viewTypeItem = 0;
    /**
     * Stays null until the first non-null setFeedbacks call; getItemCount reports zero rows until
     * then.
     */
    private List<TaskDetail> feedbacks;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }



    @Override
    public int getItemCount() {
        if (feedbacks == null) return 0;
        return feedbacks.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Null keeps the current rows. Otherwise the records are copied into the adapter's own list
     * and every row is rebound.
     */
    public void setFeedbacks(List<TaskDetail> feedbacks) {
        if (feedbacks != null) {
            if (this.feedbacks == null) {
                this.feedbacks = new ArrayList<>();
            }
            this.feedbacks.clear();
            this.feedbacks.addAll(feedbacks);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType(int position) {
        return viewTypeItem;
    }



    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case viewTypeItem:
                bindFeedbackViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    private void bindFeedbackViewHolder(FeedbackViewHolder holder, int position) {
        TaskDetail feedback = feedbacks.get(position);
        holder.layout.setTag(feedback);
        holder.contentText.setText(feedback.getPath());
        // The reply counts as missing when it is null or empty, the literal text "null", or at
        // most two characters long. For example, "ok" shows the default reply, while "yes" is
        // shown as it is.
        if (TextUtils.isEmpty(feedback.getImageUrl()) || feedback.getImageUrl().equals("null") || feedback.getImageUrl().length() <= 2) {
            holder.replyText.setText(R.string.default_feedback_godreply);
        } else {
            holder.replyText.setText(feedback.getImageUrl());
        }
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeItem :
                return onCreateFeedbackViewHolder(parent);
            default:
                return null;
        }

    }

    private FeedbackViewHolder onCreateFeedbackViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_feedback_record, parent, false);
        FeedbackViewHolder holder = new FeedbackViewHolder(view);
        holder.layout = view.findViewById(R.id.hm_device_layout);
        holder.contentText = (FontTextView) view.findViewById(R.id.feedback_content);
        holder.replyText = (FontTextView) view.findViewById(R.id.god_reply);
        return holder;
    }

    @Override
    public void onViewRecycled(FeedbackViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public FontTextView contentText;
        public FontTextView replyText;
        public FeedbackViewHolder(View itemView) {
            super(itemView);
        }
    }

}
