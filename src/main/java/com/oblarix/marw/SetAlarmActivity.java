/*
 * Fills a form from AppSettings with the main alarm switch, one switch per prayer, the
 * is_ascending_alarm switch and the chosen adhan's name. The form is written back only in save().
 * The adhan picker changes mAdhanName, mAdhanUri and the label in memory, so leaving without
 * saving discards the pick along with any switch changes. Saving also turns the boot receiver on
 * or off to match the main switch.
 */
package com.oblarix.marw;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.scheduler.AlarmManagerScheduler;
import com.oblarix.marw.util.AlarmUtils;
import com.oblarix.marw.util.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Alarm settings. Nothing is stored until the save button, which finishes with RESULT_OK so that
 * MainActivity reschedules the alarm.
 */
public class SetAlarmActivity extends AppCompatActivity implements Constants {

    private AppSettings mSettings;
    /**
     * Maps each adhan's name to its Uri. The keys become the picker's rows, and a picked name is
     * looked up here to get its Uri.
     */
    private Map<String, Uri> mAdhans;
    private Switch mAlarmSwitch;
    /**
     * Indexed like AlarmUtils.getPrayerKeyFromIndex: fajr, dhuhr, asr, maghrib, isha.
     */
    private Switch[] mPrayerSwitches;
    private Switch mAscendingSwitch;
    private TextView mAdhanNameView;
    private String mAdhanName;
    private String mAdhanUri;
    /**
     * Set from the stored name when the picker opens, then changed by each tap; the confirming
     * listener reads it.
     */
    private int mCheckedAdhan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alarm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitleInCenter();

        mSettings = AppSettings.getInstance(this);
        mAdhans = AlarmUtils.getAdhans(this);

        mAlarmSwitch = findViewById(R.id.sw_alarm_on);
        mPrayerSwitches = new Switch[]{
                findViewById(R.id.sw_fajr),
                findViewById(R.id.sw_dhuhr),
                findViewById(R.id.sw_asr),
                findViewById(R.id.sw_maghrib),
                findViewById(R.id.sw_isha)};
        mAscendingSwitch = findViewById(R.id.sw_ascending);
        mAdhanNameView = findViewById(R.id.tv_adhan_name);
        TextView adhanLabel = findViewById(R.id.tv_adhan_label);
        Button saveButton = findViewById(R.id.btn_save);

        Typeface typeface = Utils.getTypeFace(this);
        mAlarmSwitch.setTypeface(typeface);
        for (Switch prayerSwitch : mPrayerSwitches) {
            prayerSwitch.setTypeface(typeface);
        }
        mAscendingSwitch.setTypeface(typeface);
        adhanLabel.setTypeface(typeface);
        mAdhanNameView.setTypeface(typeface);
        saveButton.setTypeface(typeface);

        // Slot 0 is used here and in save(), so the form reads and writes the same keys.
        mAlarmSwitch.setChecked(mSettings.isAlarmSetFor(0));
        for (int i = 0; i < mPrayerSwitches.length; i++) {
            // getBoolean defaults to false, so a prayer that was never saved shows unchecked.
            mPrayerSwitches[i].setChecked(mSettings.getBoolean(AlarmUtils.getPrayerKeyFromIndex(mSettings, i, 0)));
        }
        mAscendingSwitch.setChecked(mSettings.getBoolean("is_ascending_alarm"));

        // Both are null if nothing was stored yet. The label then shows empty, and save() writes
        // the nulls back; a null putString removes the key.
        mAdhanName = mSettings.getString("ringtone_selected_name");
        mAdhanUri = mSettings.getString("ringtone_selected");
        mAdhanNameView.setText(mAdhanName);

        findViewById(R.id.ll_adhan).setOnClickListener(v -> showAdhansDialog());
        saveButton.setOnClickListener(v -> save());
    }

    private void showAdhansDialog() {
        // The checked index and the lookup in the confirming listener both refer to this one list,
        // so they pick the same name.
        final List<String> names = new ArrayList<>(mAdhans.keySet());
        // -1, no item checked, when the stored name is not one of the adhans.
        mCheckedAdhan = names.indexOf(mAdhanName);
        // The first listener only records the tapped index, and the second applies it. Tapping a
        // row without confirming changes nothing shown or saved.
        AlarmUtils.getRingtonesDialog(this, names, mCheckedAdhan,
                (dialog, which) -> mCheckedAdhan = which,
                (dialog, which) -> {
                    // With -1 nothing was picked, so the previous adhan and its Uri stay.
                    if (mCheckedAdhan >= 0) {
                        mAdhanName = names.get(mCheckedAdhan);
                        // The Uri is kept as a string because the settings store strings.
                        mAdhanUri = mAdhans.get(mAdhanName).toString();
                        mAdhanNameView.setText(mAdhanName);
                    }
                },
                null);
    }

    private void save() {
        boolean alarmOn = mAlarmSwitch.isChecked();
        // Each set call makes its own editor and apply(), so every key is written separately.
        mSettings.setAlarmFor(0, alarmOn);
        for (int i = 0; i < mPrayerSwitches.length; i++) {
            mSettings.set(AlarmUtils.getPrayerKeyFromIndex(mSettings, i, 0), mPrayerSwitches[i].isChecked());
        }
        mSettings.set("is_ascending_alarm", mAscendingSwitch.isChecked());
        mSettings.set("ringtone_selected", mAdhanUri);
        mSettings.set("ringtone_selected_name", mAdhanName);
        // Only an enabled alarm needs rescheduling after a reboot, so the boot receiver follows
        // the main switch.
        if (alarmOn) {
            AlarmManagerScheduler.enableBootReceiver(this);
        } else {
            AlarmManagerScheduler.disableBootReceiver(this);
        }
        // Set before finish so that MainActivity receives it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Same as SelectedMadinaActivity's version except for the title string.
     */
    private void setActionBarTitleInCenter() {
        View actionBarLayout = getLayoutInflater().inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textViewTitle = actionBarLayout.findViewById(R.id.actionbar_title);
        textViewTitle.setText(R.string.set_alarm_title);
        textViewTitle.setTextSize(28);
        textViewTitle.setTypeface(Utils.getTypeFace(this));
        getSupportActionBar().setCustomView(actionBarLayout, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Leaves without save(), so the caller gets RESULT_CANCELED and nothing in AppSettings
        // changes.
        finish();
        return true;
    }
}
