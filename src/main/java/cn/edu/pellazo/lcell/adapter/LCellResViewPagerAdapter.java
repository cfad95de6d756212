/*
 * Pages a fixed list of fragments in order: page i is the i-th fragment, and the page count is the
 * list size. No page titles are given.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 学习元资源页（内部资源、拓展资源）的ViewPager适配器，标题由上方的Tab显示
 */
public class LCellResViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The wildcard lets a caller pass a list of any Fragment subtype.
     */
    private List<? extends Fragment> mFragments;

    public LCellResViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
