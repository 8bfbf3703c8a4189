/*
 * Builds a bottom-anchored dialog around an inflated layout whose three WheelViews are styled from
 * a PickerConfig once, in the constructor. setPicker or setNPicker then fills the wheels; in
 * linked mode each wheel's selection listener refills the wheels after it, so the nested lists
 * must be indexed by the positions of the wheels before. Every selection change goes through
 * notifySelect to the OnItemSelectListener, while submit calls returnData and then dismisses.
 * Wheels missing from the layout, or hidden for lack of data, report position 0.
 */
package app.ui.wheel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.melvetro.list.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.wheel.adapter.ArrayWheelAdapter;
import app.ui.wheel.config.PickerConfig;

/**
 * A picker of one to three option wheels. With setPicker(options1, options2, options3) the second
 * and third lists depend on the selection of the wheel before (linked); with setNPicker they are
 * independent. returnData() reports the three positions to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {
    /**
     * Kept for its listener fields, which are read at each callback rather than at construction,
     * so a listener put on the config later is still called.
     */
    private final PickerConfig config;
    private final Context context;
    private View contentView;
    private Dialog dialog;
    /**
     * Indexed 0-2 for the options1, options2 and options3 ids; an entry stays null when the layout
     * lacks that id, and every use checks for that.
     */
    private final WheelView[] wheels = new WheelView[3];

    /**
     * In linked mode items2.get(i) is the second list for first position i and
     * items3.get(i).get(j) the third list for positions i and j; independent mode uses items1 with
     * plain2 and plain3, and linked tells setSelectOptions which set to refill.
     */
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private List<T> plain2;
    private List<T> plain3;
    private boolean linked;

    public OptionsPickerView(PickerConfig config) {
        this.config = config;
        this.context = config.context;
        initViews();
    }

    private void initViews() {
        // The layout id comes from itemListenerIndex when nonzero, else layoutRes, else the
        // built-in options layout; a custom listener then replaces all of the default button
        // wiring below.
        int layout = config.itemListenerIndex != 0 ? config.itemListenerIndex
                : (config.layoutRes != 0 ? config.layoutRes : R.layout.pickerview_options);
        contentView = LayoutInflater.from(context).inflate(layout, null, false);
        if (config.itemListener != null) {
            config.itemListener.customLayout(contentView);
        } else {
            View submit = contentView.findViewById(R.id.btnSubmit);
            View cancel = contentView.findViewById(R.id.btnCancel);
            TextView title = contentView.findViewById(R.id.tvTitle);
            // Text is overridden only for a non-empty config string, so the layout's own text
            // stays otherwise; the instanceof check also skips a button view that is not a
            // TextView.
            if (submit instanceof TextView && !TextUtils.isEmpty(config.submitText)) {
                ((TextView) submit).setText(config.submitText);
            }
            if (cancel instanceof TextView && !TextUtils.isEmpty(config.cancelText)) {
                ((TextView) cancel).setText(config.cancelText);
            }
            if (title != null && !TextUtils.isEmpty(config.labelText)) {
                title.setText(config.labelText);
            }
            if (submit != null) {
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Data is reported before the dialog closes, and the config's extra click
                        // listener runs last, after both.
                        returnData();
                        dismiss();
                        if (config.onClickListener != null) {
                            config.onClickListener.onClick(v);
                        }
                    }
                });
            }
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
        // The three arrays are indexed like wheels, so wheel i gets the i-th id, label and outer
        // text colour.
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        String[] labels = {config.label1, config.label2, config.label3};
        int[] outColors = {config.textColorOut1, config.textColorOut2, config.textColorOut3};
        for (int i = 0; i < 3; i++) {
            WheelView wheel = contentView.findViewById(ids[i]);
            wheels[i] = wheel;
            if (wheel == null) {
                continue;
            }
            wheel.setCyclic(config.cyclic);
            wheel.setTextSize(config.textSize);
            wheel.setTextColorCenter(config.textColorCenter);
            wheel.setTextColorOut(outColors[i]);
            // Dividers are hidden by colouring them transparent rather than by removing them.
            wheel.setDividerColor(config.drawDivider ? config.dividerColor : Color.TRANSPARENT);
            wheel.setDividerType(config.dividerType);
            wheel.setLineSpacingMultiplier(config.lineSpacing);
            wheel.setGravity(config.gravity);
            wheel.isCenterLabel(config.centerLabel);
            // An empty label is set when labels are turned off or none was given for this wheel.
            wheel.setLabel(config.labelVisible && labels[i] != null ? labels[i] : "");
            // Counts outside 3 to 15, such as 0 from an unset config, leave the wheel's own
            // default in place.
            if (config.visibleItems >= 3 && config.visibleItems <= 15) {
                wheel.setItemsVisibleCount(config.visibleItems);
            }
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // cancelable governs both the back key and a touch outside the dialog.
        dialog.setCancelable(config.cancelable);
        dialog.setCanceledOnTouchOutside(config.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width, content height, pinned to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** Linked lists: the second and third wheels follow the wheel before them. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        // Wheel 0 is filled first because updateLinked reads its position to pick the second and
        // third lists; the configured offsets apply only to this first fill.
        linked = true;
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, items1, config.selectedItem);
        updateLinked(config.selectedOffset1, config.selectedOffset2);
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Turning the first wheel resets the second and third to their first items,
                    // since both of their lists change.
                    updateLinked(0, 0);
                    notifySelect();
                }
            });
        }
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Only the third list depends on the second wheel, so the first is left as it
                    // is.
                    updateThird(0);
                    notifySelect();
                }
            });
        }
        if (wheels[2] != null) {
            wheels[2].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    notifySelect();
                }
            });
        }
    }

    /** Independent lists. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        items1 = options1;
        plain2 = options2;
        plain3 = options3;
        // Each wheel is filled on its own with its starting position; no listener refills another
        // wheel in this mode.
        fill(0, items1, config.selectedItem);
        fill(1, plain2, config.selectedOffset1);
        fill(2, plain3, config.selectedOffset2);
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        notifySelect();
                    }
                });
            }
        }
    }

    /**
     * Picks the second list by the first wheel's position and the third by both; an out-of-range
     * position yields null, which fill turns into a hidden, empty wheel. E.g. with items2 of size
     * 2 and first position 3, wheel 1 hides.
     */
    private void updateLinked(int second, int third) {
        int first = current(0);
        List<T> list2 = items2 != null && first < items2.size() ? items2.get(first) : null;
        fill(1, list2, second);
        updateThird(third);
    }

    private void updateThird(int third) {
        int first = current(0);
        int second = current(1);
        List<T> list3 = null;
        // Each level of the nested lookup is checked, so a short or null inner list hides the
        // third wheel instead of throwing.
        if (items3 != null && first < items3.size() && items3.get(first) != null && second < items3.get(first).size()) {
            list3 = items3.get(first).get(second);
        }
        fill(2, list3, third);
    }

    /**
     * Clamps selected into the list: 5 on three items gives index 2, a negative value gives 0, and
     * an empty list also gives 0 because max(0, -1) wins.
     */
    private void fill(int wheel, List<T> items, int selected) {
        WheelView view = wheels[wheel];
        if (view == null) {
            return;
        }
        if (items == null) {
            // A null list hides the wheel and swaps in an empty adapter, so items from an earlier
            // fill no longer back it.
            view.setVisibility(View.GONE);
            view.setAdapter(new ArrayWheelAdapter<>(new ArrayList<T>()));
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAdapter(new ArrayWheelAdapter<>(items));
        view.setCurrentItem(Math.max(0, Math.min(selected, items.size() - 1)));
    }

    /**
     * A missing or hidden wheel counts as position 0, so callbacks always get three numbers, even
     * from a one- or two-wheel picker.
     */
    private int current(int wheel) {
        return wheels[wheel] != null && wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getCurrentItem() : 0;
    }

    private void notifySelect() {
        if (config.selectListener != null) {
            config.selectListener.onOptionsSelectChanged(current(0), current(1), current(2));
        }
    }

    /**
     * In linked mode the second and third positions are applied after the first wheel's lists are
     * rebuilt, and fill clamps each to its new list.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        if (linked) {
            fill(0, items1, option1);
            updateLinked(option2, option3);
        } else {
            fill(0, items1, option1);
            fill(1, plain2, option2);
            fill(2, plain3, option3);
        }
    }

    /**
     * Reports positions only, not items; the caller maps them back to its lists. The view passed
     * is the whole content view, not the clicked button.
     */
    public void returnData() {
        if (config.optionsSelectListener != null) {
            config.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), contentView);
        }
    }

    /**
     * show and dismiss check isShowing first, so repeated calls do nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
