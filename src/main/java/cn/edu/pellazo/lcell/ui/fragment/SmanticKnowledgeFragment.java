/*
 * Lists the knowledge facts for the koId taken from the host activity's intent and lets the user
 * discuss them or vote on them. onCreateView builds the adapter over a shared list, loads the data
 * and wires the adapter's event callbacks. A load replaces the list's contents and posts
 * NotifySmanticEvent. An agree or disagree vote is sent to the server, a toast reports the outcome
 * based on the recorded vote, and the list is then reloaded.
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
import cn.edu.pellazo.lcell.adapter.SmanticKnowledgeAdapter;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.KbKuFactInfo;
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

public class SmanticKnowledgeFragment extends BaseFragment {

    private static final String TAG = SmanticKnowledgeFragment.class.getSimpleName();

    @BindView(R.id.rv_kg)
    RecyclerView mRecyclerView;
    /**
     * The same list instance is given to the adapter, so loadDate updates the display by changing
     * this list in place and calling notifyDataSetChanged.
     */
    private List<KbKuFactInfo> mDatas;
    private SmanticKnowledgeAdapter mAdapter;
    /**
     * Sent as the last argument of the list request; it stays null unless setAuthorId is called.
     */
    private String mAuthorId;


    public static SmanticKnowledgeFragment newInstance() {
        SmanticKnowledgeFragment fragment = new SmanticKnowledgeFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_smantic_attricbute;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs after the parent has created the view because it sets up mRecyclerView,
        // and setListener runs last because it needs the adapter that initView creates.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        loadDate();
        setListener();
        return view;
    }


    private void initView() {
        mDatas = new ArrayList<>();
        mAdapter = new SmanticKnowledgeAdapter(R.layout.item_smantic_knowledge, mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void loadDate() {
        // Needs an attached activity; the koId comes from its intent extra "koId" and is null if
        // that extra is missing.
        String koId = getActivity().getIntent().getStringExtra("koId");
        // Requests page 1 with a size of 400, passing null and false for the next two arguments
        // and the current author id last.
        RetrofitClient.createApi(ActivityService.class).getSmanticKnowledges(koId, 1, 400,
                null, false, getAuthorId())
                .enqueue(new Callback<Page<KbKuFactInfo>>() {
                    @Override
                    public void onResponse(Call<Page<KbKuFactInfo>> call, Response<Page<KbKuFactInfo>> response) {
                        Log.i("dbgtag", "SmanticKnowledge: " + response.toString());
                        if (response.isSuccessful()) {
                            mDatas.clear();
                            // Replaces the previous contents with the returned page.
                            mDatas.addAll(response.body().getContent());
                            mAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new NotifySmanticEvent());
                        } else if (response.code() == 404) {
                            mDatas.clear();
                            mAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new NotifySmanticEvent());
                        } else {
                            ToastUtil.getInstance().showToast("关联数据加载失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<KbKuFactInfo>> call, Throwable t) {
                        ToastUtil.getInstance().showToast("关联数据加载失败！");
                    }
                });
    }

    private void setListener() {
        // Discuss opens SmanticDiscussActivity for the chosen fact, and agree or disagree sends a
        // true or false vote for it.
        mAdapter.setEventListener(new SmanticKnowledgeAdapter.OnEventListener() {
            @Override
            public void onDiscuss(KbKuFactInfo kuGoalLevel) {
                SmanticDiscussActivity.start(getContext(), kuGoalLevel);
            }

            @Override
            public void onAgreee(KbKuFactInfo kuGoalLevel) {
                voteKnowledge(kuGoalLevel, true);

            }

            @Override
            public void onUnagree(KbKuFactInfo kuGoalLevel) {
                voteKnowledge(kuGoalLevel, false);
            }
        });
    }

    private void voteKnowledge(KbKuFactInfo factInfo, boolean result) {
        RetrofitClient.createApi(ActivityService.class).voteKnowledge(factInfo.getId(), result)
                .enqueue(new Callback<KbVote>() {
                    @Override
                    public void onResponse(Call<KbVote> call, Response<KbVote> response) {
                        if (response.isSuccessful()) {
                            KbVote kbVote = response.body();
                            // The recorded vote is read as false only when the server returns -1
                            // and as true for any other value. For example, a vote of 1 after an
                            // agree click gives newVote true and oldVote true, which shows the
                            // "done" hint.
                            boolean oldVote = true;
                            if (kbVote.getVote() == -1) {
                                oldVote = false;
                            }
                            showVoteHint(result, oldVote);
                            // Reloads the list after every successful vote call while still
                            // attached, whatever the vote outcome.
                            if (getActivity() != null) loadDate();
                        } else {
                            ToastUtil.getInstance().showToast("投票失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<KbVote> call, Throwable t) {
                        ToastUtil.getInstance().showToast("投票失败，请重试");
                    }
                });
    }

    private void showVoteHint(boolean newVote, boolean oldVote) {
        // Compares the vote requested with the vote the server recorded. If they are equal the
        // vote counts as done. An agree click that finds a recorded disagree reports an earlier
        // vote against, and a disagree click that finds a recorded agree reports an earlier vote
        // for.
        if (newVote == oldVote) {
            CenterToastUtils.getInstance().showToast("已完成投票");
        } else if (newVote && !oldVote) {
            CenterToastUtils.getInstance().showToast("您已投过反对票，无法继续投票！");
        } else if (!newVote && oldVote) {
            CenterToastUtils.getInstance().showToast("您已投过赞成票，无法继续投票！");
        }
    }

    /**
     * Gives callers the adapter that initView creates; it is null before onCreateView has run.
     */
    public SmanticKnowledgeAdapter getAdapter() {
        return mAdapter;
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    /**
     * Takes effect only on the next loadDate call, because the first load happens in onCreateView.
     */
    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

}
