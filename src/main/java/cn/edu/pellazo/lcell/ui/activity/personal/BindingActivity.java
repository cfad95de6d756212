/*
 * Lets the user bind a phone number or replace the current one, with the "type" extra choosing the
 * title and the success text. Three text watchers copy the trimmed password, phone and code into
 * fields that every later request reads. Both buttons first check the phone number locally, then
 * ask checkWithPhone whether it is free. A free number leads the send button to verifyConfig and
 * then sendCode, and leads the confirm button to modifyUserPhone. A 204 from modifyUserPhone opens
 * a dialog whose click reloads the user, stores it and opens MainActivity.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.BindingAlertDialog;
import cn.edu.pellazo.lcell.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.entity.RegisterInfo;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindingActivity extends BaseActivity {
    // 绑定步骤0、更改手机号步骤1
    public static final int TYPE_BINDING = 0;
    /**
     * Written into the "type" extra by startBinding; init treats any value other than TYPE_BINDING
     * as a change of number.
     */
    public static final int TYPE_CHANGE = 1;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_send_identify)
    Button btnSendIdentify;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.title)
    TextView titleText;
    /**
     * These three are null until their EditText is first edited, and TextUtils.isEmpty treats that
     * null the same as blank input.
     */
    private String mPassword;
    private String mPhoneNum;
    private String mVerifyCode;
    /**
     * The account passed in by startBinding; verifyPhoneNum rejects a new number equal to it.
     */
    private String mNowPhone;
    /**
     * Built in init with createClientApi and used for the check, config and send-code calls;
     * bindPhone and refreshUser build their own client with createApi.
     */
    private LoginService mService;
    /**
     * 绑定手机号或是更换手机号
     */
    private int type;

    /**
     * The extra keys "type" and "account" must match the ones init reads.
     */
    public static void startBinding(Context context, int type, String account) {
        Intent intent = new Intent(context, BindingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before init, because init writes titleText and adds watchers to
        // the bound EditTexts.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // A missing extra falls back to binding mode.
        type = getIntent().getIntExtra("type", TYPE_BINDING);
        if (type == TYPE_BINDING) {
            titleText.setText("绑定手机号");
        } else {
            titleText.setText("更改手机号");
        }
        mNowPhone = getIntent().getStringExtra("account");
        mService = RetrofitClient.createClientApi(LoginService.class);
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
                // For example, " abc " is stored as "abc", and the watcher runs again on every
                // edit, so the field always holds the latest text.
                mPassword = s.toString().trim();
            }
        });
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneNum = s.toString().trim();
            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mVerifyCode = s.toString().trim();
            }
        });
    }

    @OnClick({R.id.iv_password, R.id.btn_send_identify, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_password:
                // Only the password field has a show/hide toggle.
                changeInputType(etPassword);
                break;
            case R.id.btn_send_identify:
                if (verifyPhoneNum()) {
                    // true sends the request down the path that checks the SMS config and then
                    // sends a code.
                    checkPhone(true);
                }

                break;
            case R.id.btn_confirm:
                if (verifyPhoneNum()) {
                    // false sends it down the path that calls bindPhone once the number is known
                    // to be free.
                    checkPhone(false);
                }
                break;
        }
    }

    /**
     * Only the verify code is checked on the device here; the password is sent as stored, even if
     * it is null or empty. Status codes not listed in the switch only re-enable the send button.
     */
    private void bindPhone() {
        if (TextUtils.isEmpty(mVerifyCode)) {
            ToastUtil.getInstance().showToast("请输入验证码");
        } else {
            RetrofitClient.createApi(LoginService.class).modifyUserPhone(mPassword, mPhoneNum, mVerifyCode).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    switch (response.code()) {
                        case 204:
                            bindingSuccess();
                            break;
                        case 400:
                            getErrorMessage(response);
                            break;
                        case 401:
                            HintAlertDialog.showDialog(BindingActivity.this, "未登录");
                            break;
                        case 403:
                            HintAlertDialog.showDialog(BindingActivity.this, "无权限");
                            break;
                    }
                    // 点击解锁
                    btnSendIdentify.setClickable(true);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("修改失败");
                    // 点击解锁
                    btnSendIdentify.setClickable(true);
                }
            });
        }
    }

    /**
     * Both checks run one after the other, so a body that flags both the password and the code
     * shows two dialogs. If reading the body throws, strJson stays null.
     */
    private void getErrorMessage(Response<ResponseBody> response) {
        String strJson = null;
        try {
            strJson = response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RegisterInfo info = new Gson().fromJson(strJson, RegisterInfo.class);
        if (!TextUtils.isEmpty(info.getValidation().getPassword())) {
            HintAlertDialog.showDialog(BindingActivity.this, "密码输入错误，请重新输入");
        }
        if (!TextUtils.isEmpty(info.getValidation().getCode())) {
            HintAlertDialog.showDialog(BindingActivity.this, "验证码输入错误，请重新输入");
        }
    }

    /**
     * 获取短信是否可用
     */
    private void checkCodePermission() {
        // 避免重复点击
        btnSendIdentify.setClickable(false);
        // The button was disabled just before this call; only the branches that fail here
        // re-enable it, and the success branch passes control to sendCode.
        mService.verifyConfig().enqueue(new Callback<VerifyConfig>() {
            @Override
            public void onResponse(Call<VerifyConfig> call, Response<VerifyConfig> response) {
                // A missing body is handled the same way as a config that reports phone codes as
                // off.
                if (response.body() != null && response.body().isPhone()) {
                    sendCode();
                } else {
                    ToastUtil.getInstance().showToast("验证码服务不可用");
                    btnSendIdentify.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<VerifyConfig> call, Throwable t) {
                ToastUtil.getInstance().showToast("验证码服务不可用");
                btnSendIdentify.setClickable(true);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Only a toast reports the result; a failed send makes the send button clickable again,
        // while after a sent code bindPhone unlocks it.
        mService.sendCode(mPhoneNum).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("发送成功");
                } else {
                    ToastUtil.getInstance().showToast("验证码发送失败");
                    btnSendIdentify.setClickable(true);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("验证码发送失败");
                btnSendIdentify.setClickable(true);
            }
        });
    }

    /**
     * Any transformation other than the password singleton, null included, counts as "shown", so
     * the next tap masks the text and the icon turns gray.
     */
    private void changeInputType(EditText editText) {
        TransformationMethod type = editText.getTransformationMethod();
        if (PasswordTransformationMethod.getInstance().equals(type)) {
            ivPassword.setImageResource(R.drawable.password_highlight);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivPassword.setImageResource(R.drawable.password_gray);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


    /**
     * 验证手机号
     */
    public boolean verifyPhoneNum() {
        // The checks run in order: empty, then bad format, then the same number as the current
        // account. For example, with mNowPhone "13800000000" and the same input, the first two
        // checks pass, the third fails, and the method returns false.
        boolean isValid = false;
        if (TextUtils.isEmpty(mPhoneNum)) {
            HintAlertDialog.showDialog(this, "手机号不能为空");
        } else if (!StringUtils.isPhoneNumberValid(mPhoneNum)) {
            HintAlertDialog.showDialog(this, "请输入正确的手机号");
        } else if (TextUtils.equals(mNowPhone, mPhoneNum)) {
            HintAlertDialog.showDialog(this, "该手机号/邮箱已占用请重新输入");
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * 绑定成功，跳转到主界面
     */
    private void bindingSuccess() {
        // The title follows type; nothing else differs between binding and changing here.
        String title;
        if (type == TYPE_BINDING) {
            title = "手机号绑定成功";
        } else {
            title = "手机号更换成功";
        }

        BindingAlertDialog.showDialog(BindingActivity.this, title).setOnClickListener(new BindingAlertDialog.OnClickListener() {
            @Override
            public void onclick(View view) {
                // refreshUser only queues a request, so MainActivity.start runs right away without
                // waiting for the refreshed user.
                refreshUser();
                MainActivity.start(BindingActivity.this);
            }
        });
    }

    private void refreshUser() {
        // On success the user is kept in memory in MyApp.mAppUser and saved as JSON under
        // "sp_user", so both copies stay the same.
        RetrofitClient.createApi(LoginService.class).getUserInfo().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful() && response.body() != null) {
                    User userBingding = response.body();
                    MyApp.mAppUser = userBingding;

                    // 数据持久化
                    String strUser = new Gson().toJson(userBingding);
                    SPUtil.put(getApplicationContext(), "sp_user", strUser);

                } else {
                    ToastUtil.getInstance().showToast("刷新用户信息失败");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                ToastUtil.getInstance().showToast("刷新用户信息失败");
            }
        });
    }


    /*
    校验手机号是否可用
    true：发送验证码到手机上
    false：绑定手机号
     */
    public void checkPhone(final boolean is4Code) {
        // A success response with an empty body means the number is free; any text in the body
        // means it is taken. If reading the body throws, the flow stops there.
        mService.checkWithPhone(mPhoneNum).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String responseStr = null;
                    try {
                        responseStr = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (TextUtils.isEmpty(responseStr)) {
                        if (is4Code) {
                            checkCodePermission();
                        } else {
                            bindPhone();
                        }

                    } else {
                        HintAlertDialog.showDialog(BindingActivity.this, "该手机号/邮箱已占用请重新输入");
                    }
                } else {
                    // A status outside the success range stops the flow, and the next step is
                    // never reached.
                    ToastUtil.getInstance().showToast("验证手机号失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("验证手机号失败");
            }
        });

    }

}
