/*
 * Screen for creating a community activity. The user enters a name watched by MaxLengthWatcher
 * with 20, and a description whose remaining count is shown live against a 200-character limit.
 * Start and end times are chosen in date pickers. Tapping OK checks the inputs in a fixed order
 * and, if all pass, publish() sends them to CommunityService for the community id given to
 * start(). On success it posts a NotifyRefreshEvent and closes; on failure it stays open with the
 * inputs kept.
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
import cn.edu.pellazo.lcell.entity.CommunityActivity;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.MaxLengthWatcher;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.util.Date;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 发布活动
 */
public class PublishActiveActivity extends BaseMVPActivity<BasePresenter> {

    private static final String TAG = PublishActiveActivity.class.getSimpleName();
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_time_temp)
    TextView mTvTimeTemp;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.et_description)
    EditText mEtDescription;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_surplus_words)
    TextView mTvSurplusWords;

    /**
     * Both stay null until the matching picker is confirmed. onViewClicked refuses to publish
     * while either is null, and publish() relies on that.
     */
    private Date startDate;
    private Date endDate;
    private String mTitle;
    private String cid;
    /**
     * Set by the description watcher while the text is over 200 characters; read by the OK
     * handler.
     */
    private boolean lenDesError;

    /**
     * The community id travels as the "cid" extra and is read back in onCreate.
     */
    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, PublishActiveActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_publish_active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getIntent().getStringExtra("cid");
        mEtName.addTextChangedListener(new MaxLengthWatcher(20, mEtName));
        mEtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged: count=" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: count=" + count + " start=" + start + " before=" + before + " s=" + s);
                // The count uses the raw length including spaces, while the OK handler trims
                // before its empty check. For example, 205 characters shows -5 remaining in red
                // and sets lenDesError; deleting 5 shows 0 in the normal color and clears it.
                int lenSite = s.length();
                String string = String.format("剩余%d字", 200 - lenSite);
                mTvSurplusWords.setText(string);
                if (lenSite > 200) {
                    mTvSurplusWords.setTextColor(ContextCompat.getColor(PublishActiveActivity.this, R.color.red));
                    lenDesError = true;
                } else {
                    mTvSurplusWords.setTextColor(ContextCompat.getColor(PublishActiveActivity.this, R.color.text_main));
                    lenDesError = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Checks run in this order and stop at the first failure with a toast: empty name, description
     * over 200 characters, missing start, missing end, empty description. The check that the end
     * comes after the start is left to publish().
     */
    @OnClick({R.id.btn_ok, R.id.btn_cancel, R.id.rl_start_time, R.id.rl_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // Stored in a field because publish() reads the title from mTitle rather than from
                // the view.
                mTitle = mEtName.getText().toString().trim();
                String description = mEtDescription.getText().toString().trim();
                if (TextUtils.isEmpty(mTitle)) {
                    ToastUtil.getInstance().showToast("活动名称为必填项");
                    return;
                }
                if (lenDesError) {
                    ToastUtil.getInstance().showToast("活动描述不超过200字！");
                    return;
                }
                if (startDate == null) {
                    ToastUtil.getInstance().showToast("开始时间不能为空");
                    return;
                }
                if (endDate == null) {
                    ToastUtil.getInstance().showToast("结束时间不能为空");
                    return;
                }

                if (TextUtils.isEmpty(description)) {
                    ToastUtil.getInstance().showToast("活动描述为必填项");
                    return;
                }

                publish();
                break;
            case R.id.rl_start_time:
                pickStartTime();
                break;
            case R.id.rl_end_time:
                pickEndTime();
                break;
        }
    }

    /**
     * Same dialog setup as pickStartTime; only the label and the field written differ. The chosen
     * date is stored as is, so an end before the start is caught only when publishing.
     */
    private void pickEndTime() {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setType(DateType.TYPE_YMDHM);
        dialog.setCanSelectBefore(false);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                mTvEndTime.setText(DateUtil.getDate(date, "yyyy-MM-dd HH:mm"));
                endDate = date;
            }
        });
        dialog.show();
    }

    private void pickStartTime() {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setType(DateType.TYPE_YMDHM);
        dialog.setCanSelectBefore(false);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                mTvStartTime.setText(DateUtil.getDate(date, "yyyy-MM-dd HH:mm"));
                startDate = date;
            }
        });
        dialog.show();
    }

    /**
     * Builds the CommunityActivity from the fields, then rejects an end time that is not after the
     * start: with start 10:00 and end 10:00 the times are equal and a toast is shown. This check
     * comes before showLoading, so the early return never leaves the loading view up.
     */
    private void publish() {
        CommunityActivity activity = new CommunityActivity();
        activity.setTitle(mTitle);
        activity.setCreateTime(System.currentTimeMillis());
        activity.setDescription(mEtDescription.getText().toString().trim());
        long startTime = startDate.getTime();
        activity.setStartTime(startTime);
        long endTime = endDate.getTime();
        activity.setEndTime(endTime);
        if (endTime <= startTime) {
            ToastUtil.getInstance().showToast("请选择正确的时间");
            return;
        }
        showLoading("创建中，请稍等...");
        // Arguments go to postActivity in the order title, creation time, end time, start time,
        // description, which must match the service method's parameter order.
        RetrofitClient.createApi(CommunityService.class)
                .postActivity(cid, activity.getTitle(), activity.getCreateTime(), activity.getEndTime(), activity.getStartTime(), activity.getDescription())
                .compose(new SchedulerProvider<>())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ToastUtil.getInstance().showToast("创建成功！");
                        hindLoading();
                        EventBus.getDefault().post(new NotifyRefreshEvent());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hindLoading();
                        Log.e(TAG, "publish failed", e);
                        ToastUtil.getInstance().showToast("创建失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

}
