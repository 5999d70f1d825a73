/*
 * Application entry point. attachBaseContext hands the base context to ApplicationHelper first.
 * onCreate then stores the static instance, applies the server setting with Config.initServer,
 * runs ApplicationHelper's set-up and registers lifecycle callbacks for every activity.
 */
package com.elletra.basicmodule.base.app;

import android.app.Application;
import android.content.Context;

import com.elletra.basicmodule.config.Config;

/**
 * The app's Application: one-time set-up through ApplicationHelper.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ApplicationHelper.INSTANCE.initAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.INSTANCE.initServer();
        ApplicationHelper.INSTANCE.initApplication(this);
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }
}
