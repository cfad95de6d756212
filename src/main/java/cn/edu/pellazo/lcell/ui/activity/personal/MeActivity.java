/*
 * Shows the signed-in user's profile summary and an unread-notice badge, and sends taps to profile
 * editing, the personal homepage, messages, settings, friends and a QR scanner. onCreate binds the
 * views, wires the click listeners and asks the server for fresh user info. getUserInfo saves that
 * user as JSON under sp_user, and initUserData reads the JSON back into mUser and the views, so
 * the stored JSON is what the screen renders from. onResume repeats initUserData and the
 * notice-count request, so changes made on other screens show on return. A scanned code either
 * goes through isTwo's server lookup or goes straight to OtherSweepActivity.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.KoSituation;
import cn.edu.pellazo.lcell.entity.NoticeCountEntity;
import cn.edu.pellazo.lcell.entity.NoticeCountEntityNew;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LoginService;
import cn.edu.pellazo.lcell.network.api.SweepService;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellParasActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.SweepInfoActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import voice.baidu.sweep.android.CaptureActivity;

public class MeActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.fl_divider1)
    FrameLayout flDivider1;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex_man)
    ImageView ivSexMan;
    @BindView(R.id.iv_sex_woman)
    ImageView ivSexWoman;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_introduction_detail)
    TextView tvIntroductionDetail;
    @BindView(R.id.ll_address2)
    LinearLayout llAddress2;
    @BindView(R.id.rl_head_view)
    RelativeLayout rlHeadView;
    @BindView(R.id.fl_divider)
    FrameLayout flDivider;
    @BindView(R.id.tv_personal_homepage)
    TextView tvPersonalHomepage;
    @BindView(R.id.rl_item)
    RelativeLayout rlItem;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_new_message)
    TextView tvNewMessage;

    /**
     * Profile last parsed from the stored JSON by initUserData; the homepage and settings click
     * handlers read its id, phone and email when tapped.
     */
    private User mUser;
    private Call<User> mUserInfoCall;

    public static final String EXTRA_CONTENT_ID = "contentId";
    /**
     * Read from the launching intent's EXTRA_CONTENT_ID in onCreate; stays null when the caller,
     * such as start, adds no such extra.
     */
    protected String contentId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_me;
    }

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MeActivity.class);
        context.startActivity(starter);
    }

    /**
     * ButterKnife.bind must run before initEvent, because initEvent sets listeners on the bound
     * view fields. onResume runs right after onCreate, so on first launch the notice count is
     * requested twice and initUserData runs before getUserInfo's response arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        initEvent();
        getUserInfo();
        loadNoticeCount();

    }
    /**
     * Shared by every loadNoticeCount subscription. Because of observeOn, results arrive on the
     * main thread, so it can change tvNewMessage directly. On error the badge is hidden rather
     * than left showing an old count.
     */
    private Observer<NoticeCountEntityNew> mObserver = new Observer<NoticeCountEntityNew>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            tvNewMessage.setVisibility(View.GONE);

        }

        @Override
        public void onNext(NoticeCountEntityNew noticeCountEntityNew) {
            // The badge total adds four notice categories: audit 2, notice 0, system 1 and
            // verification 3 give 6, which is shown as "6".
            int count = noticeCountEntityNew.getAudit()+noticeCountEntityNew.getNotice()+noticeCountEntityNew.getSystem()+noticeCountEntityNew.getVerification();
            if (count != 0) {
                tvNewMessage.setVisibility(View.VISIBLE);
                tvNewMessage.setText(count+"");
            }else {
                tvNewMessage.setVisibility(View.GONE);
                tvNewMessage.setText("0");

            }
        }
    };

    /**
     * Runs the count request on the IO scheduler and hands the result to mObserver on the main
     * thread.
     */
    private void loadNoticeCount() {
        RetrofitClient.createApi(NotificationsService.class)
                .getNoticeCount(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
    }

    @OnClick(R.id.rl_head_view)
    void onHeadClick() {
        // Hands the cached mUser and true to ModifyInfoActivity; onResume re-reads the stored JSON
        // when this screen comes back.
        ModifyInfoActivity.startIntent(this, mUser, true);
    }

    /**
     * Parses the JSON stored under sp_user into mUser. When parsing gives null, every view keeps
     * its previous contents.
     */
    private void initUserData() {
        String userJson = (String) SPUtil.get(this, "sp_user", "");
        mUser = new Gson().fromJson(userJson, User.class);
        if (mUser != null) {
            Glide.with(this)
                    .load(mUser.getPhotoUrl())
                    .placeholder(R.drawable.icon_head_portrait)
                    .dontAnimate()
                    .into(ivHeader);
            // Name formatting is left to the static User.getName, which takes the whole user
            // object.
            tvUserName.setText(User.getName(mUser));

            // Sex is compared with the localized male and female labels. Any other value leaves
            // both icons as they are and clears the name's compound drawables.
            if (mUser.getSex().equals(getString(R.string.label_sex_male))) {
                ivSexWoman.setVisibility(View.GONE);
                ivSexMan.setVisibility(View.VISIBLE);
            } else if (mUser.getSex().equals(getString(R.string.label_sex_female))) {
                ivSexMan.setVisibility(View.GONE);
                ivSexWoman.setVisibility(View.VISIBLE);
            } else {
                tvUserName.setCompoundDrawables(null, null, null, null);
            }
            // Missing address parts and a missing description become empty strings, so text from
            // an earlier render is overwritten.
            tvProvince.setText(mUser.getProvince() != null ? mUser.getProvince() : "");
            tvCity.setText(mUser.getCity() != null ? mUser.getCity() : "");
            tvArea.setText(mUser.getCounty() != null ? mUser.getCounty() : "");
            tvIntroductionDetail.setText(mUser.getDescription() != null ? mUser.getDescription() : "");


        }
    }

    /**
     * Each listener reads mUser when clicked, not when registered, so it sees the profile from the
     * latest initUserData run. The homepage and settings taps do nothing while no profile has
     * been read.
     */
    public void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser != null) {
                    PersonalHomepage2Activity.startActivity(MeActivity.this,mUser.getId());
                }
            }
        });
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message2Activity.startActivity(MeActivity.this);
            }
        });
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser != null) {
                    SettingActivity.start(MeActivity.this, mUser.getPhone(),mUser.getEmail());
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshes the profile from storage and the badge count every time the screen returns to
        // the foreground.
        super.onResume();
        //更新个人信息
        initUserData();
        loadNoticeCount();

        Log.d("fragment", "onResume");
    }

    /**
     * Count request through RetrofitClient that asks only for notices since a per-user timestamp
     * stored under sp_message_time plus the user id. The timestamp defaults to the current time
     * when none is stored.
     */
    private void loadData() {
        NotificationsService notifyService = RetrofitClient.createApi(NotificationsService.class);
        String userJson = (String) SPUtil.get(this, "sp_user", "");
        User user = new Gson().fromJson(userJson, User.class);
        long time = System.currentTimeMillis();
        long interval = (Long) SPUtil.get(this, "sp_message_time"+user.getId(), time);
        Call<NoticeCountEntity> call = notifyService.getNoticeCount(interval);
        call.enqueue(new Callback<NoticeCountEntity>() {
            @Override
            public void onResponse(Call<NoticeCountEntity> call, Response<NoticeCountEntity> response) {
                if (response.isSuccessful()) {
                    // A null body counts as zero, so the badge is hidden both for an empty body
                    // and for a zero count.
                    int count = response.body() != null ? response.body().getNotice() : 0;
                    if (response.body() == null || count == 0) {
                        tvNewMessage.setVisibility(View.GONE);
                    } else {
                        tvNewMessage.setVisibility(View.VISIBLE);
                        tvNewMessage.setText(String.valueOf(count));
                    }
                } else {
                    // For a non-2xx status the error body is logged and a failure toast is shown.
                    // An IOException while reading the error body is only printed.
                    try {
                        Log.i("notice", "response: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast("消息数量加载失败！");
                }
            }

            @Override
            public void onFailure(Call<NoticeCountEntity> call, Throwable t) {
                Log.i("notice", "Throwable: " + new Gson().toJson(t));
                ToastUtil.getInstance().showToast("消息数量加载失败！");
            }
        });
    }

    @OnClick(R.id.rl_friend)
    public void onViewClicked() {
        MyFriendActivity.startActivity(this);
    }

    @OnClick(R.id.rl_sweep)
    public void onSweepClicked() {
        openSweep();
    }

    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private int REQUEST_CODE_SCAN = 111;

    /**
     * Starts the scanner only when Utils.autoObtainCameraPermission returns true; otherwise
     * nothing is launched from here.
     */
    private void openSweep() {
        //动态权限申请
        if (Utils.autoObtainCameraPermission(this)) {
            //二维码扫码
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned text arrives in the codedContent extra. Text containing the fixed
        // learning-object URL prefix has the prefix removed, and the remainder goes to isTwo as an
        // id. For example, the prefix followed by abc123 gives koId abc123. Any other text goes to
        // OtherSweepActivity unchanged.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String koId = data.getStringExtra("codedContent");
                if (koId.contains("http://www.learning.example/ko/")) {
                    koId = koId.replaceAll("http://www.learning.example/ko/", "");
                    isTwo(koId);
                } else {
                    OtherSweepActivity.startIntent(this, koId);
                }
            }
        }
    }

    /**
     * Looks up the scanned id by status code. 204 opens LCellParasActivity through
     * BaseLcellActivity.start with -1L, 0, false and null. 200 opens SweepInfoActivity with the
     * returned list. Any other status, or a network failure, shows a not-found toast.
     */
    private void isTwo(final String koId) {
        RetrofitClient.createApi(SweepService.class)
                .getSweepInfo(koId)
                .enqueue(new Callback<List<KoSituation>>() {
                    @Override
                    public void onResponse(Call<List<KoSituation>> call, Response<List<KoSituation>> response) {
                        if (response.code() == 204) {
                            //跳转到学习元详情页面
                            BaseLcellActivity.start(MeActivity.this, koId, -1L, LCellParasActivity.class, 0, false, null);
                        } else if (response.code() == 200) {
                            SweepInfoActivity.startIntent(MeActivity.this, koId, response.body());
                        } else {
                            ToastUtil.getInstance().showToast("学习元已丢失");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<KoSituation>> call, Throwable t) {
                        try {
                            ToastUtil.getInstance().showToast("学习元已丢失");
                            LogUtils.i("TAG", "获取二维码信息失败:" + t);
                        }catch (Exception e){
                            LogUtils.i("TAG", "获取二维码信息失败:" + e.getMessage());
                        }

                    }
                });
    }
    /**
     * 获取完整的用户信息
     *
     */
    public void getUserInfo() {
        // On success the body replaces MyApp.mAppUser and is saved as JSON under sp_user. In every
        // outcome but a cancel (onDestroy cancels a request still running) initUserData then
        // renders whatever is stored, so a failed refresh still shows the last saved profile.
        mUserInfoCall = RetrofitClient.createApi(LoginService.class).getUserInfo();
        mUserInfoCall
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            User user = response.body();
                            MyApp.mAppUser = user;
                            //通过Gson将User对象转成JSON串
                            String userJson = new Gson().toJson(user);
                            SPUtil.put(getApplicationContext(), "sp_user", userJson);
                        } else {
                            ToastUtil.getInstance().showToast("刷新用户信息失败");

                        }
                        initUserData();
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        ToastUtil.getInstance().showToast("刷新用户信息失败");
                        initUserData();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mUserInfoCall != null) {
            mUserInfoCall.cancel();
        }
        super.onDestroy();
    }

}
