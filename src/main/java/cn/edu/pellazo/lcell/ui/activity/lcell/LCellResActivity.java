/*
 * Shows learning-cell resources in two tabs, one for resources inside the cell and one for
 * extended resources, each an LCellResItemFragment in a ViewPager. onCreate builds the tabs, then
 * makes both fragments from the Intent's id and optional KoParas with types 0 and 1, sets the
 * pager adapter and links tabs and pager in both directions. The order of the titles, the order of
 * the fragments and the positions passed between tab layout and pager must stay aligned, because
 * positions are used unchanged on both sides.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.LCellResViewPagerAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.TabEntity;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.ui.fragment.LCellResItemFragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class LCellResActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_lcell_res_tablayout)
    CommonTabLayout activityLcellResTablayout;
    @BindView(R.id.activity_lcell_res_viewpager)
    ViewPager activityLcellResViewpager;
    private ArrayList<LCellResItemFragment> fragments;
    LCellResViewPagerAdapter mLCellResViewPagerAdapter;

    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, LCellResActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String id, KoParas koParas) {
        Intent intent = new Intent(activity, LCellResActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KoParas", koParas);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_lcell_res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initView uses the bound view fields directly, so they must be set by the time
        // super.onCreate returns.
        initView();
    }

    private void initView() {

        initTab();
        initFragment();
        initViewPager();
        registerListener();
    }

    private void initTab() {
        // Position 0 is the in-cell tab and position 1 the extended tab, matching the order of the
        // fragments added in initFragment.
        String[] tab = {"学习元内资源", "拓展学习资源"};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < tab.length; i++) {
            tabEntities.add(new TabEntity(tab[i]));
        }
        activityLcellResTablayout.setTabData(tabEntities);
    }

    private void initFragment() {

        fragments = new ArrayList<>();
        String id = getIntent().getStringExtra("id");
        KoParas koParas = (KoParas) getIntent().getSerializableExtra("KoParas");
        // The second argument picks the fragment's list: 0 for the first tab, 1 for the second.
        // koParas is null when the two-argument startActivity was used.
        LCellResItemFragment insideFragment = LCellResItemFragment.getInstance(id, 0,koParas);
        LCellResItemFragment expandFragment = LCellResItemFragment.getInstance(id, 1,koParas);
        fragments.add(insideFragment);
        fragments.add(expandFragment);
    }

    private void initViewPager() {

        mLCellResViewPagerAdapter = new LCellResViewPagerAdapter(getSupportFragmentManager(), fragments);
        activityLcellResViewpager.setAdapter(mLCellResViewPagerAdapter);
    }

    /**
     * Keeps the tab layout and the pager in step both ways: picking a tab moves the pager, and
     * swiping to a page moves the tab.
     */
    private void registerListener() {
        activityLcellResTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                activityLcellResViewpager.setCurrentItem(position);
            }

            // Reselecting the current tab deliberately does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
        activityLcellResViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                activityLcellResTablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
