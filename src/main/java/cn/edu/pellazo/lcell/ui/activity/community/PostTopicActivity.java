/*
 * Lets the user write and publish a discussion topic in the community whose id arrives under the
 * "cid" extra. Two text watchers keep live character counters and set titleToLong and
 * contentToLong, which post reads to reject long input without counting again. post checks the
 * input in a fixed order, builds a DiscussionTopic and hands it to postTopic. postTopic sends it,
 * posts the returned topic on the default EventBus and closes the screen.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.DiscussionTopic;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostTopicActivity extends BaseActivity {

    /**
     * Extra key shared by start and onCreate for the community id.
     */
    public static final String EXTRA_CID = "cid";
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_title_num)
    TextView mTvTitleNum;
    @BindView(R.id.tv_content_num)
    TextView mTvContentNum;

    private String cid;
    /**
     * True while the title is over 40 characters; set only by the title watcher and read by post.
     */
    private boolean titleToLong = false;
    /**
     * True while the content is over 260 characters; set only by the content watcher.
     */
    private boolean contentToLong = false;

    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, PostTopicActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_post_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getIntent().getStringExtra(EXTRA_CID);

        initListener();
    }

    private void initListener() {
        // The counter shows length over 40. Typing a 41st character shows "41/40" in the error
        // color and sets the flag; deleting back to 40 restores gray and clears it.
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvTitleNum.setText(s.length() + "/40");
                if (s.length() > 40) {
                    mTvTitleNum.setTextColor(ContextCompat.getColor(PostTopicActivity.this, R.color.error));
                    titleToLong = true;
                } else {
                    mTvTitleNum.setTextColor(ContextCompat.getColor(PostTopicActivity.this, R.color.text_gray_main));
                    titleToLong = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule for the content with a limit of 260: 261 characters sets contentToLong and
        // colors the counter as an error.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvContentNum.setText(s.length() + "/260");
                if (s.length() > 260) {
                    contentToLong = true;
                    mTvContentNum.setTextColor(ContextCompat.getColor(PostTopicActivity.this, R.color.error));
                } else {
                    mTvContentNum.setTextColor(ContextCompat.getColor(PostTopicActivity.this, R.color.text_gray_main));
                    contentToLong = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler for both buttons, chosen by view id: post submits, cancel closes the screen
     * without sending.
     */
    @OnClick({R.id.btn_post, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_post:
                post();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * 发布讨论话题
     */
    private void post() {

        // Trimmed so text of only spaces counts as empty. The length flags come from untrimmed
        // text, so 40 characters plus a trailing space still count as too long.
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        // Checks run in order: empty title, long title, empty content, long content; only the
        // first that fails is shown.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.getInstance().showToast("标题不能为空");
        } else if (titleToLong) {
            ToastUtil.getInstance().showToast("标题过长");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast("内容不能为空");
        } else if (contentToLong) {
            ToastUtil.getInstance().showToast("内容过长");
        } else {
            DiscussionTopic discussionTopic = new DiscussionTopic();
            discussionTopic.setTitle(title);
            discussionTopic.setContent(content);
            // The creator is the current user, and the creation time is the device clock in
            // milliseconds since the epoch.
            discussionTopic.setCreatorId(Utils.getUserId(this));
            discussionTopic.setCreated(System.currentTimeMillis());
            postTopic(discussionTopic);
        }
    }

    private void postTopic(DiscussionTopic discussionTopic) {

        // Sends the topic with cid and null as the second argument, bound to this activity's
        // lifecycle, with results on the main thread.
        RetrofitClient.createApi(CommunityService.class).postTopic(cid, null, discussionTopic).compose
                (bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new Subscriber<DiscussionTopic>() {
                    // onNext has already run by now, so the created topic is broadcast before the
                    // screen closes.
                    @Override
                    public void onCompleted() {
                        finish();
                        ToastUtil.getInstance().showToast("发布成功");
                    }

                    // On failure the screen stays open with the typed text kept, so the user can
                    // send again.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("发布失败");
                    }

                    @Override
                    public void onNext(DiscussionTopic responseBody) {
                        // The topic returned by the server is itself the event object, so
                        // subscribers listen for DiscussionTopic.
                        EventBus.getDefault().post(responseBody);
                    }
                });
    }
}
