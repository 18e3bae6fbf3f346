/*
 * Hosts the app's main screen: a four-tab pager, an action bar with a centered title, and an
 * options menu that opens other screens, web pages and a Hijri calendar correction dialog. On
 * creation it runs a chain of checks in a fixed order: notification permission, then exact alarms,
 * then the overlay permission, then either the privacy policy dialog or the battery optimization
 * request. Each step calls the next from its own callback or dialog button. The IS_POLICY_INIT
 * flag in AppSettings decides whether the policy dialog still has to be shown. The Hijri dialog
 * edits stored Hijri-to-Gregorian rows through HijriGeoDAO and then restarts the activity so the
 * screens read them again.
 */
package com.oblarix.marw;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.oblarix.marw.dao.HijriGeoDAO;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.HijriGeoDate;
import com.oblarix.marw.scheduler.AlarmManagerScheduler;
import com.oblarix.marw.util.AppSettings;

import eu.long1.spacetablayout.SpaceTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing Constants supplies REQUEST_SET_ALARM, which this class uses but does not declare.
 */
public class MainActivity extends AppCompatActivity implements Constants {

    private static final int PERMISSION_ALARM_CODE = 44;
    private static final int PERMISSION_NOTIFICATION_CODE = 99;
    private static final int REQUEST_OVERLAY_PERMISSION = 1001;

    private SpaceTabLayout tabLayout;
    /**
     * Assigned in onCreate before the permission chain starts, so the launcher callbacks and
     * dialog listeners that read it later find it set.
     */
    private AppSettings mSettings;

