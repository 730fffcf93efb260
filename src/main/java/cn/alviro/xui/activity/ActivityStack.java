/*
 * Tracks the app's activities through lifecycle callbacks that register() attaches to the
 * Application: a static list holds every activity created and not yet destroyed, and the single
 * INSTANCE remembers which activity is currently resumed. whenActivityReady queues callbacks that
 * need a foreground activity. They are drained on the UI thread right away if an activity is
 * resumed, otherwise on the next onActivityResumed. The currentActivity field is read and written
 * under lock, while the pending queue is checked for emptiness outside it.
 */
package cn.alviro.xui.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * Static and shared by every instance; an entry is added on create and removed on destroy or
     * by finishAllExcept.
     */
    private static List<Activity> activities = new ArrayList<>();
    private static ActivityStack INSTANCE = new ActivityStack();
    /**
     * Set on resume and cleared on pause; while it is null, runPendingCallbacks leaves queued
     * callbacks waiting.
     */
    private Activity currentActivity = null;
    private boolean resumed = false;
    private Object lock = new Object();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtil.logDebug(LogUtil.getSimpleClassName(activity), "onStart");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtil.logDebug(LogUtil.getSimpleClassName(activity), "onResume");
            synchronized (lock) {
                currentActivity = activity;
                resumed = true;
            }
            // Delivers callbacks that were queued while no activity was in the foreground.
            runPendingCallbacks();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtil.logDebug(LogUtil.getSimpleClassName(activity), "onPause");
            synchronized (lock) {
                // Callbacks queued between this pause and the next resume wait until that resume.
                currentActivity = null;
                resumed = false;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.logDebug(LogUtil.getSimpleClassName(activity), "onStop");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtil.logDebug(LogUtil.getSimpleClassName(activity), "onSaveInstanceState", outState.size());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.logDebug(LogUtil.getSimpleClassName(activity), "onDestroy");
            activities.remove(activity);
        }
    };
    /**
     * First-in, first-out queue; an entry is removed only after its callback has returned.
     */
    private List<ActivityReadyCallback> pendingCallbacks=new ArrayList<>();

    public static ActivityStack getInstance(){
        return INSTANCE;
    }

    /**
     * Compares by identity, so a null argument finishes every activity. The i-- after each removal
     * keeps the index on the element that slid left: with [A, B, C] and B excepted, A is removed
     * at i=0, i returns to 0 for B, then C is removed at i=1.
     */
    public static void finishAllExcept(Activity exception) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != exception) {
                activity.finish();
                activities.remove(i);
                i--;
            }
        }
    }

    /**
     * Takes the oldest callback, runs it with the current activity while holding lock, removes it,
     * then recurses until the queue is empty or no activity is current.
     */
    private void runPendingCallbacks() {
        if (pendingCallbacks.isEmpty()){
            return;
        }
        ActivityReadyCallback callback;
        synchronized (lock) {
            if (currentActivity==null)
                return;
            callback=pendingCallbacks.get(0);
            callback.onActivityReady(currentActivity);
            pendingCallbacks.remove(callback);
        }
        runPendingCallbacks();
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Called on the main thread while an activity is resumed, the callback runs before this method
     * returns; otherwise it runs later from the main handler or the next resume.
     */
    public void whenActivityReady(ActivityReadyCallback callback) {
        pendingCallbacks.add(callback);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runPendingCallbacks();
            }
        });
    }

    /**
     * Matches the exact class only, so subclasses are left running; finished activities stay in
     * the list until onActivityDestroyed removes them.
     */
    public void finishActivitiesOf(Class clazz){
        for (Activity activity:activities){
            if (clazz==activity.getClass()){
                activity.finish();
            }
        }
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public interface ActivityReadyCallback {
        void onActivityReady(Activity activity);
    }
}
