/*
 * Supplies a ViewPager with two fixed tabs. Position 0 holds an AhdathDinyaFragment and position 1
 * an AhdathWatanyaFragment, each titled by a fixed string from getPageTitle.
 */
package com.oblarix.marw.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.oblarix.marw.AhdathDinyaFragment;
import com.oblarix.marw.AhdathWatanyaFragment;

/*

   TabsPagerAdapter for TabLayout and viewPager

 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment, and FragmentPagerAdapter keeps the one it adds, so
        // normally this runs once per position.
        switch (position) {
            case 0: {
                return new AhdathDinyaFragment();
            }
            case 1 : {
                return  new AhdathWatanyaFragment();
            }
        }
        // Reached only for positions other than 0 and 1, which the count of 2 keeps the pager from
        // requesting.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0 :{
                return  "\u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0640\u0627\u062a \u0627\u0644\u0640\u062f\u064a\u0646\u064a\u0629";
            }
            case 1:{
                return  "\u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0640\u0627\u062a \u0627\u0644\u0640\u0648\u0637\u0646\u064a\u0629";
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
