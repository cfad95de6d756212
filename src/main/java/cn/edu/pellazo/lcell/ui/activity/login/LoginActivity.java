/*
 * Login screen that authenticates in two chained network calls and then opens the home screen or
 * simply closes. On creation it binds views, refills the account and password saved by the last
 * attempt, and starts a client-credentials token request. When that request succeeds it fetches
 * the VerifyConfig that the forgot-password and register screens receive. The login button checks
 * that both fields are non-empty, saves them, and requests a password-grant access token. On HTTP
 * 200 it stores the token and then fetches the user; the shared progress dialog stays up across
 * both calls and is dismissed wherever the chain ends.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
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

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.account.Account;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.entity.event.LoginSuccessEvent;
import cn.edu.pellazo.lcell.entity.event.RefreshCache;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.utils.ApplicationUtil;
import cn.edu.pellazo.lcell.utils.GlideRoundTransform;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @package：cn.edu.pellazo.lcell.ui.activity
 * @describe：登陆界面
 */
public class LoginActivity extends BaseActivity
{

    private static final String TAG = "LoginActivity";
    @BindView(R.id.iv_login_uesrname)
    ImageView ivLoginUesrname;
    @BindView(R.id.iv_et_login_uesrname)
    ImageView ivEtLoginUesrname;
    @BindView(R.id.iv_login_password)
    ImageView ivLoginPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassWord;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;

    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;

    /**
     * Recreated on each login attempt and shared by both chained callbacks; whichever callback
     * ends the chain dismisses it, and onDestroy dismisses it if it is still set.
     */
    private ProgressDialog mDialog;
    /**
     * Stays null until phoneCodeAvailable succeeds, and that call only runs after the client token
     * is saved, so an early tap on forgot-password or register passes null to the next screen.
     */
    private VerifyConfig mVerifyConfig;

    private LoginService mLoginService;

    /**
     * Adds no "relogin" extra, so a successful login from a screen opened this way goes on to
     * MainActivity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before inflateUser, which writes into the bound EditText fields.
        ButterKnife.bind(this);

        inflateUser();

        mLoginService = RetrofitClient.createClientApi(LoginService.class);

        Glide.with(MyApp.getAppContext())
                .load(R.mipmap.ic_launcher)
                .transform(new GlideRoundTransform(this, 7))
                .into(ivUserIcon);

        // Starts the client token request, which leads to phoneCodeAvailable when it succeeds.
        saveClinetToken();
        verifyInput();
    }

    /**
     * Fields are filled only when both saved values are non-empty; missing keys return the ""
     * default, so a first launch leaves both fields blank.
     */
    private void inflateUser() {

        // 在用户重新本地安装了该APP时，重新加载用户信息，以免重新登陆
        String account = (String) SPUtil.get(this, "sp_account", "");
        String password = (String) SPUtil.get(this, "sp_password", "");

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {

            etUserName.setText(account);
            etPassWord.setText(password);
        }
    }


