/*
 * Base activity for screens paired with a presenter. onCreate inflates the layout from
 * getLayoutRes, binds views and runs initView, then gets the presenter from createPresenter. It
 * then listens for the exit broadcast if requested, and calls setListener and loadData in that
 * order. The loading dialog and toast methods fulfil IBaseView so a presenter can drive the
 * screen. onDestroy detaches the presenter, drops the receiver and closes any dialog still
 * showing.
 */
package cn.edu.pellazo.lcell.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.dialog.LoadingDialog;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.utils.ToastUtil;

/**
 * 负责和Presenter的交互
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {
    /**
     * Action of the broadcast that makes every activity registered with exit set to true finish at
     * once.
     */
    public static final String EXIT_APP_ACTION = "exit.action";

    /**
     * Created lazily on the first showLoading call and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    protected P mPresenter;

    private Toolbar mToolbar;
    private ExitReceiver mExitReceiver = new ExitReceiver();

    /**
     * Read in both onCreate and onDestroy, so it must be settled before onCreate runs and not
     * changed later; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    protected boolean exit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be in place before ButterKnife.bind and initView look up views in
        // it.
        setContentView(getLayoutRes());

        ButterKnife.bind(this);

        initView();

        // The presenter is created only after initView, so initView must not use mPresenter.
        mPresenter = createPresenter();

        // 注册退出广播
        if (exit) {
            IntentFilter filter = new IntentFilter(EXIT_APP_ACTION);
            registerReceiver(mExitReceiver, filter);
        }
        // setListener and loadData run last, so both can rely on bound views and on the presenter.
        setListener();
        loadData();
    }

    /**
     * 初始化view
     */
    protected void initView(){
        // The toolbar is optional: a layout without R.id.toolbar leaves findViewById returning
        // null and the action bar untouched.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * 设置事件监听
     */
    protected void setListener() {

    }

    /**
     * 加载数据
     */
    protected void loadData() {

    }


    /**
     * 布局资源id
     */
    protected abstract int getLayoutRes();

    //创建该activity对应的本地的presenter
    protected abstract P createPresenter();


    @Override
    public void showLoading(String hint) {
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this);
        }
        // show comes before setHint, so the hint is written to a dialog that is already visible; a
        // repeat call reuses the same dialog and only changes its text.
        mLoadingDialog.show();
        mLoadingDialog.setHint(hint);
    }

    @Override
    public void showLoading() {
        showLoading("正在加载");
    }

    @Override
    public void showErrorHint(String errHint) {
        ToastUtil.getInstance().showToast(errHint);
    }


    @Override
    public void hindLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showHint(String hint) {
        ToastUtil.getInstance().showToast(hint);
    }

    @Override
    public void showHint(@StringRes int hintRes) {
        String hint = getString(hintRes);
        showHint(hint);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes this activity; the event is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null if createPresenter returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (exit) {
            unregisterReceiver(mExitReceiver);
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Finishes the host activity on every broadcast it gets; its only filter action is
     * EXIT_APP_ACTION.
     */
    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    }
}
