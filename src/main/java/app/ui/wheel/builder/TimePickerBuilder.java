/*
 * Collects the settings of a date and time picker into one PickerConfig, created with the argument
 * 2, through chained setters that return the builder. build passes that object to a new
 * TimePickerView together with the dialog flag. Many setters write a config field whose name
 * differs from the setter's, and several share fields with one another, so the field each setter
 * writes decides what actually changes. Calendar and array arguments are stored as references, not
 * copies.
 */
package app.ui.wheel.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.wheel.config.PickerConfig;
import app.ui.wheel.listener.OnItemListener;
import app.ui.wheel.listener.OnTimeSelectListener;
import app.ui.wheel.listener.TimeFormatter;
import app.ui.wheel.view.TimePickerView;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerBuilder {

    private PickerConfig config;


    //确认监听器
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // Every field not written by a setter keeps its PickerConfig default.
        config = new PickerConfig(2);
        config.context = context;
        config.timeSelectListener = listener;
    }

    /**
     * 标题名称
     *
     * @param textContentTitle
     * @return
     */
    public TimePickerBuilder setSubmitText(String textContentTitle) {
        // Writes labelText, the same field OptionsPickerBuilder fills from setLabelText;
        // setTitleText writes submitText.
        config.labelText = textContentTitle;
        return this;
    }

    /**
     * 取消按钮文本颜色
     *
     * @param textColorCancel
     * @return
     */
    public TimePickerBuilder setCancelColor(int textColorCancel) {
        // The color goes into textColorCenter.
        config.textColorCenter = textColorCancel;
        return this;
    }

    /**
     * 确认按钮文字颜色
     *
     * @param textColorConfirm
     * @return
     */
    public TimePickerBuilder setSubmitColor(int textColorConfirm) {
        // The color goes into dividerColor.
        config.dividerColor = textColorConfirm;
        return this;
    }

    /**
     * 设置日历范围
     *
     * @param startYear 要显示的日期范围-开始
     * @param endYear   要显示的日期范围-结束
     */
    public TimePickerBuilder setDateRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
        // Arguments are year, year, month, month, day, day, each stored unchecked; these int
        // fields are separate from the Calendar pair set by setRangeDate, and both can be set.
        config.startYear = startYear;
        config.endYear = endYear;
        config.startMonth = startMonth;
        config.endMonth = endMonth;
        config.startDay = startDay;
        config.endDay = endDay;
        return this;
    }

    /**
     * timeFormatter 格式化时间
     *
     * @param timeFormatter
     */
    public TimePickerBuilder setTimeFormatter(TimeFormatter timeFormatter) {
        config.timeFormatter = timeFormatter;
        return this;
    }

    /**
     * 设置布局class xml
     *
     * @param layoutRes R.layout.xxx
     * @return
     */
    public TimePickerBuilder setLayoutRes(int layoutRes) {
        config.layoutRes = layoutRes;
        return this;
    }

    /**
     * 设置主要背景颜色（包含标题栏）
     *
     * @param bgColorWheel
     * @return
     */
    public TimePickerBuilder setBgColor(int bgColorWheel) {
        config.bgColor = bgColorWheel;
        return this;
    }

    /**
     * 标题背景色
     *
     * @param bgColorTop
     * @return
     */
    public TimePickerBuilder setTitleBgColor(int bgColorTop) {
        // The color goes into submitColor, the field the options builder sets from setSubmitColor.
        config.submitColor = bgColorTop;
        return this;
    }

    /**
     * 标题文本
     *
     * @param textContentTitle
     * @return
     */
    public TimePickerBuilder setTitleText(String textContentTitle) {
        // The title text goes into submitText.
        config.submitText = textContentTitle;
        return this;
    }

    /**
     * @param type 显示类
     * @return
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The array is stored by reference, so changing its elements after this call changes what
        // config holds.
        config.type = type;
        return this;
    }

    /**
     * @param onClickListener 事件监听器
     * @return
     */
    public TimePickerBuilder setOnClickListener(View.OnClickListener onClickListener) {
        config.onClickListener = onClickListener;
        return this;
    }

    /**
     * 是否循环滚动
     *
     * @param cyclic
     * @return
     */
    public TimePickerBuilder setCyclic(boolean cyclic) {
        config.cyclic = cyclic;
        return this;
    }

    /**
     * 是否应单击消失
     *
     * @param cancelable
     * @return
     */
    public TimePickerBuilder setCancelable(boolean cancelable) {
        config.cancelable = cancelable;
        return this;
    }

    /**
     * 启用线的绘制
     *
     * @param drawDivider
     * @return
     */
    public TimePickerBuilder setDrawDivider(boolean drawDivider) {
        // Writes timeDrawDivider; drawDivider is written by setLabelVisible instead.
        config.timeDrawDivider = drawDivider;
        return this;
    }

    /**
     * 标签可见
     *
     * @param labelVisible
     * @return
     */
    public TimePickerBuilder setLabelVisible(boolean labelVisible) {
        // The flag goes into drawDivider.
        config.drawDivider = labelVisible;
        return this;
    }

    /**
     * @param offset
     * @return
     */
    @Deprecated
    public TimePickerBuilder setOffset(int offset) {
        // Shares offset with setTextSizeCenter; whichever runs last wins.
        config.offset = offset;
        return this;
    }

    /**
     * 设置线条宽度
     *
     * @param dividerWidth
     * @return
     */
    public TimePickerBuilder setDividerWidth(int dividerWidth) {
        config.dividerWidth = dividerWidth;
        return this;
    }

    /**
     * 设置项目数量
     *
     * @param itemCount
     * @return
     */
    public TimePickerBuilder setItemCount(int itemCount) {
        config.itemCount = itemCount;
        return this;
    }

    /**
     * 取消按钮文本
     *
     * @param text
     * @return
     */
    public TimePickerBuilder setCancelText(String text) {
        config.cancelText = text;
        return this;
    }

    /**
     * 设置文本大小
     *
     * @param textSize
     * @return
     */
    public TimePickerBuilder setTextSize(int textSize) {
        config.textSize = textSize;
        return this;
    }

    /**
     * 初始选择日期
     *
     * @param date
     * @return
     */
    public TimePickerBuilder setDate(Calendar date) {
        // The Calendar reference is stored, so later changes to that object change the initial
        // date held in config.
        config.date = date;
        return this;
    }

    /**
     * 父容器
     *
     * @param decorView
     * @return
     */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        config.decorView = decorView;
        return this;
    }

    /**
     * 设置可见项目的数量
     *
     * @param visibleItems
     * @return
     */
    public TimePickerBuilder setVisibleItems(int visibleItems) {
        // visibleItems is separate from the itemCount that setItemCount writes.
        config.visibleItems = visibleItems;
        return this;
    }

    /**
     * 分隔符类型
     *
     * @param dividerType
     * @return
     */
    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        config.dividerType = dividerType;
        return this;
    }

    /**
     * 标签文本大小
     *
     * @param size
     * @return
     */
    public TimePickerBuilder setLabelTextSize(int size) {
        // Sets only the label size; item text size comes from setTextSize.
        config.labelTextSize = size;
        return this;
    }

    /**
     * 项目宽度
     *
     * @param itemsWidth
     */
    public TimePickerBuilder setItemsWidth(int itemsWidth) {
        config.itemsWidth = itemsWidth;
        return this;
    }

    /**
     * 标签值
     *
     * @param labelYear
     * @param labelMonth
     * @param labelDay
     * @param labelHours
     * @param labelMinutes
     * @param labelSeconds
     * @return
     */
    public TimePickerBuilder setLabels(String labelYear, String labelMonth, String labelDay, String labelHours, String labelMinutes, String labelSeconds) {
        config.labelYear = labelYear;
        config.labelMonth = labelMonth;
        config.labelDay = labelDay;
        config.labelHours = labelHours;
        config.labelMinutes = labelMinutes;
        config.labelSeconds = labelSeconds;
        return this;
    }

    /**
     * 项目监听器
     */
    public TimePickerBuilder setItemListener(int index, OnItemListener listener) {
        // One index and listener pair; a later call replaces it.
        config.itemListenerIndex = index;
        config.itemListener = listener;
        return this;
    }

    /**
     * 项目之间的间隔
     *
     * @param lineSpacingMultiplier
     * @return
     */
    public TimePickerBuilder setLineSpacing(float lineSpacingMultiplier) {
        config.lineSpacing = lineSpacingMultiplier;
        return this;
    }

    /**
     * 中心标签可见
     *
     * @param isCenterLable
     * @return
     */
    public TimePickerBuilder setCenterLabel(boolean isCenterLable) {
        // The flag goes into centerLabelTime; setBackgroundId writes centerLabel.
        config.centerLabelTime = isCenterLable;
        return this;
    }

    /**
     * @param res
     * @return
     */
    public TimePickerBuilder setBackgroundId(boolean res) {
        // The boolean goes into centerLabel.
        config.centerLabel = res;
        return this;
    }

    /**
     * @param textSizeCenter
     * @return
     */
    public TimePickerBuilder setTextSizeCenter(int textSizeCenter) {
        // The value goes into offset, shared with setOffset; for example, setOffset(2) then
        // setTextSizeCenter(14) leaves offset 14.
        config.offset = textSizeCenter;
        return this;
    }

    /**
     * 日期范围
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        // Both Calendar references are stored as given, without checking that startDate precedes
        // endDate.
        config.startDate = startDate;
        config.endDate = endDate;
        return this;
    }

    /**
     * 对齐方式
     *
     * @param gravity 对齐
     * @return
     */
    public TimePickerBuilder setGravity(int gravity) {
        config.gravity = gravity;
        return this;
    }

    /**
     * 设置选定的偏移量
     *
     * @param itemViewOffset
     * @return
     */
    public TimePickerBuilder setSelectedOffset(int itemViewOffset) {
        // The value goes into selectedItem, the field the options builder sets from
        // setSelectedItem.
        config.selectedItem = itemViewOffset;
        return this;
    }

    /**
     * isDialog is passed to the view constructor and not kept by the builder, so each build can
     * choose separately, but every view built here gets the same config object.
     */
    public TimePickerView build(boolean isDialog) {
        return new TimePickerView(config, isDialog);
    }
}
