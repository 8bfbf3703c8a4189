package app.ui.wheel.adapter;

import com.contrarywind.adapter.WheelAdapter;

/**
 * A integer range implementation of a wheel adapter.
 */
public class RangeWheelAdapter implements WheelAdapter {

    private int maxValue;
    private int minValue;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public RangeWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: min 0 and max 59 gives 60.
        return maxValue - minValue + 1;
    }


    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // An out-of-range index yields 0.
        return 0;
    }


    @Override
    public int indexOf(Object o) {
        try {
            return (Integer) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
