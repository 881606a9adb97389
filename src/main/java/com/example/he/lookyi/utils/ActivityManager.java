package com.example.he.lookyi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.he.lookyi.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open screens. Screens push themselves when they start and leave through
 * popActivity; screens are opened from the one on top, so callers need no Context of their own.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * Puts the activity on top. Pushing one that is already held only moves it to the top.
     */
    public synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * Finishes the activity and drops it from the stack.
     */
    public synchronized void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every held activity of that class.
     */
    public synchronized void popActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                popActivity(activity);
            }
        }
    }

    /**
     * Finishes every held activity of these three classes.
     */
    public synchronized void popThreeActivity(Class<?> one, Class<?> two, Class<?> three) {
        popActivity(one);
        popActivity(two);
        popActivity(three);
    }

    /**
     * Finishes every held activity except those of the given class.
     */
    public synchronized void popOtherActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                popActivity(activity);
            }
        }
    }

    public synchronized void popAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            popActivity(activity);
        }
    }

    /**
     * The activity on top, or null when none is held.
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public void startNextActivity(Class<?> cls) {
        startNextActivitywithBundle(cls, null);
    }

    /**
     * Opens cls from the activity on top with the bundle as its extras. With no activity held it
     * starts from the application in a new task.
     */
    public void startNextActivitywithBundle(Class<?> cls, Bundle bundle) {
        Context context = currentActivity();
        Intent intent;
        if (context == null) {
            context = BaseApplication.getInstance();
            intent = new Intent(context, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, cls);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
