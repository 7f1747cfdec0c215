/*
 * Keeps itself as a static singleton, set in onCreate, plus a list of added activities that exit
 * finishes and then empties; nothing else removes entries.
 */
package com.syrilia.offical;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null.
		instance = this;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 结束全部Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
