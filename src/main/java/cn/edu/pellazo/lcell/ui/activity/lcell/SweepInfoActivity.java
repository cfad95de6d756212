/*
 * Lets the user pick situation options for a koId, then fetches KoParas and opens
 * LCellParasActivity. startIntent passes the koId and a list of KoSituation. initView registers
 * with EventBus, then either fills the RecyclerView through SweepAdapter or, when the list is null
 * or empty, shows the rl2 panel in place of the list. Either button calls postData, which requests
 * KoParas from SweepService. On a 200 response with a body, postData starts the next screen and
 * finishes this one. The EventBus registration in initView is paired with the unregister in
 * onDestroy.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SweepAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.KoSituation;
import cn.edu.pellazo.lcell.entity.KoSituationOption;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.SweepService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.DividerNoDecoration;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SweepInfoActivity extends BaseActivity {

    @BindView(R.id.submit_sweep)
    TextView submitSweep;
    @BindView(R.id.tv_ok)
    TextView tvTag;
    @BindView(R.id.my_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl1)
    RelativeLayout rlListview;
    @BindView(R.id.rl2)
    RelativeLayout rlTag;

    private SweepAdapter mAdapter;
    private List<KoSituation> mListKoSituation;
    private String mKoId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sweep_info_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This initView is private, so this call is the only place it runs.
        initView();

    }

    private void initView() {
        EventBus.getDefault().register(this);
        mKoId = getIntent().getStringExtra("koId");
        // getExtras() is non-null when the screen is started through startIntent, which always
        // attaches a bundle.
        mListKoSituation = (List<KoSituation>) getIntent().getExtras().getSerializable("listKoSituation");
        if (mListKoSituation != null && mListKoSituation.size() > 0) {
            updateUI();
        } else {
            showDialog();
        }
    }

    /**
     * The event's contents are ignored: any posted KoSituationOption enables the submit button and
     * gives it its active background.
     */
    @Subscribe
    public void onSubscribe(KoSituationOption koSituationOption) {
        submitSweep.setEnabled(true);
        submitSweep.setBackground(getResources().getDrawable(R.drawable.btn_sweep_bg));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showDialog() {
        rlListview.setVisibility(View.GONE);
        rlTag.setVisibility(View.VISIBLE);
    }

    /**
     * finish() removes this screen from the back stack, so returning from LCellParasActivity skips
     * it.
     */
    private void startBaseLcellActivity(boolean boo, KoParas koParas) {
        BaseLcellActivity.start(this, mKoId, -1L, LCellParasActivity.class, 0, boo, koParas);
        finish();
    }


    private void updateUI() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerNoDecoration());
        mAdapter = new SweepAdapter(this, mListKoSituation);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * tv_ok requests KoParas with a null option list, while submit sends the ids collected by the
     * adapter.
     */
    @OnClick({R.id.submit_sweep, R.id.tv_ok})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                postData(null);
                break;
            case R.id.submit_sweep:
                postData(mAdapter.getList());
                break;
            default:
                break;
        }
    }

    private void postData(List<Long> list) {
        RetrofitClient.createApi(SweepService.class).getKo(mKoId, list).enqueue(new Callback<KoParas>() {
            @Override
            public void onResponse(Call<KoParas> call, Response<KoParas> response) {
                // Only exactly 200 counts as success; any other code, even another 2xx, takes the
                // error branch.
                if (response.code() == 200) {
                    KoParas bodyData = response.body();
                    if (bodyData == null) {
                        ToastUtil.getInstance().showToast("获取学习元信息失败");
                        return;
                    } else {
                        startBaseLcellActivity(true, bodyData);
                    }
                } else {
                    // The toast is shown before the error body is read, so an IOException from
                    // string() still leaves the user notified.
                    try {
                        ToastUtil.getInstance().showToast("获取学习元信息失败");
                        LogUtils.i("TAG", "获取学习元信息失败" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<KoParas> call, Throwable t) {
                ToastUtil.getInstance().showToast("获取学习元信息失败");
            }


        });

    }


    public static void startIntent(Context context, String koId, List<KoSituation> listKoSituation) {
        Intent intent = new Intent(context, SweepInfoActivity.class);
        intent.putExtra("koId", koId);
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be a Serializable implementation such as
        // ArrayList; any other list throws ClassCastException here.
        bundle.putSerializable("listKoSituation", (Serializable) listKoSituation);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
