/*
 * Shows a learning activity's header (title, creation date, description, creator nickname and
 * avatar) above the list of discussion posts for that activity. startIntent passes a KoSection as
 * a Serializable extra, and initView reads it in onCreate to fill the header once. onStart calls
 * getData, so the post list is fetched again each time the screen becomes visible, for example
 * after returning from TalkEditActivity. getData asks TalkService for up to 999 posts in one page,
 * and updateUI binds them with a fresh NewTalkAdapter. The reply view opens TalkEditActivity for
 * the same activity.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.NewTalkAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.DiscussionPost;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.TalkService;
import cn.edu.pellazo.lcell.view.MyListview;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerActivity extends BaseActivity {

    @BindView(R.id.tv_activity_info)
    TextView tvActivityInfo;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_activity_type)
    TextView tvActivityType;
    @BindView(R.id.tv_comment_size)
    TextView tvCommentSize;
    @BindView(R.id.talk_listview)
    MyListview mListview;
    NewTalkAdapter mAdapter;
    List<DiscussionPost> mList;
    private KoSection koSection;
    private LearningActivity learningActivity;
    @BindView(R.id.icon_tag_size)
    TextView tvTagSize;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_title_touxiang)
    ImageView ivTitleTouxiang;
    @BindView(R.id.tv_reply)
    TextView tvReply;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_answer_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    private void getData() {
        // Requests page 1 with size 999, so all posts are expected in a single response; koSection
        // must already be set by initView.
        RetrofitClient.createApi(TalkService.class).getTalkList(koSection.getActivity().getId(), "la", 1, 999)
                .enqueue(new Callback<Page<DiscussionPost>>() {
                    @Override
                    public void onResponse(Call<Page<DiscussionPost>> call, Response<Page<DiscussionPost>> response) {
                        // Only status 200 counts as success; any other code is just logged and the
                        // list keeps what it showed before.
                        if (response.code() == 200){
                            DiscussionPost.transformUser(response.body());
                            mList = response.body().getContent();
                            updateUI();
                        }else{
                            try{
                                LogUtils.e("TAG","讨论列表失败:"+response.errorBody());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<DiscussionPost>> call, Throwable t) {
                        LogUtils.e("TAG","讨论列表失败:"+t.getMessage()+t);
                    }
                });
    }

    private void initView() {
        // Reads the extra that startIntent puts; it is dereferenced at once, so the activity must
        // be started with a KoSection that carries an activity.
        koSection = (KoSection) getIntent().getSerializableExtra("koSection");
        learningActivity = koSection.getActivity();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // getCreateTime is treated as epoch milliseconds and shown as year-month-day.
        tvTime.setText(sdf.format(new Date(learningActivity.getCreateTime())));
        tvTitle.setText(learningActivity.getTitle());
        tvActivityInfo.setText("活动简介:" + learningActivity.getDescription());
        tvName.setText(learningActivity.getCreator().getNickname());
        Glide.with(this).load(learningActivity.getCreator().getPhoto()).placeholder(R.drawable.default_portrait).dontAnimate().into(ivTitleTouxiang);
    }

    private void updateUI() {
        // Both counters show the number of fetched posts: 5 posts give 共有5条问题 and 5.
        tvCommentSize.setText("共有" + mList.size() + "条问题");
        tvTagSize.setText(""+mList.size());
        // A new adapter is built on every fetch rather than updating the old one.
        mAdapter = new NewTalkAdapter(this, mList, learningActivity.getId(), "answer");
        mListview.setAdapter(mAdapter);

    }

    @OnClick(R.id.tv_reply)
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.tv_reply:
                // Opens the editor for this activity with null and 0 as the remaining arguments.
                TalkEditActivity.startIntent(this,learningActivity.getId(),null,0);
                break;
        }
    }

    public static void startIntent(Context context,KoSection koSection){
        Intent intent = new Intent(context,AnswerActivity.class);
        intent.putExtra("koSection",koSection);
        context.startActivity(intent);
    }

}
