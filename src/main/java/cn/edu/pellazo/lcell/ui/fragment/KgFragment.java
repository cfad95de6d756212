/*
 * Hosts the knowledge-group screen: a title bar, a sort popup and a ViewPager of five
 * KgItemFragment tabs, one per group type, with the first tab's type left empty. Category choices
 * arrive as ClassIficationEntity events; setTitle rewrites the query map of every tab and reloads
 * the current one. The sort popup does the same for the "sort" key. mCurrentFragment follows the
 * selected page and receives UiRefreshEvent updates. initFragments must run before initListener
 * and setTitle, since both use mFragments and mCurrentFragment.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KgFragment extends BaseMVPFragment<BasePresenter> {

    private static final String TAG = KgFragment.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sequence)
    TextView mTvSequence;
    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;
    @BindView(R.id.tl_kg)
    TabLayout mTablayout;
    @BindView(R.id.vp_kg)
    ViewPager mViewPager;
    /**
     * Host activity, cast in onAttach; used to check login and to start the other screens.
     */
    private MainActivity mActivity;
    /**
     * The five tabs, in the same order as itemTitle. Index i is the pager position i.
     */
    private List<KgItemFragment> mFragments;
    private String[] itemTitle = {"全部知识群", "普通类", "课程类", "听课类", "备课类"};
    private PopupWindow mPopupWindow;
    /**
     * Tab on screen. Starts at index 0 and is reset by onPageSelected; sort changes, category
     * changes and UiRefreshEvent updates are sent only to it.
     */
    private KgItemFragment mCurrentFragment;


    public static KgFragment newInstance() {
        KgFragment fragment = new KgFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the fragment is hosted by MainActivity.
        mActivity = (MainActivity) context;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_kg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration happens on every view creation and ends in onDestroyView.
        EventBus.getDefault().register(this);
        initFragments();
        initListener();
        initTitle();
        mTvTitle.setText("请选择分类");

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Selecting a page makes it current and reloads it with whatever query map it holds. Tapping
     * the title opens the category picker for the "kg" key, whose result comes back through
     * onEventMainThread.
     */
    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
                ClassificationActivity.start(getActivity(), "kg");
            }
        });
    }

    /**
     * A category pick only triggers setTitle; the entity itself is read back from
     * MainActivity.mClassIficationMap under "kg", not from the event.
     */
    @Subscribe
    public void onEventMainThread(ClassIficationEntity classIficationEntity) {
        setTitle();
    }

    @Subscribe
    public void onEventRefresh(UiRefreshEvent event) {
        // Only events of type "ko" are forwarded, and only to the tab on screen. That tab patches
        // the row it last opened.
        if (TextUtils.equals("ko", event.getType())) {
            mCurrentFragment.refreshUi(event);
        }
    }

    /**
     * With selections, the title is the category, a dash, then each entry prefixed by a space. For
     * category "Math" and entries ["A","B"] the loop builds " A B", giving "Math- A B". The
     * entity's query map is then merged into every tab. With no selections, every tab is cut back
     * to its base keys. In both cases only the current tab reloads; the others use the new map the
     * next time they are selected.
     */
    public void setTitle() {
        mTvTitle.setVisibility(View.VISIBLE);
        ClassIficationEntity classEntity = MainActivity.mClassIficationMap.get("kg");
        if (classEntity.getListContent() != null && classEntity.getListContent().size() != 0) {
            String content = "";
            for (int i = 0; i < classEntity.getListContent().size(); i++) {
                content = content + " " + classEntity.getListContent().get(i);
            }
            mTvTitle.setText(classEntity.getCategory() + "-" + content);
            modifyQueryMap(classEntity.getQueryMap());
            mCurrentFragment.lazyLoad();
        } else {
            mTvTitle.setText("请选择分类");
            clearQueryMap();
            mCurrentFragment.lazyLoad();
        }
    }

    private void initTitle() {
        mTvTitle.setText("请选择分类");
        mTvTitle.setVisibility(View.VISIBLE);
        // Converts 10 dp to pixels for the gap between the title text and its compound drawable.
        mTvTitle.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 10));
    }

    /**
     * For each tab, the page goes back to "1", every category filter key is dropped and the keys
     * of map are copied in. size, type and sort stay as they were. The tab's own map object is
     * edited in place. A tab whose map is still null ends the loop, so later tabs are left as they
     * are.
     */
    private void modifyQueryMap(Map<String, String> map) {
        for (int i = 0; i < mFragments.size(); i++) {
            Map<String, String> map1 = mFragments.get(i).getQueryMap();
            if (map1 == null) {
                return;
            }
            map1.put("page", "1");
            map1.remove("subject");
            map1.remove("grade");
            map1.remove("publisher");
            map1.remove("field");
            map1.remove("field1");
            map1.remove("field2");
            map1.remove("vocation");
            if (map != null) {
                for (String key : map.keySet()) {
                    map1.put(key, map.get(key));
                }
            }
            mFragments.get(i).setQueryMap(map1);
        }
    }

    /**
     * Gives each tab a new map holding only page "1" plus its current size, type and sort. A tab
     * with no map yet stops the loop here too.
     */
    private void clearQueryMap() {
        for (int i = 0; i < mFragments.size(); i++) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> map1 = mFragments.get(i).getQueryMap();
            if (map1 == null) {
                return;
            }
            map.put("page", "1");
            map.put("size", map1.get("size"));
            map.put("type", map1.get("type"));
            map.put("sort", map1.get("sort"));
            mFragments.get(i).setQueryMap(map);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        KgItemFragment all = KgItemFragment.newInstance("");
        KgItemFragment plain = KgItemFragment.newInstance("plain");
        KgItemFragment course = KgItemFragment.newInstance("course");
        KgItemFragment tk = KgItemFragment.newInstance("tk");
        KgItemFragment td = KgItemFragment.newInstance("td");

        mFragments.add(all);
        mFragments.add(plain);
        mFragments.add(course);
        mFragments.add(tk);
        mFragments.add(td);
        // Tabs the fragment manager still holds, after the view or the activity was recreated, are
        // the ones the pager shows, so they replace the new instances.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment tab = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_kg + ":" + i);
            if (tab != null) {
                mFragments.set(i, (KgItemFragment) tab);
            }
        }

        // An offscreen limit of 4 with five pages keeps every tab alive next to the visible one.
        // Their query maps therefore exist when setTitle or a sort change walks all of them.
        MainPageAdapter<KgItemFragment> pageAdapter = new MainPageAdapter<KgItemFragment>(getChildFragmentManager(), mFragments, itemTitle);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mTablayout.setupWithViewPager(mViewPager);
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
                // The sequence button toggles the popup: it dismisses it when showing, otherwise
                // creates it or shows it again.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showSequence();
                }
                break;
            default:
                break;
        }
    }

    private void showSequence() {
        // The popup and its listeners are built once; later calls only show it again.
        if (mPopupWindow != null) {
            popupShow();
            return;
        }
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.view_sequence, null);
        mPopupWindow = new PopupWindow(inflate);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置popupWindow的像外处理(外部点击事件)
        mPopupWindow.setOutsideTouchable(false);
        //设置焦点可以获取
        mPopupWindow.setFocusable(true);
        popupShow();
        ((RadioButton) inflate.findViewById(R.id.rb_score)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                for (KgItemFragment fragment : mFragments) {
                    Map<String, String> map = fragment.getQueryMap();
                    map.put("sort", "hot");
                    // page 改为 1
                    map.put("page", "1");
                    fragment.setQueryMap(map);
                }
                mCurrentFragment.lazyLoad();
                mPopupWindow.dismiss();
            }
        });
        ((RadioButton) inflate.findViewById(R.id.rb_time)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                for (KgItemFragment fragment : mFragments) {
                    Map<String, String> map = fragment.getQueryMap();
                    map.put("sort", "time");
                    // page 改为 1
                    map.put("page", "1");
                    fragment.setQueryMap(map);
                }
                mCurrentFragment.lazyLoad();
                mPopupWindow.dismiss();
            }
        });
        // The mask area of the layout closes the popup when tapped.
        inflate.findViewById(R.id.view_mask).setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });
    }

    private void popupShow() {
        // On API 24 the popup is placed explicitly below the indicator
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // y is the indicator's top in the window plus its height. With a top of 200 px and a
            // height of 48 px, the popup is placed at y = 248, just under the indicator bar.
            int[] a = new int[2];
            mRlIndicator.getLocationInWindow(a);
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, a[1] + mRlIndicator.getHeight());
        } else {
            mPopupWindow.showAsDropDown(mRlIndicator);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean dismiss = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            dismiss = true;
        }
        return dismiss;
    }
}
