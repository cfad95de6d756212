/*
 * Pages a list of fragments and gives each page a name from a parallel title array, which a tab
 * strip reads through getPageTitle.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页各Tab的ViewPager适配器：第i页是第i个Fragment，标题是第i个标题
 */
public class MainPageAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mFragments;
    /**
     * This array needs an entry for every fragment, because a missing index throws when that
     * page's title is asked for.
     */
    private String[] mTitles;

    public MainPageAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
