/*
 * Shows a centred settings dialog for the recent-task list: how many days ahead scheduled tasks
 * are shown, how many occurrences of a repeating task are shown, and two on/off flags for tasks
 * with no date. onCreate reads the current values from PreferenceStore into the labels and
 * switches. The two pickers only report the chosen value to OnRecentlySetListener. The two switch
 * rows write the flipped value to PreferenceStore themselves before notifying it. Every choice
 * shows a success toast and closes the dialog.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.PreferenceStore;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.lang.reflect.Field;

public class SetRecentlyTaskDialog extends Dialog {
    private Context context;
    private FontTextView nextScheduleShowScopeText;
    private FontTextView repeatTaskShowMaxNumText;
    private SwitchButton showNoDateTaskSwitch;
    private SwitchButton showNoDateComTaskSwitch;
    /**
     * May be null; every callback is then skipped, but the toast and dismiss still happen.
     */
    private OnRecentlySetListener onRecentlySetListener;


    public SetRecentlyTaskDialog(@NonNull Context context, OnRecentlySetListener onRecentlySetListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.onRecentlySetListener = onRecentlySetListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_recently_task);
        // Changes gravity on the live attribute object; show() later passes the same object to
        // setAttributes, which carries this value with it.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);
        nextScheduleShowScopeText = (FontTextView) findViewById(R.id.next_schedule_show_scope_text);
        repeatTaskShowMaxNumText = (FontTextView) findViewById(R.id.repeat_task_show_max_num_text);
        showNoDateTaskSwitch = (SwitchButton) findViewById(R.id.show_no_date_task_switch);
        showNoDateComTaskSwitch = (SwitchButton) findViewById(R.id.show_no_date_com_switch);
        // Days ahead, default 30. The picker offers only 7, 30, 90, 365 and 36500, and each has a
        // label below; any other stored number is shown as plain digits, so 14 shows as "14".
        int recentlySetDays = PreferenceStore.getInstance().getIntOrDefault("set_next_schedule_show_scope", 30);
        String nextScheduleText = recentlySetDays + "";
        if (recentlySetDays == 7) {
            nextScheduleText = context.getString(R.string.x_days, "7");
        } else if (recentlySetDays == 30) {
            nextScheduleText = context.getString(R.string.x_days, "30");
        } else if (recentlySetDays == 90) {
            nextScheduleText = context.getString(R.string.x_months, "3");
        } else if (recentlySetDays == 365) {
            nextScheduleText = context.getString(R.string.x_years, "1");
        } else if (recentlySetDays == 36500) {
            nextScheduleText = context.getString(R.string.all);
        }
        nextScheduleShowScopeText.setText(nextScheduleText);
        // Default 2; 1000 gets the all label, matching the last picker entry, and any other value
        // is shown as its digits.
        int showRepeatTaskNum = PreferenceStore.getInstance().getIntOrDefault("set_repeat_task_show_max_num", 2);
        String repeatShowNum = showRepeatTaskNum + "";
        if (showRepeatTaskNum == 1000) {
            repeatShowNum = context.getString(R.string.all).toString();
        }
        repeatTaskShowMaxNumText.setText(repeatShowNum);

        // getBooleanOrTrue makes both flags read as on until they are first toggled.
        boolean isShowNoDateTask = PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_task_show");
        showNoDateTaskSwitch.setChecked(isShowNoDateTask);
        boolean isShowNoDateComTask = PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_com_task_show");
        showNoDateComTaskSwitch.setChecked(isShowNoDateComTask);

        findViewById(R.id.next_schedule_show_scope).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are in the same order as the switch below, so index which maps to 7, 30,
                // 90, 365 or 36500 days; tapping the third label sends 90. Reordering one list
                // requires reordering the other.
                UiHelper.showItemListDialog(context, new String[]{
                        context.getString(R.string.x_days, "7"),
                        context.getString(R.string.x_days, "30"), context.getString(R.string.x_months, "3"), context.getString(R.string.x_years, "1"), context.getString(R.string.all)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onScopeChange(7);
                                }
                                break;
                            case 1:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onScopeChange(30);
                                }
                                break;
                            case 2:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onScopeChange(90);
                                }
                                break;
                            case 3:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onScopeChange(365);
                                }
                                break;
                            case 4:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onScopeChange(36500);
                                }
                                break;
                        }
                        // Runs for every pick; this dialog does not write the scope to
                        // PreferenceStore, so the stored value changes only if the listener saves
                        // it.
                        ToastUtils.showShortToastRes(context, R.string.change_success);
                        dismiss();
                    }
                });
            }
        });
        findViewById(R.id.repeat_task_show_max_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index which maps to 1, 2, 5, 10 or 1000 in this label order; the all entry sends
                // 1000, the value that onCreate labels as all.
                UiHelper.showItemListDialog(context, new String[]{"1", "2", "5", "10", context.getString(R.string.all)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onRepeatShowNum(1);
                                }
                                break;
                            case 1:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onRepeatShowNum(2);
                                }
                                break;
                            case 2:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onRepeatShowNum(5);
                                }
                                break;
                            case 3:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onRepeatShowNum(10);
                                }
                                break;
                            case 4:
                                if (onRecentlySetListener != null) {
                                    onRecentlySetListener.onRepeatShowNum(1000);
                                }
                                break;
                        }
                        // As with the scope picker, nothing is saved here; storing the count is
                        // left to the listener.
                        ToastUtils.showShortToastRes(context, R.string.change_success);
                        dismiss();
                    }
                });
            }
        });

        findViewById(R.id.show_no_date_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag rather than the switch state, flips it, saves it with
                // putBoolean2 and shows it on the switch, so the new value is in PreferenceStore
                // before onNoDateUpdate fires.
                boolean isShowNoDateTask = PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_task_show");
                PreferenceStore.getInstance().putBoolean2("set_no_date_task_show", !isShowNoDateTask);
                showNoDateTaskSwitch.setChecked(!isShowNoDateTask);
                if (onRecentlySetListener != null) {
                    onRecentlySetListener.onNoDateUpdate();
                }
                ToastUtils.showShortToastRes(context, R.string.change_success);
                dismiss();
            }
        });

        findViewById(R.id.show_no_date_com).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip, save and notify order as the row above, for the second no-date flag
                // under its own key.
                boolean isShowNoDateComTask = PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_com_task_show");
                PreferenceStore.getInstance().putBoolean2("set_no_date_com_task_show", !isShowNoDateComTask);
                showNoDateComTaskSwitch.setChecked(!isShowNoDateComTask);
                if (onRecentlySetListener != null) {
                    onRecentlySetListener.onNoDateUpdate();
                }
                ToastUtils.showShortToastRes(context, R.string.change_success);
                dismiss();
            }
        });
    }

    /**
     * Runs after super.show(), where onCreate has built the content, to stretch the dialog to full
     * width with content height and no decor padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // setStatusBarColor only takes effect while this flag is set; the colour comes from the
        // theme attribute color_6.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Override the decor view's semi-transparent status bar color via reflection
            try {
                // Any failure here, such as the class or field not existing on a device, is caught
                // and ignored, so the colour from setStatusBarColor stays and show() still
                // completes.
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Callbacks for the dialog's settings. onScopeChange receives days and onRepeatShowNum a
     * count, each only from the fixed picker values. onNoDateUpdate carries no value because the
     * flipped flag is already stored when it fires.
     */
    public interface OnRecentlySetListener {
        void onScopeChange(int newDays);

        void onRepeatShowNum(int newCount);

        void onNoDateUpdate();
    }

}
