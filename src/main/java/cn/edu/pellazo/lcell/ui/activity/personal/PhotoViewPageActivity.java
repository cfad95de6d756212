/*
 * Full-screen photo browser. It receives a list of image URLs and a start index through its launch
 * intent, builds one zoomable PhotoView per URL, and pages through them in a PhotoViewPager.
 * onCreate must run initData before initView, because initView iterates mDataList; initView then
 * passes the finished views to initViewPage. Tapping any photo closes the activity.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.utils.GlideUtils;
import cn.edu.pellazo.lcell.view.PhotoViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPageActivity extends BaseActivity{

    @BindView(R.id.activity_photo_page_viewpager)
    PhotoViewPager activityPhotoPageViewpager;
    private ArrayList<String> mDataList;
    private ArrayList<PhotoView> mViewList;
    private int mPosition;

    /**
     * list must be an ArrayList, because it is cast before being put in the intent.
     */
    public static void startActivity(Activity activity, int position, List<String> list) {
        Intent starter = new Intent(activity ,PhotoViewPageActivity.class);
        starter.putStringArrayListExtra("data" , (ArrayList<String>) list);
        starter.putExtra("position" , position);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_photo_view_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取数据
        initData();
        //初始化控件
        initView();
    }

    private void initData() {
        mDataList = new ArrayList<>();
        mViewList = new ArrayList<>();
        mPosition = getIntent().getIntExtra("position", 0);
        mDataList = getIntent().getStringArrayListExtra("data");
    }

    private  void initView(){
        // Creates all the views up front, and every image starts loading at once with one Glide
        // request per URL.
        for(int i = 0;i < mDataList.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).
                    load(GlideUtils.glideUrl(mDataList.get(i))).
                    placeholder(R.drawable.default_image).
                    into(photoView);
            //照片点击后销毁
            photoView.setOnPhotoTapListener(( view1 , v , v1 ) -> finish());
            mViewList.add(photoView);
        }
        initViewPage();
    }

    private void initViewPage() {
        // The adapter uses each prebuilt view as its own page key, so isViewFromObject compares by
        // identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position , Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                activityPhotoPageViewpager.addView(mViewList.get(position));
                return mViewList.get(position);
            }
        };
        activityPhotoPageViewpager.setAdapter(adapter);
        // An out-of-range start index is ignored and the pager stays on page 0. For example, with
        // 3 photos, a position of 5 or -1 shows the first photo.
        if(mPosition >= 0 && mPosition < mViewList.size()) {
            activityPhotoPageViewpager.setCurrentItem(mPosition);
        }
        // Setting the limit to the page count keeps every page attached, so no page is destroyed
        // and rebuilt while swiping.
        activityPhotoPageViewpager.setOffscreenPageLimit(mViewList.size());
    }


}
