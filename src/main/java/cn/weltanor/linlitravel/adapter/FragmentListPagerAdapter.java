/*
 * Serves a list of fragments to a ViewPager by position and keeps every fragment that has been
 * created attached.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentListPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager, List<Fragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }



    /**
     * 不移除页面，已创建的Fragment保持不变
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * 返回POSITION_NONE，使数据刷新时页面重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged, ViewPager treats each page as gone and calls destroyItem and
        // then instantiateItem. Because destroyItem is empty here, no fragment gets detached.
        return POSITION_NONE;
    }
}
