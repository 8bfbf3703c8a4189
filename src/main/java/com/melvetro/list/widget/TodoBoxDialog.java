/*
 * Shows a bottom sheet that lists tasks through a TaskBoxAdapter, with a one-time tip, a popup
 * that switches which tasks the list includes, and a close button. The caller supplies a
 * TaskBoxListener at construction. The same listener goes to the adapter and is asked to refresh
 * after the popup flips the stored setting. Tasks arrive through setBoxList, which relies on
 * onCreate having built the adapter, so it must be called after the dialog has been shown or
 * created.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.task.adapter.TaskBoxAdapter;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;

import java.util.List;

public class TodoBoxDialog extends Dialog {

	private Context context;
	private TaskBoxAdapter todoBoxAdapter;
	private RecyclerView recyclerView;
	/**
	 * Handed to the adapter and called for onRefresh. It may be null, in which case the popup
	 * still flips the setting but nothing reloads.
	 */
	private TaskBoxAdapter.TaskBoxListener onBoxListListener;
	private View tipView;

	public TodoBoxDialog(Context context, TaskBoxAdapter.TaskBoxListener onBoxListListener) {
		super(context, R.style.dialog_grey_back);
		this.context = context;
		this.onBoxListListener = onBoxListListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_todo_box);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.from_bot_anim);
		setCanceledOnTouchOutside(true);
		recyclerView = findViewById(R.id.recycler);
		tipView = findViewById(R.id.tip_box);

		// The tip appears one second after creation until the user taps it. The tap stores the
		// flag, so later dialogs hide the tip at once.
		if (PreferenceStore.getInstance().getBooleanOrFalse("have_show_tip_box_2020217")) {
			tipView.setVisibility(View.GONE);
		}else {
			tipView.postDelayed(new Runnable() {
				@Override
				public void run() {
					tipView.setVisibility(View.VISIBLE);
				}
			},1000);
		}
		tipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceStore.getInstance().putBoolean2("have_show_tip_box_2020217",true);
				tipView.setVisibility(View.GONE);
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		todoBoxAdapter = new TaskBoxAdapter(context);
		todoBoxAdapter.setListener(onBoxListListener);
		recyclerView.setAdapter(todoBoxAdapter);


		findViewById(R.id.box_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read on each tap so the menu variant matches the current state. The setting
				// counts as on when it was never stored.
				final boolean  booleanDefTrue =   PreferenceStore.getInstance().getBooleanOrTrue("set_box_show_have_category_no_date_task");
				PopupMenu popupMenu = new PopupMenu(context, findViewById(R.id.box_set));
				popupMenu.getMenuInflater().inflate(booleanDefTrue? R.menu.menu_todo_box2: R.menu.menu_todo_box, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						item.getItemId();
						// Whichever item is picked, the stored setting becomes the opposite of the
						// value read when the menu opened, and the listener reloads the list.
						PreferenceStore.getInstance().putBoolean2("set_box_show_have_category_no_date_task",!booleanDefTrue);
						if (onBoxListListener == null) {
							return false;
						}
						onBoxListListener.onRefresh();
						return false;
					}
				});
				popupMenu.show();
			}
		});
		findViewById(R.id.close_box).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Called before onCreate, this finds the adapter still null and throws a NullPointerException.
	 */
	public void setBoxList(List<Task> tasks) {
		todoBoxAdapter.setTasks(tasks);
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show() so the sheet spans the full screen width with zero decor
		// padding, on top of the style.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(layoutParams);
	}
}
