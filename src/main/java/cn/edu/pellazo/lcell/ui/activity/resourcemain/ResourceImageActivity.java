/*
 * Displays an image resource. loadDetail builds the download URL from the "contentId" extra and
 * has Glide load it into the view found in initView, with a placeholder until it arrives. A new
 * random signature on every load makes Glide treat each load as a new image, so an earlier cached
 * copy is not reused.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.utils.GlideUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.UUID;

public class ResourceImageActivity extends BaseContentActivity {
    private String mResId;
    private ImageView mFileImage;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_res_image;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs mFileImage from initView to be set before this runs, because Glide's into call targets
     * it.
     */
    @Override
    protected void loadDetail() {
        mResId = getIntent().getStringExtra("contentId");
        String imageUrl = String.format("http://www.resource-host.example/v2/api/resources/files/%s/download", mResId);
        Glide.with(MyApp.getAppContext())
                .load(GlideUtils.glideUrl(imageUrl))
                .placeholder(R.drawable.default_image)
                .signature(new StringSignature(UUID.randomUUID().toString()))//加入唯一签名，一张img一个UUID
                .into(mFileImage);
    }   

    @Override
    protected void initView() {
        super.initView();
        mFileImage = (ImageView) findViewById(R.id.iv_res_image);
    }


}
