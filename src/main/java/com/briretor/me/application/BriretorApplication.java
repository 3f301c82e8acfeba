/*
 * Prepares process-wide services at startup and exposes them through a static instance. onCreate
 * installs crash reporting and a default uncaught-exception handler, then sets up fonts, the DAO
 * session, the notification layout helper and analytics; the request queue and device id provider
 * are built lazily on first use. Callers reach all of these through getInstance, which returns
 * null until onCreate has run.
 */
package com.briretor.me.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.briretor.me.services.analytics.AnalyticsManager;
import com.briretor.me.services.analytics.TrackerRegistry;
import com.briretor.me.services.analytics.TrackerTarget;
import com.briretor.me.model.dao.DevOpenHelper;
import com.briretor.me.model.dao.BriretorDaoMaster;
import com.briretor.me.model.dao.BriretorDaoSession;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.device.DeviceIdProvider;
import com.briretor.me.util.notification.NotificationLayoutResolver;
import com.briretor.me.util.fonts.AppFonts;

import io.fabric.sdk.android.Fabric;

public class BriretorApplication extends Application {

    public static final String TAG = BriretorApplication.class.getSimpleName();
    public static BriretorApplication instance;
    /**
     * Static, so one provider is shared across the process; it is built from appContext on first
     * use.
     */
    private static DeviceIdProvider deviceInfo;
    private static Context appContext;
    private BriretorDaoSession database;
    private NotificationLayoutResolver helper;
    private RequestQueue requestQueue;
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public static synchronized BriretorApplication getInstance() {
        return instance;
    }

    /**
     * Prints the trace, starts StatusBarService from appContext and ends the process with status
     * 1; CrashHandler calls it for uncaught exceptions on any thread.
     */
    void handleCrash(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        Intent intent = new Intent(appContext, StatusBarService.class);
        appContext.startService(intent);
        System.exit(1);
    }

    private void initReporter() {
        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build()).build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initReporter();
        exceptionHandler = new CrashHandler(this);
        // Replaces the default handler for all threads without keeping the previous one.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        instance = this;
        appContext = this;
        initComponents();
    }

    /**
     * Runs in this order: fonts, database, notification helper, then analytics.
     */
    private void initComponents() {
        initFonts();
        initDatabase();
        getHelper();
        initAnalytics();
    }

    private void initFonts() {
        new AppFonts(this);
    }

    /**
     * Opens the "briretor-db" file for writing at startup on the calling thread and builds the
     * session from it.
     */
    private void initDatabase() {
        DevOpenHelper helper = new DevOpenHelper(this, "briretor-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        database = new BriretorDaoMaster(db).newSession();
    }

    private void initAnalytics() {
        TrackerRegistry.initialize(this);
        // The registry must be initialized before getInstance is used; the APP tracker returned
        // here is discarded.
        TrackerRegistry.getInstance().getTracker(TrackerTarget.APP);
    }

    public void addToRequestQueue(Request request, String tag) {
        // A null or empty tag falls back to the class name, so all untagged requests share one
        // tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void trackUserSignIn(String email) {
        AnalyticsManager.getInstance(appContext).trackUserSignIn(email);
    }

    public NotificationLayoutResolver getHelper() {
        if(helper == null)  helper = new NotificationLayoutResolver(this);
        return helper;
    }
    public DeviceIdProvider getDeviceInfo() {
        if(deviceInfo == null) deviceInfo = new DeviceIdProvider(appContext);
        return deviceInfo;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use with this application as its context, then reused.
        if(requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public BriretorDaoSession getDatabase() {
        // Builds the session on demand if it is still null.
        if (null == database) initDatabase();
        return database;
    }
}
