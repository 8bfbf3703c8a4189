/*
 * Shows a list's items by position on the wheel; a position outside the list yields an empty
 * string instead of throwing, and indexOf uses the list's own equals-based lookup, giving -1 when
 * the item is absent.
 */
package app.ui.wheel.adapter;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
