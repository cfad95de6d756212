/*
 * Switches a TextView between three ellipsized lines and the full text on each click. mCollapsed
 * holds the state, and applyState pushes it into maxLines and ellipsize.
 */
package cn.edu.pellazo.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：默认只显示前几行（末尾省略），点击展开全文，再次点击收起
 */

public class ExpandableTextView extends TextView implements View.OnClickListener
{
    /**
     * 收起时显示的最大行数
     */
    private static final int MAX_COLLAPSED_LINES = 3;

    private boolean mCollapsed = true;

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setOnClickListener(this);
        // Applied once at construction so the view starts collapsed.
        applyState();
    }

    @Override
    public void onClick(View v)
    {
        mCollapsed = !mCollapsed;
        applyState();
    }

    private void applyState()
    {
        if (mCollapsed)
        {
            setMaxLines(MAX_COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        } else
        {
            // Integer.MAX_VALUE lifts the line limit, and ellipsize is cleared so no trailing
            // ellipsis is left.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }
}
