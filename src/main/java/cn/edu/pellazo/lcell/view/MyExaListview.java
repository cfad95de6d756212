/*
 * ExpandableListView that takes the full height of all its currently shown rows, for use inside a
 * scrolling parent.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 显示全部条目的ExpandableListView，用于嵌套在ScrollView中（高度为全部展开条目的高度，不自己滚动）
 */
public class MyExaListview extends ExpandableListView {

    public MyExaListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit makes the list measure every row; the shift keeps the
        // value within the size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
