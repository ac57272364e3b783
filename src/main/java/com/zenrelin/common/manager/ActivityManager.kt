/*
 * Tracks the app's activities and whether any of them is visible, once registered for Application
 * lifecycle callbacks. Created activities are pushed onto a stack and removed when destroyed.
 * Started and stopped events move a counter, and each transition to or from zero notifies every
 * registered AppLifecycleCallback. The stack serves lookups and the exitApp shutdown.
 */
package com.zenrelin.common.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenrelin.unionad.utils.LogUtil
import java.util.Stack
import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        val instance: ActivityManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ActivityManager() }
    }

    private val mActivityStack = Stack<Activity>()

    // Number of started activities; zero means the app is in the background
    private var mStartCount = 0

    /**
     * Callbacks fire before the increment, and only on the 0 to 1 transition. Example: A starts (0
     * to 1, foreground), B starts (1 to 2), A stops (2 to 1), so switching activities raises no
     * background event.
     */
    private fun increaseStartCount() {
        if (mStartCount == 0) {
            LogUtil.v(">>>>>>>>>> App切到前台 +++")
            for (callback in mAppLifecycleCallbacks) {
                callback.onAppForeground()
            }
        }
        mStartCount++
    }

    private fun reduceStartCount() {
        // Callbacks fire after the decrement, and only when it reaches 0.
        mStartCount--
        if (mStartCount == 0) {
            LogUtil.v(">>>>>>>>>> App切到后台 ---")
            for (callback in mAppLifecycleCallbacks) {
                callback.onAppBackground()
            }
        }
    }

    fun isAppForeground():Boolean {
        return mStartCount>0
    }

    private fun addActivity(activity: Activity?) {
        if (activity != null) {
            mActivityStack.add(activity)
        }
    }

    /**
     * Newest tracked activity; lastElement throws NoSuchElementException when the stack is empty.
     */
    val topActivity: Activity
        get() = mActivityStack.lastElement()

    /**
     * Compares the exact runtime class, so subclasses do not match, and returns the oldest
     * matching instance.
     */
    fun getActivity(clazz: Class<*>): Activity? {
        for (activity in mActivityStack) {
            if (clazz == activity.javaClass) {
                return activity
            }
        }
        return null
    }

    private fun removeActivity(activity: Activity) {
        if (mActivityStack.contains(activity)) {
            mActivityStack.remove(activity)
        }
    }

    /**
     * Finish is only requested here, and the stack is emptied at once instead of waiting for
     * onActivityDestroyed.
     */
    private fun clearActivity() {
        for (activity in mActivityStack) {
            activity.finish()
        }
        mActivityStack.clear()
    }

    fun exitApp() {
        clearActivity()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        increaseStartCount()
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        reduceStartCount()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        removeActivity(activity)
    }

    interface AppLifecycleCallback {
        fun onAppForeground()
        fun onAppBackground()
    }

    /**
     * Register and unregister lock on this list. Duplicate registrations are kept, and remove
     * drops only the first matching entry.
     */
    private val mAppLifecycleCallbacks = ArrayList<AppLifecycleCallback>()

    fun registerAppLifecycleCallback(callback: AppLifecycleCallback) {
        synchronized(mAppLifecycleCallbacks) {
            mAppLifecycleCallbacks.add(callback)
        }
    }

    fun unregisterAppLifecycleCallback(callback: AppLifecycleCallback) {
        synchronized(mAppLifecycleCallbacks) {
            mAppLifecycleCallbacks.remove(callback)
        }
    }

}
