package com.zenrelin.edoor.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities of the native UI that are started and not yet destroyed, oldest first, so
 * that the app can close them together. BaseActivity and BaseFragmentActivity add and remove
 * themselves; the list is the process's one, whichever instance (AppContext's) finishes them.
 */
public class ActivityManager {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes the last started activity (the one on top). */
	public void finishActivity() {
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	/** Finishes every kept activity. */
	public void finishAllActivity() {
		List<Activity> all = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : all) {
			activity.finish();
		}
	}

	/** Finishes every kept activity of class cls (e.g. all levels of a picker). */
	public void popAllActivity(Class<?> cls) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}
}
