/*
 * Drives a widget that shows the next prayer. Each update hands every instance id straight to
 * Utils.setNextSalatForWidget. Adding the first instance starts a repeating two-minute alarm that
 * launches ServiceWidget with request code 0. Removing the last instance rebuilds a matching
 * PendingIntent and cancels both it and the alarm.
 */
package com.oblarix.marw.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblarix.marw.Constants;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.service.ServiceWidget;

/**
 * Implementation of App Widget functionality.
 */
public class SalatAppWidget extends AppWidgetProvider implements Constants {

    /**
     * PendingIntent for the repeating ServiceWidget alarm; it lives only as long as this provider
     * object.
     */
    private PendingIntent service = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("SalatAppWidget", "SalatAppWidget onUpdate");
        Utils.setNextSalatForWidget(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.i("SalatAppWidget", "SalatAppWidget onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
        Log.i("SalatAppWidget", "SalatAppWidget onDisabled");

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ServiceWidget.class);
        // Request code 0 and ServiceWidget match what onEnabled registers, so the alarm manager
        // treats this intent as the same one and cancels that alarm.
        PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(pending != null) {
            Log.i("SalatAppWidget", "SalatAppWidget onDisabled OK");
            pending.cancel();
            manager.cancel(pending);
            Log.i("SalatAppWidget", "SalatAppWidget onDisabled OK OK");
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        Log.i("SalatAppWidget", "SalatAppWidget onEnabled");

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ServiceWidget.class);
        // Created only when the field is empty; FLAG_IMMUTABLE keeps the intent's contents fixed
        // once it is handed to the alarm manager.
        if(service == null) {
            service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // repeat every two minutes
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 120000L, service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base class dispatch the broadcast to the matching widget callback before
        // logging it.
        super.onReceive(context, intent);
        Log.i("SalatAppWidget", "SalatAppWidget onReceive");
    }
}
