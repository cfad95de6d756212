/*
 * Lets a reviewer page through a list of submitted work items, view them one at a time and send a
 * score and remark for the selected one. The static start method packs the module, ids, type and
 * minimum-review count into extras, and initView reads them back. loadData asks the presenter for
 * a page chosen by type, and the presenter answers through totalPage, loadComplete, submitComplete
 * and submitFailure. The selected item drives refreshView, which switches the input controls by
 * the item's review state and fills the body container with a mind map, a file view or rich text,
 * again chosen by type.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.MarkingAdapter;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.entity.MarkingItem;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.presenter.impl.MarkingPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IMarkingView;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.ResourceViewFactory;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.zzhoujay.richtext.RichText;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MarkingActivity extends BaseMVPActivity<MarkingPresenter> implements IMarkingView {

    private static final String TAG = MarkingActivity.class.getSimpleName();

    @BindView(R.id.rv_title)
    RecyclerView mRvTitle;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_score)
    EditText mEtScore;
    @BindView(R.id.et_comments)
    EditText mEtComments;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_comments)
    TextView mTvComment;
    @BindView(R.id.nsv_body)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.ll_activity_container)
    LinearLayout mLlActivityContainer;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;
    /**
     * Page last requested; starts at 1 and only grows in the load-more listener.
     */
    private int mPage = 1;
    /**
     * Set by totalPage; load-more stops once mPage reaches this value.
     */
    private int mTotalPage = 1;
    private MarkingAdapter mAdapter;
    /**
     * Page size sent with every list request.
     */
    private int mSize = 100;
    /**
     * Shared with mAdapter, so appended pages show after notifyDataSetChanged; nothing here clears
     * it, so positions of earlier items stay stable.
     */
    private ArrayList<MarkingItem> mDatas = new ArrayList<>();
    /**
     * Null until the first page arrives, when loadComplete picks the first item.
     */
    private MarkingItem mSelectedItem;
    private String mObjectId;
    private String mLaId;
    private String mId;
    /**
     * Chooses both the list request and the body view; a value other than the three handled cases
     * loads and shows nothing.
     */
    private String mType;
    /**
     * 最小批阅数量
     */
    private int mMinTimes;
    private String mModule;

    /**
     * The extra keys written here must match those read in initView.
     */
    public static void start(Context context, String module, String objectId, String laId, String id, String type, int minTimes) {
        Intent intent = new Intent(context, MarkingActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("objectId", objectId);
        intent.putExtra("laId", laId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("minTimes", minTimes);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_marking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        mObjectId = intent.getStringExtra("objectId");
        mLaId = intent.getStringExtra("laId");
        mId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        // Defaults to 0 when the extra is absent.
        mMinTimes = intent.getIntExtra("minTimes", 0);
        mModule = intent.getStringExtra("module");
        mAdapter = new MarkingAdapter(R.layout.item_marking_title, mDatas);
        // Starts in the empty state; loadComplete reveals the list and body once at least one item
        // exists.
        showEmpty(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvTitle.setLayoutManager(layoutManager);
        mRvTitle.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // Ids are compared so re-tapping the current item does nothing; on a change, videos are
        // released because the body is rebuilt, and every flag is cleared so only one item is
        // marked selected.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MarkingItem item = mDatas.get(position);
            if (!TextUtils.equals(mSelectedItem.getId(), item.getId())) {
                JCVideoPlayer.releaseAllVideos();
                for (MarkingItem item1 : mDatas) {
                    item1.setSelected(false);
                }
                item.setSelected(true);
                mSelectedItem = item;
                mAdapter.notifyDataSetChanged();
                refreshView(item);
                // Position is 0-based and the label 1-based, so position 0 shows "1".
                mTvNum.setText(position + 1 + "");
            }

        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // With mTotalPage 3 and mPage 1, the next scroll requests page 2; once mPage is 3 the
        // adapter is told loading has ended.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotalPage > mPage) {
                ++mPage;
                loadData(mPage);
            } else {
                mAdapter.loadMoreEnd(true);
            }
        }, mRvTitle);
    }

    @Override
    protected void loadData() {
        loadData(mPage);
    }

    private void loadData(int page) {
        switch (mType) {
            case "concept":
                mPresenter.loadConceptList(mModule, mObjectId, mLaId, mId, page, mSize);
                break;
            case "assignment":
                mPresenter.loadAssignmentList(mModule, mObjectId, mLaId, mId, page, mSize);
                break;
            case "reflection":
                mPresenter.loadReflectionList(mModule, mObjectId, mLaId, mId, page, mSize);
                break;
            default:
                break;
        }
    }

    @Override
    protected MarkingPresenter createPresenter() {
        return new MarkingPresenter(this);
    }

    /**
     * Checks run in order: empty score, empty remark, score above 100, remark over 140 characters;
     * only when all pass is the selected item submitted. For example a score of "100" passes and
     * "101" is rejected.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String score = mEtScore.getText().toString().trim();
        String remark = mEtComments.getText().toString().trim();
        if (TextUtils.isEmpty(score)) {
            ToastUtil.getInstance().showToast("请填写批阅分数！");
        } else if (TextUtils.isEmpty(remark)) {
            ToastUtil.getInstance().showToast("请填写评语！");
        } else if (Integer.parseInt(score) > 100) {
            ToastUtil.getInstance().showToast("请填写不大于100的整数！");
        } else {
            int length = remark.length();
            // Length counts UTF-16 chars as String.length does.
            if (length > 140) {
                ToastUtil.getInstance().showToast("评语最多140个字,1\ufe0f已输入" + length + "字符。");
            } else {
                // Both the selected item's id and the item itself go to the presenter, with the
                // module and ids from the launch extras.
                mPresenter.submit(mModule, mObjectId, mLaId, mId, mSelectedItem.getId(), score, remark, mSelectedItem);
            }
        }
    }

    @Override
    public void totalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    @Override
    public void loadComplete(List<MarkingItem> responseBody) {
        // Pages are appended; the first item is selected only when nothing is selected yet, so
        // later pages never move the selection.
        mDatas.addAll(responseBody);
        if (!mDatas.isEmpty()) {
            showEmpty(false);
        }
        if (mSelectedItem == null && mDatas.size() > 0) {
            MarkingItem item = mDatas.get(0);
            if (item != null) {
                item.setSelected(true);
                refreshView(item);
                mSelectedItem = item;
            }
        }
        mAdapter.notifyDataSetChanged();
        // Resets the adapter's load-more state so the next scroll to the end can trigger another
        // page.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void submitComplete() {
        Log.i(TAG, "submitComplete: ");
        // The inputs are cleared only on success; a failure keeps what was typed.
        mEtComments.setText("");
        mEtScore.setText("");
        int canReviewCount = mPresenter.getCanReviewCount(mDatas);

        // The dialog appears only when the count equals mMinTimes exactly; with mMinTimes 3 it
        // shows when the count becomes 3, not after later submissions.
        if (canReviewCount == mMinTimes) {
            HintAlertDialog.showDialog(MarkingActivity.this, "您已完成要求批阅数量！", R.drawable.ic_ok, true, 3000);
        }
        // Redrawing the selected item lets changeViewState pick up its current review state.
        refreshView(mSelectedItem);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void submitFailure(int code) {
        // Only logs the code; no message is shown and the inputs stay filled.
        Log.i(TAG, "submitFailure: " + code);
    }

    /**
     * 刷新 view
     */
    private void refreshView(MarkingItem item) {
        // The view state is set first, and the container is emptied so the previous item's body
        // does not stack under the new one.
        changeViewState(item);
        mLlActivityContainer.removeAllViews();
        mTvTitle.setText(item.getWorkName());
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
            default:
                break;
        }
    }

    /**
     * Fixed height of 170dp, converted to pixels with DensityUtil; the mind-map data comes from
     * the item's extras.
     */
    private void addConceptView(MarkingItem item) {
        WebView webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 170));
        webView.setLayoutParams(params);
        webViewLoadUrl(webView, item.getExtras());
        mLlActivityContainer.addView(webView);
    }

    @SuppressLint("MissingPermission")
    private void addAssignmentView(MarkingItem item) {
        ResourceFile file = item.getFile();
        ResourceViewFactory factory = new ResourceViewFactory(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        View view = factory.createView(file, mLlActivityContainer);
                        mLlActivityContainer.addView(view);
                    } else { // At least one permission is denied
                        ToastUtil.getInstance().showToast("获取读取内存卡权限失败");
                        mLlActivityContainer.addView(factory.createView(null, mLlActivityContainer));
                    }
                });

    }

    private void addReflectionView(MarkingItem item) {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // The extras string is treated as HTML and rendered by RichText into the text view.
        RichText.fromHtml(item.getExtras()).into(textView);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_main));
        mLlActivityContainer.addView(textView);
    }

    /**
     * Items that cannot be reviewed hide the inputs and the submit button and show their stored
     * score and remark after the labels; reviewable items show the inputs with plain labels.
     */
    private void changeViewState(MarkingItem item) {
        if (!item.isCanReview()) {
            mEtComments.setVisibility(View.GONE);
            mEtScore.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
            addColorText(mTvScore, "评阅分数: ", item.getScore() + "");
            addColorText(mTvComment, "评语: ", item.getRemark());
        } else {
            mEtScore.setVisibility(View.VISIBLE);
            mEtComments.setVisibility(View.VISIBLE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mTvScore.setText("评阅分数");
            mTvComment.setText("评语");
        }
    }

    /**
     * The span runs from the end of the prefix to the end of the text, so only the content is
     * grey: for "评语: " plus "ok" it covers indices 4 to 6 and the prefix keeps the view's own
     * color.
     */
    private void addColorText(TextView textView, String colorStr, String content) {
        String text = colorStr + content;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ssb.setSpan(colorSpan, colorStr.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Toggles the list, body and submit button together against the empty view.
     */
    private void showEmpty(boolean isShow) {
        if (isShow) {
            mRvTitle.setVisibility(View.GONE);
            mNestedScrollView.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRvTitle.setVisibility(View.VISIBLE);
            mNestedScrollView.setVisibility(View.VISIBLE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * 加载 URL
     */
    private void webViewLoadUrl(WebView webView, String jsonDate) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps navigation inside this WebView instead of handing links to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load in this WebView, so the data is injected
                // again for any page it navigates to.
                String encoded = Base64.encodeToString(String.valueOf(jsonDate)
                        .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                webView.loadUrl("javascript:setMindmapString(JSON.parse(decodeURIComponent(escape(window.atob('"
                        + encoded + "')))))");
            }
        });
        webView.loadUrl("file:///android_asset/mindmap.html");
        // The map is display only and does not take clicks or focus.
        webView.setClickable(false);
        webView.setFocusable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when the player reports it did not consume the press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

}
