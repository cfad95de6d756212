/*
 * Edits the title and description of an existing community work and sends the changes with a
 * direct Retrofit call rather than through a presenter. The work and community id arrive in the
 * launching intent and prefill the two fields. A watcher keeps a remaining-characters label and
 * the lenDesError flag in step with the description length. Confirm checks the name, that flag and
 * whether anything changed before publish sends the request. On success the work returned by the
 * server is posted on the default EventBus and the screen closes.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.utils.MaxLengthWatcher;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑社团作品界面
 */

public class EditWorksActivity extends BaseMVPActivity<BasePresenter> {

    private static final String TAG = EditWorksActivity.class.getSimpleName();

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_description)
    EditText mEtDescription;
    @BindView(R.id.tv_surplus_words)
    TextView mTvSurplusWords;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    private String cid;

    private CommunityWork mWork;

    /**
     * lenDesError is true while the description is longer than 200 characters. isError is true
     * after a failed submit and lets the next confirm resubmit even when nothing differs from
     * mWork.
     */
    private boolean lenDesError;
    private boolean isError = false;

    /**
     * The work must be Serializable, since onCreate reads it back with getSerializableExtra.
     * Without this extra mWork is null and inflateView fails.
     */
    public static void start(Context context, String cid, CommunityWork work) {
        Intent intent = new Intent(context, EditWorksActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("work", work);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_works;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        mWork = (CommunityWork) intent.getSerializableExtra("work");
        // The fields are filled before the watchers are added, so the initial text does not run
        // them. The label and lenDesError change only on later edits.
        inflateView();
        mEtName.addTextChangedListener(new MaxLengthWatcher(20, mEtName));

        mEtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged: count=" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: count=" + count + " start=" + start + " before=" + before + " s=" + s);
                int lenDescription = s.length();
                // The count is 200 minus the current length and can go negative. For example, 205
                // characters show 剩余-5字 in red and set lenDesError, while exactly 200 shows 0 and
                // is still accepted.
                String format = String.format("剩余%d字", 200 - lenDescription);
                mTvSurplusWords.setText(format);
                if (lenDescription > 200) {
                    mTvSurplusWords.setTextColor(ContextCompat.getColor(EditWorksActivity.this, R.color.red));
                    lenDesError = true;
                } else {
                    mTvSurplusWords.setTextColor(ContextCompat.getColor(EditWorksActivity.this, R.color.text_main));
                    lenDesError = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void inflateView() {
        mEtName.setText(mWork.getTitle());
        mEtDescription.setText(mWork.getDescription());
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so mPresenter is null in this screen and must not be used.
        return null;
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                String name = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.getInstance().showToast("活动名称为必填项");
                    break;
                }
                if (lenDesError) {
                    ToastUtil.getInstance().showToast("活动描述不超过200字！");
                    break;
                }
                String des = mEtDescription.getText().toString().trim();
                // The name and description are trimmed before being compared with mWork, so adding
                // only leading or trailing spaces counts as no change.
                if (isError || (!TextUtils.equals(name, mWork.getTitle()) || !TextUtils.equals(des, mWork.getDescription()))) {
                    // 如果发生过提交异常，或者作品集名称或者描述更改了
                    publish();
                } else {
                    ToastUtil.getInstance().showToast("未做任务更改");
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }


    private void publish() {
        String des = mEtDescription.getText().toString().trim();
        String nameStr = mEtName.getText().toString().trim();
        // mWork is updated before the request is sent, so after a failure it already holds the new
        // values and the change check would report nothing changed. isError is what lets the retry
        // through.
        mWork.setTitle(nameStr);
        mWork.setDescription(des);
        RetrofitClient.createApi(CommunityService.class)
                .putWork(cid, mWork.getId(),
                        mWork.getTitle(),
                        mWork.getDescription()).enqueue(new Callback<CommunityWork>() {
            @Override
            public void onResponse(Call<CommunityWork> call, Response<CommunityWork> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("编辑成功");
                    isError = false;
                    // isSuccessful covers any 2xx status. The response body is posted as the
                    // event, so subscribers for CommunityWork receive the server's copy, not
                    // mWork.
                    finish();
                    EventBus.getDefault().post(response.body());
                } else {
                    ToastUtil.getInstance().showToast("编辑失败");
                    isError = true;
                }
            }

            @Override
            public void onFailure(Call<CommunityWork> call, Throwable t) {
                isError = true;
                ToastUtil.getInstance().showToast("编辑失败，请检测网络.");
            }
        });
    }


}
