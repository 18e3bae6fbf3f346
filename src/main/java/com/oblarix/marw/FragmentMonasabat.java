/*
 * Builds a screen with a tab strip over a swipeable pager. Two tabs are added, the pager gets a
 * TabsPagerAdapter and a zoom-out page transition, and the tabs are then linked to the pager so
 * that tapping a tab and swiping stay in step.
 */
package com.oblarix.marw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.oblarix.marw.adapter.TabsPagerAdapter;
import com.oblarix.marw.helper.ZoomOutPageTransformer;

public class FragmentMonasabat extends Fragment {

    View view;
    TabLayout tabLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_monasabat, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("\u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0640\u0627\u062a \u0627\u0644\u0640\u062f\u064a\u0646\u064a\u0629"));
        tabLayout.addTab(tabLayout.newTab().setText("\u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0640\u0627\u062a \u0627\u0644\u0640\u0648\u0637\u0646\u064a\u0629"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = view.findViewById(R.id.pager);
        // Uses the child fragment manager so the page fragments are nested under this fragment and
        // follow its lifecycle.
        final TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // true draws pages in reverse order, and the transformer is applied to each page as it
        // scrolls.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode gives every tab an equal share of the width, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        return view;
    }
}
