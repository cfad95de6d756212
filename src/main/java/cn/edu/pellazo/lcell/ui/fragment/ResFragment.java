/*
 * Hosts the resource screen: a pager of eight ResItemFragment tabs, one per file type, with a
 * category title, a sort popup and header buttons for profile, login and search. Filter and sort
 * choices are written into every tab's query map, and then only the tab held in mCurrentFragment
 * is asked to lazyLoad. The category choice arrives through EventBus as a ClassIficationEntity.
 * setTitle then reads the "resource" entry of MainActivity.mClassIficationMap, shows it in the
 * title and rebuilds the filters. The setup in onCreateView uses the bound views, so it runs only
 * after super.onCreateView has produced the view.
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
import android.util.Log;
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资源fragment
 */

public class ResFragment extends BaseMVPFragment<BasePresenter> {
    private static final String TAG = ResFragment.class.getSimpleName();

    @BindView(R.id.tv_sequence)
    TextView mTvSequence;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp_res)
    ViewPager mViewPager;
    @BindView(R.id.tl_res)
    TabLayout mTablayout;

    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;
    private PopupWindow mPopupWindow;

    private MainActivity mActivity;

    /**
     * Tabs in pager order. Index i pairs with itemTitle[i] and with the type string passed at
     * creation, and the page-change listener picks the current tab by this index.
     */
    private List<ResItemFragment> mFragments;
    /**
     * Starts as tab 0 and follows the selected page. It is the only tab reloaded after a filter,
     * sort or refresh change.
     */
    private ResItemFragment mCurrentFragment;
    /**
     * Labels in the same order as the type strings in initFragments: index 0 pairs with the empty
     * type and index 6 with "video", so both lists must change together.
     */
    private String[] itemTitle = new String[]{"全部", "DOC", "PDF", "TXT", "PPT", "图片", "视频", "其他"};

    public static ResFragment newInstance() {
        ResFragment fragment = new ResFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException. The reference
        // is later used for the login check and for starting other screens.
        mActivity = (MainActivity) context;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view lifetime registers
        // exactly once; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        // initFragments must run before initListener, because the page listener reads mFragments.
        initFragments();
        initListener();
        initTitle();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the PDF tab (position 2) makes it current, so later sort and filter
                // changes reload the page the user is looking at.
                mCurrentFragment = mFragments.get(position);
                mCurrentFragment.lazyLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassificationActivity.start(getActivity(), "resource");

            }
        });
    }

    @Subscribe
    public void onEventMainThread(ClassIficationEntity classIficationEntity) {
        setTitle();
    }

    @Subscribe
    public void onEventRefresh(UiRefreshEvent event) {
        // Only events typed "resource" are handled, and they go to the current tab alone.
        if (TextUtils.equals("resource", event.getType())) {
            mCurrentFragment.refreshUi(event);
        }
    }

    public void setTitle() {
        // Reads the shared map rather than an event payload, so the "resource" key must already be
        // present when this runs.
        ClassIficationEntity classEntity = MainActivity.mClassIficationMap.get("resource");
        // A null or empty selection resets every tab to its base query, shows the prompt again and
        // reloads the current tab.
        if (classEntity.getListContent() == null || classEntity.getListContent().size() == 0) {
            mTvTitle.setText("请选择分类");
            clearQueryMap();
            mCurrentFragment.lazyLoad();
            return;
        }
        String content = "";
        // Each item is prefixed by a space, so category "Math" with items ["A","B"] gives the
        // title "Math- A B".
        for (int i = 0; i < classEntity.getListContent().size(); i++) {
            content = content + " " + classEntity.getListContent().get(i);
        }
        Log.i("heyn", "content: " + content);
        mTvTitle.setText(classEntity.getCategory() + "-" + content);
        Log.i("heyn", "classEntity: " + new Gson().toJson(classEntity));
        // The new filters go into every tab's query map before the current tab reloads, so all
        // tabs carry the same filters.
        modifyQueryMap(classEntity.getQueryMap());
        mCurrentFragment.lazyLoad();
    }


    /**
     * 修改查询的map
     *
     * @param map
     */
    private void modifyQueryMap(Map<String, String> map) {
        // 遍历fragment
        for (int i = 0; i < mFragments.size(); i++) {
            // Paging is reset and every filter key this screen sets is removed, while other keys
            // such as type and sort stay, so each tab keeps its file type. Entries from map are
            // then added and overwrite same-named keys, and a null map leaves only the stripped
            // query. A tab with a null query map ends the loop, and later tabs keep their old
            // maps.
            Map<String, String> queryMap = mFragments.get(i).getQueryMap();
            if (queryMap == null) {
                return;
            }
            queryMap.put("page", "1");
            queryMap.remove("subject");
            queryMap.remove("grade");
            queryMap.remove("publisher");
            queryMap.remove("field");
            queryMap.remove("field1");
            queryMap.remove("field2");
            queryMap.remove("vocation");
            if (map != null) {
                // 添加新参数
                for (String key : map.keySet()) {
                    Log.i("heyn", key + ": " + map.get(key));
                    queryMap.put(key, map.get(key));
                }
            }

            mFragments.get(i).setQueryMap(queryMap);
        }
    }

    /**
     * 清空查询条件
     */
    private void clearQueryMap() {

        for (int i = 0; i < mFragments.size(); i++) {
            // A fresh map replaces the old one, so every other filter key is dropped. Only page
            // (reset to "1"), size, type, sort and userid carry over, and a key missing from the
            // old map is copied as a null value.
            Map<String, String> map = new HashMap<>();
            Map<String, String> queryMap = mFragments.get(i).getQueryMap();
            if (queryMap == null) {
                return;
            }
            map.put("page", "1");
            map.put("size", queryMap.get("size"));
            map.put("type", queryMap.get("type"));
            map.put("sort", queryMap.get("sort"));
            map.put("userid", queryMap.get("userid"));
            mFragments.get(i).setQueryMap(map);
        }

    }

    private void initTitle() {
        mTvTitle.setText("请选择分类");
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 10));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        ResItemFragment resItemFragment1 = ResItemFragment.newInstance("");
        ResItemFragment resItemFragment2 = ResItemFragment.newInstance("doc");
        ResItemFragment resItemFragment3 = ResItemFragment.newInstance("pdf");
        ResItemFragment resItemFragment4 = ResItemFragment.newInstance("txt");
        ResItemFragment resItemFragment5 = ResItemFragment.newInstance("ppt");
        ResItemFragment resItemFragment6 = ResItemFragment.newInstance("image");
        ResItemFragment resItemFragment7 = ResItemFragment.newInstance("video");
        ResItemFragment resItemFragment8 = ResItemFragment.newInstance("other");
        mFragments.add(resItemFragment1);
        mFragments.add(resItemFragment2);
        mFragments.add(resItemFragment3);
        mFragments.add(resItemFragment4);
        mFragments.add(resItemFragment5);
        mFragments.add(resItemFragment6);
        mFragments.add(resItemFragment7);
        mFragments.add(resItemFragment8);
        // Tabs the fragment manager still holds, after the view or the activity was recreated, are
        // the ones the pager shows, so they replace the new instances.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment tab = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_res + ":" + i);
            if (tab != null) {
                mFragments.set(i, (ResItemFragment) tab);
            }
        }

        MainPageAdapter<ResItemFragment> pageAdapter = new MainPageAdapter<>(getChildFragmentManager(), mFragments, itemTitle);
        mViewPager.setAdapter(pageAdapter);
        // A limit of 8 with eight pages keeps every page alive once it has been created, instead
        // of destroying it when it is swiped away.
        mViewPager.setOffscreenPageLimit(8);
        mTablayout.setupWithViewPager(mViewPager);
        // The listener is added only after setAdapter, so the first page is made current here
        // instead.
        mCurrentFragment = mFragments.get(0);
    }


    @OnClick({R.id.civ_portrait, R.id.iv_search, R.id.tv_sequence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_portrait:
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
                // The sort button toggles: a tap while the popup is showing only closes it.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    break;
                }

                showSequence();
                break;
        }
    }

    private void showSequence() {
        // The popup and its listeners are built once and then reused, so later taps only show it
        // again.
        if (mPopupWindow != null) {
            popupShow();
            return;
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_sequence_res, null);
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        // Outside touches do not close the popup. The view_mask click and onBackPressed close it
        // instead.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        // Shown before the listeners are attached, so the listeners act only on later user taps.
        popupShow();
        ((RadioButton) contentView.findViewById(R.id.rb_time)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Acts only when the button becomes checked. It writes this option's sort value and
            // page "1" into every tab's map, then reloads the current tab and closes the popup.
            if (isChecked) {
                for (ResItemFragment resItem : mFragments) {
                    Map<String, String> queryMap = resItem.getQueryMap();
                    queryMap.put("sort", "");
                    queryMap.put("page", "1");
                    resItem.setQueryMap(queryMap);
                }
                mCurrentFragment.lazyLoad();
                mPopupWindow.dismiss();
            }
        });

        ((RadioButton) contentView.findViewById(R.id.rb_download)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same steps as the time option, with sort set to "download".
            if (isChecked) {
                for (ResItemFragment resItem : mFragments) {
                    Map<String, String> queryMap = resItem.getQueryMap();
                    queryMap.put("sort", "download");
                    queryMap.put("page", "1");
                    resItem.setQueryMap(queryMap);
                }
                mCurrentFragment.lazyLoad();
                mPopupWindow.dismiss();

            }
        });
        ((RadioButton) contentView.findViewById(R.id.rb_reference)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same steps again, with sort set to "reference".
            if (isChecked) {
                for (ResItemFragment resItem : mFragments) {
                    Map<String, String> queryMap = resItem.getQueryMap();
                    queryMap.put("sort", "reference");
                    queryMap.put("page", "1");
                    resItem.setQueryMap(queryMap);
                }
                mCurrentFragment.lazyLoad();
                mPopupWindow.dismiss();

            }
        });

        // Tapping the mask closes the popup without changing the sort.
        contentView.findViewById(R.id.view_mask).setOnClickListener(v -> mPopupWindow.dismiss());
    }

    private void popupShow() {
        // On API level 24 only, the popup is placed at an absolute window position with x 0 and y
        // just under the indicator bar. For example, a bar whose top is at 200px and whose height
        // is 48px gives y 248. Other levels anchor the popup to the bar with showAsDropDown.
        if (Build.VERSION.SDK_INT == 24) {
            int[] loc = new int[2];
            mRlIndicator.getLocationInWindow(loc);
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
                    loc[1] + mRlIndicator.getHeight());
        } else {
            mPopupWindow.showAsDropDown(mRlIndicator);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only to close an open popup; false lets the caller handle it
        // normally.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }
}
