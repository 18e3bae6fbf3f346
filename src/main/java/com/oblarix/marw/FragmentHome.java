/*
 * Shows the home screen for the chosen city: the next prayer's name and time, the day's six prayer
 * times in an auto-flipping panel, the Hijri and Gregorian dates, and a saying looked up by date.
 * onCreateView binds the views, applies the typeface, writes first-run alarm defaults and wires up
 * the city picker, and onResume reloads the city and redraws everything. The fields madina,
 * calendar and mawakitSalatDAO are shared between the refresh methods, so their call order
 * matters. Choosing a new city stores it, reschedules the alarms and refreshes the widgets.
 */
package com.oblarix.marw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblarix.marw.dao.HikmaHadathDAO;
import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.helper.DateHijriFormated;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Madina;
import com.oblarix.marw.model.MawakitSalat;
import com.oblarix.marw.model.Salat;
import com.oblarix.marw.scheduler.AlarmManagerScheduler;
import com.oblarix.marw.util.AppSettings;
import com.oblarix.marw.util.ScreenUtils;

import java.util.Calendar;
import java.util.Date;

public class FragmentHome extends Fragment implements View.OnClickListener, Constants {


    private static boolean sIsAlarmInit;
    /**
     * These views are filled in by ButterKnife.bind in onCreateView. They are null until then and
     * are set to null again by the binding's unbind.
     */
    @BindView(R.id.tv_time_iftar)
    TextView tv_time_iftar;
    @BindView(R.id.tv_time_imsak)
    TextView tv_time_imsak;
    @BindView(R.id.tv_time_fajr)
    TextView tv_time_fajr;
    @BindView(R.id.tv_time_chrk)
    TextView tv_time_chrk;
    @BindView(R.id.tv_time_dhr)
    TextView tv_time_dhr;
    @BindView(R.id.tv_time_asr)
    TextView tv_time_asr;
    @BindView(R.id.tv_time_mgrb)
    TextView tv_time_mgrb;
    @BindView(R.id.tv_time_isha)
    TextView tv_time_isha;
    @BindView(R.id.view_flipper_salat)
    ViewFlipper mViewFlipperSalat;
    @BindView(R.id.ll_hom_date)
    LinearLayout ll_hom_date;
    @BindView(R.id.tv_maw)
    TextView tv_maw;
    @BindView(R.id.tv_salat_time)
    TextView tv_salat_time;
    @BindView(R.id.tv_salat_name)
    TextView tv_salat_name;
    @BindView(R.id.tv_madina_selected)
    TextView tv_madina_selected;
    @BindView(R.id.tv_hijri_date)
    TextView tv_hijri_date;
    @BindView(R.id.tv_date_geo_home)
    TextView tv_date_geo_home;
    @BindView(R.id.rl_madina)
    LinearLayout rl_madina;
    @BindView(R.id.tv_hikma_txt)
    TextView tv_hikma_txt;
    @BindView(R.id.view_flipper)
    ViewFlipper mViewFlipperRamadhan;
    @BindView(R.id.tv_hikma)
    TextView tv_hikma;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    /**
     * Alarm index passed to setAlarmFor on first run; nothing in this class changes it, so it
     * stays 0.
     */
    int mIndex = 0;
    /**
     * City loaded from MadinaDAO in onCreateView and again on each onResume; its id selects which
     * prayer times are read.
     */
    private Madina madina;
    /**
     * Created by setNextSalat and reused by setRamadhane, so it is null until setNextSalat has run
     * once.
     */
    private MawakitSalatDAO mawakitSalatDAO;
    /**
     * Set to the current time on each onResume and read by the date, saying and prayer-table
     * methods; setRamadhane may move it forward one day.
     */
    private Calendar calendar;


