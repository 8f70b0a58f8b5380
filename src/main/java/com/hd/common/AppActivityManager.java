/*
 * Keeps a static stack of open activities. addActivity pushes onto it, and the finish methods take
 * activities from the top or by reference, finishing each one that is not already finishing.
 * AppExit clears the stack and then stops the process.
 */
package com.hd.common;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open activities; the last element is the one on top.
 */
public class AppActivityManager {

    /**
     * Static, so every instance and getActivityStack share one stack; getActivityStack returns
     * that stack itself, not a copy.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppActivityManager instance;

    public static synchronized AppActivityManager getAppManager() {
        if (instance == null)
            instance = new AppActivityManager();
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Finishes the activity on top. */
    public void finishActivity() {
        if (!activityStack.isEmpty())
            finishActivity(activityStack.lastElement());
    }

    public void finishActivity(Activity activity) {
        if (activity == null)
            return;
        activityStack.remove(activity);
        // Skips finish() for activities already closing, but still removes them from the stack.
        if (!activity.isFinishing())
            activity.finish();
    }

    public void finishAllActivity() {
        // Each pass removes one element, so the loop ends once the stack is empty.
        while (!activityStack.isEmpty())
            finishActivity(activityStack.lastElement());
    }

    /** Finishes every activity and ends the process. */
    public void AppExit(Context context) {
        finishAllActivity();
        System.exit(0);
    }
}
