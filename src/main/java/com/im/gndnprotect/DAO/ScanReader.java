/*
 * Wraps DbHelper.readScans in an AsyncTask. onPreExecute tells the listener that the read has
 * started, and doInBackground reads the rows of one feature type. onPostExecute then wraps those
 * rows in ScansAndAlerts and passes them back on the UI thread.
 */
package com.im.gndnprotect.DAO;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Reads the scans of one feature off the UI thread and hands them to the listener on it.
 */
@SuppressLint("StaticFieldLeak")
public class ScanReader extends AsyncTask<Void, Void, ScansAndAlerts> {
    private final Context context;
    private final int featureType;
    private final DbReaderListener listener;

    public ScanReader(Context context, int featureType, DbReaderListener listener) {
        // Only the application context is kept, so a running task does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.featureType = featureType;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStarted();
    }

    @Override
    protected ScansAndAlerts doInBackground(Void... voids) {
        return new ScansAndAlerts(new DbHelper(context).readScans(featureType));
    }

    @Override
    protected void onPostExecute(ScansAndAlerts result) {
        listener.onTaskCompleted(result);
    }
}
