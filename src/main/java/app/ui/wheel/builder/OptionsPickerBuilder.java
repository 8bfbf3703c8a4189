/*
 * Collects the settings of an options picker into one PickerConfig, created with the argument 1,
 * through chained setters that each write config fields and return the builder. build hands that
 * same config object to a new OptionsPickerView rather than a snapshot, so setter calls made after
 * build change the object the view was given. Several setters share fields: setOffset and
 * setBackgroundId both write offset, and setSelectedOffsets and setOffsets3 both write the first
 * two selected offsets, so the later call wins.
 */
package app.ui.wheel.builder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import app.ui.wheel.config.PickerConfig;
import app.ui.wheel.listener.OnItemListener;
import app.ui.wheel.listener.OnItemSelectListener;
import app.ui.wheel.listener.OnOptionsSelectListener;
import app.ui.wheel.view.OptionsPickerView;

import com.contrarywind.view.WheelView;

public class OptionsPickerBuilder {

    /**
     * The builder's only state: created by the constructor, changed by each setter and passed
     * whole to the view in build.
     */
    private PickerConfig config;

    /**
     * @param context  上下文
     * @param listener 监听器
     */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // Only the context and the select listener are set here; every other field keeps the
        // PickerConfig default until a setter writes it.
        config = new PickerConfig(1);
        config.context = context;
        config.optionsSelectListener = listener;
    }

    /**
     * 指定选项
     *
     * @param option1 第一项
     * @return
     */
    public OptionsPickerBuilder setSelectedItem(int option1) {
        // Stored as given; no range check against the items happens here.
        config.selectedItem = option1;
        return this;
    }

    /**
     * label单位
     *
     * @param label1
     * @return
     */
    public OptionsPickerBuilder setLabelText(String label1) {
        config.labelText = label1;
        return this;
    }


    /**
     * @param textColorOut
     * @return
     */
    public OptionsPickerBuilder setTextColorOut(int textColorOut, int option2, int option3) {
        // The three values go to textColorOut1, textColorOut2 and textColorOut3 in argument order;
        // option2 and option3 are colors despite their names.
        config.textColorOut1 = textColorOut;
        config.textColorOut2 = option2;
        config.textColorOut3 = option3;
        return this;
    }

    /**
     * 中间颜色
     *
     * @param textColorCenter
     * @return
     */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        config.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * 线条颜色
     *
     * @param dividerColor
     * @return
     */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        config.dividerColor = dividerColor;
        return this;
    }

    /**
     * 设置布局id
     *
     * @param layoutRes R.layout.xxx
     * @return
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes) {
        // A layout resource id; the builder only stores it and does not inflate anything.
        config.layoutRes = layoutRes;
        return this;
    }

    /**
     * 背景颜色
     *
     * @param bgColor
     * @return
     */
    public OptionsPickerBuilder setBgColor(int bgColor) {
        config.bgColor = bgColor;
        return this;
    }

    /**
     * 标题颜色
     *
     * @param submitColor
     * @return
     */
    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        config.submitColor = submitColor;
        return this;
    }

    /**
     * 确认按钮文本
     *
     * @param submitText
     * @return
     */
    public OptionsPickerBuilder setSubmitText(String submitText) {
        config.submitText = submitText;
        return this;
    }

    /**
     * 指定字体
     *
     * @param typeface
     * @return
     */
    public OptionsPickerBuilder setTypeface(Typeface typeface) {
        config.typeface = typeface;
        return this;
    }

    /**
     * 点击事件监听器
     *
     * @param onClickListener
     * @return
     */
    public OptionsPickerBuilder setOnClickListener(View.OnClickListener onClickListener) {
        config.onClickListener = onClickListener;
        return this;
    }

    /**
     * 是否循环滚动
     *
     * @param cyclic
     * @return
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        config.cyclic = cyclic;
        return this;
    }

    /**
     * 设置是否点击消失
     *
     * @param cancelable
     * @return
     */
    public OptionsPickerBuilder setCancelable(boolean cancelable) {
        config.cancelable = cancelable;
        return this;
    }

    /**
     * 启用线的绘制
     *
     * @param drawDivider
     * @return
     */
    public OptionsPickerBuilder setDrawDivider(boolean drawDivider) {
        config.drawDivider = drawDivider;
        return this;
    }

    /**
     * 标签可见
     *
     * @param labelVisible
     * @return
     */
    public OptionsPickerBuilder setLabelVisible(boolean labelVisible) {
        config.labelVisible = labelVisible;
        return this;
    }

    /**
     * @param offset
     * @return
     */
    @Deprecated
    public OptionsPickerBuilder setOffset(int offset) {
        config.offset = offset;
        return this;
    }

    /**
     * 设置线条宽度
     *
     * @param dividerWidth
     * @return
     */
    public OptionsPickerBuilder setDividerWidth(int dividerWidth) {
        config.dividerWidth = dividerWidth;
        return this;
    }

    /**
     * 设置项目数量
     * @param itemCount
     * @return
     */
    public OptionsPickerBuilder setItemCount(int itemCount) {
        config.itemCount = itemCount;
        return this;
    }

    /**
     * the 取消文本
     *
     * @param text
     * @return
     */
    public OptionsPickerBuilder setCancelText(String text) {
        config.cancelText = text;
        return this;
    }

    /**
     * 设置文本大小
     *
     * @param textSize
     * @return
     */
    public OptionsPickerBuilder setTextSize(int textSize) {
        config.textSize = textSize;
        return this;
    }

    /**
     * 设置链接
     *
     * @param isLinkage1
     * @param isLinkage2
     * @param isLinkage3
     * @return
     */
    public OptionsPickerBuilder setLinkage(boolean isLinkage1, boolean isLinkage2, boolean isLinkage3) {
        config.linkage1 = isLinkage1;
        config.linkage2 = isLinkage2;
        config.linkage3 = isLinkage3;
        return this;
    }

    /**
     * 添加到 ViewGroup 的父容器
     *
     * @param decorView
     * @return
     */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        // The parent the picker is added to; stored as given, null included.
        config.decorView = decorView;
        return this;
    }

    /**
     * 设置可见项目的数量。
     * @param visibleItems
     * @return
     */
    public OptionsPickerBuilder setVisibleItems(int visibleItems) {
        // visibleItems and itemCount are separate fields; setting one leaves the other as it was.
        config.visibleItems = visibleItems;
        return this;
    }

    /**
     * 分隔线类型
     *
     * @param dividerType
     * @return
     */
    public OptionsPickerBuilder setDividerType(WheelView.DividerType dividerType) {
        config.dividerType = dividerType;
        return this;
    }

    /**
     * 项目宽度
     *
     * @param itemsWidth
     */
    public OptionsPickerBuilder setItemsWidth(int itemsWidth) {
        config.itemsWidth = itemsWidth;
        return this;
    }

    /**
     * label描述
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        // These three labels are kept apart from labelText, which setLabelText writes.
        config.label1 = label1;
        config.label2 = label2;
        config.label3 = label3;
        return this;
    }

    /**
     * 项目监听器
     */
    public OptionsPickerBuilder setItemListener(int index, OnItemListener itemListener) {
        // Index and listener are kept as one pair, so a second call replaces the first; only one
        // item listener can be registered.
        config.itemListenerIndex = index;
        config.itemListener = itemListener;
        return this;
    }

    /**
     * spacing between items
     *
     * @param lineSpacingMultiplier
     * @return
     */
    public OptionsPickerBuilder setLineSpacing(float lineSpacingMultiplier) {
        config.lineSpacing = lineSpacingMultiplier;
        return this;
    }

    /**
     * 选择监听器
     * @param itemSelectListener
     * @return
     */
    public OptionsPickerBuilder setSelectListener(OnItemSelectListener itemSelectListener) {
        // Kept apart from the optionsSelectListener given to the constructor; both can be set.
        config.selectListener = itemSelectListener;
        return this;
    }

    /**
     * 中心标签可见
     *
     * @param isCenterLable
     * @return
     */
    public OptionsPickerBuilder setCenterLabel(boolean isCenterLable) {
        config.centerLabel = isCenterLable;
        return this;
    }

    /**
     * 设置偏移量，同 setOffset
     */
    public OptionsPickerBuilder setBackgroundId(int res) {
        // Whichever of setOffset and setBackgroundId runs last sets offset; for example,
        // setOffset(3) then setBackgroundId(5) leaves 5.
        config.offset = res;
        return this;
    }

    /**
     * @param textSizeCenter
     * @return
     */
    public OptionsPickerBuilder setTextSizeCenter(int textSizeCenter) {
        // Stored in textSizeCenter, apart from the textSize that setTextSize writes.
        config.textSizeCenter = textSizeCenter;
        return this;
    }

    public OptionsPickerBuilder setSelectedOffsets(int option1, int option2) {
        // Leaves offset3 untouched, so a value from an earlier setOffsets3 call survives.
        config.selectedOffset1 = option1;
        config.selectedOffset2 = option2;
        return this;
    }

    /**
     * Shares selectedOffset1 and selectedOffset2 with setSelectedOffsets, but the third value goes
     * to offset3. Example: setOffsets3(1, 2, 3) then setSelectedOffsets(4, 5) leaves 4, 5 and 3.
     */
    public OptionsPickerBuilder setOffsets3(int option1, int option2, int option3) {
        config.selectedOffset1 = option1;
        config.selectedOffset2 = option2;
        config.offset3 = option3;
        return this;
    }

    /**
     * 对齐方式
     *
     * @param gravity
     * @return
     */
    public OptionsPickerBuilder setGravity(int gravity) {
        config.gravity = gravity;
        return this;
    }

    /**
     * T is picked by the caller at build time; the builder holds no item type, so item lists are
     * typed on the returned view.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(config);
    }
}
