/*
 * Hosts five bottom-tab fragments in one container and fetches an access token at startup, using
 * stored credentials with the "password" grant when logged in and the "client_credentials" grant
 * otherwise. A successful token response is saved to UserPrefs and SharedPreferences, then a
 * HomeLoadEvent is posted on EventBus. The user profile is fetched after a logged-in token or a
 * LoginSuccessEvent, then shared through MyApp, preferences and another EventBus post. Tabs rely
 * on one shared index: radio child i, mFragments[i] and FRAGMENT_TAG[i] name the same screen. That
 * index is saved across recreation.
 */
package cn.edu.pellazo.lcell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.account.Account;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.entity.ClassIficationEntity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.HomeLoadEvent;
import cn.edu.pellazo.lcell.entity.event.LoginSuccessEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.ui.activity.personal.UpdateActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.fragment.CommunityFragment;
import cn.edu.pellazo.lcell.ui.fragment.HomeFragment;
import cn.edu.pellazo.lcell.ui.fragment.KgFragment;
import cn.edu.pellazo.lcell.ui.fragment.LCellFragment;
import cn.edu.pellazo.lcell.ui.fragment.ResFragment;
import cn.edu.pellazo.lcell.utils.StatusBarUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends UpdateActivity {
    private static final String TAG = MainActivity.class.getSimpleName();


    /**
     * Static, so every instance shares it, and each onCreate replaces it; initMap stores one and
     * the same entity object under all three keys.
     */
    public static Map<String, ClassIficationEntity> mClassIficationMap;

    @BindView(R.id.rg_bottom_nav)
    RadioGroup mNavGroup;
    /**
     * These are also the fragment manager tags, which is how initContentFragment finds existing
     * fragments after recreation.
     */
    public static final String[] FRAGMENT_TAG = new String[]{"首页", "学习元", "知识群", "资源", "社区"};
    private List<Fragment> mFragments;
    private Fragment mVisibleFragment;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long entTime;
    private boolean isLogin = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData starts asynchronous requests before register at the end of onCreate; their
        // callbacks fire later and post HomeLoadEvent and User events, while init then overwrites
        // isLogin from the stored sp_is_login flag.
        loadData();
        init();
        initMap();
        initContentFragment(savedInstanceState);
        EventBus.getDefault().register(this);
        // The initial setChecked in initContentFragment runs before this listener is set, so
        // startup causes no switch; the loop finds the checked child's index and uses it for both
        // the fragment and its tag.
        mNavGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (((RadioButton) group.getChildAt(i)).isChecked()) {
                    Fragment fragment = mFragments.get(i);
                    switchContentFragment(mVisibleFragment, fragment, R.id.fl_container, FRAGMENT_TAG[i]);
                    mVisibleFragment = fragment;
                }
            }
        });
    }

    public void initMap() {
        mClassIficationMap = new HashMap<>();
        ClassIficationEntity classIficationEntity = new ClassIficationEntity();
        classIficationEntity.setCategory("");
        mClassIficationMap.put("ko", classIficationEntity);
        mClassIficationMap.put("kg", classIficationEntity);
        mClassIficationMap.put("resource", classIficationEntity);
    }

    @Override
    protected void statusbar() {
        // On API 21 and above, content is drawn under a transparent status bar; LAYOUT_STABLE
        // keeps insets steady.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // contains is case-sensitive, so only manufacturer strings with these exact uppercase
        // words take the first two branches; StatusBarLightMode receives 2, 1 or 3 accordingly.
        if (Build.MANUFACTURER.contains("MEIZU")) {
            StatusBarUtils.StatusBarLightMode(this, 2);
        } else if (Build.MANUFACTURER.contains("XIAOMI")) {
            StatusBarUtils.StatusBarLightMode(this, 1);
        } else {
            StatusBarUtils.StatusBarLightMode(this, 3);
        }
        super.statusbar();
    }

    private void init() {
        isLogin = (boolean) SPUtil.get(this, "sp_is_login", false);
        LogUtils.i(TAG, "是否已经登录：" + isLogin);
    }

    private void initContentFragment(Bundle savedInstanceState) {
        int pos = 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        HomeFragment homeFragment;
        LCellFragment lCellFragment;
        KgFragment knowledgeFragment;
        ResFragment resourceFragment;
        CommunityFragment socialFragment;
        mFragments = new ArrayList<>();
        // On a fresh start all five fragments are created but only home is added; the others are
        // added on their first tab switch. On restore, each is looked up by tag and is created
        // anew only if it had never been added.
        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance();
            lCellFragment = LCellFragment.newInstance();
            knowledgeFragment = KgFragment.newInstance();
            resourceFragment = ResFragment.newInstance();
            socialFragment = CommunityFragment.newInstance();
            transaction.add(R.id.fl_container, homeFragment, FRAGMENT_TAG[0]).commit();
        } else {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[0]);
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
            }
            lCellFragment = (LCellFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[1]);
            if (lCellFragment == null) {
                lCellFragment = LCellFragment.newInstance();
            }
            knowledgeFragment = (KgFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[2]);
            if (knowledgeFragment == null) {
                knowledgeFragment = KgFragment.newInstance();
            }
            resourceFragment = (ResFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[3]);
            if (resourceFragment == null) {
                resourceFragment = ResFragment.newInstance();
            }
            socialFragment = (CommunityFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[4]);
            if (socialFragment == null) {
                socialFragment = CommunityFragment.newInstance();
            }
            pos = savedInstanceState.getInt("position");
        }
        mFragments.add(homeFragment);
        mFragments.add(lCellFragment);
        mFragments.add(knowledgeFragment);
        mFragments.add(resourceFragment);
        mFragments.add(socialFragment);
        // pos can be a restored index; the button at the same index is checked so the visible
        // fragment and the checked tab match after recreation.
        mVisibleFragment = mFragments.get(pos);
        ((RadioButton) mNavGroup.getChildAt(pos)).setChecked(true);
    }

    /**
     * Example: first tap on tab 2 finds KgFragment not added, so home is hidden and KgFragment is
     * added with tag "知识群"; later taps on that tab only show it, keeping its state.
     */
    public void switchContentFragment(Fragment from, Fragment to, int containerId, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(containerId, to, tag).commit();
        } else {
            transaction.hide(from).show(to).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab index that initContentFragment reads back as pos.
        int position = mFragments.indexOf(mVisibleFragment);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }


    //判断是否已登陆，已登录加载Token
    private void loadData() {
        isLogin = Utils.isLogin(this);
        if (isLogin) {
            loadLoggedToken();
        } else {
            loadOfflineToken();
        }
    }

    //加载离线用户token
    private void loadOfflineToken() {
        // Without a logged-in user, a client-credentials token is requested.
        LoginService loginService = RetrofitClient
                .createService4Token(LoginService.class);
        loginService.getOfflineToken("client_credentials")
                .enqueue(new retrofit2.Callback<AccessTokenEntity>() {
                    @Override
                    public void onResponse(Call<AccessTokenEntity> call,
                                           Response<AccessTokenEntity> response) {
                        // Only an exact 200 counts as success; any other code just logs the error
                        // body, and no HomeLoadEvent is posted.
                        if (response.code() == 200) {
                            AccessTokenEntity entity = response.body();
                            // Saved both in UserPrefs and as JSON under Constants.SP_ACCESS_TOKEN
                            // before initData, so home loading starts only once a token exists.
                            UserPrefs.getInstance().saveClientToken(entity);
                            SPUtil.put(MainActivity.this, Constants.SP_ACCESS_TOKEN, new Gson().toJson(entity));
                            LogUtils.i(TAG, "未登录状态下获取token ");
                            initData();
                        } else {
                            try {
                                LogUtils.i(TAG, "获取token失败 " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
                        // A network failure shows a message only; nothing is stored and no
                        // HomeLoadEvent is posted.
                        ToastUtil.getInstance().showToast("网络异常");
                    }
                });
    }

    //加载登陆用户token
    private void loadLoggedToken() {
        // Credentials come from preferences, with "" as the default when absent.
        String account = (String) SPUtil.get(this, "sp_account", "");
        String password = (String) SPUtil.get(this, "sp_password", "");
        LoginService service4Token = RetrofitClient
                .createService4Token(LoginService.class);
        Call<AccessTokenEntity> call = service4Token.getNewAccessToken(account,
                password, "password");
        call.enqueue(new retrofit2.Callback<AccessTokenEntity>() {
            @Override
            public void onResponse(Call<AccessTokenEntity> call,
                                   Response<AccessTokenEntity> response) {
                if (response.code() == 200) {
                    AccessTokenEntity entity = response.body();
                    // Saves the token and the account, then loads the profile and posts
                    // HomeLoadEvent; both run only after the token is stored.
                    UserPrefs.getInstance().saveAccessToken(entity);
                    UserPrefs.getInstance().login(new Account(account, password));
                    SPUtil.put(MainActivity.this, Constants.SP_ACCESS_TOKEN, new Gson().toJson(entity));
                    LogUtils.i(TAG, "登录状态下获取token ");
                    loadUserInfo();
                    initData();
                } else {
                    // A 400 is treated as a changed password: the user is told to log in again and
                    // the sp_is_login flag that init reads is set to false.
                    if (response.code() == 400) {
                        ToastUtil.getInstance().showToast("密码已更改，请重新登录");
                        SPUtil.put(MainActivity.this, "sp_is_login", false);
                    }
                    try {
                        LogUtils.i(TAG, "获取token失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures here only show a message; no token is saved and no
            // HomeLoadEvent is posted.
            @Override
            public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }

    //数据加载
    private void initData() {
        // Subscribers to HomeLoadEvent start loading home data; posting happens only after a token
        // was saved.
        HomeLoadEvent event = new HomeLoadEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Reloads the profile whenever a login succeeds elsewhere and a LoginSuccessEvent is posted.
     */
    @Subscribe
    public void onSub(LoginSuccessEvent event) {
        loadUserInfo();
    }

    private void loadUserInfo() {
        LoginService loginService = RetrofitClient.createApi(LoginService.class);

        loginService.getUserInfo().enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Needs a 2xx code and a non-null body; the user is then kept in MyApp.mAppUser,
                // stored as JSON under "sp_user" and posted so subscribers to User update.
                if (response.isSuccessful() && response.body() != null) {
                    User userInfo = response.body();

                    MyApp.mAppUser = userInfo;
                    String userInfoStrJson = new Gson().toJson(userInfo);

                    SPUtil.put(getApplicationContext(), "sp_user", userInfoStrJson);
                    EventBus.getDefault().post(userInfo);
                } else {
                    ToastUtil.getInstance().showToast("请登录！");
                }
            }

            // Network failures are ignored here, with no message and no stored user.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate so this activity stops receiving events once destroyed.
        EventBus.getDefault().unregister(this);
    }

    /* 查询是否已经登录 */
    public boolean isLogin() {
        return Utils.isLogin(this);
    }

    @Override
    public void onBackPressed() {
        // The visible fragment handles back first; returning true consumes the press.
        if (mVisibleFragment instanceof BaseMVPFragment) {
            BaseMVPFragment visibleFragment = (BaseMVPFragment) mVisibleFragment;
            if (visibleFragment.onBackPressed()) {
                return;
            }
        }
        long currentTime = System.currentTimeMillis();
        // Example: with entTime 10000, a press at 12000 gives a gap of 2000 below 3000, so it
        // exits; a press at 14000 gives a gap of 4000, so the hint shows again and entTime becomes
        // 14000.
        if ((currentTime - entTime) >= 3 * 1000) {
            Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            entTime = currentTime;
        } else {
            // Before finishing, an "exit.action" broadcast is sent to any receivers registered for
            // it.
            Intent intent = new Intent("exit.action");
            sendBroadcast(intent);
            super.onBackPressed();
        }
    }

    @Override
    public void setMessageShow() {
        // Sets the isMessageShow flag inherited from the parent class.
        isMessageShow = true;
    }
}
