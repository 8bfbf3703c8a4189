/*
 * Displays ContentItem repeat groups as rows of text. Tapping a row opens a RepeatTaskDialog for
 * that group's repeat id. The dialog's delete callbacks show a loading dialog, then dismiss it,
 * show a toast, set AppGlobals.isTaskDataChanged and call RepeatGroupListener.onDeleteSuccess. The
 * loading dialog is a single field shared by all rows and is cleared when it is dismissed.
 */
package app.task.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppGlobals;
import app.core.model.ContentItem;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.LoadingDialog;
import com.melvetro.list.widget.RepeatTaskDialog;

import java.util.ArrayList;
import java.util.List;

public class RepeatGroupAdapter extends RecyclerView.Adapter<RepeatGroupAdapter.RepeatGroupHolder>{
	private static final int TYPE_GROUP = 0;
	private List<ContentItem> groups;
	private RepeatGroupAdapter.RepeatGroupListener listener;
	private Context context;
	/**
	 * Set in onDeleteStart and cleared by its dismiss listener. onDeleteSuccess checks it for
	 * null, so success is still handled when no loading dialog is open.
	 */
	private LoadingDialog loadingDialog;
	public RepeatGroupAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return null == groups ? 0 : groups.size();
	}

	@Override
	public long getItemId(int i) {
		return super.getItemId(i);
	}

	/**
	 * A null argument keeps the current groups; any other list, even an empty one, replaces them
	 * and triggers a full rebind.
	 */
	public void setGroups(List<ContentItem> groups) {
		if(null != groups) {
			if(null == this.groups) this.groups = new ArrayList<>();
			this.groups.clear();
			this.groups.addAll(groups);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RepeatGroupHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_GROUP:
				ContentItem group = groups.get(position);
				// The click handler reads the group from this tag to get the repeat id at tap
				// time.
				holder.layout.setTag(group);
				holder.content.setText(group.getContent());
				break;
		}
	}

	@Override
	public RepeatGroupAdapter.RepeatGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RepeatGroupAdapter.RepeatGroupHolder holder;
		switch (viewType) {
			case TYPE_GROUP:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_repeat_group, parent, false);
				holder = new RepeatGroupAdapter.RepeatGroupHolder(view);
				holder.layout = view.findViewById(R.id.layout);
				holder.content = view.findViewById(R.id.content);
				holder.count = view.findViewById(R.id.count);
				holder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(null != view.getTag()) {
							ContentItem group = (ContentItem) view.getTag();
							RepeatTaskDialog repeatTaskDialog = new RepeatTaskDialog(context, group.getRepeatId(), new RepeatTaskDialog.OnRepeatTaskListener() {
								@Override
								public void onDeleteStart() {
									loadingDialog = new LoadingDialog(context);
									if(!loadingDialog.isShowing()) {
										// Clearing the field when the dialog is dismissed stops a
										// later success callback from dismissing a dialog that is
										// already gone.
										loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												loadingDialog = null;
											}
										});
										loadingDialog.show();
									}
								}

								@Override
								public void onDeleteSuccess() {
									// The loading dialog is dismissed before the toast and
									// listener call, whichever of them runs afterwards.
									if(null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
									ToastUtils.showShortToastRes(context, R.string.tip_delete_repeat_success);
									// The task data changed flag is set before the listener runs, so
									// the listener already sees it set.
									AppGlobals.isTaskDataChanged = true;
									if(null != listener) listener.onDeleteSuccess();
								}
							});
							repeatTaskDialog.show();
						}
					}
				});
				break;
			default:
				holder = null;
				break;
		}
		return holder;
	}

	@Override
	public void onViewRecycled(RepeatGroupAdapter.RepeatGroupHolder holder) {
		super.onViewRecycled(holder);
	}

	public void setListener(RepeatGroupAdapter.RepeatGroupListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows use TYPE_GROUP, so onCreateViewHolder's default branch is not reached from this
		// adapter's own type.
		return TYPE_GROUP;
	}

	public static class RepeatGroupHolder extends RecyclerView.ViewHolder {

		public View layout;
		public FontTextView content;
		public FontTextView count;

		public RepeatGroupHolder(View itemView) {
			super(itemView);
		}
	}

	public interface RepeatGroupListener {
		public void onDeleteSuccess();
	}
}
