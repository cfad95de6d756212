/*
 * Shows one marked work: its name, score, a preview that depends on the item type, and the list of
 * reviews with their count. loadData reads the intent extras, and loadByType asks the presenter
 * for the item through the call that matches the type. When an item reaches refreshMarking, the
 * name and score are filled in, videos are released, and the preview container is rebuilt. The
 * presenter is then asked for review details with the item's own id, and these arrive in
 * refreshUserMarkings. The type string in mType is shared by loadByType and addPreview, and both
 * act only on "concept", "assignment" or "reflection".
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SocialMarkingDetailsItemAdapter;
import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.presenter.impl.LearnerMarkedDetailsPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.ILearnerMarkedDetailsView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.ResourceViewFactory;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.zzhoujay.richtext.RichText;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 打分详情
 */
public class LearnerMarkedDetailsActivity extends BaseMVPActivity<LearnerMarkedDetailsPresenter> implements ILearnerMarkedDetailsView {
    @BindView(R.id.activity_learner_marked_details_item_num)
    TextView                       activityLearnerMarkedDetailsItemNum;
    @BindView(R.id.activity_learner_marked_details_work_name)
    TextView                       activityLearnerMarkedDetailsWorkName;
    @BindView(R.id.activity_learner_marked_details_contain)
    FrameLayout                    activityLearnerMarkedDetailsContain;
    @BindView(R.id.activity_learner_marked_details_count)
    TextView                       activityLearnerMarkedDetailsCount;
    @BindView(R.id.activity_learner_marked_details_score)
    TextView                       activityLearnerMarkedDetailsScore;
    @BindView(R.id.activity_learner_marked_details_item_recycler)
    RecyclerView                   activityLearnerMarkedDetailsItemRecycler;
    @BindView(R.id.activity_learner_marked_details_scroll)
    ScrollView                     activityLearnerMarkedDetailsScroll;
    @BindView(R.id.activity_learner_marked_details_empty)
    CustomEmptyView                activityLearnerMarkedDetailsEmpty;
    /**
     * Backs the review list; created empty in initRecycler and replaced whole by setNewData in
     * refreshUserMarkings.
     */
    private SocialMarkingDetailsItemAdapter mAdapter;
    //界面类型
    private String mType;
    //条目id
    private String mId;
    /**
     * These three, like mId, come unchanged from the intent and are passed straight to the
     * presenter calls.
     */
    private String mObjectId;
    private String mLaId;
    private String mModule;

