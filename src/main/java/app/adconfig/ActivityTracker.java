/*
 * Counts Activities that have been started but not yet stopped, using Application lifecycle
 * callbacks, and hands each resumed Activity to WMDexAdHelper. registerLifecycle works only when
 * given an Application; any other context just logs a warning and registers nothing.
 * isAnyActivityStarted reads the shared counter and reports whether at least one Activity is
 * between onStart and onStop.
 */
package app.adconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.wangmai.appsdkdex.WMDexAdHelper;
import com.wangmai.common.utils.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 跟踪当前前台Activity的辅助类，供SDK内部使用。
 */
public class ActivityTracker {

    /**
     * Shared counter: onActivityStarted adds one and onActivityStopped subtracts one. For example,
     * two starts and one stop leave it at 1.
     */
    public static AtomicInteger activityCount = new AtomicInteger(0);

    /**
     * Set to true just before the callbacks are registered. It stays false when a non-Application
     * context was passed.
     */
    public static boolean registered = false;

    /**
     * 初始化跟踪逻辑。
     *
     * @param context SDK内部根据上下文进行初始化。
     *
     */
    public static void registerLifecycle(Context context) {

            // Only an Application can register lifecycle callbacks. With any other context the
            // counter stays untouched and the resume hook is never installed.
            if (context instanceof Application) {
                registered = true;
                ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        activityCount.incrementAndGet();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Each resume passes that Activity to WMDexAdHelper.
                        WMDexAdHelper.setCurrentActivity(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        activityCount.decrementAndGet();
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            } else {
                DebugLog.common_w(StringDecoder.decode("hfuDpoufyu!jt!opu!bo!jotubodf!pg!uif!bqqmjdbujpo"));
            }

    }

    /**
     * Returns true when the count is above zero. For example, after start, start, stop the count
     * is 1, so the result is true.
     */
    public static boolean isAnyActivityStarted() {
        return activityCount.get() > 0;
    }

}
