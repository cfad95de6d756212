/*
 * Shows a single concept map in a WebView, either blank for the user to draw and publish, or
 * filled with an existing map for read-only viewing. The two start overloads put the ko id,
 * activity id, a create flag and, for viewing, the concept id into the Intent; initView reads them
 * and picks the mode. In view mode checkConceptMap fetches the map and webViewloadUrl injects its
 * JSON once the page finishes loading. In create mode the page gets a JavaScript bridge named App;
 * tapping report runs the page's getMindmapString, and when the page calls App.handleMindmapString
 * the JSON is sent to the server with the open choice, then posted over EventBus before the screen
 * closes.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ActivityService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 概念图页面
 */

public class ConceptMapDetailActivity extends BaseActivity {

    /**
     * Carries no concept id; ConceptMapActivity calls this overload with isCreateState true.
     */
    public static void start(Context context, String koId, String laId, boolean isCreateState) {
        Intent starter = new Intent(context, ConceptMapDetailActivity.class);
        starter.putExtra(IS_CREATE_STATE, isCreateState);
        starter.putExtra(KO_ID, koId);
        starter.putExtra(LA_ID, laId);
        context.startActivity(starter);
    }

    /**
     * Adds the concept id that checkConceptMap reads back in view mode.
     */
    public static void start(Context context, String koId, String laId, String conceptId, boolean isCreateState) {
        Intent starter = new Intent(context, ConceptMapDetailActivity.class);
        starter.putExtra(IS_CREATE_STATE, isCreateState);
        starter.putExtra(KO_ID, koId);
        starter.putExtra(LA_ID, laId);
        starter.putExtra(CONCEPT_ID, conceptId);
        context.startActivity(starter);
    }

