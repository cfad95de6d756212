/*
 * Shows a change-password form with old, new and repeated new password fields, checks the input
 * locally, then sends the old and new password to `LoginService.modifyPassWord`. Each field's
 * `TextWatcher` keeps a trimmed copy of its text in a field, and the confirm click reads only
 * those copies. Each eye icon switches its own field between masked and plain text. A 204 reply
 * opens `PasswordSuccessChange`; other replies or a network failure leave the user on this screen
 * with a toast or dialog.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassWordModifyActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.iv_new_password)
    ImageView ivNewPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.iv_password_again)
    ImageView ivPasswordAgain;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Trimmed copies of the three inputs, written only by the text watchers. They stay null until
     * the user first edits a field, and `TextUtils.isEmpty` treats null as empty.
     */
    private String oldPassword;
    private String newPassword;
    private String newPasswordAgain;


    public static void startPassWordModify(Context activity) {
        Intent starter = new Intent(activity, PassWordModifyActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before `registerListener`, which dereferences the bound `EditText`
        // fields.
        ButterKnife.bind(this);
        registerListener();
    }

    private void registerListener() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a field holding only spaces is stored as "" and is rejected as
                // empty by `verifyPassword`.
                oldPassword = s.toString().trim();
            }
        });

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPassword = s.toString().trim();
            }
        });


        etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPasswordAgain = s.toString().trim();
            }
        });
    }

    /**
     * One click handler serves three visibility icons and the confirm button, dispatching on view
     * id so each icon toggles only its own field.
     */
    @OnClick({R.id.iv_password, R.id.btn_confirm, R.id.iv_new_password, R.id.iv_password_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_password:
                changeInputType(etPassword, ivPassword);
                break;
            case R.id.iv_new_password:
                changeInputType(etNewPassword, ivNewPassword);
                break;
            case R.id.iv_password_again:
                changeInputType(etPasswordAgain, ivPasswordAgain);
                break;
            case R.id.btn_confirm:
                verifyPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each failing case showing its own toast.
     * The old password must be present, then the new one, then the repeat, and finally the two new
     * values must match; only then is the request sent.
     */
    private void verifyPassword() {
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.getInstance().showToast("请输入密码！");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.getInstance().showToast("请输入新密码！");
        } else if (TextUtils.isEmpty(newPasswordAgain)) {
            ToastUtil.getInstance().showToast("请再次输入密码！");
        } else if (!TextUtils.equals(newPassword, newPasswordAgain)) {
            ToastUtil.getInstance().showToast("两次输入密码不一致！");
        } else {
            modifyPassword();
        }
    }


    private void modifyPassword() {
        // The loading dialog opened here is closed at the start of both `onResponse` and
        // `onFailure`, so every outcome dismisses it.
        showDialogLoading(true);
        Call<ResponseBody> call = RetrofitClient.createApi(LoginService.class).modifyPassWord(oldPassword, newPassword);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                showDialogLoading(false);
                // A 204 counts as success. A 400 means the old password was wrong and shows a
                // dialog asking to enter it again; 401 and 403 show a no-permission toast; any
                // other status, including other 2xx codes, shows a generic failure toast.
                if (response.code() == 204) {
                    PasswordSuccessChange.start(PassWordModifyActivity.this);
                } else if (response.code() == 400) {
                    HintAlertDialog.showDialog(PassWordModifyActivity.this, "原密码输入错误，请重新输入");
                } else if (response.code() == 403 || response.code() == 401) {
                    ToastUtil.getInstance().showToast("无权限！");
                } else {
                    ToastUtil.getInstance().showToast("修改失败！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showDialogLoading(false);
                ToastUtil.getInstance().showToast("修改失败！");
            }
        });
    }


    private void changeInputType(EditText et, ImageView iv) {
        TransformationMethod method = et.getTransformationMethod();
        // The check is against the shared `PasswordTransformationMethod` instance. A masked field
        // becomes plain text with the highlighted icon, and any other state, including no
        // transformation at all, becomes masked with the gray icon.
        if (PasswordTransformationMethod.getInstance().equals(method)) {
            iv.setImageResource(R.drawable.password_highlight);
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv.setImageResource(R.drawable.password_gray);
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
