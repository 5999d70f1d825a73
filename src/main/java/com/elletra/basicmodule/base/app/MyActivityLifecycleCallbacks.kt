/*
 * Tracks live activities in creation order: onActivityCreated appends each one and
 * onActivityDestroyed removes it, so the newest surviving activity sits last. getCurrentActivity
 * and exitApp both read this one shared list.
 */
package com.elletra.basicmodule.base.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import java.util.LinkedList

class MyActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
    internal var list: LinkedList<Activity> = LinkedList()

    override fun onActivityStarted(activity: Activity) {

        Log.e("currentActivity", activity?.javaClass?.simpleName.toString() )
    }

    override fun onActivityDestroyed(activity: Activity) {
        if(activity!=null)
            list.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if(activity!=null)
            list.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    fun getActivityList(): LinkedList<Activity> {
        return list
    }

    fun getCurrentActivity(): Activity {
        // This returns the most recently created live activity, not necessarily the resumed one,
        // and it throws NoSuchElementException when the list is empty.
        return list.last
    }

    fun exitApp() {
        for (activity in list)
            // finish only requests closing; each entry leaves the list later, through
            // onActivityDestroyed.
            activity.finish()
    }
}
