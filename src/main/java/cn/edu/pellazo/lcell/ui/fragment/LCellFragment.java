/*
 * Hosts a five-tab pager of LCellItemFragment lists under a header for category, sort, search and
 * profile. initFragments builds or recovers the pages and wires the adapter and tabs. setTitle
 * then pushes the classification stored under "ko" in MainActivity.mClassIficationMap into every
 * page's query and loads the visible page. mCurrentFragment tracks the selected page, so event
 * handlers, sort choices and setTitle reload only what is on screen. Sorting goes through a popup
 * that is built on first use and then reused, and onBackPressed reports true when it closed that
 * popup.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.MainPageAdapter;
import cn.edu.pellazo.lcell.entity.ClassIficationEntity;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.MeActivity;
import cn.edu.pellazo.lcell.ui.activity.search.ClassificationActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LCellFragment extends BaseMVPFragment<BasePresenter> {

  private static final String TAG = LCellFragment.class.getSimpleName();
  @BindView(R.id.tl_lcell)
  TabLayout mTablayout;
  @BindView(R.id.vp_lcell)
  ViewPager mViewPager;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_sequence)
  TextView mTvSequence;
  @BindView(R.id.rl_indicator)
  RelativeLayout mRlIndicator;
  private List<LCellItemFragment> mFragments;
  /**
   * Tab titles, in the same order as the pages added in initFragments; the adapter receives the
   * list and this array together.
   */
  private String[] itemTitle = new String[]{"全部学习元", "普通类", "微课类", "听课类", "备课类"};
  /**
   * The page shown now. It is set to the first page in initFragments and updated on each page
   * selection, so it is non-null once the view exists.
   */
  private LCellItemFragment mCurrentFragment;
  /**
   * Null until the first tap on the sequence button; showSequence creates it then and reuses it
   * afterwards, which is why the click and back handlers check for null.
   */
  private PopupWindow mPopupWindow;
  private MainActivity mActivity;

  public LCellFragment() {
  }

  public static LCellFragment newInstance() {
    LCellFragment fragment = new LCellFragment();
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a MainActivity; any other activity makes this cast throw a
    // ClassCastException.
    mActivity = (MainActivity) context;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_lcell;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Registered here and unregistered in onDestroyView, so the bus drops this fragment
    // once its view is gone.
    EventBus.getDefault().register(this);
    // Order matters: setTitle iterates mFragments and reloads mCurrentFragment, and both are
    // filled by initFragments.
    initFragments();
    initListener();
    setTitle();
    return view;
  }

  private void initListener() {
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Keeps mCurrentFragment in step with the visible page so later reloads target it; the
        // position indexes mFragments because the adapter was built from that list.
        mCurrentFragment = mFragments.get(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    mTvTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the classification screen for the "ko" key, the same key that setTitle reads back
        // from MainActivity.mClassIficationMap.
        ClassificationActivity.start(getActivity(), "ko");
      }
    });

  }

  @Subscribe
  public void onEventMainThread(ClassIficationEntity classIficationEntity) {
    setTitle();
  }

  /**
   * Only events whose type is "type_ko" act here; all others are ignored.
   */
  @Subscribe
  public void onRefreshEvent(UiRefreshEvent event) {
    //重新加载当前fragment，并把所有fragment标记为未加载完成
    if (TextUtils.equals("type_ko", event.getType())) {
      mCurrentFragment.lazyLoad();
      for (LCellItemFragment fragment : mFragments) {
        fragment.isLoadComplete = false;
      }
    }
  }

  public void setTitle() {
    mTvTitle.setVisibility(View.VISIBLE);
    mTvTitle.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 10));
    // Expects an entry under "ko". Its query map feeds every page, and its category and list
    // content build the title.
    ClassIficationEntity classEntity = MainActivity.mClassIficationMap.get("ko");
    for (LCellItemFragment fragment : mFragments) {
      // Back to page 1; clearing first drops keys left by an earlier classification, since
      // setQuery only merges into the existing map.
      fragment.setPage(1);
      fragment.clearQuery();
      fragment.setQuery(classEntity.getQueryMap());
    }
    // Only the visible page loads now; the other pages just hold the new query for their own later
    // loads.
    mCurrentFragment.lazyLoad();
    if (classEntity.getListContent() == null || classEntity.getListContent().size() == 0) {
      mTvTitle.setText("请选择分类");
      mCurrentFragment.clearQuery();
      return;
    }

    // Each entry is added with a leading space, so category "A" with entries "x" and "y" gives the
    // title "A- x y".
    String content = "";
    for (int i = 0; i < classEntity.getListContent().size(); i++) {
      content = content + " " + classEntity.getListContent().get(i);
    }
    mTvTitle.setText(classEntity.getCategory() + "-" + content);
  }


  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * This screen has no presenter of its own; loading happens in the child pages, and each page
   * makes its own presenter.
   */
  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  private void initFragments() {
    mFragments = new ArrayList<>();
    LCellItemFragment all = LCellItemFragment.newInstance("");
    LCellItemFragment paras = LCellItemFragment.newInstance("paras");
    LCellItemFragment wk = LCellItemFragment.newInstance("wk");
    LCellItemFragment tk = LCellItemFragment.newInstance("tk");
    LCellItemFragment td = LCellItemFragment.newInstance("td");
    mFragments.add(all);
    mFragments.add(paras);
    mFragments.add(wk);
    mFragments.add(tk);
    mFragments.add(td);
    // Tabs the fragment manager still holds, after the view or the activity was recreated, are the
    // ones the pager shows, so they replace the new instances.
    for (int i = 0; i < mFragments.size(); i++) {
      Fragment tab = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_lcell + ":" + i);
      if (tab != null) {
        mFragments.set(i, (LCellItemFragment) tab);
      }
    }
    MainPageAdapter<LCellItemFragment> pageAdapter = new MainPageAdapter<>(getChildFragmentManager(),
        mFragments, itemTitle);
    mViewPager.setAdapter(pageAdapter);
    // With five pages, a limit of four keeps every page alive on either side of the selected tab,
    // so no page loses its list while swiping.
    mViewPager.setOffscreenPageLimit(4);
    mTablayout.setupWithViewPager(mViewPager);
    // Matches the pager's initial position 0.
    mCurrentFragment = mFragments.get(0);
  }

  @OnClick({R.id.civ_portrait, R.id.iv_search, R.id.tv_sequence})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.civ_portrait:
        // The portrait opens the profile screen when the host reports a login, and the login
        // screen otherwise.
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
        // The sequence button toggles the popup: a second tap closes it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
          mPopupWindow.dismiss();
        } else {
          showSequence();
        }
        break;
    }
  }

  /**
   * Builds the sort popup on the first call and only shows it on later calls, so the radio and
   * mask listeners are attached once.
   */
  private void showSequence() {
    if (mPopupWindow != null) {
      popupShow();
    } else {
      View inflate = LayoutInflater.from(mActivity).inflate(R.layout.view_sequence, null);
      mPopupWindow = new PopupWindow(inflate);
      mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      mPopupWindow.setOutsideTouchable(false);
      // Focusable lets the popup receive key events such as back while it is shown.
      mPopupWindow.setFocusable(true);
      mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      popupShow();

      RadioButton rbScore = (RadioButton) inflate.findViewById(R.id.rb_score);
      rbScore.setOnCheckedChangeListener((buttonView, isChecked) -> {
        // Change listeners also fire on uncheck, so only the newly checked button acts. Each page
        // gets sort "hot" and page "1" merged into its query and its counter reset to 1, with
        // existing filters kept. Then the visible page reloads and the popup closes.
        if (isChecked) {
          for (LCellItemFragment fragment : mFragments) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sort", "hot");
            fragment.setPage(1);
            map.put("page", "1");
            fragment.setQuery(map);
          }
          mCurrentFragment.lazyLoad();
          mPopupWindow.dismiss();
        }
      });

      RadioButton rbTime = (RadioButton) inflate.findViewById(R.id.rb_time);
      rbTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
        // Same as the score button but with sort "time". Because setQuery merges, this value
        // replaces an earlier "hot".
        if (isChecked) {
          for (LCellItemFragment fragment : mFragments) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sort", "time");
            fragment.setPage(1);
            map.put("page", "1");
            fragment.setQuery(map);
          }
          mCurrentFragment.lazyLoad();
          mPopupWindow.dismiss();
        }
      });

      View viewMask = inflate.findViewById(R.id.view_mask);
      // Tapping the mask area of the popup's layout closes it without changing the sort.
      viewMask.setOnClickListener(v -> mPopupWindow.dismiss());
    }
  }

  private void popupShow() {
    // Only on API 24 is the popup placed by window coordinates. The y position is the indicator's
    // top plus its height, so a top of 200 and a height of 48 put it at y 248, right under the
    // indicator.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
      int[] location = new int[2];
      mRlIndicator.getLocationInWindow(location);
      mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
          Gravity.NO_GRAVITY, 0, location[1] + mRlIndicator.getHeight());
    }
    //7.0以外的版本调用showAsDropDown
    else {
      mPopupWindow.showAsDropDown(mRlIndicator);
    }
  }

  @Override
  public boolean onBackPressed() {
    // Returning true tells the caller that the back press was used to close the popup; false
    // leaves it unhandled.
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
      return true;
    }
    return false;
  }
}
