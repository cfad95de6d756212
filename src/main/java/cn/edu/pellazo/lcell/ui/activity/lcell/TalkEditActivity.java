/*
 * Edits and submits one discussion post, either as a new post or as a reply, with the mode chosen
 * by the "tag" extra that initView reads. A text watcher keeps a live character count beside the
 * box. Pressing post trims the text and rejects an empty result with a mode-specific toast;
 * otherwise it builds a DiscussionPost with module "la" and sends it through post or postGroup.
 * Either request closes the screen only on HTTP 201; on any other outcome the text stays in place
 * for another try.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.DiscussionPost;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.TalkService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TalkEditActivity extends BaseActivity {
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.font_total)
    TextView fontTotal;
    @BindView(R.id.post)
    TextView post;

    /**
     * Comes from the caller's "koId" extra; TalkActivity fills it with the learning activity id,
     * and both requests send it as their first argument.
     */
    private String koId;
    /**
     * Id of the post being replied to; only postGroup uses it, and TalkActivity passes null
     * because it opens this screen in mode 0.
     */
    private String id;
    // 0: new discussion post, 1: reply to the post given by id
    private int tag;
    @Override
    protected int getLayoutRes() {
        return R.layout.talk_edit_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        koId  = getIntent().getStringExtra("koId");
        id = getIntent().getStringExtra("id");
        // A missing extra defaults to 0, the new-post mode.
        tag = getIntent().getIntExtra("tag", 0);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts the full untrimmed text, so spaces count: typing "  hi " shows "5/400".
                int size = edit.getText().toString().length();
                fontTotal.setText(size + "/400");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @OnClick(R.id.post)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.post:
                // The text is trimmed before the check and before sending, so input made only of
                // spaces counts as empty.
                if (edit.getText().toString().trim() != null && !edit.getText().toString().trim().equals("")) {
                    DiscussionPost post = new DiscussionPost();
                    post.setModule("la");
                    post.setContent(edit.getText().toString().trim());
                    // Tag values other than 0 and 1 match neither case here nor in the empty
                    // branch, so pressing post then neither sends nor shows a toast.
                    switch (tag) {
                        case 0:
                            post(post);
                            break;
                        case 1:
                            postGroup(post);
                            break;
                    }
                } else {
                    switch (tag) {
                        case 0:
                            ToastUtil.getInstance().showToast("评论不可为空");
                            break;
                        case 1:
                            ToastUtil.getInstance().showToast("请输入问题");
                            break;
                    }

                }
                break;
        }
    }

    private void post(DiscussionPost post) {
        RetrofitClient.createApi(TalkService.class)
                .postTalk(koId,"la",post)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (201 == response.code()) {
                            ToastUtil.getInstance().showToast("发表成功");
                            finish();
                        } else {
                            try {
                                LogUtils.e("TAG", "发表讨论失败:" + response.errorBody());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Network failures are logged without a toast, leaving the user on this
                        // screen.
                        LogUtils.e("TAG", "发表讨论失败:" + t.getMessage() + t);
                    }
                });
    }

    private void postGroup(DiscussionPost post) {
        RetrofitClient.createApi(TalkService.class)
                .postGroup(koId,"la",id, post)
                .enqueue(new Callback<DiscussionPost>() {
                    @Override
                    public void onResponse(Call<DiscussionPost> call, Response<DiscussionPost> response) {
                        if (201 == response.code()) {
                            ToastUtil.getInstance().showToast("回复成功");
                            finish();
                        } else {
                            try {
                                LogUtils.e("TAG", "发表讨论失败:" + response.errorBody());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DiscussionPost> call, Throwable t) {
                        LogUtils.e("TAG", "发表讨论失败:" + t.getMessage() + t);
                    }
                });
    }

    public static void startIntent(Context context, String koId, String id, int tag) {
        Intent intent = new Intent(context, TalkEditActivity.class);
        intent.putExtra("koId", koId);
        intent.putExtra("id", id);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

}
