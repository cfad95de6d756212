package cn.edu.pellazo.aicfe.ksnlib;

import android.widget.ImageView;

/**
 * Callback the node views use to fetch their pictures; each NodeView calls it once for its circle
 * image and once for its square image.
 */
public interface ImageLoader {
    /**
     * 加载图片
     * @param view 需要加载的imageview
     * @param imageUrl 图片url
     */
    void loadImage(ImageView view, String imageUrl);
}
