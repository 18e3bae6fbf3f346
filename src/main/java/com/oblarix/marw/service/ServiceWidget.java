/*
 * Refreshes every placed SalatAppWidget each time the service is started. onStartCommand calls
 * buildUpdate, which collects the ids of all widgets for that provider and passes them to
 * Utils.setNextSalatForWidget to show the next prayer.
 */
package com.oblarix.marw.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.oblarix.marw.Constants;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.widgets.SalatAppWidget;

public class ServiceWidget extends Service implements Constants {


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SalatAppWidget", "                               ServiceWidget onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SalatAppWidget", "                               ServiceWidget onStartCommand");
        this.buildUpdate(intent);
        // The widget update runs synchronously inside this call. The start mode returned is the
        // base Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Updates all widgets with the next prayer.
     */

    private void buildUpdate(Intent intent) {
        Log.i("SalatAppWidget", "                               ServiceWidget buildUpdate");


        // Build the widget update
        final ComponentName componentName = new ComponentName(this,  SalatAppWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The array is empty when no widget of this provider is placed, and it is passed on
        // unchanged.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        Utils.setNextSalatForWidget(this, appWidgetManager, appWidgetIds);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
