/*
 * Shows the saved city's prayer times for one day with its Hijri and Gregorian dates. The user can
 * step a day at a time with two arrow buttons or pick a date in a dialog, and the next prayer is
 * highlighted when the current day is shown. onCreateView binds and styles the views; onResume
 * loads the city, the DAO and the stored date range, then displays today. Every display path sets
 * the two date labels, fetches MawakitSalat for the city and day, and renders it either plain
 * through setSalatViewSelected or with a highlight through setSalatView. onClick needs the range,
 * city and DAO that onResume sets.
 */
package com.oblarix.marw;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblarix.marw.dao.HijriGeoDAO;
import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.helper.DateHijriFormated;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Madina;
import com.oblarix.marw.model.MawakitSalat;
import com.oblarix.marw.model.Salat;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class FragmentSalat extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, Constants {

    /**
     * Day offset from today reached with the arrows: positive is later, negative earlier. Being
     * static, it is shared by every instance of this fragment; onResume, setUserVisibleHint and
     * the date-row click reset it to 0.
     */
    private static int nbreOfLeft;
    @BindView(R.id.ib_left)
    ImageButton ib_left;
    @BindView(R.id.ib_right)
    ImageButton ib_right;
    @BindView(R.id.ll_salat_date)
    LinearLayout ll_salat_date;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_date_geo)
    TextView tv_date_geo;
    @BindView(R.id.tv_fajr_time)
    TextView tv_fajr_time;
    @BindView(R.id.tv_fajr)
    TextView tv_fajr;
    @BindView(R.id.tv_shurooq_time)
    TextView tv_shurooq_time;
    @BindView(R.id.tv_shurooq)
    TextView tv_shurooq;
    @BindView(R.id.tv_dhuhr_time)
    TextView tv_dhuhr_time;
    @BindView(R.id.tv_dhuhr)
    TextView tv_dhuhr;
    @BindView(R.id.tv_asr_time)
    TextView tv_asr_time;
    @BindView(R.id.tv_asr)
    TextView tv_asr;
    @BindView(R.id.tv_maghrib_time)
    TextView tv_maghrib_time;
    @BindView(R.id.tv_maghrib)
    TextView tv_maghrib;
    @BindView(R.id.tv_isha_time)
    TextView tv_isha_time;
    @BindView(R.id.tv_isha)
    TextView tv_isha;
    @BindView(R.id.tv_madina_salat)
    TextView tv_madina_salat;

    private Madina madina;
    private MawakitSalatDAO mawakitSalatDAO;
    /**
     * Day currently in use; onClick rebuilds it from today, and setSalatView may move it one day
     * ahead.
     */
    private Calendar calendar;
    private Typeface tf;
    /**
     * Inclusive bounds of the stored dates, loaded in onResume.
     */
    private Date minGeoDate, maxGeoDate;
    private Calendar minGeoCalendar, maxGeoCalendar;
    private MawakitSalat mawakitSalat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salat, container,
                false);
        // Binding must come before SetupUISetting, which styles and wires the bound views; until
        // then these fields are null.
        ButterKnife.bind(this, view);
        tf = Utils.getTypeFace(getActivity());
        SetupUISetting();
        return view;
    }

    /**
     * Applies the shared typeface to every label and makes this fragment the click listener of
     * both arrows and the date row, so onClick dispatches on the view id.
     */
    public void SetupUISetting() {
        tv_madina_salat.setTypeface(tf);
        tv_date_geo.setTypeface(tf);
        tv_date.setTypeface(tf);
        tv_fajr_time.setTypeface(tf);
        tv_fajr.setTypeface(tf);
        tv_shurooq_time.setTypeface(tf);
        tv_shurooq.setTypeface(tf);
        tv_dhuhr_time.setTypeface(tf);
        tv_dhuhr.setTypeface(tf);
        tv_asr_time.setTypeface(tf);
        tv_asr.setTypeface(tf);
        tv_maghrib_time.setTypeface(tf);
        tv_maghrib.setTypeface(tf);
        tv_isha_time.setTypeface(tf);
        tv_isha.setTypeface(tf);

        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        ll_salat_date.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume, so a city changed elsewhere shows up on return.
        madina = MadinaDAO.getMadinaFromShardPref(requireActivity());
        mawakitSalatDAO = new MawakitSalatDAO(getActivity());
        HijriGeoDAO hijriGeoDAO = new HijriGeoDAO(getActivity());

        // The Date values gate the arrows in onClick, and the Calendar copies bound the date
        // picker.
        minGeoDate = Utils.parseDateSimple(hijriGeoDAO.getMinGeoDate());
        minGeoCalendar = Calendar.getInstance();
        minGeoCalendar.setTime(minGeoDate);

        maxGeoDate = Utils.parseDateSimple(hijriGeoDAO.getMaxGeoDate());
        maxGeoCalendar = Calendar.getInstance();
        maxGeoCalendar.setTime(maxGeoDate);

        calendar = Calendar.getInstance();
        setMadinaName(madina.getMadinaName());
        setHijriDate(calendar);
        setGeorgianDate(calendar);
        mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
        // setSalatView may advance calendar to tomorrow when no prayer is left today, so the
        // screen can end up on the next day.
        setSalatView(mawakitSalat);
        nbreOfLeft = 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repeats the today display of onResume when the page becomes visible, but does not reload
        // the date range; onClick keeps using what onResume stored.
        if (isVisibleToUser) {
            mawakitSalatDAO = new MawakitSalatDAO(getActivity());
            calendar = Calendar.getInstance();
            madina = MadinaDAO.getMadinaFromShardPref(requireActivity());
            setMadinaName(madina.getMadinaName());
            setHijriDate(calendar);
            setGeorgianDate(calendar);
            mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
            setSalatView(mawakitSalat);
            nbreOfLeft = 0;
        }
    }

    public void setMadinaName(String madinaName) {
        tv_madina_salat.setText(madinaName);
    }

    /**
     * Converts the Gregorian day through Utils.georgianToHijri and writes day, month and year,
     * separated by spaces, into tv_date.
     */
    public void setHijriDate(Calendar cal) {
        DateHijriFormated dateHijriFormated = Utils.georgianToHijri(getActivity(),
                cal);
        tv_date.setText(dateHijriFormated.getHijriDayAr() + " "
                + dateHijriFormated.getHijriMonthAr() + " "
                + dateHijriFormated.getHijriYearAr());
    }

    /**
     * Writes the weekday name followed by the formatted Gregorian date into tv_date_geo.
     */
    public void setGeorgianDate(Calendar cal) {
        String dayGeorgianArabe = Utils.getDayGeorgianArabe(cal);
        tv_date_geo.setText(dayGeorgianArabe + " " + Utils.FormatedGeorgianDate(cal));
    }

    @Override
    public void onClick(View v) {
        // The offset is applied to today at midnight, not to the day on screen, so whole days are
        // compared with the range. After two left clicks nbreOfLeft is 2; a third makes it 3 and
        // shows today + 3.
        calendar = Utils.toCalendar(Utils.parseDateSimple(Utils.formatDateSimple(new Date())));
        Date today = calendar.getTime();
        // Both bounds are inclusive; if today itself lies outside the stored range, no button, the
        // date row included, does anything.
        if (today.compareTo(minGeoDate) >= 0 && today.compareTo(maxGeoDate) <= 0) {
            switch (v.getId()) {
                case R.id.ib_left:
                    // Example: with nbreOfLeft 0 a click makes it 1 and shows tomorrow; if
                    // tomorrow is past maxGeoDate, the else branch restores 0 and the screen stays
                    // unchanged.
                    nbreOfLeft = nbreOfLeft + 1;
                    calendar.add(Calendar.DATE, nbreOfLeft);
                    Date dateLeft = calendar.getTime();
                    if (dateLeft.compareTo(minGeoDate) >= 0 && dateLeft.compareTo(maxGeoDate) <= 0) {
                        setHijriDate(calendar);
                        setGeorgianDate(calendar);
                        mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
                        setSalatViewSelected(mawakitSalat);
                    } else {
                        nbreOfLeft = nbreOfLeft - 1;
                    }

                    break;
                case R.id.ib_right:
                    // Example: from 0 the offset becomes -1 and yesterday is shown; if yesterday
                    // is before minGeoDate, the offset goes back to 0.
                    nbreOfLeft = nbreOfLeft - 1;
                    calendar.add(Calendar.DATE, nbreOfLeft);
                    Date dateRight = calendar.getTime();
                    if (dateRight.compareTo(minGeoDate) >= 0 && dateRight.compareTo(maxGeoDate) <= 0) {
                        setHijriDate(calendar);
                        setGeorgianDate(calendar);
                        mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
                        setSalatViewSelected(mawakitSalat);
                    } else {
                        nbreOfLeft = nbreOfLeft + 1;
                    }

                    break;
                case R.id.ll_salat_date:
                    // Cleared because the picked date replaces the arrow position.
                    nbreOfLeft = 0;
                    //launch calendar and set Georgian and hijri date neede to be loaded.
                    calendar = Calendar.getInstance();
                    int yearDP = calendar.get(Calendar.YEAR);
                    int monthDP = calendar.get(Calendar.MONTH);
                    int dayOfMonthDP = calendar.get(Calendar.DAY_OF_MONTH);

                    // The picker opens on the current date and only allows days in the stored
                    // range; onDateSet receives the chosen day.
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            this, yearDP, monthDP, dayOfMonthDP);
                    datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
                    datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
                    datePickerDialog.setTitle(getString(R.string.choose_date));
                    datePickerDialog.setMaxDate(maxGeoCalendar);
                    datePickerDialog.setMinDate(minGeoCalendar);
                    datePickerDialog.setCancelText(getString(R.string.annule));
                    datePickerDialog.setOkText(getString(R.string.accord));
                    datePickerDialog.show(requireActivity().getSupportFragmentManager(), "");

                    break;
            }
        }
    }

    /**
     * Shows the day plain through setSalatViewSelected, so a row highlighted earlier does not stay
     * highlighted, then highlights the next prayer's row.
     */
    private void setSalatView(MawakitSalat mawakitSalat) {
        int type;
        // getNextSalat picks the upcoming prayer from mawakitSalat for calendar; null or a result
        // flagged as tomorrow means none remains today.
        Salat nextSalat = Utils.getNextSalat(getActivity(), madina.getId(), mawakitSalat, calendar);
        if (nextSalat == null || nextSalat.isTomorrow()) {
            // no prayer left today: show tomorrow with fajr highlighted
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            setGeorgianDate(calendar);
            setHijriDate(calendar);
            // Fetching again replaces the parameter, so the plain view below shows tomorrow's
            // times.
            mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
            type = 4;
        } else {
            // Maps the prayer name to the row code used by the second switch: 0 dhuhr, 1 isha, 2
            // maghrib, 3 asr, 4 fajr, 5 shurooq. An unknown name gives -1, which matches no row,
            // so nothing is highlighted.
            switch (nextSalat.getTypeSalat()) {
                case "\u0627\u0644\u0639\u0635\u0640\u0631":
                    type = 3;
                    break;
                case "\u0627\u0644\u0638\u0651\u0647\u0640\u0631":
                    type = 0;
                    break;
                case "\u0627\u0644\u0641\u062c\u0640\u0631":
                    type = 4;
                    break;
                case "\u0627\u0644\u0639\u0634\u0640\u0627\u0621":
                    type = 1;
                    break;
                case "\u0627\u0644\u0634\u0651\u0640\u0631\u0648\u0642":
                    type = 5;
                    break;
                case "\u0627\u0644\u0645\u063a\u0640\u0631\u0628":
                    type = 2;
                    break;
                default:
                    type = -1;
                    break;
            }
        }
        setSalatViewSelected(mawakitSalat);
        switch (type) {
            case 0:
                changeStyleTextViewSelection(tv_dhuhr_time, tv_dhuhr);
                break;
            case 1:
                changeStyleTextViewSelection(tv_isha_time, tv_isha);
                break;
            case 2:
                changeStyleTextViewSelection(tv_maghrib_time, tv_maghrib);
                break;
            case 3:
                changeStyleTextViewSelection(tv_asr_time, tv_asr);
                break;
            case 4:
                changeStyleTextViewSelection(tv_fajr_time, tv_fajr);
                break;
            case 5:
                changeStyleTextViewSelection(tv_shurooq_time, tv_shurooq);
                break;
        }
    }

    /**
     * Resets all six rows to the plain style, then writes each time from mawakitSalat through
     * Utils.formatDateSalat; it highlights no row.
     */
    private void setSalatViewSelected(MawakitSalat mawakitSalat) {
        changeStyleTextViewSimple(tv_fajr_time, tv_fajr);
        changeStyleTextViewSimple(tv_shurooq_time, tv_shurooq);
        changeStyleTextViewSimple(tv_dhuhr_time, tv_dhuhr);
        changeStyleTextViewSimple(tv_asr_time, tv_asr);
        changeStyleTextViewSimple(tv_maghrib_time, tv_maghrib);
        changeStyleTextViewSimple(tv_isha_time, tv_isha);
        tv_fajr_time.setText(Utils.formatDateSalat(mawakitSalat.getFajr()));
        tv_shurooq_time.setText(Utils.formatDateSalat(mawakitSalat.getShurooq()));
        tv_dhuhr_time.setText(Utils.formatDateSalat(mawakitSalat.getDuhr()));
        tv_asr_time.setText(Utils.formatDateSalat(mawakitSalat.getAsr()));
        tv_maghrib_time.setText(Utils.formatDateSalat(mawakitSalat.getMaghrib()));
        tv_isha_time.setText(Utils.formatDateSalat(mawakitSalat.getIsha()));

    }

    /**
     * Highlights one row: both labels become white, bold and 32 sp, with 36 px of padding on the
     * time's left and the name's right, and the row background turns the primary color. The time
     * label's parent must be a RelativeLayout, or the cast throws ClassCastException.
     */
    private void changeStyleTextViewSelection(TextView tv_time, TextView tv_nom) {
        tv_time.setTextColor(getResources().getColor(R.color.white));
        tv_time.setTypeface(tf, Typeface.BOLD);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        tv_time.setPadding(36, 0, 0, 0);

        tv_nom.setTextColor(getResources().getColor(R.color.white));
        tv_nom.setTypeface(tf, Typeface.BOLD);
        tv_nom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        tv_nom.setPadding(0, 0, 36, 0);

        ((RelativeLayout) tv_time.getParent()).setBackgroundColor(getResources().getColor(
                R.color.colorPrimary));

    }

    /**
     * Undoes changeStyleTextViewSelection: black, normal weight, 28 sp, no padding and a white row
     * background. The same RelativeLayout parent is required.
     */
    private void changeStyleTextViewSimple(TextView tv_time, TextView tv_nom) {
        tv_time.setTextColor(getResources().getColor(R.color.black));
        tv_time.setTypeface(tf, Typeface.NORMAL);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tv_time.setPadding(0, 0, 0, 0);

        tv_nom.setTextColor(getResources().getColor(R.color.black));
        tv_nom.setTypeface(tf, Typeface.NORMAL);
        tv_nom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tv_nom.setPadding(0, 0, 0, 0);

        ((RelativeLayout) tv_time.getParent()).setBackgroundColor(getResources().getColor(
                R.color.white));

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // This local calendar shadows the field, so the field calendar, which setSalatView reads,
        // still holds the time set when the picker was opened.
        Calendar calendar = Calendar.getInstance();
        // Sets the chosen day at 00:00; seconds and milliseconds keep the current clock's values.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0);
        String dateChoose = Utils.formatDateSimple(calendar.getTime());
        setHijriDate(calendar);
        setGeorgianDate(calendar);
        mawakitSalat = mawakitSalatDAO.getMawakitSalat(madina.getId(), calendar, getActivity());
        String dateToday = Utils.formatDateSimple(Calendar.getInstance().getTime());
        Salat nextSalat = Utils.getNextSalat(getActivity(), madina.getId(), mawakitSalat, calendar);
        // The next prayer is only highlighted when the chosen day is today and a prayer remains. A
        // past or future day, or a today with nothing left, is shown plain. Days are compared as
        // formatted strings, so the time of day plays no part.
        if (nextSalat == null || nextSalat.isTomorrow()) {
            setSalatViewSelected(mawakitSalat);
        } else {
            if(dateChoose != null && dateChoose.equals(dateToday)) {
                setSalatView(mawakitSalat);
            } else {
                setSalatViewSelected(mawakitSalat);
            }
        }
    }
}
