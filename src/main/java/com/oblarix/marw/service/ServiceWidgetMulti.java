/*
 * Refreshes every placed MultiSalatAppWidget each time the service is started. onStartCommand
 * calls buildUpdate, which gathers the ids of all widgets for that provider and passes them to
 * Utils.setAllSalatForWidget so each widget lists every prayer.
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
import com.oblarix.marw.widgets.MultiSalatAppWidget;

public class ServiceWidgetMulti extends Service implements Constants {


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("MultiSalatAppWidget", "                               ServiceWidgetMulti onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MultiSalatAppWidget", "                               ServiceWidgetMulti onStartCommand");
        this.buildUpdate(intent);
        // The widget update runs synchronously inside this call. The start mode returned is the
        // base Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Updates the widgets with all prayers.
     */

    private void buildUpdate(Intent intent) {
        Log.i("MultiSalatAppWidget", "                               ServiceWidgetMulti buildUpdate");


        // Build the widget update
        final ComponentName componentName = new ComponentName(this,  MultiSalatAppWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The array is empty when no widget of this provider is placed, and it is passed on
        // unchanged.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        Utils.setAllSalatForWidget(this, appWidgetManager, appWidgetIds);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
