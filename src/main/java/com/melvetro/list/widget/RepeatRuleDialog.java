/*
 * Lets the user build a repeat rule for a task inside a dialog and hands the edited rule back
 * through OnRepeatListener. onCreate binds the views, then every control writes straight into the
 * shared repeatRule. The radio group sets freq and calls loadView, which shows the matching panel
 * and resets the count to that freq's default, while the day chips, the spinners and the yearly
 * date picker fill in the details. A TextWatcher clamps the typed count per freq, and the confirm
 * button checks the rule, raises low counts to 2 and reports the rule. Cancelling by back or an
 * outside touch reports onCancel instead.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.util.DateUtils;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.widget.calendarview.LunarCalendar;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * 任务重复规则对话框
 */
public class RepeatRuleDialog extends Dialog {
    /**
     * Used for strings, colours, toasts and the date picker; the listeners still read it after
     * onCreate has returned.
     */
    private Context context;
    /**
     * Task time in millis; it becomes the yearly date when the rule has none yet, that is when its
     * yearly date is 0.
     */
    private long todoTime;
    /**
     * Holds the caller's rule when one is passed, so each toggle and spinner pick changes that
     * object at once, even if the dialog is later cancelled; otherwise it holds a fresh rule.
     */
    private RepeatRule repeatRule;
    /**
     * May stay null; both places that call it check for null first.
     */
    private OnRepeatListener onRepeatListener;

    private FlowRadioGroup radioGroup;
    private RadioButton rd_1;
    private RadioButton rd_2;
    private RadioButton rd_3;
    private RadioButton rd_0;
    private View layoutDaily;
    private View layoutWeekly;
    private View layoutMonthly;
    private View layoutYearly;
    private View layoutEbbinghaus;
    private FontTextView weekly_mo;
    private FontTextView weekly_tu;
    private FontTextView weekly_we;
    private FontTextView weekly_th;
    private FontTextView weekly_fr;
    private FontTextView weekly_sa;
    private FontTextView weekly_su;
    private NiceSpinner monthSpinner;
    private NiceSpinner lunarSpinner;
    private FontTextView yearly_date;
    /**
     * repeatCountLayout holds the count editor and showRepeatCountLayout the tap target that
     * reveals it; after a radio change at most one of the two is shown.
     */
    private View repeatCountLayout;
    private FontEdit repeatCountEdit;
    private FontTextView repeatUnit;
    private View showRepeatCountLayout;
    // The count of a rule handed in, kept over loadView's default; 0 for a new rule.
    private final int givenCount;

    /**
     * Nothing is inflated here; the views exist only after onCreate, which Dialog runs on the
     * first show().
     */
    public RepeatRuleDialog(Context context, RepeatRule repeatRule, long todoTime) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.todoTime = todoTime;
        if (repeatRule != null) {
            this.repeatRule = repeatRule;
            givenCount = repeatRule.getCount();
        } else {
            givenCount = 0;
            this.repeatRule = new RepeatRule();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.from_alpha_quick_anim);   //添加动画
        // An outside touch cancels the dialog, which fires the cancel listener set at the end of
        // onCreate and so reaches onCancel on the listener.
        setCanceledOnTouchOutside(true);

        radioGroup = findViewById(R.id.rd_layout);
        rd_1 = findViewById(R.id.rd_1);
        rd_2 = findViewById(R.id.rd_2);
        rd_3 = findViewById(R.id.rd_3);
        rd_0 = findViewById(R.id.rd_0);

        layoutDaily = findViewById(R.id.layout_daily);
        layoutWeekly = findViewById(R.id.layout_weekly);
        layoutMonthly = findViewById(R.id.layout_monthly);
        layoutYearly = findViewById(R.id.layout_yearly);

        weekly_mo = findViewById(R.id.weekly_mo);
        weekly_tu = findViewById(R.id.weekly_tu);
        weekly_we = findViewById(R.id.weekly_we);
        weekly_th = findViewById(R.id.weekly_th);
        weekly_fr = findViewById(R.id.weekly_fr);
        weekly_sa = findViewById(R.id.weekly_sa);
        weekly_su = findViewById(R.id.weekly_su);

        yearly_date = findViewById(R.id.yearly_date);

        layoutEbbinghaus = findViewById(R.id.layout_ebbinghaus);
        repeatCountLayout = findViewById(R.id.repeat_count_layout);
        showRepeatCountLayout = findViewById(R.id.show_repeat_count);
        repeatCountEdit = findViewById(R.id.repeat_count);
        repeatUnit = findViewById(R.id.unit);

        monthSpinner = findViewById(R.id.spinner_month);
        lunarSpinner = findViewById(R.id.spinner_lunar);

