/*
 * Builds a star-shaped diagram of `NodeView` children from a list of `Node` objects. `setList`
 * rebuilds the children, stores each node as its child's tag and wires click handling and image
 * loading. `onMeasure` makes the view square. `onLayout` puts the first child at the centre and
 * the rest on a circle, writing each child's centre into its node's point. `dispatchDraw` reuses
 * one pair of paths and rotates the canvas to draw a weighted edge and a boxed label per outer
 * child before the children draw on top. The image loader is read only inside `setList`, so it
 * must be set before the list.
 */
package cn.edu.pellazo.aicfe.ksnlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.aicfe.ksnlib.utils.DensityUtils;
import cn.edu.pellazo.aicfe.ksnlib.utils.KnsUtils;
import cn.edu.pellazo.aicfe.ksnlib.utils.LogUtils;

import java.util.List;

/**
 * Lays its children out as a star: child 0 in the centre, the others evenly spaced on a circle,
 * with one labelled edge drawn from the centre to each. Each child carries its node as its tag,
 * so null entries in the list are skipped without shifting later nodes.
 */
public class KnsView extends ViewGroup {
    /**
     * Log tag used by the `LogUtils` calls in `onLayout`.
     */
    private static final String TAG = KnsView.class.getSimpleName();
    private int mWidth;
    private int mHeight;

    private Paint mPaint;//轨迹画笔

    private List<Node> mList;

    private Path mPath;//轨迹路径
    private Path mTextPath;//文字路径

    /**
     * May be null; it is checked at click time, so it can be set before or after `setList`.
     */
    private OnNodeClickListener mOnNodeClickListener;

    public KnsView(Context context) {
        super(context);
        init(context);
    }

    public KnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化画笔和path
     * @param context
     */
    private void init(Context context){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#B2DE80"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtils.dp2px(context,1));

        mPath = new Path();
        mTextPath = new Path();
    }

