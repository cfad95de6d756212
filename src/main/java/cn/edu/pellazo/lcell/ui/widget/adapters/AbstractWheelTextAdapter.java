/*
 * Turns an index into a centred, single-line TextView with a default colour and size, taking its
 * text from the subclass's getItemText. Indexes outside the data give blank rows. A passed
 * convertView that is a TextView is reused with only its text replaced; anything else leads to a
 * newly styled TextView.
 */
package cn.edu.pellazo.lcell.ui.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滑轮的适配器：每一项是一个居中的TextView，文字由子类的getItemText给出
 *
 * 自定义时间picker
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * 默认文字颜色和大小（sp）
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    private static final int DEFAULT_TEXT_SIZE = 18;

    /**
     * Used to create the TextViews.
     */
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第index项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index yields null, and WheelView then asks for getEmptyItem instead.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = getTextView(convertView);
        CharSequence text = getItemText(index);
        // A null text from the subclass becomes an empty row.
        textView.setText(text != null ? text : "");
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank rows use the same TextView styling as data rows.
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A reused view keeps whatever styling it already has; only newly made views get the
        // defaults.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        textView.setSingleLine();
        return textView;
    }

    /**
     * 数据不会变化，没有变化要通知
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
