/*
 * Serves fragments and their tab titles to a ViewPager by position, and keeps every fragment that
 * has been created attached.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

public class TabFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
   private List<Fragment> fragments;
   /**
    * Runs parallel to fragments: getPageTitle reads the same index, so titles needs at least as
    * many entries as fragments or it throws IndexOutOfBoundsException.
    */
   private List<String> titles;

   public TabFragmentPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager, List<Fragment> fragments, List<String> titles) {
      super(supportFragmentManager);
      this.fragments = fragments;
      this.titles = titles;
   }


   @Override
   public int getCount() {
      return fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      return fragments.get(position);
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return this.titles.get(position);

   }

   /**
    * 不移除页面，已创建的Fragment保持不变
    */
   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
   }

}
