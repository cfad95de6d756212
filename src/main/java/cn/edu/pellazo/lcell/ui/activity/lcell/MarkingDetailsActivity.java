/*
 * Shows the peer-review details for one reviewed object: a horizontal tab strip of submitted
 * items, a header for the selected item, a preview of its content and a list of review entries.
 * loadData reads the launch extras and asks the presenter for the item list and the required
 * review count. refreshTitleView appends the returned items and selects the first one, and
 * itemSelect then requests that item's reviews, which arrive in refreshMarking. mType picks both
 * which list is loaded and how the preview is built, while mCurrentItem holds the selection that
 * guards against refetching the same item and against late review replies.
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
import android.text.TextUtils;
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
import cn.edu.pellazo.lcell.adapter.MarkingDetailsTabAdapter;
import cn.edu.pellazo.lcell.adapter.SocialMarkingDetailsItemAdapter;
import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.entity.SocialReviewTerm;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.presenter.impl.MarkingDetailsPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IMarkingDetailsView;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.ResourceViewFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zzhoujay.richtext.RichText;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 功能：批阅详情
 */

public class MarkingDetailsActivity extends BaseMVPActivity<MarkingDetailsPresenter> implements IMarkingDetailsView {


    /**
     * Tab strip of marking items; besides selection it drives further loading through the
     * load-more listener set in initTab.
     */
    @BindView(R.id.activity_marking_details_tab_recycler)
    RecyclerView activityMarkingDetailsTabRecycler;
    @BindView(R.id.activity_marking_details_item_num)
    TextView activityMarkingDetailsItemNum;
    @BindView(R.id.activity_marking_details_item_work_name)
    TextView activityMarkingDetailsItemWorkName;
    @BindView(R.id.activity_marking_details_item_creator)
    TextView activityMarkingDetailsItemCreator;
    @BindView(R.id.activity_marking_details_item_time)
    TextView activityMarkingDetailsItemTime;
    @BindView(R.id.activity_marking_details_item_need_marking_count)
    TextView activityMarkingDetailsItemNeedMarkingCount;
    @BindView(R.id.activity_marking_details_item_had_marking_count)
    TextView activityMarkingDetailsItemHadMarkingCount;
    @BindView(R.id.activity_marking_details_item_end_score)
    TextView activityMarkingDetailsItemEndScore;

    /**
     * Holds the preview of the selected item; addPreview empties it before each new preview is
     * added.
     */
    @BindView(R.id.activity_marking_details_contain)
    FrameLayout activityMarkingDetailsContain;
    /**
     * List of review entries for the selected item, replaced as a whole in refreshMarking.
     */
    @BindView(R.id.activity_marking_details_recycler)
    RecyclerView activityMarkingDetailsRecycler;
    /**
     * Shown opposite the empty view: content is visible only while the item list is non-empty.
     */
    @BindView(R.id.activity_marking_details_scroll)
    ScrollView activityMarkingDetailsScroll;
    @BindView(R.id.activity_marking_details_empty)
    CustomEmptyView activityMarkingDetailsEmpty;
    @BindView(R.id.activity_marking_details_head_contain)
    LinearLayout activityMarkingDetailsHeadContain;

    private String mObjectId;//批阅的对象id
    private String mLaId;//活动ID
    /**
     * Passed as the last argument to the list and count requests.
     */
    private String mId;
    /**
     * Only "concept", "assignment" and "reflection" are matched in loadByType and addPreview; any
     * other value loads no list and builds no preview.
     */
    private String mType;//三种类型：1.知识地图，2.作业,3.反思准则
    /**
     * Passed as the first argument to every presenter request.
     */
    private String mMoudle;

