/*
 * A small stand-in for the outside library eu.long1 SpaceTabLayout, which no registry here serves.
 * Written in this project from the app's calls alone: the (Context, AttributeSet) constructor for
 * the layout file, initialize(ViewPager, FragmentManager, List<Fragment>, Bundle) and
 * saveState(Bundle).
 */
package eu.long1.spacetablayout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with one tab per fragment. Tapping a tab switches the ViewPager, swiping moves the
 * highlight, and the selected tab survives recreation through saveState and initialize's bundle.
 */
public class SpaceTabLayout extends LinearLayout {

    private static final String KEY_SELECTED = "eu.long1.spacetablayout.selected";

    private final List<TextView> mTabs = new ArrayList<>();
    private ViewPager mViewPager;

    public SpaceTabLayout(Context context) {
        this(context, null);
    }

    public SpaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initialize(ViewPager viewPager, FragmentManager fragmentManager, List<Fragment> fragments,
                           Bundle savedInstanceState) {
        mViewPager = viewPager;
        viewPager.setAdapter(new PagerAdapter(fragmentManager, fragments));

        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < fragments.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(20);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });

        int selected = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_SELECTED, 0);
        if (selected < 0 || selected >= fragments.size()) selected = 0;
        viewPager.setCurrentItem(selected, false);
        highlight(selected);
    }

    public void saveState(Bundle outState) {
        if (mViewPager != null) {
            outState.putInt(KEY_SELECTED, mViewPager.getCurrentItem());
        }
    }

    private void highlight(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : 0x99FFFFFF);
            tab.setBackgroundColor(selected ? 0x33FFFFFF : Color.TRANSPARENT);
        }
    }

    /** Pages over the given list; the legacy constructor keeps setUserVisibleHint calls. */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments;

        PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