    public FragmentHome() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before SetupTypeFace and any other view access, since the @BindView fields are
        // null until they are bound.
        ButterKnife.bind(this, view);
        SetupTypeFace();
        madina = MadinaDAO.getMadinaFromShardPref(getActivity());
        // Writes the first-run defaults if needed and reschedules the alarms every time the view
        // is created.
        SetupAlarm();
        tv_madina_selected.setText(madina.getMadinaName());
        rl_madina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectedMadinaActivity.class);
                // The request code must match the one checked in onActivityResult.
                startActivityForResult(intent, REQUEST_SET_MADINA);
            }
        });
        ll_hom_date.setOnClickListener(this);
        return view;
    }

    /**
     * Applies the one typeface from Utils to every text label, including tv1 to tv8; a label left
     * out here keeps the layout's font.
     */
    public void SetupTypeFace() {
        Typeface typeface = Utils.getTypeFace(getActivity());
        tv_maw.setTypeface(typeface);
        tv_madina_selected.setTypeface(typeface);
        tv_hikma_txt.setTypeface(typeface);
        tv_salat_name.setTypeface(typeface);
        tv_salat_time.setTypeface(typeface);
        tv_hijri_date.setTypeface(typeface);
        tv_date_geo_home.setTypeface(typeface);
        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        tv4.setTypeface(typeface);
        tv5.setTypeface(typeface);
        tv6.setTypeface(typeface);
        tv7.setTypeface(typeface);
        tv8.setTypeface(typeface);
        tv_time_iftar.setTypeface(typeface);
        tv_time_imsak.setTypeface(typeface);
        tv_time_fajr.setTypeface(typeface);
        tv_time_chrk.setTypeface(typeface);
        tv_time_dhr.setTypeface(typeface);
        tv_time_asr.setTypeface(typeface);
        tv_time_mgrb.setTypeface(typeface);
        tv_time_isha.setTypeface(typeface);
        tv_hikma.setTypeface(typeface);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_MADINA) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle extras = data.getExtras();
                    int id = extras.getInt("id");
                    String name = extras.getString("name");
                    tv_madina_selected.setText(name);
                    SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("p", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("MADINA_ID_SELECTED", id);
                    editor.putString("MADINA_NAME_SELECTED", name);
                    // apply() makes the values visible to readers of these preferences at once but
                    // writes them to disk asynchronously.
                    editor.apply();
                    // Called after the preferences are updated, so any alarm rescheduling that
                    // reads them sees the new city.
                    SetupAlarm();

                    Utils.updateAllWidgets(getActivity());
                } catch (Exception e) {
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded here as well as in onCreateView, so a city saved while this screen was away is
        // shown.
        madina = MadinaDAO.getMadinaFromShardPref(getActivity());
        calendar = Calendar.getInstance();
        setNextSalat(madina.getId(), calendar);
        setHijriDateHome();
        setGeorgianDate(calendar);
        setHikma();
        setRamadhane(calendar.getTime());
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * On the first run only, while app_init is false, this writes default settings: the alarm at
     * index mIndex on, the five per-prayer flags for slot 0 on, the adhan sound off, and a bundled
     * resource as the ringtone with its display name. Setting app_init last makes that block run
     * once. Every call then locks the screen orientation, marks the defaults as set and asks
     * AlarmManagerScheduler to update the scheduled alarms.
     */
    public void SetupAlarm() {
        AppSettings appSettings = AppSettings.getInstance(getActivity());
        if (!appSettings.getBoolean("app_init")) {
            appSettings.setAlarmFor(mIndex, true);
            appSettings.set(appSettings.getKeyFor("is_fajr_alarm_set_for_%d", 0), true);
            appSettings.set(appSettings.getKeyFor("is_dhuhr_alarm_set_for_%d", 0), true);
            appSettings.set(appSettings.getKeyFor("is_asr_alarm_set_for_%d", 0), true);
            appSettings.set(appSettings.getKeyFor("is_maghrib_alarm_set_for_%d", 0), true);
            appSettings.set(appSettings.getKeyFor("is_isha_alarm_set_for_%d", 0), true);
            appSettings.set("use_adhan", false);
            // Refers to a resource in this app's package by its numeric id rather than by name.
            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820545");
            appSettings.set("ringtone_selected", uri.toString());
            appSettings.set("ringtone_selected_name", "آذان جزائري");
            appSettings.set("app_init", true);
        }
        ScreenUtils.lockOrientation(getActivity());
        AppSettings.getInstance(getActivity()).set("has_default_set", true);
        if (!sIsAlarmInit && AppSettings.getInstance().isDefaultSet()) {
            sIsAlarmInit = true;
        }
        AlarmManagerScheduler.updateAlarmStatus(getActivity());
    }

    /**
     * Hides the other flipper, shows the prayer-table flipper and fills it with the six times for
     * the day the next prayer falls on. If Utils.getNextSalat reports that the next prayer is
     * tomorrow, calendar moves forward one day and that day's times are loaded instead. For
     * example, with calendar on 31 January and isTomorrow() true, Calendar.add rolls the date to 1
     * February.
     */
    private void setRamadhane(Date date) {
        mViewFlipperRamadhan.setVisibility(View.GONE);
        mViewFlipperSalat.setVisibility(View.VISIBLE);
        Utils.getHijriMonth(getActivity(), calendar);

        MawakitSalat mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());

        Salat salat = Utils.getNextSalat(
                getActivity(), madina.getId(), mawakitSalat, calendar);
        if (salat.isTomorrow()) {
            // This change stays in the shared field, so anything that reads calendar afterwards
            // sees the next day.
            calendar.add(Calendar.DATE, 1);
            mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
        }
        tv_time_fajr.setText(Utils.formatDateSalat(mawakitSalat.getFajr()));
        tv_time_chrk.setText(Utils.formatDateSalat(mawakitSalat.getShurooq()));
        tv_time_dhr.setText(Utils.formatDateSalat(mawakitSalat.getDuhr()));
        tv_time_asr.setText(Utils.formatDateSalat(mawakitSalat.getAsr()));
        tv_time_mgrb.setText(Utils.formatDateSalat(mawakitSalat.getMaghrib()));
        tv_time_isha.setText(Utils.formatDateSalat(mawakitSalat.getIsha()));
        animateFlipper(mViewFlipperSalat);
    }


    /**
     * Cycles the flipper every 6000 ms, which is a new child every 6 seconds, using slide-left in
     * and out animations. showNext then moves to the next child straight away, so the first change
     * uses those animations instead of waiting a full interval.
     */
    private void animateFlipper(ViewFlipper viewFlipper) {
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(6000);
        viewFlipper.startFlipping();
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.left_in)
        );


        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.left_out)
        );
        viewFlipper.showNext();
    }

    /**
     * Reads the shared calendar field, so it must run after onResume assigns it; the Hijri day,
     * month and year from Utils are joined by single spaces.
     */
    public void setHijriDateHome() {
        DateHijriFormated hijriDate = Utils.georgianToHijri(getActivity(), calendar);
        tv_hijri_date.setText(hijriDate.getHijriDayAr() + " " + hijriDate.getHijriMonthAr() + " " + hijriDate.getHijriYearAr());
    }

    /**
     * Shows the weekday name from Utils followed by the formatted date, separated by one space.
     */
    public void setGeorgianDate(Calendar calendar) {
        String dayAr = Utils.getDayGeorgianArabe(calendar);
        tv_date_geo_home.setText(dayAr + " " + Utils.FormatedGeorgianDate(calendar));
    }

    /**
     * Formats the shared calendar's date with Utils into the key that HikmaHadathDAO looks up, so
     * the saying shown changes with the day.
     */
    public void setHikma() {
        HikmaHadathDAO hikmaHadathDAO = new HikmaHadathDAO(getActivity());
        String date = Utils.formatDateSimpleHikma(calendar.getTime());
        String res = hikmaHadathDAO.getHikmaByDate(date);
        tv_hikma_txt.setText(res);
    }

    /**
     * Loads the given city's times for calendar's day, asks Utils which prayer comes next and
     * shows its time and type. The DAO created here is kept in mawakitSalatDAO for setRamadhane.
     */
    private void setNextSalat(int id, Calendar calendar) {
        mawakitSalatDAO = new MawakitSalatDAO(getActivity());
        MawakitSalat mawakitSalat = mawakitSalatDAO.getMawakitSalat(id, calendar, getActivity());
        Salat salat = Utils.getNextSalat(getActivity(), id, mawakitSalat, calendar);
        tv_salat_time.setText(salat.getTime());
        tv_salat_name.setText(salat.getTypeSalat());
    }


}
