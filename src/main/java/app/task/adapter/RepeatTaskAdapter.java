package app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.util.DateUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class RepeatTaskAdapter extends RecyclerView.Adapter<RepeatTaskAdapter.RepeatTaskHolder>{
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_TASK = TYPE_HEADER + 1;
	private List<Task> tasks;
	private Context context;

	public RepeatTaskAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return null == tasks ? 0 : tasks.size();
	}

	@Override
	public long getItemId(int i) {
		return super.getItemId(i);
	}

	/**
	 * A null argument is ignored; otherwise the items are copied into the adapter's own list and
	 * every row is rebound.
	 */
	public void setTasks(List<Task> tasks) {
		if(null != tasks) {
			if(null == this.tasks) this.tasks = new ArrayList<>();
			this.tasks.clear();
			this.tasks.addAll(tasks);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RepeatTaskHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_TASK:
				Task task = tasks.get(position);
				holder.layout.setTag(task);
				holder.content.setText(task.getTaskContent());

				// The preference is read on every bind, so changing it shows up when rows are next
				// rebound. When it is off, bind does not change the strike-through.
				boolean showDeleteLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
				if(task.isComplete()) {
					if(showDeleteLine)
						UiHelper.addStrikeThrough(holder.content);
					// Text colour is set in both branches so a reused holder never keeps the
					// colour of its previous task.
					holder.content.setTextColor(context.getResources().getColor(R.color.grey_2));
				}
				else {
					if(showDeleteLine)
						UiHelper.removeStrikeThrough(holder.content);
					holder.content.setTextColor(context.getResources().getColor(R.color.grey_6));
				}
				holder.date.setText(DateUtils.formatIsoDate(task.getTodoTime()) + " " + DateUtils.getWeekdayName(context, task.getTodoTime()));
				break;
		}
	}

	@Override
	public RepeatTaskAdapter.RepeatTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RepeatTaskAdapter.RepeatTaskHolder holder = null;
		switch (viewType) {
			case TYPE_TASK:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_repeat_task, parent, false);
				holder = new RepeatTaskAdapter.RepeatTaskHolder(view);
				holder.layout = view.findViewById(R.id.task_layout);
				holder.content = view.findViewById(R.id.task_content);
				holder.date = view.findViewById(R.id.task_date);
				holder.divStart = view.findViewById(R.id.task_div_start);
				break;
		}
		return holder;
	}

	@Override
	public void onViewRecycled(RepeatTaskAdapter.RepeatTaskHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_TASK;
	}

	public static class RepeatTaskHolder extends RecyclerView.ViewHolder {
		public View layout;
		public FontTextView content;
		public FontTextView date;
		public View divStart;
		public RepeatTaskHolder(View itemView) {
			super(itemView);
		}
	}
}
