package com.app.livideo.lv_app;

import android.app.Application;

/**
 * Builds the dependency graph before any activity, service or receiver of the app runs.
 */
public class LVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LVInject.init(new LVModule(this));
    }
}
