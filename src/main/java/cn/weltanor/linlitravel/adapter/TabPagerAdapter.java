/*
 * Supplies a pager with pages from a list of fragments the caller builds, one page per entry, with
 * optional tab titles from a parallel list.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Every element must be a Fragment. getItem casts and throws ClassCastException otherwise.
     */
    private List<?>    fragments;
    private List<String>       titles;

    public TabPagerAdapter(FragmentManager fm, List<?> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list every title is empty. With one, it needs at least as many entries
        // as fragments, or get throws IndexOutOfBoundsException.
        CharSequence result = "";
        if (titles != null) {
            result = titles.get(position);
        }
        return result;

    }

}
