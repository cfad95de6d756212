/*
 * Pages the given fragment list in order, one page per fragment, with no titles.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人主页（成就、动态）的ViewPager适配器，标题由上方的Tab显示
 */
public class PersonalHomepageAdapter extends FragmentPagerAdapter {

    /**
     * This is the caller's list, held by reference, and getCount follows its current size.
     */
    private List<Fragment> mFragments;

    public PersonalHomepageAdapter(FragmentManager fm, List<Fragment> fragments) {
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
