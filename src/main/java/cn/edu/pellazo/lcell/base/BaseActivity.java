package cn.edu.pellazo.lcell.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.dialog.LoadingDialog;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base activity: onCreate sets the layout from getLayoutRes(), binds the subclass's views with
 * ButterKnife and sets up the status bar, so a subclass can use its bound views right after
 * super.onCreate. The views stay bound until the activity is gone, so a late network callback
 * can still touch them. It also owns the loading dialog and the Rx subscriptions, both ended in
 * onDestroy; bindToLifecycle() comes from RxAppCompatActivity.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private LoadingDialog mLoadingDialog;
    private CompositeSubscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        statusbar();
    }

    /**
     * 布局资源id
     */
    protected abstract int getLayoutRes();

    /**
     * 状态栏：让窗口自己绘制状态栏背景（颜色取主题的colorPrimaryDark），子类可在此基础上修改
     */
    protected void statusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /*显示加载对话框*/
    public void showDialogLoading(boolean isShow, @StringRes int hintStringId) {
        if (isShow) {
            // One dialog per activity, created on first use; a repeat call only changes its text.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setHint(getString(hintStringId));
            if (!mLoadingDialog.isShowing() && !isFinishing()) {
                mLoadingDialog.show();
            }
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /*显示加载对话框*/
    public void showDialogLoading(boolean isShow) {
        showDialogLoading(isShow, R.string.loading);
    }

    /**
     * Keeps the subscription until onDestroy, which unsubscribes it.
     */
    protected void addSubscribe(Subscription s) {
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mSubscription != null) {
            mSubscription.clear();
        }
    }
}
