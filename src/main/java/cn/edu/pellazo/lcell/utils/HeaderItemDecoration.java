/*
 * Draws group titles in a RecyclerView. getItemOffsets reserves a 30dp gap above each item whose
 * CommunityMember has a non-null header, and onDraw paints a grey bar with the header text into
 * that gap. Both look items up by adapter position in mDatas, so the list must change together
 * with the adapter's data. The bars are drawn in onDraw, below the items, and scroll with them.
 */
package cn.edu.pellazo.lcell.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.entity.CommunityMember;

import java.util.List;

/**
 * 分组标题：列表中header不为空的成员上方画一条标题栏（例如"管理员"、"社区成员"）。
 * 列表是适配器的数据，位置一一对应
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stored by reference, so later changes to the caller's list are seen here.
     */
    private final List<CommunityMember> mDatas;
    private final int mHeaderHeight;
    private final int mPaddingLeft;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderItemDecoration(Context context, List<CommunityMember> datas) {
        mDatas = datas;
        mHeaderHeight = DensityUtil.dp2px(context, 30);
        mPaddingLeft = DensityUtil.dp2px(context, 15);
        mBgPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(DensityUtil.dp2px(context, 14));
    }

    private String headerAt(int position) {
        // Also covers NO_POSITION (-1), which a view being removed can report, and null entries.
        if (position < 0 || position >= mDatas.size() || mDatas.get(position) == null) {
            return null;
        }
        return mDatas.get(position).getHeader();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (headerAt(parent.getChildAdapterPosition(view)) != null) {
            // Only the top edge gets space; items without a header get no gap.
            outRect.set(0, mHeaderHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String header = headerAt(parent.getChildAdapterPosition(child));
            if (header == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar ends at the child's top margin and fills the gap made by getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - mHeaderHeight;
            c.drawRect(left, top, right, bottom, mBgPaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Centres the text vertically: fm.top is negative, so with a 60px bar, top -30 and
            // bottom 8, the baseline is top + (60-8+30)/2 = top + 41.
            float baseline = top + (mHeaderHeight - fm.bottom - fm.top) / 2;
            // The text starts 15dp to the right of the list's left padding.
            c.drawText(header, left + mPaddingLeft, baseline, mTextPaint);
        }
    }
}
