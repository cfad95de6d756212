/*
 * Shows a user's profile header above two tabs holding achievement and activity fragments for the
 * user id passed in the intent. `initView` reads the id, builds the tab titles, the pager and the
 * listeners; `loadData` asks `PersonalHomepagePresenter` for the user. The presenter returns the
 * result through `refreshUserInfo`, which fills the header and records whether the viewer is that
 * user. `loadData` also runs on every `onResume`, so the header is refetched each time the screen
 * comes back to the front.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.PersonalHomepageAdapter;
import cn.edu.pellazo.lcell.entity.TabEntity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.presenter.impl.PersonalHomepagePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.fragment.AchievementsFragment;
import cn.edu.pellazo.lcell.ui.fragment.PersonalTrendsFragment;
import cn.edu.pellazo.lcell.ui.view.IPersonalHomepageView;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 用户信息内容 Activity
 */
public class PersonalHomepage2Activity extends BaseMVPActivity<PersonalHomepagePresenter> implements IPersonalHomepageView {

    /**
     * Intent extra key, used both by `startActivity` and by `initView`.
     */
    public static String USER_ID = "userId";

    @BindView(R.id.activity_personal_homepage_portrait)
    CircleImageView activityPersonalHomepagePortrait;
    @BindView(R.id.activity_personal_homepage_name)
    TextView activityPersonalHomepageName;
    @BindView(R.id.activity_personal_homepage_sex)
    ImageView activityPersonalHomepageSex;
    @BindView(R.id.activity_personal_homepage_edit)
    ImageView activityPersonalHomepageEdit;
    @BindView(R.id.activity_personal_homepage_address)
    TextView activityPersonalHomepageAddress;
    @BindView(R.id.activity_personal_homepage_introduce)
    TextView activityPersonalHomepageIntroduce;
    @BindView(R.id.activity_personal_homepage_head_container)
    LinearLayout activityPersonalHomepageHeadContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_personal_homepage_tab)
    CommonTabLayout activityPersonalHomepageTab;
    @BindView(R.id.activity_personal_homepage_viewpager)
    ViewPager activityPersonalHomepageViewpager;
    @BindView(R.id.activity_personal_homepage_coordinator)
    CoordinatorLayout activityPersonalHomepageCoordinator;
    @BindView(R.id.activity_personal_homepage_appbar)
    AppBarLayout activityPersonalHomepageAppbar;
    @BindView(R.id.activity_personal_homepage_collapsing)
    CollapsingToolbarLayout activityPersonalHomepageCollapsing;

    private User mUser;

    /**
     * Set in `refreshUserInfo` when the logged-in user's id equals `mUserId`, and passed to
     * `ModifyInfoActivity`. It stays false until user info has arrived.
     */
    private boolean mIsCreator;
    public String mUserId;
    private PersonalHomepageAdapter mAdapter;
    private String[] mTitles;
    private ArrayList<Fragment> mFragmentList;

    public static void startActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, PersonalHomepage2Activity.class);
        intent.putExtra(USER_ID, userId);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_homepage_2;
    }

    @Override
    protected PersonalHomepagePresenter createPresenter() {
        return new PersonalHomepagePresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mUserId = getIntent().getStringExtra(USER_ID);
        // Title order must match the fragment order in `initViewPager`: index 0 is achievements
        // and index 1 is activity, because tab and page positions are used interchangeably.
        mTitles = new String[]{"成果", "动态"};
        initTitle();
        initViewPager();
        registerListener();
    }

    private void registerListener() {
        activityPersonalHomepageAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // `verticalOffset` is 0 when the app bar is fully expanded and grows more negative as
            // it collapses. With a 400 px header container the threshold is -200, so an offset of
            // -250 shows the user name and -100 shows a blank title.
            if (verticalOffset <= -activityPersonalHomepageHeadContainer.getHeight() / 2) {
                // The `"" +` prefix turns a null name into the text "null" instead of passing null
                // to `setTitle`.
                activityPersonalHomepageCollapsing.setTitle("" + Utils.getUserName(mUser));
            } else {
                activityPersonalHomepageCollapsing.setTitle(" ");
            }
        });

        activityPersonalHomepageTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                activityPersonalHomepageViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        activityPersonalHomepageViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Syncing in `onPageScrolled` updates the tab while the user drags. `position` is
                // the leftmost visible page, so the highlighted tab follows it before the swipe
                // settles.
                activityPersonalHomepageTab.setCurrentTab(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    private void initTitle() {
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++)
            tabEntityList.add(new TabEntity(mTitles[i]));
        activityPersonalHomepageTab.setTabData(tabEntityList);
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(AchievementsFragment.newInstance(mUserId));
        mFragmentList.add(PersonalTrendsFragment.newInstance(mUserId));
        mAdapter = new PersonalHomepageAdapter(getSupportFragmentManager(), mFragmentList);
        activityPersonalHomepageViewpager.setAdapter(mAdapter);
        // The limit equals the number of pages (2), so neither fragment is destroyed when the
        // other is shown.
        activityPersonalHomepageViewpager.setOffscreenPageLimit(mFragmentList.size());
    }


    @Override
    protected void loadData() {
        super.loadData();
        // This method also runs from `onResume`, so each return to the screen issues a new request
        // with the same `mUserId`.
        mPresenter.loadUserInfo(mUserId);
    }

    @Override
    public void refreshUserInfo(User user) {
        this.mUser = user;
        Glide.with(this)
                .load(user.getPhotoUrl())
                .placeholder(R.drawable.icon_head_portrait)
                .dontAnimate()
                .into(activityPersonalHomepagePortrait);
        // The comparison reads the logged-in id from `Utils` and checks it against the profile
        // being viewed.
        mIsCreator = Utils.getUserId(this).equals(mUserId);
        activityPersonalHomepageName.setText(Utils.getUserName(user));
        // Sex is matched against the stored male and female values; any other value,
        // including null, hides the icon.
        if (TextUtils.equals(getString(R.string.label_sex_male), user.getSex())) {
            activityPersonalHomepageSex.setImageResource(R.drawable.icon_men);
            activityPersonalHomepageSex.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(getString(R.string.label_sex_female), user.getSex())) {
            activityPersonalHomepageSex.setImageResource(R.drawable.icon_women);
            activityPersonalHomepageSex.setVisibility(View.VISIBLE);
        } else {
            activityPersonalHomepageSex.setVisibility(View.GONE);
        }
        loadProvince(user);
        // Without a description the text is cleared, so no bare "简介：" prefix is shown.
        activityPersonalHomepageIntroduce.setText(user.getDescription() != null ? "简介：" + user.getDescription() : "");
    }

    private void loadProvince(User user) {
        StringBuilder sb = new StringBuilder("");
        // Each present part except the county is followed by " | ". Province "A", city null,
        // county "C" gives "A | C"; all three null gives an empty string.
        sb.append(user.getProvince() != null ? user.getProvince() + " | " : "")
                .append(user.getCity() != null ? user.getCity() + " | " : "")
                .append(user.getCounty() != null ? user.getCounty() : "");
        activityPersonalHomepageAddress.setText(sb);
    }


    @OnClick(R.id.activity_personal_homepage_edit)
    public void onViewClicked() {
        // `mUser` and `mIsCreator` are whatever the last `refreshUserInfo` set, so they reflect
        // the most recent response.
        ModifyInfoActivity.startIntent(this, mUser, mIsCreator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means changes made in `ModifyInfoActivity` appear when the user returns.
        loadData();
    }
}
