/*
 * Lets the user name a new work collection for a community and submits it through
 * CreateWorksPresenter. The typed name is copied into mTitle after each change, and the community
 * id comes from the launching intent. Confirm shows a loading state and passes both values to the
 * presenter. When completion is reported through finishView, a NotifyRefreshEvent is posted on the
 * default EventBus and the screen closes.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.CreateWorksPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.ICreateWorksView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建作品集页面
 */

public class CreateWorkActivity extends BaseMVPActivity<CreateWorksPresenter> implements ICreateWorksView {

    @BindView(R.id.create_works_edit)
    EditText createWorksEdit;

    //作品集名称
    private String mTitle;

    //社团id
    private String cid;

    /**
     * The "cid" key must match the one read in onCreate, otherwise the presenter receives a null
     * id.
     */
    public static void startActivity(Activity activity, String cid) {
        Intent intent = new Intent(activity, CreateWorkActivity.class);
        intent.putExtra("cid", cid);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_works;
    }

    @Override
    protected CreateWorksPresenter createPresenter() {
        return new CreateWorksPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        createWorksEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mTitle stays null until the first edit. The check on confirm treats null, empty
                // and whitespace-only names alike.
                mTitle = s.toString();
            }
        });

        cid = this.getIntent().getStringExtra("cid");
    }

    @OnClick({R.id.create_works_tv_negative, R.id.create_works_tv_positive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_works_tv_negative:
                finish();
                break;
            case R.id.create_works_tv_positive:  //点击确定按钮
                if (!TextUtils.isEmpty(mTitle) && TextUtils.getTrimmedLength(mTitle) > 0) {
                    showLoading();
                    //创建作品集
                    mPresenter.postWorks(cid, mTitle);
                } else {
                    ToastUtil.getInstance().showToast("请输入作品集名称");
                }
                break;
        }
    }

    @Override
    public void finishView() {
        NotifyRefreshEvent event = new NotifyRefreshEvent();
        // The event has no fields, so subscribers learn only that a refresh is due, not what
        // changed.
        EventBus.getDefault().post(event);
        finish();
    }
}
