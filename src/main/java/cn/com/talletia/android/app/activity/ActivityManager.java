package cn.com.talletia.android.app.activity;

import android.app.Activity;

import java.util.Stack;

/** The stack of the app's open activities, newest on top, so the app can close them all on exit. */
public class ActivityManager {

    private static final Stack<Activity> activityStack = new Stack<Activity>();

    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    public void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /** Finishes every activity on the stack, newest first, and empties it. */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
