/*
 * Hosts the community screen: a title bar, a tab strip tied to a ViewPager of four
 * CommunityItemFragment tabs, and a popup for choosing the sort order. initFragments builds the
 * tabs or recovers them from the child fragment manager, and the page listener keeps
 * mCurrentFragment pointing at the selected tab. Sort choices, login events and logout events all
 * push state into every tab, then load only the current tab straight away. The fragment is
 * registered with the default EventBus from onCreate to onDestroy and must be attached to a
 * MainActivity.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.MainPageAdapter;
import cn.edu.pellazo.lcell.entity.event.LoginSuccessEvent;
import cn.edu.pellazo.lcell.entity.event.LogoutEvent;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.MeActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityFragment extends BaseMVPFragment<BasePresenter> {
    private static final String TAG = CommunityFragment.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tl_community)
    TabLayout mTablayout;
    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;
    @BindView(R.id.vp_community)
    ViewPager mViewPager;
    @BindView(R.id.tv_sequence)
    TextView mTvSequence;
    private CommunityItemFragment mCurrentFragment;
    private List<CommunityItemFragment> mFragments;
    private PopupWindow mPopupWindow;
    /**
     * Tab titles in the same order as the fragments added in initFragments; both go to
     * MainPageAdapter together, so keep the two lists in step by index.
     */
    private String[] itemTitle = {"全部社区", "主题社区", "班级社区", "课程社区"};
    private boolean isLogin;
    private MainActivity mActivity;

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity, and any other host throws
        // ClassCastException here; mActivity is then used for the login check and to start
        // activities.
        mActivity = (MainActivity) context;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_community;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoginSub and onLogoutSub receive
        // events between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields (title, tabs, pager) are used only after super.onCreateView has
        // returned the inflated layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isLogin = Utils.isLogin(mContext);
        initFragments();
        initListener();

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("社区");
        // Removes all four compound drawables from the title, so only the text shows.
        mTvTitle.setCompoundDrawables(null, null, null, null);
        return view;
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentFragment in step with the visible tab; the sort popup and the
                // login events load only this tab.
                mCurrentFragment = mFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // This container loads no data of its own, so it has no presenter; each tab creates its
        // own CommunityPresenter.
        return null;
    }

    /**
     * 初始化社区tab的fagments
     */
    private void initFragments() {
        mFragments = new ArrayList<>();

        // An empty type is the all-communities tab; the other three pass subject, class or course.
        CommunityItemFragment all = CommunityItemFragment.newInstance("");
        CommunityItemFragment subjectF = CommunityItemFragment.newInstance("subject");
        CommunityItemFragment classF = CommunityItemFragment.newInstance("class");
        CommunityItemFragment courseF = CommunityItemFragment.newInstance("course");

        mFragments.add(all);
        mFragments.add(subjectF);
        mFragments.add(classF);
        mFragments.add(courseF);
        // Tabs the child manager still holds, after the view or the activity was recreated, are
        // the ones the pager shows, so they replace the new instances.
        for (int i = 0; i < mFragments.size(); i++) {
            // Position i in the tag must match index i in mFragments, or a recovered tab would
            // replace the wrong slot.
            Fragment tab = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_community + ":" + i);
            if (tab != null) {
                mFragments.set(i, (CommunityItemFragment) tab);
            }
        }

        MainPageAdapter<CommunityItemFragment> pageAdapter = new MainPageAdapter<>(getChildFragmentManager(), mFragments, itemTitle);
        mViewPager.setAdapter(pageAdapter);
        // A limit of 8 is above the four tabs, so once created no tab is dropped as the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(8);
        mTablayout.setupWithViewPager(mViewPager);

        // The first tab counts as current until onPageSelected reports another one.
        mCurrentFragment = mFragments.get(0);
    }


    @OnClick({R.id.civ_portrait, R.id.iv_search, R.id.tv_sequence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_portrait:

                // Uses the activity's login check rather than this fragment's isLogin field.
                if (mActivity.isLogin()) {
                    MeActivity.start(mActivity);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.iv_search:
                SearchActivity.start(mActivity, SearchActivity.TYPE_SEARCH);
                break;
            case R.id.tv_sequence:
                // The sort button toggles: a second tap while the popup is showing closes it.
                if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
                else showSequence();
                break;
            default:
                break;
        }
    }

    /**
     * 显示排序方式的选择菜单
     */
    private void showSequence() {

        // The popup is built once and reused; later calls only show it again, keeping its radio
        // listeners and checked state.
        if (mPopupWindow != null) popupShow();
        else {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.view_sequence_community, null);
            mPopupWindow = new PopupWindow(inflate);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Background, touch and focus are set before showing, so they apply to the window
            // when it appears.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            popupShow();

            RadioButton rb_time = (RadioButton) inflate.findViewById(R.id.rb_time);
            rb_time.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only the newly checked button acts, and the call with false for the unchecked
                // one is ignored. Every tab is set to descending order by time and reset to page
                // 1.
                if (isChecked) {
                    for (CommunityItemFragment mFragment : mFragments) {
                        mFragment.setAsc(false);
                        mFragment.setQuery("time");
                        mFragment.reload();
                    }
                    // lazyLoad is called directly so the visible tab reloads at once; the other
                    // tabs only have their page and load-complete flag reset.
                    mCurrentFragment.lazyLoad();
                    mPopupWindow.dismiss();
                }
            });

            RadioButton rb_members = (RadioButton) inflate.findViewById(R.id.rb_members);
            rb_members.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Same steps as the time option, with members as the sort key.
                if (isChecked) {
                    for (CommunityItemFragment mFragment : mFragments) {
                        mFragment.setAsc(false);
                        mFragment.setQuery("members");
                        mFragment.reload();
                    }
                    mCurrentFragment.lazyLoad();
                    mPopupWindow.dismiss();
                }
            });

            View view_mask = inflate.findViewById(R.id.view_mask);
            // Taps on the mask area inside the popup's own layout close it, since outside touches
            // are turned off.
            view_mask.setOnClickListener(v -> mPopupWindow.dismiss());
        }
    }

    /**
     * API 24 上改用 showAtLocation，将菜单定位到指示栏下方
     */
    private void popupShow() {
        // Example: if the indicator's top is at y = 200 in the window and it is 48 pixels tall,
        // the popup is drawn at x = 0, y = 248, just under it.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            mRlIndicator.getLocationInWindow(location);
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    0, location[1] + mRlIndicator.getHeight());
        } else mPopupWindow.showAsDropDown(mRlIndicator);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // Returns true only when an open popup was closed, telling the caller the back press was
        // consumed; false leaves normal back handling to run.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogoutSub(LogoutEvent event) {
        // Each tab's setLogin also clears its load-complete flag; only the current tab reloads
        // right away.
        isLogin = false;
        for (CommunityItemFragment fragment : mFragments) {
            fragment.setLogin(false);
        }
        mCurrentFragment.lazyLoad();
    }

    @Subscribe
    public void onLoginSub(LoginSuccessEvent event) {
        // Mirror of onLogoutSub for a successful login.
        isLogin = true;
        for (CommunityItemFragment fragment : mFragments) {
            fragment.setLogin(true);
        }
        mCurrentFragment.lazyLoad();
    }
}
