/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel array of tab titles. The
 * title at index i labels the fragment at index i.
 */
package cn.edu.pellazo.lcell.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.edu.pellazo.lcell.base.BaseFragment;

import java.util.List;

public class SmanticTitleAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments;
    /**
     * Two default titles, which the three-argument constructor replaces.
     */
    private String[] titls = {"已缓存", "正在缓存"};

    public SmanticTitleAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only this constructor fills mFragments, which getItem and getCount read. titls must have at
     * least as many entries as the list, or getPageTitle goes out of bounds.
     */
    public SmanticTitleAdapter(FragmentManager fm, List<BaseFragment> mFragments, String[] titls) {
        super(fm);
        this.mFragments = mFragments;
        this.titls = titls;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating a new fragment.
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titls[position];
    }
}
