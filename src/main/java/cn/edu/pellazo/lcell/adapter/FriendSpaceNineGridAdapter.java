/*
 * Loads each nine-grid cell's image with Glide from the URL wrapped by GlideUtils.glideUrl, scaled
 * to fill the cell.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.utils.GlideUtils;

import com.bumptech.glide.Glide;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

/**
 * 好友动态的九宫格图片：每格按附件的下载地址加载图片（地址需带授权头，见GlideUtils.glideUrl）
 */
public class FriendSpaceNineGridAdapter extends NineGridImageViewAdapter<String> {

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(GlideUtils.glideUrl(url))
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }
}
