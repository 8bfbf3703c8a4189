/*
 * Shows a centred dialog in which the user drags a SnowAdjuster to pick a number of minutes. The
 * title is reformatted from a string resource on every change. The adjuster's move and result
 * callbacks clamp the shown count to a lower bound and store it in selectMinutes. The confirm
 * button passes that value to the OnTimeSelectListener and then dismisses the dialog.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.core.PreferenceStore;
import app.util.AlertPlayer;

import com.melvetro.list.R;

public class TimeAdjusterDialog extends Dialog {

	private Context context;
	private int selectMinutes;
	/**
	 * The raw count that last caused a vibration, starting at 0. It keeps the unclamped showCount,
	 * so a move from 3 to 4 below a minimum of 5 still vibrates while the title stays at 5.
	 */
	private int lastCount;
	private SnowAdjuster snowAdjuster;
	private FontTextView sureBtn;
	private FontTextView title;

	private int titleStrId;
	private int minNum;

	private OnTimeSelectListener onTimeSelectListener;

	/**
	 * Uses the focus-duration title and a minimum of 5 minutes.
	 */
	public TimeAdjusterDialog(Context context, int selectMinutes) {
		super(context, R.style.dialog_grey_back);
		this.context = context;
		this.selectMinutes = selectMinutes;
		this.titleStrId = R.string.tomato_focus_duration_m;
		this.minNum = 5;
	}

	public TimeAdjusterDialog(Context context, int selectMinutes,int titleStrId,int minNum) {
		super(context, R.style.dialog_grey_back);
		this.context = context;
		this.selectMinutes = selectMinutes;
		this.titleStrId = titleStrId;
		this.minNum = minNum;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_adjuster);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.from_alpha_anim);
		setCanceledOnTouchOutside(true);
		title = findViewById(R.id.title);
		sureBtn = findViewById(R.id.sure);
		snowAdjuster = findViewById(R.id.snow_adjuster);
		title.setText(context.getString(titleStrId, String.valueOf(selectMinutes)));
		snowAdjuster.setCurrent(selectMinutes);
		snowAdjuster.setOnChangeListener(new SnowAdjuster.OnChangeListener() {
			@Override
			public void onChangeMove(int realCount, int showCount) {
				// Clamps to the lower bound: with minNum 5, a showCount of 3 becomes 5, while 12
				// stays 12.
				selectMinutes = showCount<minNum?minNum:showCount;
				title.setText(context.getString(titleStrId, String.valueOf(selectMinutes)));
				// Vibrates only when the count changes, so a drag that stays on one value buzzes
				// once. The vibration setting counts as on when it was never stored.
				if (lastCount != showCount) {
					if (PreferenceStore.getInstance().getBooleanOrTrue("set_vibrator_open")) {
						AlertPlayer.vibrate2(context, 30);
					}
					lastCount = showCount;
				}
			}

			// The final value when the drag ends gets the same clamp and title update as a move,
			// but no vibration.
			@Override
			public void onChangeResult(int realCount, int showCount) {
				selectMinutes = showCount<minNum?minNum:showCount;
				title.setText(context.getString(titleStrId, String.valueOf(selectMinutes)));
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes whether or not a listener is set. Cancelling by touching
				// outside never reaches the listener.
				if (onTimeSelectListener != null) {
					onTimeSelectListener.onSelect(selectMinutes);
				}
				dismiss();
			}
		});
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
		this.onTimeSelectListener = onTimeSelectListener;
	}

	@Override
	public void show() {
		// Window attributes are changed after super.show() so they apply on top of the style.
		// Clearing the decor padding lets the full-width content reach the screen edges.
		super.show();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(layoutParams);
	}

	public interface OnTimeSelectListener {
		void onSelect(int minutes);
	}
}
