/*
 * Shows today's entry from HikmaHadathDAO. onCreateView inflates the layout, binds three TextViews
 * with ButterKnife, applies one typeface to them, then looks up the string stored for the current
 * date. That string is split at its first colon into a date part and a text part. Binding must
 * happen before SetupUI and setHadath, because both read the bound fields.
 */
package com.oblarix.marw;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblarix.marw.dao.HikmaHadathDAO;
import com.oblarix.marw.helper.Utils;

import java.util.Calendar;

public class FragmentHadath extends Fragment {


    @BindView(R.id.tv_hadath_txt)
    TextView tv_hadath_txt;
    @BindView(R.id.tv_hadath)
    TextView tv_hadath;
    @BindView(R.id.tv_date_hdath)
    TextView tv_date_hdath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hadath,container,false);
        // Without this the three fields stay null and the next two calls would throw.
        ButterKnife.bind(this,view);
        SetupUI();
        setHadath();
        return view;
    }

    public void SetupUI(){
        // tv_hadath gets the typeface too, although nothing in this class sets its text.
        Typeface typeface = Utils.getTypeFace(getActivity());

        tv_hadath_txt.setTypeface(typeface);
        tv_date_hdath.setTypeface(typeface);
        tv_hadath.setTypeface(typeface);
    }

    public void setHadath(){
        Calendar calendar = Calendar.getInstance();

        HikmaHadathDAO hikmaHadathDAO = new HikmaHadathDAO(getActivity());

        // The current date is formatted into the key the DAO expects, so the entry changes with
        // the device date.
        String hadath_str = hikmaHadathDAO.getHadathByDate(Utils.formatDateSimpleHikma(calendar.getTime()));

        // A null result means there is no entry for today, and the views keep their layout text.
        if (hadath_str != null){
            // the text after the first colon is the event, the text before it its date
            int index = hadath_str.indexOf(":");
            String hadath_txt = hadath_str;
            // For "a:b", index is 1, so the text is "b" and the date is "a". With no colon, the
            // whole string becomes the text and the date stays null.
            if (index!=-1) hadath_txt = hadath_str.substring(index+1);

            tv_hadath_txt.setText(hadath_txt);

            String date_hadath = null;
            if (index!=-1) date_hadath = hadath_str.substring(0,index);

            tv_date_hdath.setText(date_hadath);

        }




    }
}
