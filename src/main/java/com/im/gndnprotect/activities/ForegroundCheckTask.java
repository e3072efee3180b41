/*
 * Runs on a background thread and yields true when a running process named exactly as this app's
 * package has foreground importance.
 */
package com.im.gndnprotect.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Answers whether this app's process is in the foreground.
 */
public class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Context... contexts) {
        // The first argument must be a Context; its application context supplies the package name
        // to look for.
        Context context = contexts[0].getApplicationContext();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list counts as not in the foreground, and a separate process whose name differs
        // from the package name never matches.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null)
            for (ActivityManager.RunningAppProcessInfo process : processes)
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName()))
                    return true;
        return false;
    }
}
