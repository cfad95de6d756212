/*
 * Shows the server's entries for one item, whose id comes from the hosting activity's intent under
 * KO_ID, in a vertical list where each entry can be discussed or voted on. onCreateView runs
 * initView first because refreshDate and setListener both use the list and adapter it creates.
 * refreshDate replaces the contents of mDatas and posts NotifySmanticEvent; voteLcell sends a
 * vote, shows a hint, then calls refreshDate again.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SmanticLcellAdapter;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.KbKuGoalLevel;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.NotifySmanticEvent;
import cn.edu.pellazo.lcell.entity.lcell.KbVote;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ActivityService;
import cn.edu.pellazo.lcell.ui.activity.lcell.SmanticDiscussActivity;
import cn.edu.pellazo.lcell.ui.widget.CustomLoadMoreView;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmanticLcellFragment extends BaseFragment {

    /**
     * Intent extra key, read from the hosting activity rather than from fragment arguments.
     */
    public static final String KO_ID = "koId";
    private static final String TAG = SmanticLcellFragment.class.getSimpleName();
    @BindView(R.id.rv_kg)
    RecyclerView mRecyclerView;

    private List<KbKuGoalLevel> mDatas;
    private SmanticLcellAdapter mAdapter;

    /**
     * mPage stays 1 and mSize is 400, so each refresh asks for a single page of up to 400 entries
     * and replaces the whole list.
     */
    private int mPage = 1;
    private int mSize = 400;

    /**
     * Author filter sent with each query; "all" is the default, and a value from setAuthor applies
     * from the next refreshDate.
     */
    private String mAuthor = "all";

    public static SmanticLcellFragment newInstance() {
        SmanticLcellFragment fragment = new SmanticLcellFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_smantic_attricbute;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        refreshDate();
        setListener();
        return rootView;
    }

    /**
     * Returns early without an activity because the item id comes from its intent. On success the
     * list is cleared and refilled in place, so the adapter keeps the same mDatas object. On an
     * HTTP error or a network failure a toast is shown and the old rows stay.
     */
    public void refreshDate() {
        if (getActivity() == null) {
            return;
        }
        String koId = getActivity().getIntent().getStringExtra(KO_ID);
        RetrofitClient.createApi(ActivityService.class).getSmanticLcells(koId, mPage, mSize, null, false, getAuthor())
                .enqueue(new Callback<Page<KbKuGoalLevel>>() {
                    @Override
                    public void onResponse(Call<Page<KbKuGoalLevel>> call, Response<Page<KbKuGoalLevel>> response) {
                        if (response.isSuccessful()) {
                            mDatas.clear();
                            mDatas.addAll(response.body().getContent());
                            mAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new NotifySmanticEvent());
                        } else {
                            ToastUtil.getInstance().showToast("数据加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<KbKuGoalLevel>> call, Throwable t) {
                        ToastUtil.getInstance().showToast("数据加载失败");
                    }
                });
    }

    /**
     * The adapter receives the same list object that later refreshes mutate, which is why
     * notifyDataSetChanged is enough.
     */
    private void initView() {
        mDatas = new ArrayList<>();


        mAdapter = new SmanticLcellAdapter(R.layout.item_smantic_lcell, mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Discuss opens SmanticDiscussActivity with the item id and the "koName" extra; agree and
     * disagree call voteLcell with true and false.
     */
    private void setListener() {
        mAdapter.setEventListener(new SmanticLcellAdapter.OnEventListener() {
            @Override
            public void onDiscuss(KbKuGoalLevel kuGoalLevel) {
                String koId = getActivity().getIntent().getStringExtra(KO_ID);
                String koName = getActivity().getIntent().getStringExtra("koName");
                SmanticDiscussActivity.start(getContext(), koId, koName, kuGoalLevel);
            }

            @Override
            public void onAgreee(KbKuGoalLevel kuGoalLevel) {
                voteLcell(kuGoalLevel, true);
            }

            @Override
            public void onUnagree(KbKuGoalLevel kuGoalLevel) {
                voteLcell(kuGoalLevel, false);
            }
        });
    }

    /**
     * A successful vote is followed by showVoteHint and a full refreshDate, so the list reflects
     * the server; failures only show a retry toast.
     */
    private void voteLcell(KbKuGoalLevel goalLevel,  final boolean result) {
        RetrofitClient.createApi(ActivityService.class).
                voteLcell(goalLevel.getId(), result)
                .enqueue(new Callback<KbVote>() {
                    @Override
                    public void onResponse(Call<KbVote> call, Response<KbVote> response) {
                        Log.i("heyn", "response: " + response.toString());
                        if (response.isSuccessful()) {
                            KbVote kbVote = response.body();
                            // -1 becomes false (disagree) and any other value becomes true; voting
                            // agree while the body reports -1 gives showVoteHint(true, false).
                            showVoteHint(result, (kbVote.getVote() == -1 ? false : true));
                            refreshDate();
                        } else {
                            CenterToastUtils.getInstance().showToast("投票失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<KbVote> call, Throwable t) {
                        CenterToastUtils.getInstance().showToast("投票失败，请重试");
                    }
                });
    }

    /**
     * Equal values mean the requested vote is the recorded one and a completion toast appears;
     * unequal values show that the opposite vote already stands. The three branches cover all four
     * boolean pairs.
     */
    private void showVoteHint(boolean newVote, boolean oldVote) {
        if (newVote == oldVote) {
            CenterToastUtils.getInstance().showToast("已完成投票");
        } else if (newVote == true && oldVote == false) {
            CenterToastUtils.getInstance().showToast("您已投过反对票，无法继续投票！");
        } else if (newVote == false && oldVote == true) {
            CenterToastUtils.getInstance().showToast("您已投过赞成票，无法继续投票！");
        }
    }

    /**
     * 设置查询的语义世界的作者，默认查询所有
     */
    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public SmanticLcellAdapter getAdapter() {
        return mAdapter;
    }
}
