/*
 * Keeps a static handle to the application and to the activity most recently created or resumed.
 * It registers itself for lifecycle callbacks in onCreate, so both fields are filled only after
 * that.
 */
package com.mivivel.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The application base: holds the instance and the activity on screen (for BaseDialog.getActivity). */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static BaseApplication instance;
    /**
     * Package-private so BaseDialog can read it. It holds a strong reference to the activity until
     * that activity is destroyed.
     */
    static Activity currentActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field. For example, if A is created and then B is
        // resumed, destroying A leaves B as the current activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
