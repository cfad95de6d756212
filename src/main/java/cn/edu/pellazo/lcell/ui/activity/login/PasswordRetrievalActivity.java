/*
 * Lets a user request a verification code before a password reset, using a LoginService built from
 * a client-credentials token. onCreate binds the views, queues the focus listeners for 1.5 seconds
 * later, and starts fetching the client token. mLoginService stays null until that token arrives,
 * so the send-code path depends on the fetch finishing first. Pressing send-code starts a
 * countdown on the button, asks the server whether SMS verification is available, and only then
 * requests the code. A focus change on either input briefly shows an error dialog while either
 * field is still empty.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.utils.CountDownButtonHelper;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class PasswordRetrievalActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_recovery_methods)
    TextView tvRecoveryMethods;
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_send_identify)
    Button btnSendIdentify;
    @BindView(R.id.rl_identify)
    RelativeLayout rlIdentify;
    @BindView(R.id.et_identify)
    EditText etIdentify;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_send_identify2)
    Button btnSendIdentify2;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_retrieval;
    }

    /**
     * Null until saveClinetToken succeeds; the send-code branch checks it and starts another token
     * fetch while it is still null.
     */
    private LoginService mLoginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initEvent only queues the listener setup, so focus changes in the first 1.5 seconds open
        // no dialog.
        initEvent();
        saveClinetToken();
    }


    private void initEvent() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                focusChange();
            }
        }, 1500);
    }

    /**
     * Only the send-code and login cases act; the other bound ids have no case and do nothing.
     */
    @OnClick({2131755439, 2131755566, 2131755562, R.id.btn_send_identify, 2131755443})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_identify:
                //发送验证码
                if (!TextUtils.isEmpty(etUserName.getText().toString())) {
                    if (mLoginService != null) {
                        // The countdown starts before the availability check returns, so the
                        // button counts down even if the check or the send later fails.
                        CountDownButtonHelper helper = new CountDownButtonHelper(btnSendIdentify, "重新发送", 60, 1);
                        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {//倒计时结束之后的事件监听
                                Toast.makeText(PasswordRetrievalActivity.this, "倒计时结束", Toast.LENGTH_SHORT).show();
                            }
                        });
                        helper.start();
                        //检查短信验证服务是否可用
                        mLoginService.checkPermission().enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        String res = response.body().string();
                                        res = res.trim();
                                        // The check compares exact trimmed text, so only a body
                                        // that is exactly {"phone":false} blocks sending. Any
                                        // other successful body goes on to sendCode, including the
                                        // same JSON with different spacing.
                                        if(res.equals("{\"phone\":false}"))
                                            ToastUtil.getInstance().showToast("获取短信验证服务失败");
                                        else{
                                            sendCode();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastUtil.getInstance().showToast("获取短信验证服务失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ToastUtil.getInstance().showToast("网络故障!");
                            }
                        });
                    } else {
                        // With no service yet, it reports a network fault and starts another token
                        // fetch, so a later press can succeed.
                        ToastUtil.getInstance().showToast("网络故障!");
                        saveClinetToken();
                    }
                }
                break;
            case R.id.btn_login:
                // The phone number must pass isPhoneNumberValid and be non-empty, and the code
                // must then be non-empty and legal; each failure shows its own toast.
                if (StringUtils.isPhoneNumberValid(etUserName.getText().toString()) && !TextUtils.isEmpty(etUserName.getText().toString())) {
                    if (!TextUtils.isEmpty(etIdentify.getText().toString()) && StringUtils.validateLegalString(etIdentify.getText().toString())) {
                    } else
                        ToastUtil.getInstance().showToast("请输入正确的验证码");
                } else
                    ToastUtil.getInstance().showToast("请输入正确的手机号");
                break;
        }
    }

    private void sendCode() {
        // Reads the username when the call is made, after the availability check, so any edit made
        // during the check is what gets sent. A non-2xx response and a transport failure show the
        // same toast, and success shows nothing.
        mLoginService.sendCode(etUserName.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("获取验证码失败！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("获取验证码失败！");
            }
        });
    }

    private void focusChange() {
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is ignored, so the dialog logic runs both when the field gains focus
                // and when it loses it.
                dialog();
            }
        });
        etIdentify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dialog();
            }
        });
    }

    private void dialog() {
        String account = etUserName.getText().toString().trim();
        String identify = etIdentify.getText().toString().trim();
        // A dialog is built on every call but shown only when the trimmed account or code is
        // empty; the delayed dismiss is posted either way, 1.5 seconds later.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialoglayout);
        if (StringUtils.isNullOrEmpty(account) || StringUtils.isNullOrEmpty(identify)) {
            ImageView iv = (ImageView) dialog.findViewById(R.id.iv_wrong_username);
            iv.setVisibility(View.VISIBLE);
            dialog.show();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);

    }

    /**
     * 保存当前的token
     */
    public void saveClinetToken() {
        LoginService loginService = RetrofitClient.createService4Token(LoginService.class);
        // Uses the OAuth client_credentials grant, which needs no user login.
        Call<AccessTokenEntity> callToken = loginService.getClientToken("client_credentials");
        callToken.enqueue(new Callback<AccessTokenEntity>() {

            @Override
            public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {
                if (response.isSuccessful()) {
                    // The whole token entity is saved as JSON before createClientService runs, so
                    // the client service is created only after the token is stored.
                    String tokenJson = new Gson().toJson(response.body());
                    SPUtil.put(PasswordRetrievalActivity.this, Constants.SP_CLIENT_TOKEN, tokenJson);
                    mLoginService = RetrofitClient.createClientApi(LoginService.class);
                }
            }

            @Override
            public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
            }
        });
    }
}
