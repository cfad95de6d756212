/*
 * Contract a presenter uses to drive its screen: show or hide a loading indicator and show hint or
 * error messages.
 */
package cn.edu.pellazo.lcell.ui.base;

import android.support.annotation.StringRes;

/**
 * Activity和Presenter的交互接口
 */
public interface IBaseView {

    void showLoading(String hint);
    void showLoading();

    void showErrorHint(String errHint);

    void hindLoading();

    void showHint(String hint);

    void showHint(@StringRes int hintRes);
}