    /**
     * Keys shared by both start overloads and the reads in initView and checkConceptMap.
     */
    private final static String KO_ID = "koId";
    private final static String LA_ID = "laId";
    private final static String IS_CREATE_STATE = "isCreateState";
    private final static String CONCEPT_ID = "concept_id";
    @BindView(R.id.tv_report)
    TextView mReportTv;
    @BindView(R.id.wv_webview)
    WebView mWebView;
    @BindView(R.id.rl_choice)
    RelativeLayout mChocieRl;
    /**
     * Each option has a hollow and a filled circle; changeChoiceState recolors the hollow one and
     * shows or hides the filled one.
     */
    @BindView(R.id.tv_yes_circle)
    TextView mYesChocieTv; // 空心
    @BindView(R.id.tv_no_circle)
    TextView mNoChocieTv; // 空心
    @BindView(R.id.tv_yes_circle2)
    TextView mYesChocieTv2; // 实心
    @BindView(R.id.tv_no_circle2)
    TextView mNoChocieTv2; // 实心
    private String mKoId;
    private String mLaId;
    /**
     * mIsChoiceYes is set true in initView, so a map is published as open unless the no option is
     * tapped.
     */
    private boolean mIsCreateState; // 是否为创建状态，true为创建、false为查看状态
    private boolean mIsChoiceYes; // 是否为公开

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_concept_map_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mIsChoiceYes = true;
        mKoId = getIntent().getStringExtra(KO_ID);
        mLaId = getIntent().getStringExtra(LA_ID);
        mIsCreateState = getIntent().getBooleanExtra(IS_CREATE_STATE, false);
        // The WebView gets two thirds of the screen height with integer division first: 1920 gives
        // 640 then 1280, and 1000 gives 333 then 666.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height / 3 * 2));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Create mode shows the report button and the open choice and loads an empty page; view
        // mode hides both and loads only after the server returns the map.
        if (mIsCreateState) {
            mReportTv.setVisibility(View.VISIBLE);
            mChocieRl.setVisibility(View.VISIBLE);
            webViewloadUrl(null);
        } else {
            mReportTv.setVisibility(View.GONE);
            mChocieRl.setVisibility(View.GONE);
            checkConceptMap();
        }
    }

    @OnClick({R.id.tv_report, R.id.rl_yes, R.id.rl_no})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_report:
                // Runs the page's getMindmapString; the map JSON comes back through the App
                // bridge's handleMindmapString, and the keyboard left open by editing in the
                // WebView is hidden.
                mWebView.loadUrl("javascript:getMindmapString()");
                hideSoftInput(mWebView);
                break;
            case R.id.rl_yes:
                mIsChoiceYes = true;
                changeChoiceState();
                break;
            case R.id.rl_no:
                mIsChoiceYes = false;
                changeChoiceState();
                break;
        }
    }

    /**
     * The chosen option gets a green circle and its filled dot; the other gets a gray circle with
     * its dot hidden.
     */
    private void changeChoiceState() {
        if (mIsChoiceYes) {
            mYesChocieTv.setBackground(getResources().getDrawable(
                    R.drawable.shape_circle_choice_green));
            mYesChocieTv2.setVisibility(View.VISIBLE);
            mNoChocieTv.setBackground(getResources().getDrawable(
                    R.drawable.shape_circle_choice_gray));
            mNoChocieTv2.setVisibility(View.GONE);
        } else {
            mYesChocieTv.setBackground(getResources().getDrawable(
                    R.drawable.shape_circle_choice_gray));
            mYesChocieTv2.setVisibility(View.GONE);
            mNoChocieTv.setBackground(getResources().getDrawable(
                    R.drawable.shape_circle_choice_green));
            mNoChocieTv2.setVisibility(View.VISIBLE);
        }
    }

    private void webViewloadUrl(final String jsonDate) {
        // The bridge is added only in create mode, so a page shown for viewing has no
        // App.handleMindmapString to publish through.
        if (mIsCreateState) {
            mWebView.addJavascriptInterface(new JsToJava(), "App");
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);//设置 JavaScript 可用
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Create mode sets no WebViewClient and injects nothing, so jsonDate is unused and the
        // page starts empty.
        if (mIsCreateState) {
            mWebView.loadUrl("file:///android_asset/mindmap.html");
        } else {
            // View mode disables clicks and focus so the map is display only.
            mWebView.setClickable(false);
            mWebView.setFocusable(false);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // Returning true after loading the url here keeps link navigation inside this
                // WebView.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //返回值是true的时候控制去WebView打开
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Same hand-off as in ConceptMapActivity: unwrapped Base64 fits inside the
                    // quoted JavaScript literal, and the page undoes it with atob, escape and
                    // decodeURIComponent before JSON.parse. A null jsonDate becomes the text null,
                    // which parses to null.
                    String encoded = Base64.encodeToString(String.valueOf(jsonDate)
                            .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                    mWebView.loadUrl("javascript:setMindmapString(JSON.parse(decodeURIComponent(escape(window.atob('"
                            + encoded + "')))))");
                }
            });
            mWebView.loadUrl("file:///android_asset/mindmap.html");
        }
    }

    /**
     * 查询概念图
     */
    private void checkConceptMap() {
        // Null when the screen was started through the overload without a concept id; it is passed
        // on as is.
        String conceptId = getIntent().getStringExtra(CONCEPT_ID);
        RetrofitClient.createApi(ActivityService.class)
                .checkConcept("ko", mKoId, mLaId, conceptId)
                .enqueue(new Callback<Concept>() {
                    @Override
                    public void onResponse(Call<Concept> call, Response<Concept> response) {
                        if (response.isSuccessful()) {
                            // A successful response without a body leaves the WebView unloaded,
                            // with no message.
                            if (response.body() != null) {
                                webViewloadUrl(response.body().getExtras());
                            }
                        } else {
                            ToastUtil.getInstance().showToast("查询概念图失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Concept> call, Throwable t) {
                        ToastUtil.getInstance().showToast("查询概念图失败");
                    }
                });
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Exposed to mindmap.html under the name App, in create mode only.
     */
    private class JsToJava {
        /**
         * Called from JavaScript on a WebView thread rather than the main thread; it only builds
         * and enqueues the request, and the callbacks below run on the main thread, as Retrofit
         * delivers them on Android, where finish can be called.
         */
        @JavascriptInterface
        public void handleMindmapString(String jsonDate) {
            final Concept concept = new Concept();
            concept.setExtras(jsonDate);
            // The open choice is read at publish time, so the last tap on yes or no decides it.
            concept.setOpen(mIsChoiceYes);
            RetrofitClient.createApi(ActivityService.class)
                    .creatConcept("ko", mKoId, mLaId, concept)
                    .enqueue(new Callback<Concept>() {
                        @Override
                        public void onResponse(Call<Concept> call, Response<Concept> response) {
                            if (response.isSuccessful()) {
                                // The posted object is the locally built Concept holding the sent
                                // JSON and open flag, not the server's response body;
                                // ConceptMapActivity draws from its extras.
                                EventBus.getDefault().post(concept);
                                finish();
                            } else {
                                // Server errors and transport failures show the same toast and
                                // leave the screen open.
                                ToastUtil.getInstance().showToast("发布失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<Concept> call, Throwable t) {
                            ToastUtil.getInstance().showToast("发布失败");
                        }
                    });
        }
    }

}