    private MarkingDetailsTabAdapter mTabAdapter;
    private SocialMarkingDetailsItemAdapter mItemAdapter;
    /**
     * Null until the first item is selected; compared by id to detect a real change of selection
     * and to filter review replies.
     */
    private MarkingItem mCurrentItem;
    /**
     * Stores the five strings under the extra keys that loadData reads back, so the key names must
     * match on both sides.
     */
    public static void startActivity(Activity mContext, String module,String objectId, String laId, String id, String type) {
        Intent intent = new Intent(mContext, MarkingDetailsActivity.class);
        intent.putExtra("module",module);
        intent.putExtra("objectId", objectId);
        intent.putExtra("laId", laId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_marking_details;
    }

    @Override
    protected MarkingDetailsPresenter createPresenter() {
        return new MarkingDetailsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts in the empty state until refreshTitleView receives a non-empty list; both adapters
     * begin with empty lists, so the callbacks only add or replace data.
     */
    @Override
    protected void initView() {
        super.initView();
        activityMarkingDetailsEmpty.setVisibility(View.VISIBLE);
        activityMarkingDetailsScroll.setVisibility(View.GONE);
        initTab();
        initDetailsItem();
    }

    private void initDetailsItem() {
        mItemAdapter = new SocialMarkingDetailsItemAdapter(R.layout.item_social_marking_details, new ArrayList<SocialReviewDetail>());
        LinearLayoutManager itemManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        activityMarkingDetailsRecycler.setLayoutManager(itemManager);
        activityMarkingDetailsRecycler.setAdapter(mItemAdapter);
        activityMarkingDetailsRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the review list moves with the enclosing ScrollView
        // instead of scrolling on its own.
        activityMarkingDetailsRecycler.setNestedScrollingEnabled(false);
    }

    private void initTab() {
        mTabAdapter = new MarkingDetailsTabAdapter(R.layout.item_marking_details_tab, new ArrayList<MarkingItem>());
        LinearLayoutManager tabManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        activityMarkingDetailsTabRecycler.setLayoutManager(tabManager);
        activityMarkingDetailsTabRecycler.setAdapter(mTabAdapter);
        // A load-more request reissues the same type-specific list request; its result is appended
        // in refreshTitleView, or endLoad marks the end.
        mTabAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadByType();
            }
        }, activityMarkingDetailsTabRecycler);
        mTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemSelect(position);
            }
        });
    }

    /**
     * Number and score are refreshed on every tap, but selection, video release and the details
     * reload happen only when the tapped item's id differs from the current one, so tapping the
     * selected tab again fetches nothing.
     */
    private void itemSelect(int position) {
        // The addition runs before the string concatenation, so position 2 shows "3", not "21".
        activityMarkingDetailsItemNum.setText(position + 1 + "");
        MarkingItem item = mTabAdapter.getData().get(position);
        activityMarkingDetailsItemEndScore.setText("最终得分：" + item.getScore());
        if (mCurrentItem == null || !TextUtils.equals(mCurrentItem.getId(), item.getId())) {
            JCVideoPlayer.releaseAllVideos();
            for (MarkingItem item1 : mTabAdapter.getData()) {
                item1.setSelected(false);
            }
            item.setSelected(true);
            // Rebinds every tab so the previously selected tab loses its highlight.
            mTabAdapter.notifyDataSetChanged();
            mCurrentItem = item;
            changeDetailsView(item);
        }
    }

    /**
     * Starts the review request first, behind a loading indicator that refreshMarking hides, then
     * fills the header from the item and rebuilds the preview.
     */
    private void changeDetailsView(MarkingItem item) {
        showLoading();
        mPresenter.loadReviewDetails(mMoudle, mObjectId, mLaId, item.getId());
        activityMarkingDetailsItemWorkName.setText(item.getWorkName());
        activityMarkingDetailsItemCreator.setText(User.getName(item.getCreator()));
        if (item.getCreateTime() == 0) {
            //没有创建时间时使用所属活动的创建时间
            activityMarkingDetailsItemTime.setText(StringUtils.
                    getStringDate(String.valueOf(item.getActivity().getCreateTime())));
        } else {
            // The time value is turned into a string before StringUtils.getStringDate formats it.
            activityMarkingDetailsItemTime.
                    setText(StringUtils.getStringDate(String.valueOf(item.getCreateTime())));
        }
        addPreview(item);
    }

    /**
     * Reads the extras that startActivity stored, then issues the list request and the
     * required-count request; their results come back in refreshTitleView and refreshRequireCount.
     */
    @Override
    protected void loadData() {
        super.loadData();
        //批阅的对象id
        mObjectId = getIntent().getStringExtra("objectId");
        //活动ID
        mLaId = getIntent().getStringExtra("laId");
        mId = getIntent().getStringExtra("id");
        //区别知识地图、作业和反思准则
        mType = getIntent().getStringExtra("type");

        mMoudle = getIntent().getStringExtra("module");


        loadByType();
        mPresenter.loadReviveCount(mMoudle, mObjectId, mLaId, mId);
    }

    /**
     * Used for the first load and for each load-more, always with the same four arguments.
     */
    private void loadByType() {
        switch (mType) {
            case "concept":
                mPresenter.loadConceptList(mMoudle, mObjectId, mLaId, mId);
                break;
            case "assignment":
                mPresenter.loadAssignmentList(mMoudle, mObjectId, mLaId, mId);
                break;
            case "reflection":
                mPresenter.loadReflectionList(mMoudle, mObjectId, mLaId, mId);
                break;
        }
    }

    /**
     * A pending load-more is finished first so the adapter can trigger the next one. Results are
     * appended rather than replaced, so pages accumulate, and the first item is selected only when
     * nothing is selected yet, so later pages keep the current selection. A null or empty result
     * shows the empty view.
     */
    @Override
    public void refreshTitleView(ArrayList<MarkingItem> markingList) {
        if (mTabAdapter.isLoading()) {
            mTabAdapter.loadMoreComplete();
        }
        if (markingList != null && markingList.size() > 0) {
            activityMarkingDetailsEmpty.setVisibility(View.GONE);
            activityMarkingDetailsScroll.setVisibility(View.VISIBLE);
            mTabAdapter.addData(markingList);
            if (mCurrentItem == null) {
                itemSelect(0);
            }
        } else {
            activityMarkingDetailsEmpty.setVisibility(View.VISIBLE);
            activityMarkingDetailsScroll.setVisibility(View.GONE);
        }

    }

    /**
     * Marks the end of the list; the true argument asks the adapter to hide its end-of-list
     * footer.
     */
    @Override
    public void endLoad() {
        if (mTabAdapter.isLoading()) {
            mTabAdapter.loadMoreEnd(true);
        }
    }

    /**
     * A null or empty result clears the list and shows a count of 0. A non-empty result is applied
     * only when its first entry belongs to the current item, so a late reply for an item the user
     * has already left is dropped; three entries show a count of 3.
     */
    @Override
    public void refreshMarking(List<SocialReviewDetail> socialReviewDetails) {
        hindLoading();
        if (socialReviewDetails == null || socialReviewDetails.size() == 0) {
            activityMarkingDetailsItemHadMarkingCount.setText("已被批阅次数：" + "0");
            mItemAdapter.setNewData(socialReviewDetails);
        } else if (TextUtils.equals(mCurrentItem.getId(), socialReviewDetails.get(0).getItemId())) {
            mItemAdapter.setNewData(socialReviewDetails);
            activityMarkingDetailsItemHadMarkingCount.setText("已被批阅次数：" + socialReviewDetails.size());
        }
    }

    /**
     * The lowest required number of reviews is shown; a null term leaves the text unchanged.
     */
    @Override
    public void refreshRequireCount(SocialReviewTerm term) {
        if (term != null) {
            activityMarkingDetailsItemNeedMarkingCount.setText("要求批阅次数：" + term.getLowestTimes());
        }
    }

    /**
     * Removing the old views first keeps exactly one preview per selection for the synchronous
     * cases.
     */
    private void addPreview(MarkingItem item) {
        activityMarkingDetailsContain.removeAllViews();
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

    /**
     * A web view of fixed 170 dp height, converted to pixels by DensityUtil, renders the item's
     * extras as a mind map.
     */
    private void addConceptView(MarkingItem item) {
        WebView webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 170));
        webView.setLayoutParams(params);
        webViewLoadUrl(webView, item.getExtras());
        activityMarkingDetailsContain.addView(webView);
    }

    /**
     * Both storage permissions are requested together and RxPermissions emits one combined
     * Boolean. When granted, both are checked again before the view is built from the item's file;
     * when denied, a toast is shown and a view is built from a null file. The preview is added
     * only after the permission result arrives.
     */
    @SuppressLint("MissingPermission")
    private void addAssignmentView(MarkingItem item) {
        ResourceFile file = item.getFile();
        ResourceViewFactory factory = new ResourceViewFactory(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The subscriber is typed as Object, so the emitted Boolean is cast here.
                        Boolean aBoolean = (Boolean) o;
                        if (aBoolean) {
                            if (ActivityCompat.checkSelfPermission(MarkingDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                    PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MarkingDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                    PackageManager.PERMISSION_GRANTED) {

                                View view = factory.createView(file, activityMarkingDetailsContain);
                                activityMarkingDetailsContain.addView(view);
                            }
                        } else {
                            ToastUtil.getInstance().showToast("获取读取内存卡权限失败");
                            activityMarkingDetailsContain.addView(factory.createView(null, activityMarkingDetailsContain));
                        }

                    }
                });
    }

    /**
     * The item's extras are treated as HTML and rendered by RichText into a full-width TextView.
     */
    private void addReflectionView(MarkingItem item) {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        RichText.fromHtml(item.getExtras()).into(textView);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_main));
        activityMarkingDetailsContain.addView(textView);
    }

    /**
     * Loads the bundled mindmap.html and, once the page has finished, hands it jsonDate through
     * its setMindmapString function.
     */
    private void webViewLoadUrl(final WebView webView, final String jsonDate) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //*设置web属性
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Keeps every navigation inside this WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The JSON is sent as Base64 of its UTF-8 bytes so quotes and non-ASCII text
                // survive inside the JavaScript string literal; the page reverses this with atob,
                // escape and decodeURIComponent before JSON.parse. For example "{}" becomes
                // "e30=". A null jsonDate becomes the text "null", which JSON.parse turns into
                // null.
                String encoded = Base64.encodeToString(String.valueOf(jsonDate)
                        .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                webView.loadUrl("javascript:setMindmapString(JSON.parse(decodeURIComponent(escape(window.atob('"
                        + encoded + "')))))");
            }
        });
        webView.loadUrl("file:///android_asset/mindmap.html");
        webView.setClickable(false);
        webView.setFocusable(false);

    }

    /**
     * Stops any playing video when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video player handles the back press first, for example to leave full screen; only
        // when backPress reports it did nothing does the activity close.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

}