    // Launcher for handling Foreground Service permission (SYSTEM_ALERT_WINDOW)
    ActivityResultLauncher<Intent> foregroundServiceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // This launcher is registered as a field initializer, which keeps
                // registerForActivityResult ahead of the STARTED state as the API requires. The
                // overlay permission is not rechecked here, so the chain goes on to the policy
                // dialog or the battery request whatever the user chose on the settings screen.
                if (!mSettings.getBoolean("IS_POLICY_INIT")) {
                    setPopupPolicy();
                } else {
                    batteryOptimization();
                }
            });

    // Launcher for handling Notification permission (requires User interaction on Android 13+)
    ActivityResultLauncher<String> NotificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // isGranted is not read, so a denial moves on to the exact alarm check just as a
                // grant does.
                checkAlarmPermissions(); // Proceed to next check after user responds
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mSettings = AppSettings.getInstance(this);

        // Starts the chain before the tabs are built; each step shows a dialog or system screen
        // asynchronously, so onCreate finishes and the tabs load while the user answers.
        checkPermissions();

        setActionBarTitleInCenter();

        // Passing savedInstanceState lets the tab layout restore what onSaveInstanceState stored
        // through saveState.
        setupTabLayout(savedInstanceState);
    }

    private void setupTabLayout(Bundle savedInstanceState){
        // List order sets the tab order, FragmentHome first and FragmentMonasabat last.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentHome());
        fragments.add(new FragmentSalat());
        fragments.add(new FragmentHadath());
        fragments.add(new FragmentMonasabat());

        ViewPager viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.spaceTabLayout);
        tabLayout.initialize(viewPager, getSupportFragmentManager(), fragments, savedInstanceState);
    }

    /**
     * Privacy policy popup.
     */
    private void setPopupPolicy(){

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.privacy_dialog_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back or an outside tap cannot close it; tvValid's click is the way
        // out, and that click also records acceptance.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation; //style id

        TextView tvLink = dialog.findViewById(R.id.tvLink);
        TextView tvValid = dialog.findViewById(R.id.tvValid);
        CheckBox cbCheck = dialog.findViewById(R.id.cbCheck);

        // LinkMovementMethod makes the links in tvLink's text respond to taps.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        // tvValid starts disabled and follows the checkbox state, so the policy can be accepted
        // only while cbCheck is checked.
        tvValid.setEnabled(false);

        cbCheck.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {
                tvValid.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tvValid.setTextColor(getResources().getColor(R.color.teal_disabled));
            }

            tvValid.setEnabled(b);

        });

        dialog.show();

        tvValid.setOnClickListener(view -> {
            // Storing IS_POLICY_INIT makes later runs of the chain skip this dialog and go
            // straight to batteryOptimization.
            mSettings.set("IS_POLICY_INIT", true);
            dialog.dismiss();
            batteryOptimization();
        });
    }

    /**
     * Start the chain of permission checks.
     */
    private void checkPermissions() {
        checkNotificationPermission();
    }

    /**
     * Step 3: Check and request Foreground Service Overlay permission (SYSTEM_ALERT_WINDOW).
     */
    private void checkForegroundServicePermission() {
        // Below Android 10 the overlay check is skipped. Every branch ends in the same choice
        // between the policy dialog and the battery request, which makes that pair the last step
        // of the chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // For Android 10+
            if (!Settings.canDrawOverlays(this)) {
                // The chain continues in foregroundServiceLauncher's callback once the settings
                // screen returns.
                showOverlayPermissionDialog(foregroundServiceLauncher);
            } else {
                // Overlay permission is already granted, proceed with further actions
                if (!mSettings.getBoolean("IS_POLICY_INIT")) {
                    setPopupPolicy();
                } else {
                    batteryOptimization();
                }
            }
        } else {
            // For versions lower than Android 10, proceed directly
            if (!mSettings.getBoolean("IS_POLICY_INIT")) {
                setPopupPolicy();
            } else {
                batteryOptimization();
            }
        }
    }

    /**
     * Show dialog to request overlay permission (SYSTEM_ALERT_WINDOW).
     */
    private void showOverlayPermissionDialog(ActivityResultLauncher<Intent> launcher) {
        // The Arabic message asks for the overlay permission, explaining it is needed to alert the
        // user at prayer time.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RtlAlertDialogStyle);
        builder.setTitle(getString(R.string.note));
        builder.setMessage("للمتابعة، يرجى منح الإذن بالاعتماد على تطبيق أذان الجزائر الرسمي على حساب التطبيقات الأخرى.\n\n" +
                " هذا الإذن مهم بالنسبة لأذان الجزائـر الرّسـمي لإعلامك عندما يحين وقت الصلاة ");

        builder.setNeutralButton(getString(R.string.next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openOverlayPermissionSettings(launcher); // Open settings for overlay permission
            }
        });
        // With a single Next button and no cancel, the only way past this dialog is the overlay
        // settings screen.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Open system settings to request "Display over other apps" (SYSTEM_ALERT_WINDOW) permission.
     */
    private void openOverlayPermissionSettings(ActivityResultLauncher<Intent> launcher) {
        // The package: URI opens this app's own overlay settings page, and launching through the
        // given launcher routes the return to that launcher's callback.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        launcher.launch(intent);
    }

    /**
     * Step 2: Check and request the exact alarm permission.
     * THIS COMES AFTER NOTIFICATIONS.
     */
    private void checkAlarmPermissions() {
        // canScheduleExactAlarms exists from Android 12, so older versions go straight to the
        // overlay step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // A null AlarmManager is handled like a granted permission and the chain continues.
            if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RtlAlertDialogStyle);
                builder.setTitle(getString(R.string.note));
                builder.setMessage("نود إعلامك بأن الإصدارات الحديثة من اندرويد تتطلب إذن التنبيهات والتذكيرات ليتم تفعيلها من قبل المستخدم.\n\n" +
                        " هذا الإذن مهم بالنسبة لأذان الجزائـر الرّسـمي لإعلامك عندما يحين وقت الصلاة ");

                builder.setNeutralButton(getString(R.string.next), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // startActivity does not wait for the settings screen, so the overlay
                        // check below runs at once and its dialog may already be showing when the
                        // user comes back.
                        startActivity(new Intent(
                                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                                Uri.parse("package:" + getPackageName())));
                        // After handling this permission, proceed to next check
                        checkForegroundServicePermission();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            } else {
                // Exact alarm permission is already granted, proceed
                checkForegroundServicePermission();
            }
        } else {
            // For versions below Android 12, proceed to the next check
            checkForegroundServicePermission();
        }
    }

    /**
     * Step 1: Check and request Notification permission (POST_NOTIFICATIONS) if needed.
     * THIS COMES FIRST.
     */
    private void checkNotificationPermission() {
        // Below Android 6.0 neither branch runs, so none of the later checks, the policy dialog or
        // the battery request are reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0+
            // Before Android 13 POST_NOTIFICATIONS is unknown to the system and reads as not
            // granted, so those versions take the inner else branch and continue with alarms.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
                    // The chain resumes in NotificationPermissionLauncher's callback after the
                    // system dialog closes.
                    NotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    // Proceed to next steps for versions below Android 13 (no POST_NOTIFICATIONS needed)
                    checkAlarmPermissions();
                }
            } else {
                // Notification permission already granted, proceed with alarm permissions check
                checkAlarmPermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ALARM_CODE && grantResults.length > 0) {
            int perUtil = grantResults[0];
        }
        if (requestCode == PERMISSION_NOTIFICATION_CODE && grantResults.length > 0) {
            int perUtil = grantResults[0];
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Tab state goes into outState before the superclass saves, and onCreate later hands this
        // bundle back to initialize.
        tabLayout.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    private void batteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Only an app that is not yet exempt is sent to the system request; once it is exempt
            // this step does nothing.
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + getPackageName())));
            }
        }
    }

    private int backButtonCount = 0;

    private void setActionBarTitleInCenter(){
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        // Gravity.CENTER in these params centers the custom title view inside the action bar.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView actionbar_title = mCustomView.findViewById(R.id.actionbar_title);
        actionbar_title.setText(R.string.app_name);
        actionbar_title.setTextSize(28);
        actionbar_title.setTypeface(Utils.getTypeFace(this));

        getSupportActionBar().setCustomView(mCustomView, lp);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Hiding the default title keeps the app name from appearing twice next to the custom
        // view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.salat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click; unknown IDs fall through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.privacy:
                handelPrivacy();
                return true;
            case R.id.imsakia:
                hadelRamadhanImsakia();
                return true;
            case R.id.salat_compass:
                startActivity(new Intent(getApplicationContext(), CompassActivity.class));
                return true;
            case R.id.mawki:
                handelWebSite();
                return true;
            case R.id.salat_item:
                handelCalendarHijriDate();
                return true;
            case R.id.salat_alarm:
                // The request code is matched in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SetAlarmActivity.class), REQUEST_SET_ALARM);
                return true;
            case R.id.powred:
                handelPowredBy();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handelPrivacy(){
        Uri uri = Uri.parse("https://publisher.example/polit_confid_app_adhan_aldjazaiar.html");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void handelWebSite(){
        Uri uri = Uri.parse("http://www.publisher.example/");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void handelPowredBy(){
        startActivity(new Intent(this, PowredByActivity.class));
    }

    private void hadelRamadhanImsakia(){
        startActivity(new Intent(this, ImsakiaActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from SetAlarmActivity makes AlarmManagerScheduler.updateAlarmStatus run with
        // this activity; other result codes schedule nothing.
        if(requestCode == REQUEST_SET_ALARM) {
            if (resultCode == RESULT_OK) {
                AlarmManagerScheduler.updateAlarmStatus(this);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    /**
     * Choices offered by the Hijri dialog; index 1, "0", is preselected by
     * itemsCallbackSingleChoice below.
     */
    private final CharSequence[] day_radio = {"+1", "0", "-1"};

    private void handelCalendarHijriDate() {
        // A selection is handled in onSelection, which calls decriment until one call returns
        // true.
        final MaterialDialog builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.takwim_hijri))
                .titleGravity(GravityEnum.END)
                .typeface(Utils.getTypeFaceFr(this), Utils.getTypeFaceFr(this))
                .iconRes(R.drawable.ic_date_range)
                .buttonsGravity(GravityEnum.START)
                .widgetColorRes(R.color.colorPrimaryDark)
                .positiveText(getString(R.string.save))
                .negativeText(getString(R.string.annule))
                .items(day_radio)
                .itemsGravity(GravityEnum.END)
                .itemsCallbackSingleChoice(1, new MaterialDialog.ListCallbackSingleChoice() {

                    // calendar, monthHijris and year are fields of the callback object, so they
                    // keep their values across every decriment call made on this dialog, including
                    // calls from later selections.
                    Calendar calendar = Calendar.getInstance();
                    int monthHijris = 0;
                    int year = 0;

                    // Each call steps one Hijri month back from the stored month and year, builds
                    // that month's 29th and 30th keys, applies the chosen offset to the stored
                    // rows and returns true once the restart is reached; false lets onSelection
                    // try the month before.
                    private boolean decriment(CharSequence sequence) {

                        String currentMonth = Utils.getHijriMonth(getBaseContext(), calendar);
                        // Month and year are seeded from the current Hijri date only on the first
                        // call. Later calls keep stepping back from the stored values.
                        if(monthHijris == 0)
                            monthHijris = Integer.parseInt(currentMonth);
                        if(year == 0)
                            year = Integer.parseInt(Utils.getHijriYear(getBaseContext(), calendar));

                        // Month 1 wraps to month 12 of the previous year. Example: with current
                        // month 1 of year Y the first call tries month 12 of Y-1, the next month
                        // 11 of Y-1.
                        if(monthHijris == 1){
                            monthHijris = 12;
                            year -= 1;
                        }else{
                            monthHijris -= 1;
                        }
                        // Pads to two Latin digits, so 4 becomes "04" and the keys read "29-04-<year>"
                        // whatever digits the device locale uses.
                        String month = String.format(Locale.US, "%02d", monthHijris);
                        String day29 = "29-";
                        day29 = day29.concat(month).concat("-").concat(String.valueOf(year));
                        String day30 = "30-";
                        day30 = day30.concat(month).concat("-").concat(String.valueOf(year));

                        HijriGeoDAO mHijriGeoDAO = new HijriGeoDAO(getBaseContext());
                        // A null result means no 30th is stored.
                        HijriGeoDate mHijriGeoDay30 = mHijriGeoDAO.getGeoHijriDate(day30);

                        String item = sequence.toString();
                        switch (item) {
                            case "+1":
                                // Without a stored 30th this month cannot lose a day; returning
                                // false makes onSelection retry with the previous month, and the
                                // toast is shown on each such try.
                                if(mHijriGeoDay30 == null){
                                    Toast.makeText(getBaseContext(), getString(R.string.not_posible), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                Date date = mHijriGeoDay30.getGeoDate();
                                // A deleteDate result of zero or more counts as success. The rows
                                // getGeoHijriGreaterThanDate returns for the removed 30th's date
                                // are then each moved one day earlier, closing the gap: with the
                                // 30th on day D removed, a row on D+1 moves to D.
                                if(mHijriGeoDAO.deleteDate(mHijriGeoDay30) >=0){
                                    String dateFormat = Utils.formatDateSimple(date);
                                    List<HijriGeoDate> listHijriGeoDate = mHijriGeoDAO.getGeoHijriGreaterThanDate(dateFormat);
                                    for (HijriGeoDate hijriGeoDate : listHijriGeoDate){
                                        date = hijriGeoDate.getGeoDate();
                                        date = Utils.addDaysToDate(date, -1);
                                        HijriGeoDate hijriGeoDateUpdate = new HijriGeoDate();
                                        hijriGeoDateUpdate.setId(hijriGeoDate.getId());
                                        hijriGeoDateUpdate.setGeoDate(date);
                                        hijriGeoDateUpdate.setHijriDate(hijriGeoDate.getHijriDate());
                                        // An update that touches no row is reported, but the loop
                                        // carries on with the remaining rows.
                                        if(mHijriGeoDAO.updateDate(hijriGeoDateUpdate) < 1){
                                            Toast.makeText(getBaseContext(), getString(R.string.not_posible), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    Toast.makeText(getBaseContext(), getString(R.string.is_done), Toast.LENGTH_SHORT).show();

                                }else{
                                    Toast.makeText(getBaseContext(), getString(R.string.not_posible), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // "0" changes no row but still reaches the restart below.
                            case "0":
                                break;
                            case "-1":
                                // Any stored 30th is removed so that only the one inserted below
                                // remains, on the same day.
                                if(mHijriGeoDay30 != null){
                                    mHijriGeoDAO.deleteDate(mHijriGeoDay30);
                                }
                                // The new 30th is placed on the day after the stored 29th, so a
                                // missing 29th ends this month's try with false.
                                HijriGeoDate mHijriGeoDayInsert29 = mHijriGeoDAO.getGeoHijriDate(day29);
                                if(mHijriGeoDayInsert29 == null){
                                    Toast.makeText(getBaseContext(), getString(R.string.not_posible), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                date = mHijriGeoDayInsert29.getGeoDate();
                                // Shift every later date forward by one day
                                List<HijriGeoDate> listHijriGeo = mHijriGeoDAO.getGeoHijriGreaterThanDate(Utils.formatDateSimple(date));
                                // After a stored 30th was removed, the later rows already leave its
                                // day free, so they stay where they are.
                                if(mHijriGeoDay30 != null)
                                    listHijriGeo.clear();
                                // Example: with no 30th stored and the 29th on day D, rows on D+1
                                // and D+2 move to D+2 and D+3, leaving D+1 free for the new 30th.
                                for (HijriGeoDate hijriGeoDate : listHijriGeo){
                                    date = hijriGeoDate.getGeoDate();
                                    date = Utils.addDaysToDate(date, 1);
                                    HijriGeoDate hijriGeoDateUpdate = new HijriGeoDate();
                                    hijriGeoDateUpdate.setId(hijriGeoDate.getId());
                                    hijriGeoDateUpdate.setGeoDate(date);
                                    hijriGeoDateUpdate.setHijriDate(hijriGeoDate.getHijriDate());
                                    if(mHijriGeoDAO.updateDate(hijriGeoDateUpdate) < 1){
                                        Toast.makeText(getBaseContext(), getString(R.string.not_posible), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // The new row gets only the Hijri key and the Gregorian date; no
                                // id is set here.
                                HijriGeoDate newHijriGeo = new HijriGeoDate();
                                newHijriGeo.setHijriDate(day30);
                                date = mHijriGeoDayInsert29.getGeoDate();
                                newHijriGeo.setGeoDate(Utils.addDaysToDate(date, 1));
                                // inserDate signals failure with -1, which returns false and lets
                                // onSelection try the month before.
                                long insertId = mHijriGeoDAO.inserDate(newHijriGeo);
                                if(insertId != -1){
                                    Toast.makeText(getBaseContext(), getString(R.string.is_done), Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(getBaseContext(), getString(R.string.not_posible), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                break;
                        }
                        // finish followed by startActivity(getIntent()) replaces this activity
                        // with a fresh instance, so onCreate runs again, permission chain
                        // included.
                        finish();
                        // Restart the activity to reload the dates
                        startActivity(getIntent());
                        return true;
                    }

                    @Override
                    public boolean onSelection(MaterialDialog materialdialog, View view, int i, CharSequence charsequence) {
                        // Makes up to 11 calls, each on the month before the last, stopping at the
                        // first that returns true; after 11 failures this returns false and
                        // nothing is restarted.
                        for (int j = 1; j < 12; j++) {
                            if(decriment(charsequence))
                                return true;
                        }
                        return false;
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backButtonCount = 0;
    }
}
