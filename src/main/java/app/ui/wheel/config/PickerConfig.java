package app.ui.wheel.config;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

import app.ui.wheel.listener.OnItemListener;
import app.ui.wheel.listener.OnItemSelectListener;
import app.ui.wheel.listener.OnOptionsSelectListener;
import app.ui.wheel.listener.OnTimeSelectListener;
import app.ui.wheel.listener.TimeFormatter;

/**
 * Everything TimePickerBuilder and OptionsPickerBuilder collect for their picker. The fields keep
 * the names the builders write; where a builder method stores into a field of another name, the
 * picker reads the field for what the app's own calls put there (see TimePickerView).
 */
public class PickerConfig {
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;

    public final int pickerType;

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnItemSelectListener selectListener;
    public TimeFormatter timeFormatter;
    public View.OnClickListener onClickListener;

    /** A custom layout (0: the built-in one) and the callback that wires its buttons. */
    public int itemListenerIndex;
    public OnItemListener itemListener;
    public int layoutRes;

    public String labelText;
    public String submitText;
    public String cancelText;
    public int submitColor;
    public int bgColor = 0xFFFFFFFF;

    /** year, month, day, hour, minute, second */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;
    public String label1;
    public String label2;
    public String label3;

    public boolean cyclic;
    public boolean cancelable = true;
    public boolean timeDrawDivider;
    public boolean drawDivider = true;
    public boolean labelVisible = true;
    /** Labels drawn on the centre row only. */
    public boolean centerLabel = true;
    /** Set by TimePickerBuilder.setCenterLabel: the date wheels start in the lunar calendar. */
    public boolean centerLabelTime;
    public boolean linkage1 = true;
    public boolean linkage2 = true;
    public boolean linkage3 = true;

    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut1 = 0xFFA8A8A8;
    public int textColorOut2 = 0xFFA8A8A8;
    public int textColorOut3 = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int dividerWidth;
    public int textSize = 18;
    public int textSizeCenter;
    public int labelTextSize;
    public float lineSpacing = 1.6f;
    public int visibleItems;
    public int itemsWidth;
    public int itemCount;
    public int offset;
    public int gravity = Gravity.CENTER;
    public Typeface typeface = Typeface.MONOSPACE;
    public ViewGroup decorView;

    /** Options picker: the first selection and the offsets of the second and third wheels. */
    public int selectedItem;
    public int selectedOffset1;
    public int selectedOffset2;
    public int offset3;

    public PickerConfig(int pickerType) {
        this.pickerType = pickerType;
    }
}