    /**
     * The username field is listed here but has no case, so clicks on it do nothing.
     */
    @OnClick({R.id.iv_login_password, R.id.et_username, R.id.btn_login, R.id.tv_forget_password, R.id.tv_register})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_login_password:
                TransformationMethod type = etPassWord.getTransformationMethod();
                // The masking method is a shared instance, so equality tells whether the text is
                // hidden; hidden text is revealed with a highlighted icon, and visible text is
                // masked again with a gray icon.
                if (PasswordTransformationMethod.getInstance().equals(type)) {
                    ivLoginPassword.setImageResource(R.drawable.password_highlight);
                    etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivLoginPassword.setImageResource(R.drawable.password_gray);
                    etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                break;

            case R.id.btn_login:
                login();
                break;

            case R.id.tv_forget_password:
                // Passes whatever mVerifyConfig holds at the moment of the tap, possibly null.
                PasswordForgetActivity.start(this, mVerifyConfig);
                break;

            case R.id.tv_register:
                Register2Activity.start(this, mVerifyConfig);
                break;

        }
    }

    private void focusChange() {

        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkField();

            }
        });
    }


    private void login() {


        LoginService loginService = RetrofitClient.createService4Token(LoginService.class);


        // Both values are trimmed, so a field holding only spaces counts as empty and surrounding
        // spaces are dropped from the password sent.
        final String account = etUserName.getText().toString().trim();
        final String passWord = etPassWord.getText().toString().trim();

        // The account is checked first, so when both fields are empty only the username snackbar
        // appears.
        if (TextUtils.isEmpty(account)) {
            Snackbar.make(etUserName, getString(R.string.snack_username_not_null), Snackbar.LENGTH_SHORT)
                    .show();
            return;
        } else if (TextUtils.isEmpty(passWord)) {
            Snackbar.make(etPassWord, getString(R.string.snack_password_not_null), Snackbar.LENGTH_SHORT)
                    .show();
            return;
        }

        final UserLogin userLogin = new UserLogin(account, passWord);

        mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getString(R.string.login_loading));
        mDialog.show();

        //  etUsername、Password记录，方便下次登录


        SPUtil.put(this, "sp_account", account);
        SPUtil.put(this, "sp_password", passWord);

        // Sends the grant type "password" together with the typed account and password.
        Call<AccessTokenEntity> call = loginService.getNewAccessToken(account, passWord, "password");

        call.enqueue(new retrofit2.Callback<AccessTokenEntity>() {
            @Override
            public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {

                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the failure branch.
                if (response.code() == 200) {
                /*
                * 获取TOken成功
                * */
                    AccessTokenEntity tokenEntity = response.body();

                    // The account, the token and its JSON copy under SP_ACCESS_TOKEN are all
                    // stored before the user request below is made.
                    UserPrefs.getInstance().login(new Account(account, passWord));
                    UserPrefs.getInstance().saveAccessToken(tokenEntity);

                    SPUtil.put(LoginActivity.this,Constants.SP_ACCESS_TOKEN,new Gson().toJson(tokenEntity));

                    LogUtils.i(TAG, "TOKEN obtained");

                    // The progress dialog is left showing; the user request's callbacks dismiss
                    // it.
                    login(userLogin);
                } else {
                /*
                * 获取Token失败
                * */
                    Snackbar.make(etUserName, getString(R.string.snack_authorize_failure), Snackbar.LENGTH_SHORT).show();
                    try {
                        // Reading the error body can throw IOException, which is only printed; the
                        // dialog is still dismissed afterwards.
                        LogUtils.i(TAG, "获取token失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AccessTokenEntity> call, Throwable t) {

                Snackbar.make(etPassWord, getString(R.string.snack_login_again), Snackbar.LENGTH_SHORT)
                        .show();
                mDialog.dismiss();
            }
        });

    }

    /**
     * Holds the trimmed account and password of one attempt and is handed from the token step to
     * the user step.
     */
    private class UserLogin {

        private String username;
        private String password;

        public UserLogin() {
        }

        UserLogin(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * 当获取到有效token时，使用此函数，以根据Token来获取人人信息
     */
    private void login(UserLogin userLogin) {

        // Builds a new token-aware service rather than reusing a field, so the call is made after
        // the token has just been saved.
        LoginService loginService = RetrofitClient.createService4Token(LoginService.class);

        Call<User> loginCall = loginService.login();
        loginCall.enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Unlike the token step, any 2xx code counts as success here.
                if (response.isSuccessful()) {
                    User user = response.body();
                    Log.i("jdoe", "user: " + new Gson().toJson(user));
                    LogUtils.i(TAG, "获取的人人信息为：" + user);

                    // Defaults to false when the extra is absent, as with start().
                    boolean reLogin = getIntent().getBooleanExtra("relogin", false);
                    // Both branches set sp_is_login; a normal login posts LoginSuccessEvent, opens
                    // MainActivity and finishes, while a relogin posts RefreshCache then
                    // LoginSuccessEvent and only finishes, returning to the screen that opened it.
                    if (!reLogin) {
                        SPUtil.put(LoginActivity.this, "sp_is_login", true);
                        //  登录成功后直接返回用户首页
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        MainActivity.start(LoginActivity.this);
                        finish();
                    } else {
                        SPUtil.put(LoginActivity.this, "sp_is_login", true);
                        EventBus.getDefault().post(new RefreshCache());
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        finish();
                    }

                } else {

                    Snackbar.make(etUserName, getString(R.string.snack_login_failure_again), Snackbar.LENGTH_SHORT).show();
                    try {
                        LogUtils.i(TAG, "获取的个人信息失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Reached for both success and error responses, ending the chain.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Snackbar.make(etPassWord, getString(R.string.snack_login_again), Snackbar.LENGTH_SHORT).show();
                LogUtils.i(TAG, "获取个人信息失败 onFailure " + t.toString());
                mDialog.dismiss();
            }
        });
    }


    /**
     * * 获得用户名和密码框对应的字符串
     * * 如果用户名或密码框为空：
     * * 弹出提示登录错误或注册错误的Dialog，1.5秒后关闭
     */
    private void dialog() {

        String account = etUserName.getText().toString().trim();
        String password = etPassWord.getText().toString().trim();
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialoglayout);

        if (StringUtils.isNullOrEmpty(account) || StringUtils.isNullOrEmpty(password)) {
            ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_wrong_username);
            imageView.setVisibility(View.VISIBLE);
            dialog.show();
        }
        // The 1500 ms dismissal is posted whether or not the dialog was shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }

        }, 1500);
    }

    /**
     * 在onDestroy中关闭progressDialog，防止窗口泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no login was attempted, because the dialog is only created in login().
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * When the username field loses focus and its trimmed text is a valid phone number,
     * registration is checked; other values, such as email addresses, are not checked.
     */
    private void verifyInput() {

        etUserName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String phoneEmail = etUserName.getText().toString().trim();
                if (StringUtils.isPhoneNumberValid(phoneEmail)) {
                    changePhoneStatus(phoneEmail);
                }
            }
        });
    }

    /*
   * 验证个人信息是否正确完整填写
   * */
    Boolean checkField() {
        User user = ApplicationUtil.getInstance().getUser_2();
        if (user.getEmail() != null && !isEmail(user.getEmail())) {
            Toast.makeText(this, "邮箱格式错误！", Toast.LENGTH_LONG).show();
            return false;
        } else if (user.getPhone() != null && !isTel(user.getPhone())) {
            Toast.makeText(this, "手机号格式错误！", Toast.LENGTH_LONG).show();
            return false;
        } else if (!(user.getPassword().length() >= 6)) {
            Toast.makeText(this, "请输入6-12位密码！", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Requires exactly 11 characters that Character.isDigit accepts, so "13800138000" passes and
     * the 10-character "1380013800" fails.
     */
    boolean isTel(String tel) {
        if (!(tel.length() == 11)) {
            return false;
        }
        for (int i = 0; i < 11; i++) {
            char c = tel.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    boolean isEmail(String email) {
        String str = "\\w{2,15}[@][a-z0-9]{1,}[.]\\p{Lower}{2,}";
        return email.matches(str);
    }


    /**
     * Asks for a "client_credentials" token and stores its JSON under SP_CLIENT_TOKEN; only after
     * that is stored does it request the verify config. Failures are silent, and mVerifyConfig
     * then stays null.
     */
    public void saveClinetToken() {

        LoginService loginService = RetrofitClient.createService4Token(LoginService.class);
        loginService.getClientToken("client_credentials").enqueue(new retrofit2.Callback<AccessTokenEntity>() {
            @Override
            public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {
                if (response.isSuccessful()) {
                    AccessTokenEntity tokenEntity = response.body();
                    String tokenJson = new Gson().toJson(tokenEntity);
                    SPUtil.put(LoginActivity.this, Constants.SP_CLIENT_TOKEN, tokenJson);

                    phoneCodeAvailable();
                }
            }

            @Override
            public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
            }
        });
    }


    /**
     * Stores the body only on a 2xx response; other responses and failures leave the previous
     * value in place.
     */
    private void phoneCodeAvailable() {

        LoginService loginService = RetrofitClient.createClientApi(LoginService.class);

        Call<VerifyConfig> call = loginService.verifyConfig();
        call.enqueue(new retrofit2.Callback<VerifyConfig>() {
            @Override
            public void onResponse(Call<VerifyConfig> call, Response<VerifyConfig> response) {
                if (response.isSuccessful()) {
                    mVerifyConfig = response.body();
                }
            }

            @Override
            public void onFailure(Call<VerifyConfig> call, Throwable t) {
            }
        });
    }

    /**
     * Set from the phone check: false for an empty response body, true for any non-empty body; it
     * keeps its old value when the body can't be read or the request fails.
     */
    private boolean isPhoneRegistered = false;

    private void changePhoneStatus(String phone) {

        LoginService loginService = RetrofitClient.createClientApi(LoginService.class);
        loginService.checkWithPhone(phone)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String string = null;
                            try {
                                string = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            // An empty body means no account uses this number, so a toast says so;
                            // a non-empty body means it is registered and shows nothing.
                            if (TextUtils.isEmpty(string)) {
                                ToastUtil.getInstance().showToast("该账号尚未注册");
                                isPhoneRegistered = false;
                            } else {
                                isPhoneRegistered = true;
                            }

                        } else {
                            // Non-2xx responses are only logged and leave the flag unchanged.
                            Log.i("LoginActivity", "onResponse: " + response.code() + " " + response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.i("LoginActivity", "onFailure: ");
                    }
                });
    }

}
