/*
 * Item decoration that gives every RecyclerView item zero offsets on all sides and draws nothing,
 * so items sit flush against each other.
 */
package cn.edu.pellazo.lcell.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 无分割线：条目之间不留间隔也不画线
 */
public class DividerNoDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
    }
}
