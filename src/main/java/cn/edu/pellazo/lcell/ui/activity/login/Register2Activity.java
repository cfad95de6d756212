/*
 * Drives a sign-up screen that runs in one of two modes, picked by a VerifyConfig that comes from
 * the launching Intent or from the server. In phone mode the nickname field is hidden and a
 * verification code is required; in the other mode the code row is hidden and a nickname is asked
 * for. When the account field loses focus, a listener sorts its text into phone or email in type,
 * and for phones asks the server whether the number is taken, caching the answer in
 * isPhoneRegistered. The send-code button checks the number again, starts a 60-second countdown
 * coordinated through clickable and mCountdown, then requests a code. The register button runs
 * blank checks and format checks, then either verifies the code with the server before posting a
 * User (phone mode) or posts the User directly.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.entity.RegisterInfo;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.VerifyCodeStatus;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.utils.MaxLengthWatcher;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.google.gson.Gson;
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

/**
 * 注册页面
 *
 */
public class Register2Activity extends BaseActivity {
    /**
     * Log tag used by the Log.i calls in this activity.
     */
    private static final String TAG = Register2Activity.class.getSimpleName();
    /**
     * Intent extra key: start() stores the VerifyConfig parcelable under it and onCreate reads it
     * back.
     */
    private static final String PARAMS_VERIFY = "verify";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_PHONE = "phone";

