/*
 * Shows one diagram node as an inflated layout with a circular image, a plain image and a
 * description text. `setImageType` chooses which image is visible. `setImageLoader` loads the same
 * URL into both images, so switching the type needs no reload. `onTouchEvent` records where the
 * last press happened on screen, which the click handler in `KnsView` reports.
 */
package cn.edu.pellazo.aicfe.ksnlib;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NodeView extends LinearLayout {

    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_SQUARE = 2;

    /**
     * Lint checks that `setImageType` receives one of these two constants; SOURCE retention keeps
     * the annotation out of compiled classes.
     */
    @IntDef({TYPE_CIRCLE,TYPE_SQUARE})//限制参数，TYPE_CIRCLE = 1,TYPE_SQUARE = 2
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType{}

    private CircleImageView circleImageView;
    private ImageView ivImage;
    private TextView tvDes;

    private ImageLoader imageLoader;

    public NodeView(Context context) {
        super(context);
        init(context);
    }

    public NodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both stay 0 until the first press.
     */
    private float touchX = 0,touchY = 0;

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's views here, which lets the
        // `findViewById` calls below find them.
        LayoutInflater.from(context).inflate(R.layout.node,this);
        circleImageView = (CircleImageView) findViewById(R.id.civ_img);
        ivImage = (ImageView) findViewById(R.id.iv_img);
        tvDes= (TextView) findViewById(R.id.tv_des);
    }

    /**
     * 设置节点文字
     * @param desc
     */
    public void setDesc(String desc) {
        tvDes.setText(desc);
    }

    public CircleImageView getCircleImageView() {
        return circleImageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Raw coordinates are relative to the screen, not this view. Move and up events leave
            // the stored values unchanged.
            case MotionEvent.ACTION_DOWN://返回距离手机屏幕左上角的距离
                touchX = event.getRawX();
                touchY = event.getRawY();
                break;
        }
        // Delegating keeps normal click handling, so the click listener runs on release with the
        // coordinates from the press.
        return super.onTouchEvent(event);
    }

    public float getTouchX() {
        return touchX;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    /**
     * 设置节点图片分区
     *
     * @param type
     */
    public void setImageType(@ImageType int type) {
        // Any other value leaves both images' visibility unchanged.
        switch (type){
            case TYPE_CIRCLE:
                circleImageView.setVisibility(VISIBLE);
                ivImage.setVisibility(GONE);
                break;
            case TYPE_SQUARE:
                circleImageView.setVisibility(GONE);
                ivImage.setVisibility(VISIBLE);
                break;
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 设置该view图片加载器
     */
    public void setImageLoader(ImageLoader imageLoader,String url) {
        this.imageLoader = imageLoader;
        // A null or empty URL shows the default drawable without calling the loader. Any other URL
        // needs a non-null loader.
        if (TextUtils.isEmpty(url)) {
            ivImage.setImageResource(R.drawable.default_image);
            circleImageView.setImageResource(R.drawable.default_image);
        } else {
            imageLoader.loadImage(ivImage, url);
            imageLoader.loadImage(circleImageView, url);
        }
    }
}
