package cn.edu.pellazo.lcell.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.dialog.LoadingDialog;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.utils.ToastUtil;

/**
 * Fragment paired with a presenter, the fragment counterpart of BaseMVPActivity. onCreateView
 * inflates getLayoutRes, binds the views, gets the presenter from createPresenter (once; it may
 * be null) and runs initView; onViewCreated then runs loadData. The loading dialog and toast
 * methods fulfil IBaseView. onDestroy detaches the presenter and closes the dialog.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Context mContext;
    protected P mPresenter;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // A subclass calling this twice gets a second view; the fields end up bound to the last
        // one, which is the one it returns.
        ButterKnife.bind(this, view);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * 布局资源id
     */
    protected abstract int getLayoutRes();

    /**
     * 创建该fragment对应的presenter，可以为null
     */
    protected abstract P createPresenter();

    /**
     * 初始化view，绑定之后调用
     */
    protected void initView() {
    }

    /**
     * 加载数据，view创建之后调用
     */
    protected void loadData() {
    }

    /**
     * 返回键：返回true表示已经处理，宿主Activity不再处理
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showLoading(String hint) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
