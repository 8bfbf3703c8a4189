/*
 * Lists Tomato records, each row showing the date with start and end times, the focus duration,
 * the linked task text when there is any, and an icon for records where isFocus is true.
 * setTomatoes copies the records in and refreshes the list. A long press on a row asks for
 * confirmation and then sends a DeleteTomatoRecordRequest through ApiClient. The ResultCallback
 * passed to the constructor receives the outcome, and the adapter does not remove the row itself.
 */
package app.task.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutSizes;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.DeleteTomatoRecordRequest;
import app.util.DateUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Tomato;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class TomatoRecordAdapter extends RecyclerView.Adapter<TomatoRecordAdapter.TomatoRecordHolder> {
    
    private static final int TYPE_RECORD = 0;
    
    public static class TomatoRecordHolder extends RecyclerView.ViewHolder {
        
        public TomatoRecordHolder(View itemView) {
            super(itemView);
        }
        
        public View recordLayout;
        public FontTextView timeText;
        public FontTextView focusDurationText;
        
        public View taskLayout;
        public FontTextView taskText;
        
        public View tomatoIcon;
    }
    
    private List<Tomato> tomatoes;
    
    private Context context;
    
    /**
     * Receives the result of every delete request sent by sendDeleteRequest; nothing in this
     * adapter changes its list in response.
     */
    private ResultCallback presenter;
    
    public TomatoRecordAdapter(Context context, ResultCallback presenter) {
        this.context = context;
        this.presenter = presenter;
    }
    
    /**
     * Static accessors used from the anonymous listeners in onCreateViewHolder.
     */
    public static Context getContext(TomatoRecordAdapter instance) {
        return instance.context;
    }
    
    public static void deleteTomato(TomatoRecordAdapter instance, int id, String tomatoId) {
        instance.sendDeleteRequest(id, tomatoId);
    }
    
    /**
     * Sends both the record's numeric id and its tomatoId in one request; presenter is the
     * callback for the reply.
     */
    private void sendDeleteRequest(int id, String tomatoId) {
        ApiClient.send(new DeleteTomatoRecordRequest(id, tomatoId), presenter);
    }
    
    // Formats a duration in seconds as HH:mm:ss
    private String formatDuration(long duration) {
        // Example: 3725 seconds gives s = 5, m = 62 and h = 1, then m becomes 2, which yields
        // "01:02:05". Hours are taken modulo 24, so 90000 seconds (25 hours) shows as "01:00:00".
        long s = duration % 60;
        long m = duration / 60;
        long h = m / 60;
        m = m % 60;
        h = h % 24;
        String sStr = String.valueOf(s);
        String mStr = String.valueOf(m);
        String hStr = String.valueOf(h);
        // Each part below 10 gets one leading zero, so every field has two digits.
        if (h < 10) hStr = "0" + h;
        if (m < 10) mStr = "0" + m;
        if (s < 10) sStr = "0" + s;
        return hStr + ":" + mStr + ":" + sStr;
    }
    
    @Override
    public int getItemCount() {
        if (tomatoes == null) {
            return 0;
        }
        return tomatoes.size();
    }
    
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    
    @Override
    public int getItemViewType(int position) {
        return TYPE_RECORD;
    }
    
    public void setTomatoes(List<Tomato> tomatoes) {
        if (tomatoes != null) {
            if (this.tomatoes == null) {
                this.tomatoes = new ArrayList<>();
            }
            this.tomatoes.clear();
            this.tomatoes.addAll(tomatoes);
            notifyDataSetChanged();
        }
    }
    
    @Override
    public void onBindViewHolder(TomatoRecordHolder holder, int position) {
        if (getItemViewType(position) == TYPE_RECORD) {
            // Only the first row gets a top margin, 80 scaled by LayoutSizes.scaleFactor; other
            // rows are set back to 0 because holders are reused across positions.
            if (position == 0) {
                UiHelper.setRelativeTopMargin(holder.recordLayout, (int) (LayoutSizes.scaleFactor * 80.0F));
            } else {
                UiHelper.setRelativeTopMargin(holder.recordLayout, 0);
            }
            Tomato tomato = tomatoes.get(position);
            // Stored so the long-click listener can find this row's record.
            holder.recordLayout.setTag(tomato);
            String timeText = DateUtils.formatDateShort(tomato.getStartTime()) + "   " + DateUtils.formatTime(tomato.getStartTime());
            // An end time of 0 or less counts as not set, so only the start time is shown.
            if (tomato.getEndTime() > 0L) {
                timeText = timeText + " - " + DateUtils.formatTime(tomato.getEndTime());
            }
            holder.timeText.setText(timeText);
            holder.focusDurationText.setText(formatDuration(tomato.getFocusDuration()));
            // The literal string "null" counts as no task, just like a null or empty value.
            if (!TextUtils.isEmpty(tomato.getTaskContent()) && !tomato.getTaskContent().equals("null")) {
                holder.taskLayout.setVisibility(View.VISIBLE);
                holder.taskText.setText(tomato.getTaskContent());
            } else {
                holder.taskLayout.setVisibility(View.GONE);
            }
            if (tomato.isFocus()) {
                holder.tomatoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tomatoIcon.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public TomatoRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        if (viewType == TYPE_RECORD) {
            
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_tomato_record, parent, false);
            TomatoRecordHolder holder = new TomatoRecordHolder(view);
            holder.recordLayout = view.findViewById(R.id.record_layout);
            holder.timeText = view.findViewById(R.id.start_end_text);
            holder.focusDurationText = view.findViewById(R.id.focus_duration);
            holder.taskLayout = view.findViewById(R.id.task_content_layout);
            holder.taskText = view.findViewById(R.id.task_content);
            holder.tomatoIcon = view.findViewById(R.id.tomato);
            holder.recordLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    
                    // A row without a bound record ignores the long press.
                    if (v.getTag() == null) {
                        return false;
                    }
                    
                    Tomato tomato = (Tomato) v.getTag();
                    // Deletion runs only when the confirm button of the dialog is pressed; the
                    // record is the one read from the tag when the press happened.
                    UiHelper.showConfirmDialog(getContext(TomatoRecordAdapter.this), getContext(TomatoRecordAdapter.this).getString(R.string.warn_delete), getContext(TomatoRecordAdapter.this).getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteTomato(TomatoRecordAdapter.this, tomato.getId(), tomato.getTomatoId());
                        }
                    });
                    
                    return false;
                }
            });
            return holder;
        }
        
        return null;
    }
    
    @Override
    public void onViewRecycled(TomatoRecordHolder holder) {
        super.onViewRecycled(holder);
        
    }
    
}