    @BindView(R.id.et_phone_email)
    EditText mEtPhoneEmail;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.btn_send_verify_code)
    Button mBtnSendVerifyCode;
    @BindView(R.id.rl_verify_code)
    RelativeLayout mRlVerifyCode;
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.et_password)
    TextInputEditText mEtPassword;

    /**
     * Retrofit API proxy created in onCreate; every server call here goes through it, so it must
     * exist before any listener or callback runs.
     */
    private LoginService mService;
    /**
     * Read by initView and register; isPhone() decides which fields are shown and which
     * registration path register follows.
     */
    private VerifyConfig mVerifyConfig;

    /**
     * Written only by the account-field focus listener; it starts as TYPE_PHONE, so input that
     * never lost focus is treated as a phone by register.
     */
    private String type = TYPE_PHONE;
    /**
     * Gate for sendVerifyCode: false from the moment a countdown starts until onCompleted or
     * sendBtnEnable sets it back, so extra taps cannot start a second timer.
     */
    private boolean clickable = true;
    /**
     * Result of the latest changePhoneStatus lookup; it keeps its last value until another lookup
     * gets a 2xx response with a readable body.
     */
    private boolean isPhoneRegistered = false;
    /**
     * Handle of the running countdown, kept so sendBtnEnable can cancel it; null until the first
     * send.
     */
    private Subscription mCountdown;

    /**
     * One observer shared by every countdown; observeOn delivers its events on the main thread,
     * which lets it change the button.
     */
    private Observer<Long> mSubscribe = new Observer<Long>() {
        @Override
        public void onCompleted() {
            // Runs after the 60th tick and restores the button with the same text colour and
            // background that sendBtnEnable uses.
            mBtnSendVerifyCode.setText("再次发送");
            mBtnSendVerifyCode.setTextColor(Color.parseColor("#FFB2DE80"));
            mBtnSendVerifyCode.setBackgroundResource(R.drawable.shape_register2);
            clickable = true;
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long aLong) {
            clickable = false;
            Log.i(TAG, "onNext: " + aLong);
            // Only the first tick swaps in the counting background; later ticks change just the
            // text.
            if (aLong == 0) {
                mBtnSendVerifyCode.setBackgroundResource(R.drawable.shape_register);
            }
            mBtnSendVerifyCode.setTextColor(ContextCompat.getColor(Register2Activity.this, R.color.white));
            // Counts down from 59: tick 0 shows "59秒", tick 59 shows "0秒", then onCompleted
            // replaces the label. interval waits one period before its first tick, so the old
            // label stays up for the first second.
            mBtnSendVerifyCode.setText(String.valueOf(59 - aLong) + "秒");
        }
    };

    /**
     * Passing a config lets onCreate skip the config request; if config is null,
     * getParcelableExtra returns null and onCreate fetches it instead.
     */
    public static void start(Context context, VerifyConfig config) {
        Intent starter = new Intent(context, Register2Activity.class);
        starter.putExtra(PARAMS_VERIFY, config);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the config comes from the server, mVerifyConfig stays null until that call
        // succeeds. Until then, register() requests the config again instead of registering.
        mVerifyConfig = getIntent().getParcelableExtra(PARAMS_VERIFY);
        // Created before the branch because checkVerifyCodeService needs it straight away.
        mService = RetrofitClient.createClientApi(LoginService.class);
        if (mVerifyConfig == null) {
            //校验验证服务
            checkVerifyCodeService();
        } else {
            initView();
        }

        //校验用户输入
        verifyInput();
    }

    /**
     * Dereferences mVerifyConfig, so it is only called once that field is non-null: from onCreate
     * with an Intent config or from the config callback. It only hides views and never shows them
     * again.
     */
    private void initView() {
        if (mVerifyConfig.isPhone()) {
            mEtNickName.setVisibility(View.GONE);
        } else {
            mRlVerifyCode.setVisibility(View.GONE);
        }
    }

    private void verifyInput() {
        // Validation runs only when focus leaves the field. Checks go in order: allowed
        // characters, then phone pattern, then email pattern, so text accepted by
        // isPhoneNumberValid is always classed as a phone.
        mEtPhoneEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String phoneEmail = mEtPhoneEmail.getText().toString().trim();
                    if (!StringUtils.validateLegalString(phoneEmail)) {
                        HintAlertDialog.showDialog(Register2Activity.this, "仅支持字母数字下划线", true);
                    } else {
                        if (StringUtils.isPhoneNumberValid(phoneEmail)) {
                            type = TYPE_PHONE;
                            Log.i(TAG, "focusChange: is phone " + phoneEmail);
                            // Starts an asynchronous lookup; isPhoneRegistered is updated later,
                            // when the response arrives.
                            changePhoneStatus(phoneEmail);
                        } else if (StringUtils.validateEmail(phoneEmail)) {
                            type = TYPE_EMAIL;
                            LogUtils.i(TAG, " focusChange: is email " + phoneEmail);
                        } else {
                            HintAlertDialog.showDialog(Register2Activity.this, "输入的格式有误", true);
                        }
                    }
                }
            }
        });
        mEtVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //校验验证码是否符合
                    String verifyCode = mEtVerifyCode.getText().toString().trim();
                    // Blank input passes here because register checks for blanks; otherwise "12a"
                    // (not all digits) or "1234567" (seven digits) shows the dialog, while "1234"
                    // passes.
                    if (verifyCode.length() != 0 && (!StringUtils.isAllNumber(verifyCode) || verifyCode.length() > 6))
                        HintAlertDialog.showDialog(Register2Activity.this, "验证码格式有误", true);
                }
            }
        });
        // Attaches a MaxLengthWatcher with limit 8 to the nickname field.
        mEtNickName.addTextChangedListener(new MaxLengthWatcher(8, mEtNickName));
    }

    /**
     * Treats an empty 2xx body as a free number and any non-empty body as taken. Network failures
     * and non-2xx responses leave isPhoneRegistered unchanged.
     */
    private void changePhoneStatus(String phone) {
        mService.checkWithPhone(phone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String res = null;
                    try {
                        // If reading the body fails, the early return leaves the previous flag
                        // value in place.
                        res = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (!TextUtils.isEmpty(res)) {
                        ToastUtil.getInstance().showToast("手机号已经被注册");
                        isPhoneRegistered = true;
                    } else {
                        isPhoneRegistered = false;
                    }
                } else {
                    Log.i(TAG, "onResponse: "+response.code()+" "+response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Both buttons reach this handler through the view binding's debouncing listeners.
     */
    @OnClick({R.id.btn_send_verify_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_verify_code:
                // A true cached flag blocks the send with a toast; false (the default, or after a
                // free result) goes on to a fresh check.
                if (isPhoneRegistered) {
                    ToastUtil.getInstance().showToast("手机号已经注册");
                } else {
                    checkPhoneToSendCode();
                }
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * The countdown starts before the request completes, which blocks repeat taps. If the send
     * fails, sendBtnEnable re-enables the button early and stops the timer. bindUntilEvent stops
     * ticks after onDestroy so the views are not touched.
     */
    private void sendVerifyCode(String phoneEmail) {
        if (clickable) {
            clickable = false;
            mCountdown = Observable.interval(1, TimeUnit.SECONDS)
                    .take(60)//设置循环总次数
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mSubscribe);//开始订阅
            sendCode(phoneEmail);//发送验证码请求
        }
    }

    /**
     * Fields are read before the null-config check, but with no config the method just starts the
     * config request and returns, so the user has to tap again once it arrives.
     */
    private void register() {
        //非空校验
        final String phoneEmail = mEtPhoneEmail.getText().toString().trim();
        final String verifyCode = mEtVerifyCode.getText().toString().trim();
        final String nickName = mEtNickName.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        if (mVerifyConfig == null) {
            checkVerifyCodeService();
            return;
        }
        if (mVerifyConfig.isPhone()) {
            // Phone mode registers only when type is TYPE_PHONE; if the last focus check classed
            // the input as email, the tap has no effect.
            if (TextUtils.equals(type, TYPE_PHONE)) {
                // Passing null for nickname tells empty() to skip that field, because phone mode
                // does not ask for one.
                if (!empty(phoneEmail, verifyCode, null, password)) {
                    registerPhone(phoneEmail, verifyCode, password);
                }
            }
        } else {
            // Short-circuit order: blank checks first, then nickname characters, then password, so
            // only the first failing rule shows a dialog.
            if (!empty(phoneEmail, null, nickName, password)
                    && verifyNickName(nickName)
                    && verifyPassword(password)) {
                User user = new User();
                user.setPhone(phoneEmail);//注册使用"phone"key
                user.setPassword(password);
                user.setNickname(nickName);
                registerUser(user);
            }
        }
    }

    /**
     * A null argument means the field is not required, which is how callers leave fields out.
     * Checks run phone, code, password, nickname, and only the first blank one is reported: with
     * everything blank in phone mode, only the phone dialog appears.
     */
    private boolean empty(String phoneEmail, String verifyCode, String nickName, String password) {
        if (phoneEmail != null && TextUtils.isEmpty(phoneEmail)) {
            HintAlertDialog.showDialog(this, "手机号不能为空", true);
            return true;
        } else if (verifyCode != null && TextUtils.isEmpty(verifyCode)) {
            HintAlertDialog.showDialog(this, "验证码不能为空", true);
            return true;
        } else if (password != null && TextUtils.isEmpty(password)) {
            HintAlertDialog.showDialog(this, "密码不能为空", true);
            return true;
        } else if (nickName != null && TextUtils.isEmpty(nickName)) {
            HintAlertDialog.showDialog(this, "用户名不能为空", true);
            return true;
        }
        return false;
    }

    /**
     * The password format is checked locally before any network call; the code itself is judged by
     * the server in verifyCode.
     */
    private void registerPhone(final String phoneEmail, String verifyCode, final String password) {
        if (verifyPassword(password)) {
            verifyCode(phoneEmail, verifyCode, password);
        }
    }

    /**
     * A 2xx response whose status reports success leads to registerUser with phone and password
     * only, with no nickname. Non-2xx responses and an unsuccessful status show the same toast.
     */
    private void verifyCode(final String phone, String code, final String password) {
        mService.verifyCode(phone, code).enqueue(new Callback<VerifyCodeStatus>() {
            @Override
            public void onResponse(Call<VerifyCodeStatus> call, Response<VerifyCodeStatus> response) {
                if (response.isSuccessful()) {
                    VerifyCodeStatus codeStatus = response.body();
                    if (codeStatus.isSuccess()) {
                        User user = new User();
                        user.setPassword(password);
                        user.setPhone(phone);
                        registerUser(user);
                    } else {
                        ToastUtil.getInstance().showToast("验证失败");
                    }
                } else {
                    ToastUtil.getInstance().showToast("验证失败");
                }
            }

            @Override
            public void onFailure(Call<VerifyCodeStatus> call, Throwable t) {
                ToastUtil.getInstance().showToast("验证失败，请检查网络");
            }
        });
    }

    private void registerUser(User user) {
        // 2xx ends the flow: toast, then finish() closes the screen. A 400 reads the error body as
        // RegisterInfo JSON and shows its phone validation message if there is one; any other code
        // shows a generic failure.
        mService.register(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("注册成功");
                    finish();
                } else if (response.code() == 400) {
                    String string = null;
                    try {
                        // If reading fails, string stays null; Gson.fromJson returns null for a
                        // null string, and the info null check then skips the toast.
                        string = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    RegisterInfo info = new Gson().fromJson(string, RegisterInfo.class);
                    if (info != null && info.getValidation() != null) {
                        String phone = info.getValidation().getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            ToastUtil.getInstance().showToast(phone);
                        }
                    }

                } else {
                    ToastUtil.getInstance().showToast("注册失败");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常，注册失败");
            }
        });
    }

    private void sendCode(String phone) {
        // The countdown is already running when this request is made, so both failure paths call
        // sendBtnEnable to stop it and unlock the button.
        mService.sendCode(phone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("发送成功");
                } else {
                    ToastUtil.getInstance().showToast("验证码发送失败");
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
     * After unsubscribe, the observer's onCompleted never runs, so this method restores the button
     * itself with the same styling and clears the gate.
     */
    private void sendBtnEnable(String hint) {
        if (mCountdown != null) {
            mCountdown.unsubscribe();
        }
        clickable = true;
        mBtnSendVerifyCode.setText(hint);
        mBtnSendVerifyCode.setTextColor(Color.parseColor("#FFB2DE80"));
        mBtnSendVerifyCode.setBackgroundResource(R.drawable.shape_register2);
    }

    /**
     * Characters are checked first, then length, 6 to 12 inclusive: "abc12" (5) is rejected,
     * "abc123" (6) passes, and a 13-character password is rejected.
     */
    private boolean verifyPassword(String password) {
        boolean flag = false;
        if (!StringUtils.validateLegalString(password)) {
            HintAlertDialog.showDialog(this, "输入的密码格式有误", true);
        } else if (password.length() < 6 || password.length() > 12) {
            HintAlertDialog.showDialog(this, "密码长度在6~12位之间");
        } else
            flag = true;
        return flag;
    }

    /**
     * Checks characters only; nickname length is left to the MaxLengthWatcher set in verifyInput.
     */
    private boolean verifyNickName(String nickname) {
        boolean flag = false;
        if (!StringUtils.validateLegalString(nickname)) {
            HintAlertDialog.showDialog(this, "用户名仅支持字母数字下划线");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * On failure or a non-2xx response mVerifyConfig stays null, so the layout keeps every field
     * and the next register tap tries again.
     */
    private void checkVerifyCodeService() {
        mService.verifyConfig().enqueue(new Callback<VerifyConfig>() {
            @Override
            public void onResponse(Call<VerifyConfig> call, Response<VerifyConfig> response) {
                if (response.isSuccessful()) {
                    mVerifyConfig = response.body();
                    initView();
                }
            }

            @Override
            public void onFailure(Call<VerifyConfig> call, Throwable t) {
            }
        });
    }

    /**
     * Runs its own availability lookup at send time, so a code is requested only when this lookup
     * returns an empty 2xx body, whatever isPhoneRegistered holds.
     */
    private void checkPhoneToSendCode() {
        final String phoneEmail = mEtPhoneEmail.getText().toString().trim();
        if (TextUtils.isEmpty(phoneEmail)) {
            HintAlertDialog.showDialog(this, "请输入手机号");
        } else if (!StringUtils.isPhoneNumberValid(phoneEmail)) {
            HintAlertDialog.showDialog(this, "手机号格式有误", true);
        } else {
            mService.checkWithPhone(phoneEmail).enqueue(new Callback<ResponseBody>() {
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
                        // During a countdown a tap still performs the lookup, but sendVerifyCode's
                        // clickable gate drops the send.
                        if (TextUtils.isEmpty(res)) {
                            //可用
                            sendVerifyCode(phoneEmail);
                        } else {
                            ToastUtil.getInstance().showToast("手机号已被注册!");
                        }
                    } else {
                        HintAlertDialog.showDialog(Register2Activity.this, "网络错误!");

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    HintAlertDialog.showDialog(Register2Activity.this, "网络错误!");
                }
            });
        }
    }
}
