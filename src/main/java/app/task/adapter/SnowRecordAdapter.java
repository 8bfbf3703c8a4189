/*
 * Shows a list of snow-count records in a RecyclerView, one row per TaskInfo. Callers hand in a
 * list through setRecords, which copies it and refreshes the view. onCreateViewHolder inflates a
 * row and looks up its child views once, and onBindViewHolder fills them from the record at that
 * position. Each row also has an area that opens WebActivity after setting the shared page
 * address.
 */
package app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppGlobals;
import app.core.model.TaskInfo;

import com.melvetro.list.R;
import com.melvetro.list.acty.WebActivity;
import com.melvetro.list.widget.FontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SnowRecordAdapter extends RecyclerView.Adapter<SnowRecordAdapter.SnowRecordHolder> {

    public static class SnowRecordHolder extends RecyclerView.ViewHolder {
        public FontTextView contentText;
        public FontTextView doubleHeadIcon;
        public ImageView snowIcon;
        public FontTextView timeText;
        public FontTextView typeText;
        public FontTextView vipDoubleIcon;

        public SnowRecordHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private Context context;
    /**
     * Holds the adapter's own copy of the records; it stays null until the first setRecords call
     * with a non-null list, and getItemCount reports 0 until then.
     */
    private ArrayList<TaskInfo> records;

    /**
     * Formats each record's time as year-month-day with 24-hour hours, minutes and seconds, and is
     * shared by every row.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SnowRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onViewRecycled(@NonNull SnowRecordHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        if (records == null) return 0;
        return records.size();
    }

    /**
     * A null argument is ignored and keeps the current rows. Otherwise the items are copied into
     * the adapter's own list, so later changes to the caller's list show only after another
     * setRecords call.
     */
    public void setRecords(ArrayList<TaskInfo> records) {
        if (records != null) {
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
            this.records.clear();
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SnowRecordHolder holder, int position) {
        TaskInfo info = records.get(position);
        holder.timeText.setText(dateFormat.format(info.getTime()));
        // Non-negative counts get a leading plus sign and negative ones keep their own minus: 5
        // shows as "+5", 0 as "+0" and -3 as "-3".
        if (info.getSnowCount() >= 0) {
            holder.contentText.setText("+" + info.getSnowCount());
        } else if (info.getSnowCount() < 0) {
            holder.contentText.setText(info.getSnowCount() + "");
        }
        // 雪花获取方式 0:完成任务 1:番茄钟
        if (info.getType() == 0) {
            holder.typeText.setText(R.string.get_by_task_complete);
        } else if (info.getType() == 1) {
            holder.typeText.setText(R.string.get_by_tomato);
        } else {
            // Any other type clears the text, so a recycled row never keeps the label of the
            // record it showed before.
            holder.typeText.setText("");
        }
        // Both icons are set on every bind, either shown or gone, because a recycled holder keeps
        // the visibility from its previous record.
        holder.doubleHeadIcon.setVisibility(info.isHeadDouble() ? View.VISIBLE : View.GONE);
        holder.vipDoubleIcon.setVisibility(info.isVipDouble() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public SnowRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SnowRecordHolder holder = null;
        // The row is inflated without attaching it to the parent, since RecyclerView adds it
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_snow_notes, parent, false);
        holder = new SnowRecordHolder(itemView);
        holder.timeText = (FontTextView) itemView.findViewById(R.id.time);
        holder.typeText = (FontTextView) itemView.findViewById(R.id.type);
        holder.contentText = (FontTextView) itemView.findViewById(R.id.content);
        holder.doubleHeadIcon = (FontTextView) itemView.findViewById(R.id.head_double);
        holder.vipDoubleIcon = (FontTextView) itemView.findViewById(R.id.vip_double);
        holder.snowIcon = (ImageView) itemView.findViewById(R.id.snow_icon);

        // The page address reaches WebActivity only through the static AppGlobals.webPageUrl, so it
        // is assigned before startActivity. No FLAG_ACTIVITY_NEW_TASK is added, so context must be
        // an Activity context.
        itemView.findViewById(R.id.double_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobals.webPageUrl = "https://www.app.example/todoList/guideSnow.html";
                context.startActivity(new Intent(context, WebActivity.class));
            }
        });
        return holder;
    }

    /**
     * Static accessor that returns the context the given adapter was built with.
     */
    public static Context getContext(SnowRecordAdapter instance) {
        return instance.context;
    }
}
