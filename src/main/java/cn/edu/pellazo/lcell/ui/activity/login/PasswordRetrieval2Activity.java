/*
 * Password retrieval screen for a given phone. The send button first confirms with checkWithPhone
 * that mPhone is registered, then starts a 60-second countdown in mSubscribe while sendCode
 * requests the code. The clickable flag blocks new sends during the countdown. The next button
 * runs next, then verifyPassword, then verifyCode, and a successful check calls resetPassword and
 * opens PasswordSuccess. Checks, sends and code verification go through mLoginService, while the
 * reset goes through mService.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.entity.VerifyCodeStatsForResult;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
找回密码Activity
 */
public class PasswordRetrieval2Activity extends BaseActivity {

    private static final String TAG = PasswordRetrieval2Activity.class.getSimpleName();

    private VerifyConfig mVerifyConfig;

    /**
     * Both extras are read back in onCreate under the same keys. The VerifyConfig is read with
     * getParcelableExtra, so the two sides must agree on its type.
     */
    public static void start(Context context, VerifyConfig verifyConfig, String phone) {
        Intent intent = new Intent(context, PasswordRetrieval2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verify", verifyConfig);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_retrieval2;
    }

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.et_phone_email)
    EditText mEtPhoneEmail;
    @BindView(R.id.et_identify)
    EditText mEtCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.iv_password_again)
    ImageView ivPasswordAgain;
    @BindView(R.id.btn_send_identify)
    Button mBtnSendCode;

    /**
     * mService carries only the resetPassword call; every other request uses this field.
     */
    private LoginService mLoginService; // -> client login
    private String mPhone;
    private String mCode;
    private LoginService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mVerifyConfig = intent.getParcelableExtra("verify");
        mPhone = intent.getStringExtra("phone");
        // Both services are built here and used by every click handler and callback, so no request
        // can run before onCreate.
        mLoginService = RetrofitClient.createClientApi(LoginService.class);
        mService = RetrofitClient.createApi(LoginService.class);

        tvNumber.setText("账号：" + mPhone);
    }

    // 验证用户输入的正确性
    private void verifyInput() {
        // When the phone field loses focus, its trimmed text is checked for phone format. A valid
        // number is then looked up with changePhoneStatus.
        mEtPhoneEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                } else {
                    String phoneEmail = mEtPhoneEmail.getText().toString().trim();
                    if (!StringUtils.isPhoneNumberValid(phoneEmail)) {
                        HintAlertDialog.showDialog(PasswordRetrieval2Activity.this, "手机格式错误");
                    } else {
                        changePhoneStatus(phoneEmail);
                    }
                }
            }
        });
    }

    /**
     * An empty or unreadable body counts as unregistered: if string() throws, res stays null and
     * TextUtils.isEmpty(null) is true. The result sets isPhoneRegistered, which gates the send
     * button. A non-2xx response only logs and leaves the flag unchanged.
     */
    private void changePhoneStatus(String phone) {
        mLoginService.checkWithPhone(phone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String res = null;
                    try {
                        res = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // res 为空,表示没有用注册
                    if (TextUtils.isEmpty(res)) {
                        ToastUtil.getInstance().showToast("该账号尚未注册");
                        isPhoneRegistered = false;
                    } else {
                        isPhoneRegistered = true;
                    }
                } else {
                    Log.i(TAG,"onResponse: " + response.code() + " " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG,"onFailure: " );
            }
        });
    }

    /**
     * Starts true, so the send button works until a phone check reports the number as
     * unregistered.
     */
    private boolean isPhoneRegistered = true;


    @OnClick({R.id.iv_password, R.id.btn_send_identify, R.id.iv_password_again, R.id.btn_next})
    public void onViewClicked(View view) {
        // Each eye icon toggles its own field. If the field is masked by
        // PasswordTransformationMethod, it switches to HideReturnsTransformationMethod, which
        // shows the text, and highlights the icon. Any other state masks the field again and greys
        // the icon.
        TransformationMethod type;
        switch (view.getId()) {
            case R.id.iv_password:
                type = etPassword.getTransformationMethod();
                if(PasswordTransformationMethod.getInstance().equals(type)){
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPassword.setImageResource(R.drawable.password_highlight);
                }else{
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPassword.setImageResource(R.drawable.password_gray);
                }
                break;

            // Sending only goes ahead while isPhoneRegistered is true. Registration is then
            // checked again against mPhone in checkPhoneToSendCode.
            case R.id.btn_send_identify:
                if (isPhoneRegistered) {
                    checkPhoneToSendCode();
                }
                break;

            case R.id.iv_password_again:
                type = etPasswordAgain.getTransformationMethod();
                if(PasswordTransformationMethod.getInstance().equals(type)){
                    etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPasswordAgain.setImageResource(R.drawable.password_highlight);
                }else{
                    etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPasswordAgain.setImageResource(R.drawable.password_gray);
                }
                break;

            case R.id.btn_next:
                next();
                break;
        }
    }

    /**
     * Validation order is empty code, then mPhone's format, then a code of exactly 6 digits.
     * "123456" goes on to verifyPassword, while "12345" or "12a456" gets the format error dialog.
     */
    private void next() {
        String phone = mEtPhoneEmail.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            HintAlertDialog.showDialog(this, "验证码不能为空");
        } else if (!StringUtils.isPhoneNumberValid(mPhone)) {
            HintAlertDialog.showDialog(this, "手机号格式错误");
        }else if (StringUtils.isAllNumber(code) && code.length() == 6) {
            verifyPassword(code);
        }else {
            HintAlertDialog.showDialog(this, "验证码格式错误", true);
        }
    }

    /**
     * Two calls are chained. verifyCode4Result checks the code, and only a successful result
     * triggers resetPassword, which uses result.getCode() rather than the typed code.
     */
    private void verifyCode(String code) {
        mLoginService.verifyCode4Result(mPhone, code, true).enqueue(new Callback<VerifyCodeStatsForResult>() {
            @Override
            public void onResponse(Call<VerifyCodeStatsForResult> call, Response<VerifyCodeStatsForResult> response) {
                if (response.isSuccessful()) {
                    VerifyCodeStatsForResult result = response.body();
                    if (result.isSuccess()) {
                        Log.i(TAG,"onResponse: " + result.toString());
                        mService.resetPassword(mPhone, result.getCode(), etPassword.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // The status mapping matches PasswordResetActivity. A 200 opens
                                // PasswordSuccess and calls finish, so Back does not return here;
                                // 400 means a wrong code, 404 an unregistered account, and
                                // anything else fails.
                                if (response.code() == 200) {
                                    ToastUtil.getInstance().showToast("修改成功");
                                    PasswordSuccess.start(PasswordRetrieval2Activity.this);
                                    finish();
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
                    }else {
                        // A parsed result with isSuccess false means the code was rejected. HTTP
                        // errors and network failures below share a separate message.
                        ToastUtil.getInstance().showToast("验证码错误!");
                    }
                } else {
                    ToastUtil.getInstance().showToast("校验验证码失败!");
                }

            }

            @Override
            public void onFailure(Call<VerifyCodeStatsForResult> call, Throwable t) {
                ToastUtil.getInstance().showToast("校验验证码失败!");
            }
        });
    }


    /**
     * False while the countdown runs. sendVerifyCode sets it false when the countdown starts, and
     * onCompleted or sendBtnEnable set it back to true.
     */
    private boolean clickable = true;

    private Subscription mCountdown;

    // 发送验证码
    private void sendVerifyCode(final String phoneEmail) {
        // 倒计时
        if (clickable) {
            clickable = false;
            // interval emits 0, 1, 2 and so on, once per second, and take(60) stops after 59.
            // bindUntilEvent ends the stream when the activity is destroyed, so no tick touches a
            // dead view. Ticks are observed on the main thread because they change the button.
            mCountdown = Observable.interval(1, TimeUnit.SECONDS)
                    .take(60)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mSubscribe);

            // The request starts at once, alongside the countdown, not after it ends.
            sendCode(phoneEmail);// 请求发送验证码
        }
    }

    private void sendCode(String phone) {
        mLoginService.sendCode(phone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("发送成功");
                } else {
                    ToastUtil.getInstance().showToast("验证码发送失败");
                    // On failure the button text and look are reset and clickable is restored.
                    sendBtnEnable("再次发送");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("验证码发送失败");
                sendBtnEnable("再次发送");
            }
        });
    }

    /**
     * Used by both send-failure paths; onCompleted applies the same styling when the countdown
     * ends.
     */
    private void sendBtnEnable(String hint) {
        if (mCountdown != null) {
            mCountdown.unsubscribe();
        }
        clickable = true;
        mBtnSendCode.setText(hint);
        mBtnSendCode.setTextColor(Color.parseColor("#FFB2DE80"));
        mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
    }


    // 计时器
    private Observer<Long> mSubscribe = new Observer<Long>() {
        @Override
        public void onCompleted() {
            mBtnSendCode.setText("再次发送");
            mBtnSendCode.setTextColor(Color.parseColor("#FFB2DE80"));
            mBtnSendCode.setBackgroundResource(R.drawable.shape_register2);
            clickable = true;
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long aLong) {
            // Tick 0 shows "59秒" and swaps in the active background. Tick 59 shows "0秒", after
            // which onCompleted restores "再次发送".
            clickable = false;
            Log.i(TAG, "onNext: " + aLong);
            if(aLong == 0){
                mBtnSendCode.setBackgroundResource(R.drawable.shape_register);
            }
            mBtnSendCode.setTextColor(ContextCompat.getColor(PasswordRetrieval2Activity.this, R.color.white));
            mBtnSendCode.setText((59 - aLong) + "秒");
        }
    };

    /**
     * Uses mPhone from the intent, not the text field. An empty body means unregistered; otherwise
     * sendVerifyCode starts the countdown and the SMS request. HTTP errors and network failures
     * both show a network error dialog.
     */
    private void checkPhoneToSendCode() {

        mLoginService.checkWithPhone(mPhone).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String res = null;
                    try {
                        res = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // res 为空,表示没有用注册
                    if (TextUtils.isEmpty(res)) {
                        ToastUtil.getInstance().showToast("手机号未注册!");
                    } else {
                        sendVerifyCode(mPhone);
                    }
                } else {
                    HintAlertDialog.showDialog(PasswordRetrieval2Activity.this, "网络错误!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                HintAlertDialog.showDialog(PasswordRetrieval2Activity.this, "网络错误!");
            }
        });
    }

    /**
     * The same rules as PasswordResetActivity.register apply: 6 to 20 characters and both entries
     * equal. The verification code goes to the server only after these local checks pass.
     */
    private void verifyPassword(String code) {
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
            verifyCode(code);
        }
    }
}
