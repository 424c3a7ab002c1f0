/*
 * Keeps a process-wide stack of open activities so any code can find the top or previous one,
 * finish one or all of them, or exit the app; it also checks whether a service is running.
 * Activities are pushed in opening order, so the last element is the top one and the one below it
 * is the previous one. All state is static and shared by every caller of getInstance. While
 * finishAll empties the stack, its finishing flag makes pushActivity and finishActivity return at
 * once.
 */
package com.valrabex.wms.android.module.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.valrabex.wms.android.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Stack;

/**
 * Activity管理类
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Stays null until the first pushActivity call creates it, so getTopActivity and
     * getPreviousActivity return null before any activity has been pushed.
     */
    private static Stack<Activity> activities;
    private static boolean finishing = false;

    /**
     * 单例模式
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                instance = new AppManager();
            }
        }
        return instance;
    }

    /**
     * 获取指定类名的Activity
     */
    public Activity findActivity(Class cls) {
        // Classes are compared exactly, so a subclass instance does not match; when several
        // instances match, the earliest pushed one is returned, because iteration runs from the
        // bottom of the stack.
        for (Activity activity : activities) {
            if (activity != null && activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if(finishing) {
            return;
        }
        if (activities == null) {
            activities = new Stack<>();
        }
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        // The static field is read once into a local, so the null check and lastElement both use
        // the same stack.
        Stack<Activity> currentActivities = activities;
        return currentActivities != null && currentActivities.size() > 0 ? currentActivities.lastElement() : null;
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // Activities are finished first, then the analytics SDK is told the process is ending,
        // then the process exits with status 0.
        finishAll();
        MobclickAgent.onKillProcess(context);
        System.exit(0);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if(finishing) {
            return;
        }
        // Only an activity still on the stack is finished here; one that was never pushed or was
        // already removed is left alone.
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        if(finishing) {
            return;
        }
        // The flag is set for the loop so that pushActivity and finishActivity calls made
        // meanwhile are ignored and do not change the stack being iterated; it is cleared after
        // the clear so tracking resumes.
        finishing = true;
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
        finishing = false;
    }

    /**
     * 判断服务是否运行
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        if (context == null || StringUtils.isEmpty(serviceName)) {
            return false;
        }

        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported by the system are searched, so a match
        // beyond them reads as not running.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(30);

        for (ActivityManager.RunningServiceInfo service : runningServices) {
            String runningServiceName = service.service.getClassName();
            // serviceName must match the full class name the system reports for the service; case
            // is ignored.
            if (runningServiceName.equalsIgnoreCase(serviceName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public Activity getPreviousActivity() {
        Stack<Activity> currentActivities = activities;
        if (currentActivities != null && currentActivities.size() >= 2) {
            // Second element from the top: with a stack of [A, B, C] this returns B.
            return activities.get(activities.size() - 2);
        }
        return null;
    }

}
