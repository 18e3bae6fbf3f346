/*
 * Drives a home-screen widget that lists all six daily prayers. Each update draws the six prayer
 * names as white bitmaps, pushes them to every widget instance, then passes the same ids to
 * Utils.setAllSalatForWidget for the rest of the content. When the first instance is added, a
 * repeating wall-clock alarm starts ServiceWidgetMulti every two minutes; when the last one is
 * removed, a matching PendingIntent is rebuilt and cancelled. Request code 1 and the
 * ServiceWidgetMulti target keep this alarm apart from the single-prayer widget's alarm.
 */
package com.oblarix.marw.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.oblarix.marw.R;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.service.ServiceWidgetMulti;

public class MultiSalatAppWidget extends AppWidgetProvider {

    /**
     * PendingIntent that the repeating alarm fires; it is kept only for the life of this provider
     * object.
     */
    private PendingIntent service = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("MultiSalatAppWidget", "MultiSalatAppWidget onUpdate");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.multi_salat_app_widget);

        // Each name is drawn as a bitmap through Utils.buildUpdate, with white color and the value
        // 22, and placed in an image view rather than a text view; the same call repeats for all
        // six prayers.
        views.setImageViewBitmap(R.id.iv_fajr_name, Utils.buildUpdate(context, context.getResources().getString(R.string.fajr), Color.WHITE, 22));
        views.setImageViewBitmap(R.id.iv_chourouk_name, Utils.buildUpdate(context, context.getResources().getString(R.string.chourouk), Color.WHITE, 22));
        views.setImageViewBitmap(R.id.iv_dhuhr_name, Utils.buildUpdate(context, context.getResources().getString(R.string.dhuhr), Color.WHITE, 22));
        views.setImageViewBitmap(R.id.iv_asr_name, Utils.buildUpdate(context, context.getResources().getString(R.string.asr), Color.WHITE, 22));
        views.setImageViewBitmap(R.id.iv_maghrib_name, Utils.buildUpdate(context, context.getResources().getString(R.string.maghrib), Color.WHITE, 22));
        views.setImageViewBitmap(R.id.iv_isha_name, Utils.buildUpdate(context, context.getResources().getString(R.string.isha), Color.WHITE, 22));


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);

        // Runs after the labels are pushed and receives the same manager and ids, so every
        // instance gets its prayer data in the same pass.
        Utils.setAllSalatForWidget(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.i("MultiSalatAppWidget", "MultiSalatAppWidget onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
        Log.i("MultiSalatAppWidget", "MultiSalatAppWidget onDisabled");

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ServiceWidgetMulti.class);
        // Uses the same service class and request code as onEnabled, so AlarmManager.cancel, which
        // matches equal intents, finds and stops the repeating alarm.
        PendingIntent pending = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(pending != null) {
            Log.i("MultiSalatAppWidget", "MultiSalatAppWidget onDisabled OK");
            pending.cancel();
            manager.cancel(pending);
            Log.i("MultiSalatAppWidget", "MultiSalatAppWidget onDisabled OK OK");
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        Log.i("MultiSalatAppWidget", "MultiSalatAppWidget onEnabled");

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ServiceWidgetMulti.class);
        // Built only when the field is empty; FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent for this service and request code.
        if(service == null) {
            service = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // The first run fires at the current time, then repeats every 2 × 60000 = 120000 ms;
        // RTC_WAKEUP wakes the device if it is asleep.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS*2, service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes widget broadcasts to onUpdate, onEnabled, onDisabled and
        // onDeleted, so calling it first keeps those callbacks working.
        super.onReceive(context, intent);
        Log.i("SalatAppWidget", "SalatAppWidget onReceive");
    }
}
