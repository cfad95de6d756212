/*
 * Shows a user's profile page. The header fields are filled from a user record fetched over the
 * network, and below them a radio group switches between two fragments, achievements and dynamic.
 * onCreate binds the views, reads the user id from the launch intent, starts the fetch and builds
 * the fragments. The fetch result arrives asynchronously in mUser and mIsCreator, and the edit
 * icon later passes both to ModifyInfoActivity. Both fragments are added to one container once;
 * after that they are only hidden or shown.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.PersonalService;
import cn.edu.pellazo.lcell.ui.fragment.AchievementsFragment;
import cn.edu.pellazo.lcell.ui.fragment.DynamicFragment;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalHomepageActivity extends BaseActivity {
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.civ_head_image)
    CircleImageView civHeadImage;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex_man)
    ImageView ivSexMan;
    @BindView(R.id.iv_sex_woman)
    ImageView ivSexWoman;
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
    @BindView(R.id.rb_achievements)
    RadioButton rbAchievements;
    @BindView(R.id.rb_dynamic)
    RadioButton rbDynamic;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.fl_achievements_detail)
    FrameLayout flAchievementsDetail;
    @BindView(R.id.ll_main)
    RelativeLayout llMain;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    /**
     * Set in initEvent. addFragment and showFragment depend on it, so initEvent must run before
     * either of them.
     */
    private FragmentManager fragmentManager;
    private List<BaseFragment> listFragment;
    private String userId;
    /**
     * True only after a successful load in which the signed-in user's id equals userId; reset to
     * false whenever a load fails.
     */
    private boolean mIsCreator;
    public static final String EXTRA_USER_ID = "userId";
    /**
     * Null until the first successful response, so tapping edit before then passes null to
     * ModifyInfoActivity.
     */
    private User mUser;
    private Call<User> mUserInfoCall;

    /**
     * Launch helper. The id travels as the EXTRA_USER_ID string extra, which onCreate reads back.
     */
    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, PersonalHomepageActivity.class);
        starter.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // userId must be read before loadUserInfo and initEvent, because both pass it on.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        mIsCreator = false;
        loadUserInfo(userId);

        initEvent();
    }

    public void initEvent() {
        fragmentManager = getSupportFragmentManager();
        listFragment = new ArrayList<>();
        // The list order fixes the tab indices: index 0 is achievements and index 1 is dynamic,
        // matching the radio ids handled below.
        BaseFragment achievements = (BaseFragment) fragmentManager.findFragmentByTag("0");
        BaseFragment dynamic = (BaseFragment) fragmentManager.findFragmentByTag("1");
        listFragment.add(achievements != null ? achievements : AchievementsFragment.newInstance(userId));
        listFragment.add(dynamic != null ? dynamic : DynamicFragment.newInstance(userId));
        addFragment(listFragment);
        showFragment(listFragment, 0);

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id is ignored, and the current fragment stays on screen.
                switch (checkedId) {
                    case R.id.rb_achievements:
                        showFragment(listFragment, 0);
                        break;
                    case R.id.rb_dynamic:
                        showFragment(listFragment, 1);
                        break;
                }
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ModifyInfoActivity.startIntent(PersonalHomepageActivity.this, mUser, mIsCreator);
            }
        });
    }

    /**
     * 将所有的Fragment都加入到容器中
     */
    private void addFragment(List<BaseFragment> list_fragment) {
        // Uses one transaction per fragment, all targeting fl_achievements_detail. Every fragment
        // stays attached and overlaps the others in that container until showFragment hides the
        // rest.
        for (int i = 0; i < list_fragment.size(); i++) {
            if (list_fragment.get(i).isAdded()) {
                continue;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_achievements_detail, list_fragment.get(i), String.valueOf(i));
            fragmentTransaction.commit();
        }
    }

    /**
     * 只展示指定位置的Fragment
     */
    private void showFragment(List<BaseFragment> list_fragment, int index) {
        // Hides every fragment and then shows the chosen one in the same transaction, so exactly
        // one is visible after the commit. index must be a valid list position, which here means 0
        // or 1.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < list_fragment.size(); i++) {
            fragmentTransaction.hide(list_fragment.get(i));
        }
        fragmentTransaction.show(list_fragment.get(index));
        fragmentTransaction.commit();
    }

    private void loadUserInfo(String userId) {
        if (mUserInfoCall != null) {
            mUserInfoCall.cancel();
        }
        mUserInfoCall = RetrofitClient.createApi(PersonalService.class).getUserInfo(userId);
        mUserInfoCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A non-2xx response leaves mUser and the displayed fields unchanged.
                if (response.isSuccessful()){
                    User user = response.body();
                    mUser = user;
                    initUserData(user);
                } else {
                    ToastUtil.getInstance().showToast("获取个人信息失败");
                    mIsCreator = false;
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.getInstance().showToast("获取个人信息失败");
                mIsCreator = false;
            }
        });
    }

    private void initUserData(User user) {
        if(user != null) {
          String userName;
          // The comparison uses userId from the intent, not a field of the returned user. For
          // example, if Utils.getUserId(this) returns the same string as the extra, the flag
          // becomes true.
          mIsCreator = Utils.getUserId(this).equals(userId);

          if (user.getNickname() == null) {
            userName = user.getNickname();
          } else {
            userName = user.getNickname();
          }
          Glide.with(this)
              .load(user.getPhotoUrl())
              .placeholder(R.drawable.ic_account_circle_grey)
              .dontAnimate()
              .into(civHeadImage);

          tvUserName.setText(userName);

          // Sex is matched against the localized label strings. A value that matches neither
          // leaves both icons at their layout visibility and clears tvUserName's compound
          // drawables.
          if (getString(R.string.label_sex_male).equals(user.getSex())) {
            ivSexWoman.setVisibility(View.GONE);
            ivSexMan.setVisibility(View.VISIBLE);
          } else if (getString(R.string.label_sex_female).equals(user.getSex())) {
            ivSexMan.setVisibility(View.GONE);
            ivSexWoman.setVisibility(View.VISIBLE);
          } else {
            tvUserName.setCompoundDrawables(null, null, null, null);
          }

          // A null location or description field is shown as empty text rather than keeping its
          // previous value.
          tvProvince.setText(user.getProvince() != null ? user.getProvince() : "");
          tvCity.setText(user.getCity() != null ? user.getCity() : "");
          tvArea.setText(user.getCounty() != null ? user.getCounty() : "");
          tvIntroductionDetail.setText(user.getDescription() != null ? user.getDescription() : "");
        }
    }

  /**
   * Fetches the profile again each time the activity returns to the foreground, so changes made
   * while it was in the background replace the header shown.
   */
  @Override
  protected void onResume() {
    super.onResume();

    loadUserInfo(userId);
  }

  @Override
  protected void onDestroy() {
    if (mUserInfoCall != null) {
      mUserInfoCall.cancel();
    }
    super.onDestroy();
  }
}