        // Runs before the text watcher below is attached, so the default count it writes is not
        // clamped. A rule handed in then gets its own count back.
        loadView();
        if (givenCount > 0) {
            repeatRule.setCount(givenCount);
            repeatCountEdit.setText(String.valueOf(givenCount));
            repeatCountEdit.setSelection(repeatCountEdit.length());
        }

        // Each case shows the count summary and hides the editor before calling loadView; for freq
        // 4 and 5 loadView then turns the summary INVISIBLE, so this order decides what stays on
        // screen. Any change here also drops a count that was typed or restored earlier, because
        // loadView writes its default again; for example, picking rd_2 sets the count to 30.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_0:
                        showRepeatCountLayout.setVisibility(View.VISIBLE);
                        repeatCountLayout.setVisibility(View.GONE);
                        repeatRule.setFreq(0);
                        loadView();
                        break;
                    case R.id.rd_1:
                        showRepeatCountLayout.setVisibility(View.VISIBLE);
                        repeatCountLayout.setVisibility(View.GONE);
                        repeatRule.setFreq(1);
                        loadView();
                        break;

                    case R.id.rd_2:
                        showRepeatCountLayout.setVisibility(View.VISIBLE);
                        repeatCountLayout.setVisibility(View.GONE);
                        repeatRule.setFreq(2);
                        loadView();
                        break;

                    case R.id.rd_3:
                        showRepeatCountLayout.setVisibility(View.VISIBLE);
                        repeatCountLayout.setVisibility(View.GONE);
                        repeatRule.setFreq(3);
                        loadView();
                        break;

