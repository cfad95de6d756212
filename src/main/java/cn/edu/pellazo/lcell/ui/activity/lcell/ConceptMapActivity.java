/*
 * Shows one learning activity's concept-map page: header details come from the KoSection in the
 * Intent, the user's own map is drawn in a WebView, and other maps are listed in a RecyclerView.
 * start() packs the section and ko id into extras, which onCreate reads back before initView fills
 * the header and fires two async requests, findMyConcept and loadConceptList. Tapping the create
 * button or a list item opens ConceptMapDetailActivity in create or view mode. The activity stays
 * registered on the default EventBus from onCreate to onDestroy, so a Concept posted after
 * publishing replaces the create button with the new map and reloads the list.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ConceptMapAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ActivityService;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 概念图列表页面
 */

public class ConceptMapActivity extends BaseActivity {
    /**
     * Intent extra keys; start() writes under these names and onCreate reads under them, so both
     * sides change together.
     */
    private final static String KO_ID = "koId";
    private final static String KO_SECTION = "koSection";
    @BindView(R.id.tv_concept_title)
    TextView mTitle;
    @BindView(R.id.tv_creator_info)
    TextView mCreateInfoTv;
    @BindView(R.id.tv_create_time)
    TextView mActiveTime;
    @BindView(R.id.tv_introduction)
    TextView mIntroduceTv;
    @BindView(R.id.btn_create_map)
    Button mCreateMap;
    @BindView(R.id.tv_no_concept)
    TextView mNoConcept;
    @BindView(R.id.rl_concept2)
    RelativeLayout mConceptRl;
    @BindView(R.id.wv_webview)
    WebView mConceptWv; // 我的概念图
    @BindView(R.id.rcv_concept_map)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_join_hint)
    TextView mJoinHintTv;
    private ConceptMapAdapter mMapAdapter;
    /**
     * May be null when no section extra arrived; each method that needs the activity id checks it
     * and its activity first.
     */
    private KoSection mKoSection;
    /**
     * The single list instance handed to the adapter in initView; loadConceptList clears and
     * refills it in place because the adapter keeps this reference.
     */
    private List<Concept> mDatas;
    private String mKoId;


    /**
     * onCreate reads the section back with getSerializableExtra, so it has to travel as a
     * Serializable extra.
     */
    public static void start(Context context, KoSection koSection, String koId) {
        Intent starter = new Intent(context, ConceptMapActivity.class);
        starter.putExtra(KO_SECTION, koSection);
        starter.putExtra(KO_ID, koId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_concept_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView so the subscription covers the whole life of the screen;
        // onDestroy removes it, otherwise the bus would keep referencing a destroyed activity.
        EventBus.getDefault().register(this);
        mKoId = getIntent().getStringExtra(KO_ID);
        mKoSection = (KoSection) getIntent().getSerializableExtra(KO_SECTION);
        // initView must run first, because setListener attaches a listener to the adapter created
        // there.
        initView();
        setListener();
    }

    @OnClick({R.id.btn_create_map})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_create_map:
                // Without the section's activity there is no activity id to create against, so
                // creation is refused with a toast.
                if (mKoSection == null || mKoSection.getActivity() == null) {
                    ToastUtil.getInstance().showToast("相关信息丢失， 暂不支持创建");
                } else {
                    // true opens the detail screen in create mode, with no concept id.
                    ConceptMapDetailActivity.start(this, mKoId, mKoSection.getActivity().getId(), true);
                }
                break;
        }
    }

    /**
     * Receives the Concept that ConceptMapDetailActivity posts after a successful publish, on the
     * posting thread (default subscriber mode). The map is drawn from the posted object's extras,
     * which hold the JSON that was sent, without asking the server again, and the list is reloaded
     * so the new map appears there too.
     */
    @Subscribe
    public void onRefreshEvent(Concept concept) {
        if (concept != null) {
            mCreateMap.setVisibility(View.GONE);
            mConceptRl.setVisibility(View.VISIBLE);
            mNoConcept.setVisibility(View.GONE);
            webViewloadUrl(mConceptWv, concept.getExtras());
            // 添加列表
            loadConceptList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // An empty LearningActivity is used when the section or its activity is missing, so the
        // header code below can call getters without null checks.
        LearningActivity activity = new LearningActivity();
        if (mKoSection != null && mKoSection.getActivity() != null) {
            activity = mKoSection.getActivity();
        }
        // 标题
        mTitle.setText(activity.getTitle());
        // 创建人信息
        StringBuilder stringBuilder = new StringBuilder();
        // One line: creator name, five spaces, then the creation date formatted as yyyy-MM-dd.
        stringBuilder.append("发起人: ");
        String name = Utils.nameStr(Utils.getUserName(activity.getCreator()), 7);
        stringBuilder.append(name);  // 人
        stringBuilder.append("     ");
        stringBuilder.append("发起时间: ");
        stringBuilder.append(DateUtil.getDate(activity.getCreateTime(), "yyyy-MM-dd")); // 日期
        mCreateInfoTv.setText(stringBuilder);
        // 有效日期
        if (!activity.isEnterTimeEnabled()) {
            // When entry time is not enabled the period reads 不限; otherwise start and end are
            // joined with 至.
            mActiveTime.setText("不限");
        } else {
            mActiveTime.setText(DateUtil.getDateAll(activity.getStartTime()) + " 至 " +
                    DateUtil.getDateAll(activity.getEndTime()));
        }
        if (activity.isEvaluateTimeEnabled()) {
            mJoinHintTv.setVisibility(View.VISIBLE);
        } else {
            mJoinHintTv.setVisibility(View.GONE);
        }
        // 简介
        mIntroduceTv.setText("简介：" + activity.getDescription());
        // 查询我的概念图
        findMyConcept();
        loadConceptList();
        // The list and adapter are created after both requests are enqueued; this works because
        // their callbacks reach the main thread only after onCreate has returned.
        mDatas = new ArrayList<>();
        mMapAdapter = new ConceptMapAdapter(R.layout.item_concept_map, mDatas);
        mMapAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMapAdapter);
    }

    private void setListener() {
        mMapAdapter.setOnCheckClik(new ConceptMapAdapter.OnCheckClik() {
            @Override
            public void onCheckItem(Concept concept) {
                // Viewing needs both the activity id and the tapped concept's id; if either is
                // missing a toast is shown instead.
                if (mKoSection == null || mKoSection.getActivity() == null || concept == null) {
                    ToastUtil.getInstance().showToast("该概念图相关数据丢失，暂不支持查看");
                } else {
                    // false opens the detail screen read-only for this concept.
                    ConceptMapDetailActivity.start(ConceptMapActivity.this, mKoId, mKoSection.getActivity().getId(), concept.getId(), false);
                }
            }
        });
    }

    /**
     * 加载概念图列表
     */
    private void loadConceptList() {
        // No request is made without an activity id; the list then stays empty.
        if (mKoSection == null || mKoSection.getActivity() == null) {
            return;
        }
        RetrofitClient.createApi(ActivityService.class)
                .getConceptList("ko", mKoId, mKoSection.getActivity().getId())
                .enqueue(new Callback<Page<Concept>>() {
                    @Override
                    public void onResponse(Call<Page<Concept>> call, Response<Page<Concept>> response) {
                        // The returned page's content replaces the list instead of being appended,
                        // so a reload after publishing does not duplicate rows.
                        if (response.isSuccessful()) {
                            mDatas.clear();
                            mDatas.addAll(response.body().getContent());
                            mMapAdapter.notifyDataSetChanged();
                        } else {
                            // Error responses and transport failures show the same toast.
                            ToastUtil.getInstance().showToast("概念图列表初始化失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<Concept>> call, Throwable t) {
                        ToastUtil.getInstance().showToast("概念图列表初始化失败！");
                    }
                });
    }

    /**
     * 利用WebView加载概念图
     */
    private void webViewloadUrl(final WebView webView, final String jsonDate) {
        // JavaScript must be on both for mindmap.html and for the javascript: call injected in
        // onPageFinished.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置 JavaScript 可用
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The client is set before loadUrl so onPageFinished is in place for the asset page's
        // first load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true after loading the url in this same view keeps link navigation inside
            // the WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The JSON travels as Base64 so it fits in a single-quoted JavaScript literal: the
                // alphabet has no quotes or backslashes, and NO_WRAP adds no line breaks. The page
                // reverses it: atob yields the UTF-8 bytes, escape plus decodeURIComponent rebuild
                // the text, and JSON.parse builds the object. Example: é is bytes C3 A9, encoded
                // w6k=, which atob returns as two characters, escape as %C3%A9 and
                // decodeURIComponent as é. A null jsonDate becomes the text null, which parses to
                // null.
                String encoded = Base64.encodeToString(String.valueOf(jsonDate)
                        .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                webView.loadUrl("javascript:setMindmapString(JSON.parse(decodeURIComponent(escape(window.atob('"
                        + encoded + "')))))");
            }
        });
        // onPageFinished calls setMindmapString, so this asset page has to define it.
        webView.loadUrl("file:///android_asset/mindmap.html");
        // Clicks and focus are turned off, so this copy of the map is for display only.
        webView.setClickable(false);
        webView.setFocusable(false);
    }

    /**
     * 查询我的概念图
     */
    private void findMyConcept() {
        // No request is made without an activity id, so the create button and map area keep the
        // visibility set in the layout.
        if (mKoSection == null || mKoSection.getActivity() == null) {
            return;
        }
        RetrofitClient.createApi(ActivityService.class)
                .findMyConcept("ko", mKoId, mKoSection.getActivity().getId())
                .enqueue(new Callback<Concept>() {
                    @Override
                    public void onResponse(Call<Concept> call, Response<Concept> response) {
                        // Success means the user already has a map: the create button and empty
                        // text are hidden, and the map is drawn from the response's extras.
                        if (response.isSuccessful()) {
                            mCreateMap.setVisibility(View.GONE);
                            mConceptRl.setVisibility(View.VISIBLE);
                            mNoConcept.setVisibility(View.GONE);
                            webViewloadUrl(mConceptWv, response.body().getExtras());
                        } else if (response.code() == 404) {
                            // A 404 is taken as no map yet, so the create button and empty text
                            // are shown and the map area hidden.
                            mCreateMap.setVisibility(View.VISIBLE);
                            mConceptRl.setVisibility(View.GONE);
                            mNoConcept.setVisibility(View.VISIBLE);
                        } else {
                            // Other error codes are split by connectivity: an offline device gets
                            // the network message, otherwise the generic failure.
                            if (!Utils.isNetworkAvailable(ConceptMapActivity.this)) {
                                ToastUtil.getInstance().showToast("网络已断开，请检查网络连接");
                            } else {
                                ToastUtil.getInstance().showToast("我的概念图初始化失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Concept> call, Throwable t) {
                        // Transport failures show the generic message without the connectivity
                        // check above.
                        ToastUtil.getInstance().showToast("我的概念图初始化失败");
                    }
                });
    }

}
