/*
 * Shows one learning activity, taken from the KoSection passed in the launching Intent, together
 * with the discussion posts fetched for it. onCreate fills the header from that KoSection once.
 * onStart requests the post list every time the screen becomes visible, and the asynchronous
 * callback stores the posts in mList before updateUI rebuilds the adapter from them. The reply
 * button opens TalkEditActivity for a new post; finishing that screen brings this one back through
 * onStart, so the list is fetched again and shows the new post.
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

public class TalkActivity extends BaseActivity {
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_touxiang)
    ImageView ivTitleTouxiang;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_activity_type)
    TextView tvActivityType;
    @BindView(R.id.tv_activity_info)
    TextView tvActivityInfo;
    @BindView(R.id.tv_comment_size)
    TextView tvCommentSize;
    @BindView(R.id.talk_listview)
    MyListview mListview;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.icon_tag_size)
    TextView iconTagSize;

    private String koId;
    private KoSection koSection;
    /**
     * Cached from koSection in initView and reused for the header, the reply target and the
     * adapter.
     */
    private LearningActivity learningActivity;
    /**
     * Replaced wholesale on each successful fetch, never appended to, so repeated onStart calls do
     * not duplicate posts.
     */
    List<DiscussionPost> mList;
    NewTalkAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_talk_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here instead of in onCreate reloads the list after returning from
        // TalkEditActivity.
        getData();
    }

    private void getData() {
        // Requests the posts for the activity id with module "la" and the numbers 1 and 999.
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so updateUI may touch views directly.
        RetrofitClient.createApi(TalkService.class)
                .getTalkList(koSection.getActivity().getId(),"la",1,999)
                .enqueue(new Callback<Page<DiscussionPost>>() {

                    @Override
                    public void onResponse(Call<Page<DiscussionPost>> call, Response<Page<DiscussionPost>> response) {
                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, is only logged, and the list already on screen stays.
                        if (200 == response.code()) {
                            // transformUser is given the whole page before the content is read
                            // out, so mList receives the posts after that step.
                            DiscussionPost.transformUser(response.body());
                            mList = response.body().getContent();
                            updateUI();
                        } else {
                            try {
                                LogUtils.e("TAG", "讨论列表失败:" + response.errorBody());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<DiscussionPost>> call, Throwable t) {
                        // Network or parse failures are only logged; the user sees no message.
                        LogUtils.e("TAG", "讨论列表失败:" + t.getMessage() + t);
                    }
                });
    }

    private void initView() {

        koId = getIntent().getStringExtra("koId");
        koSection = (KoSection) getIntent().getSerializableExtra("koSection");
        learningActivity = koSection.getActivity();
        // createTime is treated as epoch milliseconds and shown as a date only, in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvTime.setText(sdf.format(new Date(learningActivity.getCreateTime())));
        tvTitle.setText(learningActivity.getTitle());
        tvActivityInfo.setText("活动简介:" + learningActivity.getDescription());
        tvName.setText(learningActivity.getCreator().getNickname());
        // Glide shows the default portrait while the creator photo loads; dontAnimate skips the
        // crossfade.
        Glide.with(this)
                .load(learningActivity.getCreator().getPhoto())
                .placeholder(R.drawable.default_portrait)
                .dontAnimate()
                .into(ivTitleTouxiang);

    }

    @OnClick(R.id.tv_reply)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_reply:
                // Tag 0 with a null id makes TalkEditActivity create a new top-level post; the
                // learning activity id arrives there as its "koId" extra.
                TalkEditActivity.startIntent(this, learningActivity.getId(), null, 0);
                break;
        }
    }

    private void updateUI() {
        // Both counters come from the same list size; for example, 3 posts give "共有3条评论" here and
        // "3" below.
        tvCommentSize.setText("共有" + mList.size() + "条评论");
        iconTagSize.setText(mList.size() + "");
        // A new adapter is built on each refresh rather than updating the old one, so the list
        // always matches the latest fetch.
        mAdapter = new NewTalkAdapter(this, mList, learningActivity.getId(), "talk");
        mListview.setAdapter(mAdapter);
    }

    /**
     * koSection must be non-null, since initView reads its activity straight away; it travels as a
     * Serializable extra.
     */
    public static void startIntent(Context context, KoSection koSection, String koId) {
        Intent intent = new Intent(context, TalkActivity.class);
        intent.putExtra("koId", koId);
        intent.putExtra("koSection", koSection);
        context.startActivity(intent);
    }

}
