/*
 * Button that centers a left compound drawable together with its text. When the button is
 * constructed with a left drawable, it forces start gravity; at draw time it shifts the canvas
 * right by half the leftover width.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * 带图标的按钮：左侧图标（drawableLeft）和文字作为一个整体在按钮内水平居中
 */
public class IconButton extends Button {

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 有左侧图标时文字靠左排，绘制时再把图标和文字整体移到中间
     */
    private void init() {
        // This check runs only once, from the constructor.
        if (getCompoundDrawables()[0] != null) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // START is resolved to LEFT or RIGHT by layout direction, and the shift applies only when
        // the result is LEFT.
        int horizontal = Gravity.getAbsoluteGravity(getGravity(), getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (left != null && horizontal == Gravity.LEFT) {
            // Example: available 200, icon 24, drawable padding 8 and text 88 give content 120 and
            // dx 40.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            float dx = (available - contentWidth) / 2;
            // When the content is at least as wide as the space, drawing happens unshifted; save
            // and restore undo the translation after the draw.
            if (dx > 0) {
                canvas.save();
                canvas.translate(dx, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
