/*
 * Shows the ringing screen over the lock screen, keeps the display on, and shows the prayer name
 * passed in the starting intent in the app typeface. The stop button only asks for the sound to
 * end. The activity closes when the finish broadcast arrives, through a receiver that is
 * registered at the end of onCreate and removed in onDestroy.
 */
package com.oblarix.marw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.oblarix.marw.helper.Utils;

/**
 * Shown over the lock screen while the adhan plays. The stop button sends "CLOSE_ALARM", on which
 * MyForegroundService stops the sound; "ALARM_FINISHED", sent then or when the sound ends, closes
 * this screen.
 */
public class RingAlarmActivity extends AppCompatActivity implements Constants {

    /**
     * The intent's contents are not read: any broadcast matching the filter registered in onCreate
     * closes the screen.
     */
    private final BroadcastReceiver mAlarmFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOverLockScreen();
        setContentView(R.layout.activity_ring_alarm);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        TextView ringTitle = findViewById(R.id.tv_ring_title);
        TextView prayerName = findViewById(R.id.tv_prayer_name);
        Button stopButton = findViewById(R.id.btn_stop_alarm);
        Typeface typeface = Utils.getTypeFace(this);
        ringTitle.setTypeface(typeface);
        prayerName.setTypeface(typeface);
        stopButton.setTypeface(typeface);
        // A missing extra gives null, which TextView shows as empty text.
        prayerName.setText(getIntent().getStringExtra(EXTRA_PRAYER_NAME));

        stopButton.setOnClickListener(v -> {
            Intent intent = new Intent("CLOSE_ALARM");
            // Limiting the broadcast to this package keeps other apps' receivers from getting it.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        });

        // RECEIVER_NOT_EXPORTED lets only this app and the system deliver the finish broadcast to
        // this screen.
        ContextCompat.registerReceiver(this, mAlarmFinishedReceiver,
                new IntentFilter("com.oblarix.marw.ALARM_FINISHED"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void showOverLockScreen() {
        // From API 27 the activity methods are used; older versions get the same behaviour from
        // window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Added on every version, so the display stays lit while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mAlarmFinishedReceiver);
        super.onDestroy();
    }
}
