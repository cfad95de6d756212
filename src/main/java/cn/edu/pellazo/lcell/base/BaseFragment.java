/*
 * Abstract base for fragments: it inflates the subclass's layout, binds Butter Knife views, and
 * offers a loading dialog, toast hints and a store for Rx subscriptions. onCreateView does the
 * inflating and binding. Subclasses register Subscriptions through addSubscribe, and onDestroy
 * unbinds, dismisses the dialog and unsubscribes them.
 */
package cn.edu.pellazo.lcell.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.trello.rxlifecycle.components.support.RxFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends RxFragment {
    private CompositeSubscription mSubscription;
    private Unbinder mBind;
    private ProgressDialog mLoadingDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    /*显示加载对话框*/
    public void showDialogLoading(boolean isShow, int hintStringId) {
        if (isShow) {
            // Each call with isShow true replaces any dialog still showing with a new one.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // ProgressDialog.show needs a live Activity, so calling this before the fragment is
            // attached or after it is detached fails. The title is null, so only the message is
            // shown.
            mLoadingDialog = ProgressDialog.show(getActivity(), null,
                    getString(hintStringId));
        } else {
            // Only dismisses the dialog; the reference is kept, so a later hide call dismisses it
            // again.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /*显示加载对话框*/
    public void showDialogLoading(boolean isShow) {
        // Uses R.string.loading as the default message.
        showDialogLoading(isShow, R.string.loading);
    }

    protected abstract int getLayoutRes();

    /*默认的加载失败*/
    public void onDefaultLoadError() {
        // Shows the net_request_error string as a toast; subclasses can override this to handle
        // errors their own way.
        showHint(R.string.net_request_error);
    }

    protected void showHint(int msg) {
        showHint(getString(msg));
    }

    protected void showHint(String msg) {
        ToastUtil.getInstance().showToast(msg);
    }


    /**
     * The composite is created lazily on the first subscription, so fragments that never subscribe
     * never allocate one.
     */
    protected void addSubscribe(Subscription s) {
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBind is only set if onCreateView ran.
        if (mBind != null) {
            mBind.unbind();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // clear() unsubscribes every stored Subscription and leaves the composite usable.
        if (mSubscription != null && mSubscription.hasSubscriptions()) {
            mSubscription.clear();
        }
    }
}
