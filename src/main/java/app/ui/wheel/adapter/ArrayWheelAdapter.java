package app.ui.wheel.adapter;

import java.util.List;

import c.g.a.a_2;

public class ArrayWheelAdapter<T> implements a_2 {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // An out-of-range index yields an empty string, never null or an exception.
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