                    case R.id.rd_4:
                        showRepeatCountLayout.setVisibility(View.VISIBLE);
                        repeatCountLayout.setVisibility(View.GONE);
                        repeatRule.setFreq(4);
                        loadView();
                        break;
                    case R.id.rd_5:
                        showRepeatCountLayout.setVisibility(View.VISIBLE);
                        repeatCountLayout.setVisibility(View.GONE);
                        repeatRule.setFreq(5);
                        loadView();
                        break;
                }
            }
        });

        // Each of the seven chips flips one weekday flag on the rule and then repaints all seven
        // from the rule, so the chip colours follow the stored flags.
        weekly_mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_mo(!repeatRule.isWeekly_mo());
                loadWeeklyView();
            }
        });

        weekly_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_tu(!repeatRule.isWeekly_tu());
                loadWeeklyView();
            }
        });

        weekly_we.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_we(!repeatRule.isWeekly_we());
                loadWeeklyView();
            }
        });

        weekly_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_th(!repeatRule.isWeekly_th());
                loadWeeklyView();
            }
        });

        weekly_fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_fr(!repeatRule.isWeekly_fr());
                loadWeeklyView();
            }
        });

        weekly_sa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_sa(!repeatRule.isWeekly_sa());
                loadWeeklyView();
            }
        });

        weekly_su.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_su(!repeatRule.isWeekly_su());
                loadWeeklyView();
            }
        });

        // Labels for days 1 to 31. Spinner position p is stored as monthly_num p + 1, so position
        // 14 stores 15. The rule is written only when an item is picked.
        List<String> monthList = new LinkedList<>();
        for (int i = 0; i < 31; i++) {
            monthList.add(context.getString(R.string.days_num, String.valueOf(i + 1)));
        }
        monthSpinner.attachDataSource(monthList);
        monthSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                repeatRule.setMonthly_num(position + 1);
            }
        });

        // Index 0 is solar and index 1 is lunar; the same index test restores the selection
        // further down.
        List<String> lunarList = new LinkedList<>();
        lunarList.add(context.getString(R.string.solar));
        lunarList.add(context.getString(R.string.lunar));
        lunarSpinner.attachDataSource(lunarList);
        lunarSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 1 marks the rule lunar, and the label is redrawn at once from the
                // stored yearly date in the matching form.
                repeatRule.setLunar(position == 1);
                if (repeatRule.isLunar()) {
                    // Calendar months start at 0, hence the + 1 before the lunar lookup; a yearly
                    // date in March passes month 3.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(repeatRule.getYearly_date());
                    String str = LunarCalendar.getLunarTextNoFestival(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    yearly_date.setText(str);
                } else {
                    yearly_date.setText(DateUtils.formatMonthDayLocalized(RepeatRuleDialog.this.context, repeatRule.getYearly_date()));
                }
            }
        });

        // A rule handed in keeps its yearly date and calendar; a new one starts on the task's day.
        if (repeatRule.getYearly_date() == 0) {
            repeatRule.setYearly_date(todoTime);
        }
        // The label is filled here as well as in the spinner listener, so it shows the right solar
        // or lunar form on first display.
        lunarSpinner.setSelectedIndex(repeatRule.isLunar() ? 1 : 0);
        if (repeatRule.isLunar()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(repeatRule.getYearly_date());
            yearly_date.setText(LunarCalendar.getLunarTextNoFestival(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            yearly_date.setText(DateUtils.formatMonthDayLocalized(context, repeatRule.getYearly_date()));
        }

        // Attached after loadView and the restored count, so those writes are never clamped. The
        // upper limit depends on freq: 365 for 0, 48 for 1 and 99 for the rest, and a 0 becomes 2.
        // setText inside afterTextChanged runs the watcher again, and that pass stops because the
        // new value is in range: typing 500 under freq 0 gives 365 on the first pass and no change
        // on the second. The typed count reaches the rule only on confirm.
        repeatCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone here; the confirm button rejects it with a toast.
                if (repeatCountEdit.length() > 0) {
                    int count = Integer.parseInt(repeatCountEdit.getText().toString());
                    if (repeatRule.getFreq() == 0) {
                        if (count > 365) {
                            repeatCountEdit.setText("365");
                            // Moves the cursor past the replaced text so further typing appends to
                            // it.
                            repeatCountEdit.setSelection(repeatCountEdit.length());
                        } else if (count == 0) {
                            repeatCountEdit.setText("2");
                            repeatCountEdit.setSelection(repeatCountEdit.length());
                        }
                    } else if (repeatRule.getFreq() == 1) {
                        if (count > 48) {
                            repeatCountEdit.setText("48");
                            repeatCountEdit.setSelection(repeatCountEdit.length());
                        } else if (count == 0) {
                            repeatCountEdit.setText("2");
                            repeatCountEdit.setSelection(repeatCountEdit.length());
                        }
                    } else {
                        if (count > 99) {
                            repeatCountEdit.setText("99");
                            repeatCountEdit.setSelection(repeatCountEdit.length());
                        } else if (count == 0) {
                            repeatCountEdit.setText("2");
                            repeatCountEdit.setSelection(repeatCountEdit.length());
                        }
                    }
                }
            }
        });

        // Opens a date picker that starts at the current yearly date. A pick updates the label in
        // the current solar or lunar form and then stores the date in the rule. The picker's
        // onRepeat and onCancel do nothing here.
        layoutYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateSelectDialog dateSelectDialog = new DateSelectDialog(context, repeatRule.getYearly_date());
                dateSelectDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                    @Override
                    public void onSelect(long date) {
                        if (repeatRule.isLunar()) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(date);
                            String str = LunarCalendar.getLunarTextNoFestival(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                            yearly_date.setText(str);
                        } else {
                            yearly_date.setText(DateUtils.formatMonthDayLocalized(context, date));
                        }
                        repeatRule.setYearly_date(date);
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dateSelectDialog.show();
            }
        });

        // The checks run in order: a rule for which isRepeatSet is false, then an empty count
        // field. Each shows a toast and leaves the dialog open.
        findViewById(R.id.sure_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repeatRule.isRepeatSet()) {
                    ToastUtils.showShortToastRes(context, R.string.warn_plz_set_repeat_rule);
                    return;
                }
                if (repeatCountEdit.length() == 0) {
                    ToastUtils.showShortToastRes(context, R.string.warn_repeat_num_cannot_empty);
                    return;
                }
                int count = Integer.parseInt(repeatCountEdit.getText().toString());
                // Counts below 2 are raised to 2 here, since the watcher lets 1 through. A single
                // occurrence (freq 5) keeps its count of 1.
                if (count < 2 && repeatRule.getFreq() != 5) {
                    count = 2;
                }
                // The count is written into the rule only here; the watcher never writes it.
                repeatRule.setCount(count);
                if (onRepeatListener != null) {
                    onRepeatListener.onRepeat(repeatRule);
                }
                // dismiss() does not fire the cancel listener, so a confirmed rule never also gets
                // onCancel.
                dismiss();
            }
        });

        // Swaps the summary for the count editor; they switch back only on the next radio change,
        // which resets both.
        findViewById(R.id.show_repeat_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatCountLayout.setVisibility(View.GONE);
                repeatCountLayout.setVisibility(View.VISIBLE);
            }
        });

        // This button only dismisses, so no onCancel is sent, unlike back or an outside touch,
        // which cancel the dialog.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onRepeatListener != null) {
                    onRepeatListener.onCancel();
                }
            }
        });
    }

    /**
     * Shows only the panel for the current freq, with none at all for 5. It then overwrites the
     * count in both the rule and the field with that freq's default: 30 for 0 to 3, 6 for 4 and 1
     * for 5, and sets the unit label to match. Freq 1 also repaints the weekday chips. Freq 4 and
     * 5 hide the count summary as INVISIBLE, so it keeps its space in the layout. A freq outside 0
     * to 5 changes nothing but the cursor position.
     */
    private void loadView() {
        if (repeatRule.getFreq() == 0) {
            layoutDaily.setVisibility(View.VISIBLE);
            layoutWeekly.setVisibility(View.GONE);
            layoutMonthly.setVisibility(View.GONE);
            layoutYearly.setVisibility(View.GONE);
            layoutEbbinghaus.setVisibility(View.GONE);

            repeatRule.setCount(30);
            repeatCountEdit.setText("30");
            repeatUnit.setText(R.string.days);
        } else if (repeatRule.getFreq() == 1) {
            layoutDaily.setVisibility(View.GONE);
            layoutWeekly.setVisibility(View.VISIBLE);
            layoutMonthly.setVisibility(View.GONE);
            layoutYearly.setVisibility(View.GONE);
            layoutEbbinghaus.setVisibility(View.GONE);

            repeatRule.setCount(30);
            repeatCountEdit.setText("30");
            repeatUnit.setText(R.string.weeks);
            loadWeeklyView();
        } else if (repeatRule.getFreq() == 2) {
            layoutDaily.setVisibility(View.GONE);
            layoutWeekly.setVisibility(View.GONE);
            layoutMonthly.setVisibility(View.VISIBLE);
            layoutYearly.setVisibility(View.GONE);
            layoutEbbinghaus.setVisibility(View.GONE);

            repeatRule.setCount(30);
            repeatCountEdit.setText("30");
            repeatUnit.setText(R.string.months);
        } else if (repeatRule.getFreq() == 3) {
            layoutDaily.setVisibility(View.GONE);
            layoutWeekly.setVisibility(View.GONE);
            layoutMonthly.setVisibility(View.GONE);
            layoutYearly.setVisibility(View.VISIBLE);
            layoutEbbinghaus.setVisibility(View.GONE);

            repeatRule.setCount(30);
            repeatCountEdit.setText("30");
            repeatUnit.setText(R.string.years);
        } else if (repeatRule.getFreq() == 4) {
            layoutDaily.setVisibility(View.GONE);
            layoutWeekly.setVisibility(View.GONE);
            layoutMonthly.setVisibility(View.GONE);
            layoutYearly.setVisibility(View.GONE);
            layoutEbbinghaus.setVisibility(View.VISIBLE);

            repeatRule.setCount(6);
            repeatCountEdit.setText("6");
            repeatUnit.setText(R.string.degree);
            showRepeatCountLayout.setVisibility(View.INVISIBLE);
        } else if (repeatRule.getFreq() == 5) {
            layoutDaily.setVisibility(View.GONE);
            layoutWeekly.setVisibility(View.GONE);
            layoutMonthly.setVisibility(View.GONE);
            layoutYearly.setVisibility(View.GONE);
            layoutEbbinghaus.setVisibility(View.GONE);

            repeatRule.setCount(1);
            repeatCountEdit.setText("1");
            repeatUnit.setText(R.string.degree);
            showRepeatCountLayout.setVisibility(View.INVISIBLE);
        }
        // Puts the cursor after the default value so that typing appends to it.
        repeatCountEdit.setSelection(repeatCountEdit.length());
    }

    /**
     * Repaints every weekday chip from the rule's current flags.
     */
    private void loadWeeklyView() {
        loadWeeklyView(repeatRule.isWeekly_mo(), weekly_mo);
        loadWeeklyView(repeatRule.isWeekly_tu(), weekly_tu);
        loadWeeklyView(repeatRule.isWeekly_we(), weekly_we);
        loadWeeklyView(repeatRule.isWeekly_th(), weekly_th);
        loadWeeklyView(repeatRule.isWeekly_fr(), weekly_fr);
        loadWeeklyView(repeatRule.isWeekly_sa(), weekly_sa);
        loadWeeklyView(repeatRule.isWeekly_su(), weekly_su);
    }

    /**
     * Selected chips get the seleceted drawable with grey_0 text, the others get the noselect
     * drawable with grey_6 text.
     */
    private void loadWeeklyView(boolean isSelect, FontTextView textView) {
        if (!isSelect) {
            textView.setBackgroundResource(R.drawable.shape_cir_month_noselect);
            textView.setTextColor(context.getResources().getColor(R.color.grey_6));
        } else {
            textView.setBackgroundResource(R.drawable.shape_cir_month_seleceted);
            textView.setTextColor(context.getResources().getColor(R.color.grey_0));
        }
    }

    /**
     * onRepeat receives the rule after a successful confirm. onCancel runs only when the dialog is
     * cancelled, not on a plain dismiss.
     */
    public interface OnRepeatListener {
        void onRepeat(RepeatRule repeatRule);

        void onCancel();
    }

    public void setOnRepeatListener(OnRepeatListener onRepeatListener) {
        this.onRepeatListener = onRepeatListener;
    }

    /**
     * The size is forced after super.show(), which runs onCreate the first time, so the content
     * set there is in place. The dialog then spans the full width with zero decor padding and its
     * height wraps the content.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(lp);
    }
}