    /**
     * Extras are stored under "module", "objectId", "laId", "id" and "type", and loadData reads
     * them back under the same keys; renaming a key on one side only leaves that field null.
     */
    public static void startActivity(Activity activity, String module, String objectId,
                                     String laId, String id, String type) {
        Intent intent = new Intent(activity, LearnerMarkedDetailsActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("objectId", objectId);
        intent.putExtra("laId", laId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_learner_marked;
    }


    @Override
    protected LearnerMarkedDetailsPresenter createPresenter() {
        return new LearnerMarkedDetailsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initRecycler();
    }

    private void initRecycler() {
        mAdapter = new SocialMarkingDetailsItemAdapter(R.layout.item_social_marking_details, new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        activityLearnerMarkedDetailsItemRecycler.setLayoutManager(manager);
        activityLearnerMarkedDetailsItemRecycler.setAdapter(mAdapter);
        activityLearnerMarkedDetailsItemRecycler.setHasFixedSize(true);
        // Lets the list scroll along with the enclosing ScrollView instead of handling its own
        // nested scrolling.
        activityLearnerMarkedDetailsItemRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // All five fields must be set before loadByType, which switches on mType and passes the
        // others to the presenter.
        mObjectId = getIntent().getStringExtra("objectId");
        mLaId = getIntent().getStringExtra("laId");
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        mModule = getIntent().getStringExtra("module");
        loadByType();
    }

    @Override
    public void refreshMarking(MarkingItem item) {
        // A null item means there is nothing to show: the scroll content is hidden, the empty view
        // is shown, and no reviews are requested.
        if (item != null) {
            activityLearnerMarkedDetailsWorkName.setText(item.getWorkName());
            // Appending an empty string turns the score into text, so setText receives a
            // CharSequence.
            activityLearnerMarkedDetailsScore.setText(item.getScore() + "");
            // Stops any video from an earlier preview before addPreview clears the container.
            JCVideoPlayer.releaseAllVideos();
            addPreview(item);
            // Reviews are requested with the item's own id, not with mId from the intent.
            mPresenter.loadReviewDetails(mModule, mObjectId, mLaId, item.getId());
        } else {
            activityLearnerMarkedDetailsScroll.setVisibility(View.GONE);
            activityLearnerMarkedDetailsEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshUserMarkings(List<SocialReviewDetail> details) {
        mAdapter.setNewData(details);
        //数量
        if (details != null) {
            activityLearnerMarkedDetailsCount.setText(details.size() + "");
        } else {
            activityLearnerMarkedDetailsCount.setText("0");
        }
    }

    private void loadByType() {
        switch (mType) {
            case "concept":
                mPresenter.loadConceptList(mModule, mObjectId, mLaId, mId);
                break;
            case "assignment":
                mPresenter.loadAssignmentList(mModule, mObjectId, mLaId, mId);
                break;
            case "reflection":
                mPresenter.loadReflectionList(mModule, mObjectId, mLaId, mId);
                break;
        }

    }

    private void addPreview(MarkingItem item) {
        // Clears the old preview so a refresh leaves only one; an unknown type leaves the
        // container empty.
        activityLearnerMarkedDetailsContain.removeAllViews();
        switch (mType) {
            case "concept":
                addConceptView(item);
                break;
            case "assignment":
                addAssignmentView(item);
                break;
            case "reflection":
                addReflectionView(item);
                break;
        }

    }

    private void addConceptView(MarkingItem item) {
        WebView webView = new WebView(this);
        // Gives the mind map page a fixed height of 170dp, converted to pixels for the screen
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 170));
        webView.setLayoutParams(layoutParams);
        webViewLoadUrl(webView, item.getExtras());
        activityLearnerMarkedDetailsContain.addView(webView);
    }

    @SuppressLint("MissingPermission")
    private void addAssignmentView(MarkingItem item) {
        ResourceFile file = item.getFile();
        ResourceViewFactory factory = new ResourceViewFactory(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        // The view is added only after the permission answer arrives, which is after addPreview
        // has already cleared the container.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // Even after a granted result, both permissions are checked again; if
                        // either one is missing, no view is added.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            View view = factory.createView(file, activityLearnerMarkedDetailsContain);
                            activityLearnerMarkedDetailsContain.addView(view);
                        }
                    } else {
                        ToastUtil.getInstance().showToast("获取读取内存卡权限失败");
                        // When permission is refused, the factory gets a null file instead of the
                        // item's file.
                        View view = factory.createView(null, activityLearnerMarkedDetailsContain);
                        activityLearnerMarkedDetailsContain.addView(view);
                    }
                });
    }

    private void addReflectionView(MarkingItem item) {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // The item's extras are treated as HTML and rendered into the TextView by RichText.
        RichText.fromHtml(item.getExtras()).into(textView);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_main));
        activityLearnerMarkedDetailsContain.addView(textView);
    }

    /**
     * jsonDate is not part of the page URL; script pushes it into the page after loading finishes.
     */
    private void webViewLoadUrl(WebView webView, String jsonDate) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Every navigation loads inside this same WebView, and returning true marks the
                // load as already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后传入思维导图数据
                String encoded = Base64.encodeToString(String.valueOf(jsonDate)
                        .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                // In the page, atob gives one character per UTF-8 byte, escape turns these into
                // %XX codes, and decodeURIComponent rebuilds the text: "é" becomes bytes C3 A9,
                // then "%C3%A9", then "é" again, and JSON.parse passes the object to
                // setMindmapString.
                webView.loadUrl("javascript:setMindmapString(JSON.parse(decodeURIComponent(escape(window.atob('"
                        + encoded + "')))))");
            }
        });
        // The local page must define setMindmapString, which onPageFinished calls.
        webView.loadUrl("file:///android_asset/mindmap.html");
        // The preview takes neither clicks nor focus.
        webView.setClickable(false);
        webView.setFocusable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases videos whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
