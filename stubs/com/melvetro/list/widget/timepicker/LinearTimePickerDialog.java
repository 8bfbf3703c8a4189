package com.melvetro.list.widget.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * Stand-in for the linear time picker library (net.codecrafted:lineartimepicker, repackaged here;
 * not served by the registry here): the members UiHelper calls.
 * <p>
 * A time picker dialog: the hour and minute are picked in a TimePicker and reported to the
 * ButtonCallback. With the tutorial on, a hint line sits above the picker.
 */
public class LinearTimePickerDialog {

    public interface ButtonCallback {
        void onPositive(DialogInterface dialog, int hour, int minutes);

        void onNegative(DialogInterface dialog);
    }

    public static class Builder {
        private final Context context;
        private boolean showTutorial;
        private int dialogBackgroundColor;
        private int pickerBackgroundColor;
        private int lineColor;
        private int textColor;
        private int textBackgroundColor;
        private int buttonColor;
        private ButtonCallback callback;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        public Builder setShowTutorial(boolean showTutorial) {
            this.showTutorial = showTutorial;
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            dialogBackgroundColor = color;
            return this;
        }

        public Builder setPickerBackgroundColor(int color) {
            pickerBackgroundColor = color;
            return this;
        }

        public Builder setLineColor(int color) {
            lineColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setTextBackgroundColor(int color) {
            textBackgroundColor = color;
            return this;
        }

        public Builder setButtonColor(int color) {
            buttonColor = color;
            return this;
        }

        public Builder setButtonCallback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public AlertDialog build() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(pickerBackgroundColor);
            if (showTutorial) {
                TextView hint = new TextView(context);
                hint.setText("上下滑动选择小时和分钟");
                hint.setGravity(Gravity.CENTER);
                hint.setTextColor(textColor);
                hint.setBackgroundColor(textBackgroundColor);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                hint.setPadding(pad, pad, pad, pad);
                content.addView(hint);
            }
            // The library's dialog draws its own horizontal linear slider for hours and minutes.
            // This stub uses the platform TimePicker, fixed to 24-hour mode, so the picker, text
            // and line colours style no slider.
            final TimePicker picker = new TimePicker(context);
            picker.setIs24HourView(true);
            content.addView(picker);
            if (lineColor != 0) {
                LinearLayout line = new LinearLayout(context);
                line.setBackgroundColor(lineColor);
                // Unlike the library, where lineColor tints the slider's line, here it only adds a
                // separate two-pixel strip under the picker, and only when the colour is not zero.
                content.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            }

            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (callback != null) {
                            callback.onPositive(d, picker.getHour(), picker.getMinute());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (d, which) -> {
                        if (callback != null) {
                            callback.onNegative(d);
                        }
                    })
                    .create();
            dialog.setOnShowListener(d -> {
                if (dialog.getWindow() != null && dialogBackgroundColor != 0) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(dialogBackgroundColor));
                }
                if (buttonColor != 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorStateList.valueOf(buttonColor));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorStateList.valueOf(buttonColor));
                }
            });
            return dialog;
        }
    }
}
