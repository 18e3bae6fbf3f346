/*
 * Draws the flat compass. CompassActivity pushes sensor readings and Qibla updates through
 * MyCompassListener, and the fragment turns them into the dial's angle, the Qibla marker's angle
 * and the distance text. show and hide toggle the root view and remember the state in mHidden,
 * which onCreateView applies if the view is made later.
 */
package com.oblarix.marw.compass._2D;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblarix.marw.CompassActivity;
import com.oblarix.marw.R;
import com.oblarix.marw.helper.Utils;

public class Frag2D extends Fragment implements CompassActivity.MyCompassListener {
    /**
     * Read in onCreateView, so a hide() made before the view existed still takes effect.
     */
    public boolean mHidden;
    private CompassView mCompassView;
    private TextView mDistance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_2d, container, false);
        mCompassView = view.findViewById(R.id.compass_view);
        mDistance = view.findViewById(R.id.tv_distance);
        Typeface typeface = Utils.getTypeFace(getActivity());
        mDistance.setTypeface(typeface);
        ((TextView) view.findViewById(R.id.tv_distance_label)).setTypeface(typeface);
        // hide() may come before the view exists, and the Qibla may be known from an earlier fix.
        view.setVisibility(mHidden ? View.GONE : View.VISIBLE);
        onUpdateDirection();
        return view;
    }

    @Override
    public void onUpdateSensors(float[] orientation) {
        // Null before onCreateView, when updates are dropped. orientation[0] is the azimuth.
        if (mCompassView != null)
            mCompassView.setAngle(orientation[0]);
    }

    @Override
    public void onUpdateDirection() {
        if (mCompassView == null)
            return;
        // Rounded to the nearest whole degree: 117.6 gives 118.
        mCompassView.setQiblaAngle((int) Math.round(CompassActivity.getQiblaAngle()));
        float distance = CompassActivity.getDistance();
        // Zero or below shows nothing; 1234.6 shows "1235".
        mDistance.setText(distance > 0 ? String.valueOf(Math.round(distance)) : "");
    }

    public void show() {
        mHidden = false;
        if (getView() != null)
            getView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        mHidden = true;
        if (getView() != null)
            getView().setVisibility(View.GONE);
    }
}
