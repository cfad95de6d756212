/*
 * Hosts two swipeable pages, an lcell fragment and a knowledge fragment, under a tab strip, and
 * lets the user filter the visible page between everything and items tied to the current user.
 * onCreate builds the fragment list and wires the pager to the tabs, and it registers with the
 * default EventBus until onDestroy. Selecting a page reloads that page's fragment. Tapping the
 * filter bar opens a popup whose radio buttons set that fragment's author filter, reload it and
 * close the popup.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SmanticTitleAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.event.NotifySmanticEvent;
import cn.edu.pellazo.lcell.ui.fragment.SmanticKnowledgeFragment;
import cn.edu.pellazo.lcell.ui.fragment.SmanticLcellFragment;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmanticAttributeActivity extends BaseActivity {
    /**
     * Pages in pager order: index 0 is mLcellFragment and index 1 is mKnowledgeFragment, matching
     * the order of titles.
     */
    private List<BaseFragment> mFragments;
    private PopupWindow mPopupWindow;
    private static final String KO_ID = "koId";
    public static final String KO_NAME = "koName";
    String[] titles = new String[]{"学习元包含知识点", "知识点间关联"};
    private SmanticLcellFragment mLcellFragment;
    private SmanticKnowledgeFragment mKnowledgeFragment;
    private SmanticTitleAdapter mPageAdapter;


    @BindView(R.id.rl_tab_layout)
    RelativeLayout mRlIndicator;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Puts both ids into extras under KO_ID and KO_NAME and starts this screen from the given
     * context.
     */
    public static void startIntent(Context context, String koId, String koName){
        Intent intent = new Intent(context, SmanticAttributeActivity.class);
        intent.putExtra(KO_ID, koId);
        intent.putExtra(KO_NAME, koName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_smantic_attricbute;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that the default bus would keep a reference
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        // initview must run first, because initContainer adds to the list it creates and would
        // throw a NullPointerException otherwise.
        initview();
        initContainer();
    }

    @OnClick({R.id.rl_sequence})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sequence:
                showSequence();
                break;
            default:
                break;
        }
    }

    private void initview() {
        mFragments = new ArrayList<>();
    }

    private void initContainer() {
        mLcellFragment = SmanticLcellFragment.newInstance();
        mKnowledgeFragment = SmanticKnowledgeFragment.newInstance();
        mFragments.add(mLcellFragment);
        mFragments.add(mKnowledgeFragment);
        mPageAdapter = new SmanticTitleAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mPageAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached, so the fields stay the
        // live instances the pager shows.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Every page switch reloads the newly shown fragment with its current filter;
               // swiping to page 1 calls loadDate on the knowledge fragment.
               if(position == 0){
                   mLcellFragment.refreshDate();
               }else {
                   mKnowledgeFragment.loadDate();
               }
                initTabTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Subscribe
    public void onTabTitleCount(NotifySmanticEvent sumEvent) {
        initTabTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds a new popup on every call, fills it and shows it below the tab area. The chosen
     * filter applies to whichever page is current when a button is checked.
     */
    private void showSequence() {
        //配置PopupWindow弹出窗体
        View view = LayoutInflater.from(this).inflate(R.layout.view_sequence, null);
        RadioButton firstbutton = (RadioButton) view.findViewById(R.id.rb_time);
        RadioButton secondbutton = (RadioButton) view.findViewById(R.id.rb_score);
        firstbutton.setText("全部");
        secondbutton.setText("与我相关");
        // Preselection happens before the change listeners are attached, so restoring the checked
        // state does not trigger a reload or dismiss the popup.
        initSequenceUi(firstbutton, secondbutton);
        mPopupWindow = new PopupWindow(view);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupShow();
        // Only reacts to becoming checked; a change to unchecked passes false and is ignored.
        firstbutton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (mViewPager.getCurrentItem() == 0) {
                    mLcellFragment.setAuthor("all");
                    mLcellFragment.refreshDate();
                } else {
                    // A null author id is what initSequenceUi reads as the all filter for the
                    // knowledge page.
                    mKnowledgeFragment.setAuthorId(null);
                    mKnowledgeFragment.loadDate();
                }
                mPopupWindow.dismiss();
            }
        });
        secondbutton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (mViewPager.getCurrentItem() == 0) {
                    mLcellFragment.setAuthor("me");
                    mLcellFragment.refreshDate();
                } else {
                    // Filters the knowledge page by the current user's id, whereas page 0 uses the
                    // literal "me".
                    mKnowledgeFragment.setAuthorId(Utils.getUserId(this));
                    mKnowledgeFragment.loadDate();
                }
                mPopupWindow.dismiss();
            }
        });
        View mask = view.findViewById(R.id.view_mask);
        mask.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });
    }




    /**
     * 点击筛选弹出框显示
     */
    private void popupShow() {
        // On API 24 the popup is placed explicitly: the indicator's window y plus its height gives
        // the top edge, so y 200 and height 48 put the popup at 248, flush with the indicator's
        // bottom.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            mRlIndicator.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + mRlIndicator.getHeight());
        } else {
            //其他版本直接在指示器下方弹出
            mPopupWindow.showAsDropDown(mRlIndicator);
        }
    }


    private void initTabTitle() {
        mTabLayout.getTabAt(0).setText(titles[0] + "(" + mLcellFragment.getAdapter().getItemCount() + ")");
        mTabLayout.getTabAt(1).setText(titles[1] + "(" + mKnowledgeFragment.getAdapter().getItemCount() + ")");
    }


    private void initSequenceUi(RadioButton firstbutton, RadioButton secondbutton) {
        // On page 0 an author other than "all" or "me" leaves both buttons as inflated. On page 1
        // any non-empty id counts as the user filter.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                if (TextUtils.equals(mLcellFragment.getAuthor(), "all")) {
                    firstbutton.setChecked(true);
                    secondbutton.setChecked(false);
                } else if (TextUtils.equals(mLcellFragment.getAuthor(), "me")) {
                    firstbutton.setChecked(false);
                    secondbutton.setChecked(true);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(mKnowledgeFragment.getAuthorId())) {
                    firstbutton.setChecked(true);
                    secondbutton.setChecked(false);
                } else {
                    firstbutton.setChecked(false);
                    secondbutton.setChecked(true);
                }
                break;
        }

    }
}
