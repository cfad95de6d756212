/*
 * Shows one system bulletin: start passes the bulletin id, onCreate fetches the bulletin with
 * BulletinService.getBulletin and shows its title in the toolbar and its html content in the
 * WebView. A failed request only shows a toast.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Bulletin;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.BulletinService;
import cn.edu.pellazo.lcell.utils.HtmlUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the bulletin id from its start intent and fetches the bulletin once in onCreate. It keeps
 * the pending call so onDestroy can cancel it.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_ID = "id";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.wv_bulletin)
    WebView webView;

    /**
     * Held only so that onDestroy can cancel a request that is still in flight.
     */
    private Call<Bulletin> bulletinCall;

    /**
     * The id is passed to the request as given, null included; nothing here checks it.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is ignored, so the request runs again on every creation.
        loadBulletin(getIntent().getStringExtra(EXTRA_ID));
    }

    private void loadBulletin(String id) {
        bulletinCall = RetrofitClient.createApi(BulletinService.class)
                .getBulletin(id);
        bulletinCall.enqueue(new Callback<Bulletin>() {
                    @Override
                    public void onResponse(Call<Bulletin> call, Response<Bulletin> response) {
                        // A successful status with an empty body counts as a failure and gets the
                        // same toast as a network error.
                        if (response.isSuccessful() && response.body() != null) {
                            Bulletin bulletin = response.body();
                            title.setText(bulletin.getTitle());
                            // sHead fits the page and its images to the screen width.
                            String content = bulletin.getContent() != null ? bulletin.getContent() : "";
                            // Null content becomes an empty string, so the page is just sHead plus
                            // the closing tags. Because the base URL is null, relative links in
                            // the content have no base to resolve against.
                            webView.loadDataWithBaseURL(null, HtmlUtil.sHead + content + "</body></html>",
                                    "text/html", "utf-8", null);
                        } else {
                            ToastUtil.getInstance().showToast("加载公告信息失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Bulletin> call, Throwable t) {
                        // The cancel in onDestroy also ends up here; returning early avoids a
                        // toast for a screen that is closing.
                        if (call.isCanceled()) {
                            return;
                        }
                        ToastUtil.getInstance().showToast("加载公告信息失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late onResponse from writing into the WebView that is destroyed
        // next.
        if (bulletinCall != null) {
            bulletinCall.cancel();
        }
        webView.destroy();
        super.onDestroy();
    }
}
