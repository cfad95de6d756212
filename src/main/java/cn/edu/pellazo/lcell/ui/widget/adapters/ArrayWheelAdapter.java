/*
 * Supplies the wheel's item text from a String array given at construction.
 */
package cn.edu.pellazo.lcell.ui.widget.adapters;

import android.content.Context;

/**
 * 自定义时间picker滑动器的适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private String[] items;

    public ArrayWheelAdapter(Context context, String[] items) {
        super(context);

        // Kept by reference rather than copied.
        this.items = items;
    }

    @Override
    public String getItemText(int index) {
        // An index that is negative or past the end returns null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
