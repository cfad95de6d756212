/*
 * Tag flow layout that only adds named shortcuts for showing every line (expand) or only the first
 * (shrink); both go through setOpen, which requests layout only on a change.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签的流式布局，可收起为一行（shrink）或展开显示全部（expand）
 */
public class FluidTagLayout extends FluidLayout {

    public FluidTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 展开，显示全部标签
     */
    public void expand() {
        setOpen(true);
    }

    /**
     * 收起，只显示第一行标签
     */
    public void shrink() {
        setOpen(false);
    }
}
