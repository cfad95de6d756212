/*
 * Final step of a password reset. It takes a phone number and a verification code from startIntent
 * and checks that the two typed passwords are 6 to 20 characters long and match. It then sends
 * phone, code and new password to LoginService.resetPassword. The server's status code picks the
 * toast shown, and only a 200 moves on to LoginActivity. onCreate must run before any click,
 * because it builds mService and reads mPhone and mCode from the intent.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetActivity extends BaseActivity {

    public static final String EXTRA_USER = "user";


    @BindView(R.id.et_password)
    EditText             etPassword;
    @BindView(R.id.et_password_again)
    EditText             etPasswordAgain;
    @BindView(R.id.btn_register)
    Button               btnRegister;
    private LoginService mService;
    private User         mUser;
    private String       mCode;
    private String       mPhone;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_reset;
    }

    /**
     * Phone and code are packed into a nested Bundle stored under the extra "bundle". onCreate
     * reads them back by the same keys, so both sides must change together.
     */
    public static void startIntent(Context context, String phone, String code) {
        Intent      intent = new Intent(context, PasswordResetActivity.class);
        Bundle      bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras().get("bundle") only yields this data when the activity was launched through
        // startIntent.
        Bundle b          = (Bundle) getIntent().getExtras().get("bundle");
        mPhone = (String) b.get("phone");
        mCode = (String) b.get("code");
        mService = RetrofitClient.createApi(LoginService.class);
    }

    @OnClick(R.id.btn_register)
    public void onViewClicked() {
        register();
    }

    /**
     * Checks run in order and stop at the first failure. A 5-character password fails the minimum,
     * 21 characters fails the maximum and 20 passes. The confirmation must then be non-empty and
     * equal to the password.
     */
    private void register() {
        String password        = etPassword.getText().toString();
        String password_again = etPasswordAgain.getText().toString();
        if (StringUtils.isNullOrEmpty(password) || password.length() < 6) {
            ToastUtil.getInstance().showToast("请输入不少于6位的密码");
        } else if (password.length() > 20) {
            ToastUtil.getInstance().showToast("请输入小于20位密码");
        } else if (StringUtils.isNullOrEmpty(password_again)) {
            ToastUtil.getInstance().showToast("请输入确认密码");
        } else if (!password.equals(password_again)) {
            ToastUtil.getInstance().showToast("两次输入密码不一致，请重新输入");
        } else {
            resetPassowrd();
        }
    }

    private void resetPassowrd() {

        // The password is read again from the field rather than passed in from register, so it is
        // the text register just validated.
        Call<ResponseBody> call = mService.resetPassword(mPhone, mCode, etPassword.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 200 means the reset is done and opens the login screen. A 400 is reported as a
                // wrong code, a 404 as an unregistered account and any other status as a generic
                // failure. Network errors reach onFailure, which shows the same failure toast.
                if (response.code() == 200) {
                    ToastUtil.getInstance().showToast("修改成功");
                    LoginActivity.start(PasswordResetActivity.this);
                } else if (response.code() == 400) {
                    ToastUtil.getInstance().showToast("验证码错误!");
                } else if (response.code() == 404) {
                    ToastUtil.getInstance().showToast("账号未注册!");
                } else {
                    ToastUtil.getInstance().showToast("修改失败!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("修改失败!");
            }
        });


    }


}
