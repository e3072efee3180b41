/*
 * Inserts one network row through DbHelper.insertNetwork on a background thread, but only once
 * execute is called; the constructor alone writes nothing. A BSSID that is already stored has its
 * SSID and time stamp replaced.
 */
package com.im.gndnprotect.DAO;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Records a Wi-Fi network off the UI thread, so that it is not announced as new again.
 */
@SuppressLint("StaticFieldLeak")
public class WifiNetworksWriter extends AsyncTask<Void, Void, Void> {
    private final String ssid, bssid;
    private final long timeStamp;
    private final Context context;

    public WifiNetworksWriter(String ssid, String bssid, long timeStamp, Context context) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.timeStamp = timeStamp;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        new DbHelper(context).insertNetwork(ssid, bssid, timeStamp);
        return null;
    }
}
