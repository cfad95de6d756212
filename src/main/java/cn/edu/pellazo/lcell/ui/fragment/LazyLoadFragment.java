/*
 * Base fragment for fragments that load their data only when visible. onCreateView inflates the
 * layout, binds views, creates the presenter and calls initView. onViewCreated marks the fragment
 * prepared and calls lazyLoad if it is already visible. Visibility changes after that trigger
 * lazyLoad through setUserVisibleHint. It also supplies toast and loading-dialog versions of the
 * shared view callbacks.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.dialog.LoadingDialog;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.IBaseView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

/**
 * 懒加载Fragment
 */
public abstract class LazyLoadFragment<P extends BasePresenter> extends Fragment implements IBaseView{

    private Unbinder mBind;
    protected Context mContext;
    protected P mPresenter;
    private LoadingDialog mLoadingDialog;
    protected boolean isVisible;
    protected boolean isPrepared;//标志位，标志已经初始化完成
    /**
     * Nothing in this class sets this flag, so unless a subclass sets it, lazyLoad runs each time
     * the fragment becomes visible.
     */
    protected boolean isLoadComplete;//Fragment数据是否加载完毕

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(getLayoutRes(), container, false);
        mBind = ButterKnife.bind(this, inflate);
        // The presenter is created before initView, so subclasses may use mPresenter there.
        mPresenter = createPresenter();
        initView();
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the visibility check, so a later setUserVisibleHint(true) also reaches
        // lazyLoad.
        isPrepared = true;
        // When the view is created, this path skips the isLoadComplete check.
        if(getUserVisibleHint()) {//判断是否可见
            Log.i("LazyFragment", "onViewCreated: " + getUserVisibleHint());
            lazyLoad();
        }
        setListener();
    }

    protected abstract int getLayoutRes();
    protected abstract P createPresenter();
    protected void initView(){}
    protected void setListener(){}


    @Override
    public void showLoading(String hint) {
        // The dialog is created once, on first use, and then reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.show();
        // The hint is set after show, and the same dialog shows each new hint.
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
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showHint(String hint) {
        ToastUtil.getInstance().showToast(hint);
    }

    @Override
    public void showHint(@StringRes int hintRes) {
        showHint(getString(hintRes));
    }

    /**
     * viewpager嵌套fragment的时候要点击才加载数据  也就是滑动才加载数据
     * 判断fragment是否可见 但是view尚未准备好
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can be reported before the view exists; isPrepared is false then, so the load
        // waits for onViewCreated.
        if (isVisibleToUser&&isPrepared&&!isLoadComplete){
            lazyLoad();
        }
    }

    /**
     * 懒加载
     */
    protected void lazyLoad(){

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, not onDestroyView, so bound fields stay set while only
        // the view is torn down. mBind is only set if onCreateView ran.
        if (mBind != null) {
            mBind.unbind();
        }
        if(mPresenter != null) {
            mPresenter.detachView();
        }
        // Closes a dialog that is still showing when the fragment is destroyed.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }
}