    public KnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their measured sizes are ready when `onLayout` centres
        // them.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            measureChild(childAt,widthMeasureSpec,heightMeasureSpec);
        }
        // Lets the default measurement fix the size from the specs before it is reduced to a
        // square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//把view的宽高设置好，避免出现mWidth和measuredWidth差值的BUG
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Takes the smaller side, e.g. a 1080x1500 measurement becomes 1080x1080.
        int size = Math.min(mHeight,mWidth);
        setMeasuredDimension(size,size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();//获取子view的个数
        // Centre in this view's own coordinates, since child layout positions are relative to the
        // parent.
        int cX = (right - left) / 2;// 中心点位置X
        int cY = (bottom - top) / 2;// 中心点位置Y
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The node is read from the child's tag, set in setList; a null entry adds no view.
            Node.Point point = ((Node) child.getTag()).getPoint();

            // 每次循环的时候，给先得到宽高
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            if (i == 0) {
                //将中心节点放置于中心位置
                int layoutLeft = (right - left) / 2 - cWidth / 2;
                int layoutTop = (bottom - top) / 2 - cHeight / 2;
                child.layout(layoutLeft, layoutTop, layoutLeft + cWidth, layoutTop + cHeight);
                point.setX(cX);
                point.setY(cY);
            } else {
                // The radius keeps this child inside horizontally, e.g. cX 540 and child width 200
                // give r 440, so the child spans 880 to 1080.
                int r = cX - cWidth / 2;// 布局的半径 view在排布在距离左右上下的换成
                // Outer children only; the centre child is excluded from the spacing.
                int count = childCount - 1;// 子孩子的个数
                // 根据半径，位置和个数通过计算得到每一个子孩子所在的位置
                // 这个雷区方面主要是三角函数
                double radian = 2 * Math.PI / count * (i - 1);
                double xr = r * Math.cos(radian);
                double yr = r * Math.sin(radian);
                LogUtils.i(TAG, "onLayout:xr = " + xr + " yr = " + yr + " radian = " + radian);

                // 获取子view的中心点位置
                int cxr = (int) (cX + xr);
                int cyr = (int) (cY + yr);
                LogUtils.i(TAG, "onLayout: cxr = " + cxr + "  cyr = " + cyr);

                // 计算两个节点间最小的角度（仅输出日志）
                double a = 2 * Math.hypot(cWidth, cHeight) / r;
                double angle = 2 * Math.PI / count * 180 / Math.PI;
                double minAngle = 2 * Math.acos(a) * 180 / Math.PI;
                LogUtils.i(TAG, "minAngle = " + minAngle + "  a = " + a + " angle = " + angle);

                // Records the child's centre in its node's point.
                point.setX(cxr);
                point.setY(cyr);
                child.layout(cxr - cWidth / 2, cyr - cHeight / 2, cWidth / 2 + cxr, cHeight / 2 + cyr);
            }
        }
    }

    /**
     * 画线
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        float stroke;
        int childCount = getChildCount();//获取子view的个数
        canvas.save();
        // Moving the origin to the centre lets every edge be drawn along the positive x axis and
        // then rotated into place.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        View childAt0 = getChildAt(0);
        if (childAt0 == null) {
            super.dispatchDraw(canvas);
        } else {
            // Degrees between neighbouring outer children, matching the spacing in `onLayout`,
            // e.g. 4 outer children give 90.
            double angle = 2 * Math.PI / (childCount - 1) * 180 / Math.PI;
            // The edge starts at the centre child's edge: half its larger side away from the
            // origin.
            int startRadius = Math.max(childAt0.getWidth() / 2, childAt0.getHeight() / 2);

            // The path is built once in the first pass and then reused for every edge by rotating
            // the canvas. It is reset on every draw so earlier segments do not remain.
            mPath.reset();
            mTextPath.reset();
            mPath.moveTo(startRadius, 0);
            int size = 0;
            for (int i = 1; i < childCount; i++) {
                View view = getChildAt(i);
                Node node = (Node) view.getTag();
                // The edge length comes only from child 1, which sits on the positive x axis. It
                // runs from the centre child's right edge to child 1's centre, and every edge
                // reuses it.
                if (i == 1) {
                    size = view.getLeft() + view.getWidth() / 2 - childAt0.getRight();
                    mPath.lineTo(size , 0);
                    mTextPath.lineTo(size,10);
                }
                // Paint settings are reapplied on every pass because the label drawing below
                // changes style, colour and stroke width.
                mPaint.setTextSize(25);
                mPaint.setTextAlign(Paint.Align.LEFT);
                // Edge thickness follows this node's relationship weight.
                stroke = KnsUtils.getStrokeWidth(getContext(), node);
                mPaint.setStrokeWidth(stroke);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(Color.parseColor("#B2DE80"));
                canvas.drawPath(mPath,mPaint);

                // This save is undone at the matching restore, so only the rotation at the end of
                // the loop builds up across passes.
                canvas.save();

                /**
                 * DrawTextOnPath: 由于drawTextOnPath 没有旋转和位移，需要对整个Canvas进行操作。
                 * 先移动画布，再旋转，然后移动回到起始点位置，才能画出需要的位置。
                 */
                Rect rect = new Rect();
                // Bounds are taken at the text size of 25 set above, relative to the baseline, so
                // `rect.top` is negative.
                mPaint.getTextBounds(node.getRelationShip(),0,node.getRelationShip().length(),rect);//获取文字边界
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#ffffff"));
                // The background box is centred near the middle of the edge, padded by 15 px
                // horizontally and offset 5 px at the top and 15 px at the bottom.
                int left = rect.left + size / 2 - 15;
                int right = rect.right + size / 2 + 15;
                int top = rect.top + 5;
                int bottom = rect.bottom + 15;
                // The canvas has already been rotated by (i-1)*angle in earlier passes. Rotating
                // about the box centre by 360 minus that brings the net rotation to a whole turn,
                // so the label stays horizontal. For example, i = 3 with 90° gives 180 + 180.
                canvas.translate((right - left) / 2 + left,0);
                canvas.rotate((float) (360 - (i - 1) * angle));
                canvas.translate(- left - (right - left) / 2,0);
                canvas.drawRect(left,top,right,bottom,mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#333333"));
                mPaint.setStrokeWidth(DensityUtils.dp2px(getContext(),0.4f));
                // Text starts half an edge along the path, next to its box.
                canvas.drawTextOnPath(node.getRelationShip(), mTextPath, size / 2, 0, mPaint);

                canvas.restore();

                // Rotating clockwise by one step aims the shared path at the next child, in the
                // same order as `onLayout`.
                canvas.rotate((float) angle);
            }
            // Undoes the centre translation and all accumulated rotations before the children
            // draw.
            canvas.restore();
            // Children are drawn after the edges, so nodes cover the line ends.
            super.dispatchDraw(canvas);
        }
    }

    public List<Node> getList() {
        return mList;
    }

    /**
     * The list must be non-null. Null entries add no view, so child indexes count only non-null
     * nodes, e.g. with [A, null, B], B becomes child 1.
     */
    public void setList(List<Node> list) {
        this.mList = list;

        removeAllViews();//移除之前所有的view
        for (int i = 0; i < list.size(); i++) {
            final Node node = list.get(i);
            final NodeView nodeView = new NodeView(getContext());
            if (node != null) {
                nodeView.setTag(node);
                nodeView.setDesc(KnsUtils.splitStr(node.getDesc(),5));
                // Only type "type_node_lcell" gets the circular image; any other type, including
                // null, gets the square one.
                if (TextUtils.equals(node.getType(),"type_node_lcell")){
                    nodeView.setImageType(NodeView.TYPE_CIRCLE);
                }else {
                    nodeView.setImageType(NodeView.TYPE_SQUARE);
                }
                nodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnNodeClickListener != null) {
                            mOnNodeClickListener.nodeClick(nodeView, node,nodeView.getTouchX(),nodeView.getTouchY());
                        }
                    }
                });
                // Children keep the loader they were given here; setting a loader later does not
                // reach existing children.
                if (mImageLoader != null) {
                    nodeView.setImageLoader(mImageLoader,node.getImage());
                }
                addView(nodeView);
            }
        }
        // New children need to be measured and placed on the circle again.
        requestLayout();// 重新布局
    }

    public OnNodeClickListener getOnNodeClickListener() {
        return mOnNodeClickListener;
    }
    public void setOnNodeClickListener(OnNodeClickListener onNodeClickListener) {
        this.mOnNodeClickListener = onNodeClickListener;
    }

    /**
     * Node点击事件
     */
    public interface OnNodeClickListener {
        /**
         * `touchX` and `touchY` are raw screen coordinates from the node's last press.
         */
        void nodeClick(NodeView nodeView, Node node, float touchX, float touchY);
    }
    private ImageLoader mImageLoader;

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * 设置该view图片加载器
     * @param imageLoader 图片加载器
     */
    public void setImageLoader(ImageLoader imageLoader) {
        // Takes effect only for children created by a later `setList` call.
        this.mImageLoader = imageLoader;
    }
}
