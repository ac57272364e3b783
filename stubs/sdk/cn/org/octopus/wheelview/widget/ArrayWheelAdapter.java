package cn.org.octopus.wheelview.widget;

import java.util.List;

/**
 * Stand-in for the unpublished wheel picker (cn.org.octopus.wheelview): the rows of a wheel, one
 * per list item, each shown as the item's toString().
 */
public class ArrayWheelAdapter {
    private final List<?> items;

    public ArrayWheelAdapter(List<?> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(items.get(index));
    }
}
