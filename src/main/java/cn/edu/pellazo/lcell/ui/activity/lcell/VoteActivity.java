/*
 * Shows one vote of a learning activity and lets the user submit a choice. initView reads the
 * koSection and koId extras that startIntent puts in, fills the header from the section's
 * activity, and calls getData to fetch the VoteEntity. updateUI compares the current time with the
 * start and over times, then sets the status text, the submit button, up to six voter avatars and
 * a new VoteAdapter. Tapping a row passes the position and vote type to the adapter, and the
 * submit button sends the adapter's picks through postVote, whose success calls getData again so
 * the screen redraws from the server's state. voteEntity, isOver and mAdapter are shared between
 * these steps and are set only once a fetch has answered.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.VoteAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.VoteEntity;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.VoteService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.CircleImageView;
import cn.edu.pellazo.lcell.view.MyListview;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 投票
 */
public class VoteActivity extends BaseActivity {


    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_touxiang)
    CircleImageView ivTitleTouxiang;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_voting)
    TextView tvVoting;
    @BindView(R.id.tv_vote_mode)
    TextView tvVoteMode;
    @BindView(R.id.tv_vote_time)
    TextView tvVoteTime;
    @BindView(R.id.listview)
    MyListview mListview;
    @BindView(R.id.total_vote)
    TextView totalVote;
    @BindView(R.id.submit_vote)
    TextView submitVote;
    @BindView(R.id.iv1)
    CircleImageView iv1;
    @BindView(R.id.iv2)
    CircleImageView iv2;
    @BindView(R.id.iv3)
    CircleImageView iv3;
    @BindView(R.id.iv4)
    CircleImageView iv4;
    @BindView(R.id.iv5)
    CircleImageView iv5;
    @BindView(R.id.iv6)
    CircleImageView iv6;
    @BindView(R.id.rl3)
    RelativeLayout rl3;

    private KoSection koSection;

    private String type;
    /**
     * Taken from koSection; its module and id, together with koId, address the vote on both the
     * fetch and the submit calls.
     */
    private LearningActivity learningActivity;

    private String koId;
    /**
     * Six avatar slots, rebuilt on each updateUI; an empty string marks a slot whose image view is
     * hidden.
     */
    private List<String> listStrPhoto;
    /**
     * Replaced on every updateUI; row taps are forwarded to it and the submit button reads
     * getVoteOk from it.
     */
    private VoteAdapter mAdapter;
    private VoteEntity voteEntity;
    /**
     * True only when now is strictly past overTime; it is set only in the started branch of
     * updateUI, so before the start it keeps its earlier value, false at first.
     */
    private boolean isOver;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vote_layout;
    }


    /**
     * initView runs after super.onCreate and writes to the bound views straight away, so they must
     * be bound by then.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化布局参数
     */
    private void initView() {
        // Both extras come from startIntent, and koSection must carry an activity, because every
        // later step reads learningActivity.
        koSection = (KoSection) getIntent().getSerializableExtra("koSection");
        learningActivity = koSection.getActivity();
        koId = getIntent().getStringExtra("koId");

        // Date only; createTime is read as epoch milliseconds, so a value of 0 would show as
        // 1970-01-01 in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvTime.setText(sdf.format(new Date(learningActivity.getCreateTime())));
        tvTitle.setText(learningActivity.getTitle());
        tvName.setText(learningActivity.getCreator().getNickname());
        Glide.with(this).load(learningActivity.getCreator().getPhoto())
                .placeholder(R.drawable.default_portrait)
                .dontAnimate()
                .into(ivTitleTouxiang);
        // A tap passes the row index and the vote type to the adapter; both mAdapter and
        // voteEntity are filled only after getData gets an answer.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setDataChanged(position, voteEntity.getVoteType());
            }
        });
        getData();
    }

    /**
     * 获取投票信息
     */
    private void getData() {
        // The vote is identified by the activity's module, koId and the activity id, the same
        // triple postVote uses.
        RetrofitClient.createApi(VoteService.class)
                .getVoteInfo(learningActivity.getModule(), koId, learningActivity.getId())
                .enqueue(new Callback<VoteEntity>() {
                    @Override
                    public void onResponse(Call<VoteEntity> call, Response<VoteEntity> response) {
                        // Only status 200 counts as success; any other code greys out and disables
                        // submit and logs the error body, while a network failure in onFailure
                        // only logs.
                        if (response.code() == 200) {
                            voteEntity = response.body();
                            updateUI();
                        } else {
                            try {
                                submitVote.setBackground(getResources().getDrawable(R.drawable.btn_ena_change_bg));
                                submitVote.setEnabled(false);
                                // errorBody().string() reads the body and may throw IOException,
                                // which is why this branch sits in a try block.
                                LogUtils.i("TAG", "获取投票失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VoteEntity> call, Throwable t) {
                        LogUtils.e("TAG", "获取投票失败:" + t.getMessage() + t);
                    }
                });
    }

    /**
     * 刷新投票界面
     */
    private void updateUI() {
        // A new list on every call, so a refresh never adds entries past the six slots read below.
        listStrPhoto = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (voteEntity != null) {
            // The deadline shows date and time; overTime is epoch milliseconds, like startTime.
            tvVoteTime.setText("截止时间:" + sdf.format(new Date(voteEntity.getOverTime())));
        }
        // A null entity or vote type falls to the last branch, which hides submit and the deadline
        // and shows a toast.
        if (voteEntity != null && voteEntity.getVoteType() != null) {
            // The mode label is set only for radio or checkbox; any other type leaves the text as
            // it was.
            if (voteEntity.getVoteType().equals("radio")) {
                tvVoteMode.setText("单项选择");
            } else if (voteEntity.getVoteType().equals("checkbox")) {
                tvVoteMode.setText("多项选择");
            }
            Date newDate = new Date();
            // Not started yet, for example startTime 1000 with now at 500: the voter row is hidden
            // and submit disabled, but the items are still listed.
            if (newDate.getTime() < voteEntity.getStartTime()) {
                tvVoting.setText("未开始");
                rl3.setVisibility(View.GONE);
                submitVote.setBackground(getResources().getDrawable(R.drawable.btn_ena_change_bg));
                submitVote.setEnabled(false);
                mAdapter = new VoteAdapter(this, voteEntity.getVoteItems(), voteEntity.getVoteType(), voteEntity.isVoted(), isOver);
                mListview.setAdapter(mAdapter);
            } else {
                // Equal to overTime still counts as running; only a strictly later time marks the
                // vote as over.
                if (newDate.getTime() > voteEntity.getOverTime()) {
                    isOver = true;
                } else {
                    isOver = false;
                }
                if (isOver) {
                    tvVoting.setText("已结束");
                } else {
                    tvVoting.setText("进行中");
                }
                // Already voted hides submit and shows the voters; over but not voted shows the
                // voters with a disabled button; otherwise the voters are hidden and submit is
                // enabled.
                if (voteEntity.isVoted()) {
                    rl3.setVisibility(View.VISIBLE);
                    submitVote.setVisibility(View.GONE);
                } else if (isOver) {
                    rl3.setVisibility(View.VISIBLE);
                    submitVote.setBackground(getResources().getDrawable(R.drawable.btn_ena_change_bg));
                    submitVote.setEnabled(false);
                } else {
                    rl3.setVisibility(View.GONE);
                    submitVote.setBackground(getResources().getDrawable(R.drawable.btn_change_bg));
                    submitVote.setEnabled(true);
                }
                // Always fills exactly six slots for iv1 to iv6. size is the last index, so with 3
                // voters size is 2: slots 0 to 2 get photos and slots 3 to 5 get empty strings,
                // which hides iv4 to iv6.
                for (int i = 0; i < 6; i++) {
                    if (voteEntity.getVoters() != null && voteEntity.getVoters().getContent() != null) {
                        int size = voteEntity.getVoters().getContent().size() - 1;
                        if (size >= i) {
                            if (((User) voteEntity.getVoters().getContent().get(i)).getPhoto() != null) {
                                listStrPhoto.add(((User) voteEntity.getVoters().getContent().get(i)).getPhoto());
                            } else {
                                // A voter with no photo still gets a non-empty entry, so that slot
                                // counts as filled and its view stays visible.
                                listStrPhoto.add("11111");
                            }
                        } else {
                            listStrPhoto.add("");
                        }
                    } else {
                        listStrPhoto.add("");
                    }
                }
                // The total comes from personCounts rather than the voter list, which feeds at
                // most six avatars.
                totalVote.setText(voteEntity.getPersonCounts() + "人已投票");
                // Each slot is shown and loaded when its entry is non-empty and hidden otherwise,
                // in the order the voters arrive in the response.
                if (!listStrPhoto.get(0).equals("")) {
                    iv1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(listStrPhoto.get(0))
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into(iv1);
                } else {
                    iv1.setVisibility(View.GONE);
                }
                if (!listStrPhoto.get(1).equals("")) {
                    iv2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(listStrPhoto.get(1))
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into(iv2);
                } else {
                    iv2.setVisibility(View.GONE);
                }
                if (!listStrPhoto.get(2).equals("")) {
                    iv3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(listStrPhoto.get(2))
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into(iv3);
                } else {
                    iv3.setVisibility(View.GONE);
                }
                if (!listStrPhoto.get(3).equals("")) {
                    iv4.setVisibility(View.VISIBLE);
                    Glide.with(this).load(listStrPhoto.get(3))
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into(iv4);
                } else {
                    iv4.setVisibility(View.GONE);
                }
                if (!listStrPhoto.get(4).equals("")) {
                    iv5.setVisibility(View.VISIBLE);
                    Glide.with(this).load(listStrPhoto.get(4))
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into(iv5);
                } else {
                    iv5.setVisibility(View.GONE);
                }
                if (!listStrPhoto.get(5).equals("")) {
                    iv6.setVisibility(View.VISIBLE);
                    Glide.with(this).load(listStrPhoto.get(5))
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into(iv6);
                } else {
                    iv6.setVisibility(View.GONE);
                }
                // The adapter is rebuilt with the current isVoted and isOver, so the list reflects
                // the state just worked out.
                mAdapter = new VoteAdapter(this, voteEntity.getVoteItems(), voteEntity.getVoteType(), voteEntity.isVoted(), isOver);
                mListview.setAdapter(mAdapter);
            }
        } else {
            submitVote.setVisibility(View.GONE);
            tvVoteTime.setVisibility(View.GONE);
            ToastUtil.getInstance().showToast("暂无投票");
        }
    }

    @OnClick({R.id.submit_vote})
    public void onclickView(View v) {
        switch (v.getId()) {
            case R.id.submit_vote:
                // Submits only when the adapter's isVoted returns true; the values sent are the
                // ones getVoteOk returns.
                if (mAdapter != null && mAdapter.isVoted()) {
                    postVote(mAdapter.getVoteOk());
                }
                break;
        }
    }

    /**
     * 提交投票
     */
    private void postVote(List<String> listStr) {
        // Same module, koId and activity id as getData, plus the list of picked items.
        RetrofitClient.createApi(VoteService.class)
                .postVote(learningActivity.getModule(), koId, learningActivity.getId(), listStr)
                .enqueue(new Callback<VoteEntity>() {
                    @Override
                    public void onResponse(Call<VoteEntity> call, Response<VoteEntity> response) {
                        // On 200 the vote is fetched again, so updateUI rebuilds the screen; once
                        // the entity reports isVoted, for example, submit is hidden.
                        if (response.code() == 200) {
                            ToastUtil.getInstance().showToast("投票成功");
                            getData();
                        } else {
                            try {
                                ToastUtil.getInstance().showToast("投票失败");
                                LogUtils.i("TAG", "投票失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A network failure is only logged; unlike an error status, the user sees no
                    // toast.
                    @Override
                    public void onFailure(Call<VoteEntity> call, Throwable t) {
                        LogUtils.e("TAG", "投票失败:" + t.getMessage() + t);
                    }
                });
    }

    /**
     * 打开投票界面
     */
    public static void startIntent(Context context, KoSection koSection, String koId) {

        // The extra keys must match the ones initView reads; koSection travels as a Serializable.
        Intent intent = new Intent(context, VoteActivity.class);
        intent.putExtra("koSection", koSection);
        intent.putExtra("koId", koId);
        context.startActivity(intent);
    }
}
