/*
 * Screen that starts password recovery by phone number. It receives a VerifyConfig through the
 * "verify" extra, which can be null when the caller has none yet. Tapping next trims the entered
 * number and rejects it with a hint dialog when it is empty or not a valid phone number. Otherwise
 * it asks the server whether the number is registered. A non-empty reply opens
 * PasswordRetrieval2Activity with the config and the number; an empty reply shows an unregistered
 * toast and the screen stays open.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发起手机找回密码
 */
public class PasswordForgetActivity extends BaseActivity {
    private static final String TAG = PasswordForgetActivity.class.getSimpleName();

    @BindView(R.id.et_phone_email)
    EditText mEtPhoneEmail;

    private LoginService mLoginService;
    private VerifyConfig mVerifyConfig;
    /**
     * Starts true, unlike the login screen's flag, and is overwritten by each readable check
     * response.
     */
    private boolean isPhoneRegistered = true;

    /**
     * The config travels as a Parcelable extra, so the next screen gets its own instance.
     */
    public static void start(Context context, VerifyConfig verifyConfig) {
        Intent intent = new Intent(context, PasswordForgetActivity.class);
        intent.putExtra("verify", verifyConfig);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_retrieval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the extra is absent or null was passed to start().
        mVerifyConfig = getIntent().getParcelableExtra("verify");
        mLoginService = RetrofitClient.createClientApi(LoginService.class);
    }

    /**
     * Checks run in order and stop at the first match: an empty number shows a dialog with an
     * extra false argument, an invalid number shows a format dialog, and only a valid number
     * reaches the server.
     */
    private void verifyInput() {

        String phone = mEtPhoneEmail.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HintAlertDialog.showDialog(this, "手机号不能为空", false);
        } else if (!StringUtils.isPhoneNumberValid(phone)) {
            HintAlertDialog.showDialog(this, "手机号格式错误");
        } else if (!StringUtils.isPhoneNumberValid(phone)) {
            HintAlertDialog.showDialog(this, "手机格式错误");
        } else {
            changePhoneStatus(phone);
        }
    }

    private void changePhoneStatus(String phone) {

        // The registration check uses the client API service built once in onCreate.
        mLoginService.checkWithPhone(phone)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String string = null;
                            try {
                                string = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A body that can't be read is reported as a network error and
                                // returns without changing the flag or moving on.
                                ToastUtil.getInstance().showToast("网络异常");
                                return;
                            }
                            if (TextUtils.isEmpty(string)) {
                                ToastUtil.getInstance().showToast("该账号尚未注册");
                                isPhoneRegistered = false;
                            } else {
                                isPhoneRegistered = true;
                                // The next screen opens only for a non-empty body; this activity
                                // is not finished, so back returns to it.
                                PasswordRetrieval2Activity.start(PasswordForgetActivity.this, mVerifyConfig, phone);
                            }

                        } else {
                            // Non-2xx responses are only logged, with no toast.
                            Log.i(TAG, "onResponse: " + response.code() + " " + response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.i(TAG, "onFailure: ", t);
                        ToastUtil.getInstance().showToast("网络异常");
                    }
                });
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                verifyInput();
                break;
        }
    }
}
