/*
 * Runs GAEAAgent's application-level setup with the application context when the app process
 * starts, before any activity is created.
 */
package com.talletra.sdk;

import android.app.Application;

import com.welbetec.android.gaeasdkbase.GAEAAgent;

/**
 * 初始化GAEAAgent的Application
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GAEAAgent.initApplication(getApplicationContext());
    }
}
