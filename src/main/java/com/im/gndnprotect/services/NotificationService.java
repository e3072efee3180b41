/*
 * Runs as a foreground service whose ongoing notification (id 1) opens MainActivity at home, or at
 * one of four actions through the "notify" extra 0 to 3. Two sources post alerts to notification
 * id 3, so a newer alert replaces an older one: a Runnable that reschedules itself hourly on the
 * service's handler, and a receiver for Wi-Fi state changes. Both read "SharedPrefGndn", which
 * onCreate opens before starting either; onDestroy undoes both.
 */
package com.im.gndnprotect.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.im.gndnprotect.DAO.DbHelper;
import com.im.gndnprotect.R;
import com.im.gndnprotect.activities.MainActivity;

/**
 * Keeps the protection notification in the foreground. Every hour it reminds of a full scan when
 * none ended in the last 24 hours, and it announces a Wi-Fi network not yet recorded, each as
 * notification id 3 and only while its setting is on.
 */
public class NotificationService extends Service {
    private static final String CHANNEL = "protection";
    private static final long HOUR = 3600000L;
    private final Handler handler = new Handler();
    private SharedPreferences preferences;

    /**
     * Reschedules itself whatever the outcome, so turning "scanReminder" back on takes effect at
     * the next hourly check. With no "FullScanTime" stored, the default 0 puts the gap far above
     * 24 hours (86,400,000 ms), so the reminder fires on the first check.
     */
    private final Runnable reminder = new Runnable() {
        @Override
        public void run() {
            if (preferences.getBoolean("scanReminder", true) && System.currentTimeMillis()
                    - preferences.getLong("FullScanTime", 0) > 24 * HOUR)
                notifyAlert(new Intent(), getString(R.string.scan_reminder_text), 11);
            handler.postDelayed(this, HOUR);
        }
    };

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo wifi = ((WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // Alerts only when the network is connected, its BSSID is known and not already in the
            // database, and "wifiAlert" is on. The receiver itself writes nothing to the database.
            if (info == null || !info.isConnected() || wifi == null || wifi.getBSSID() == null
                    || !preferences.getBoolean("wifiAlert", true)
                    || new DbHelper(context).hasNetwork(wifi.getBSSID()))
                return;
            // These extras reach MainActivity inside the content intent built under request code
            // 13.
            Intent extras = new Intent().putExtra("ssid", wifi.getSSID())
                    .putExtra("bssid", wifi.getBSSID())
                    .putExtra("time_stamp", System.currentTimeMillis());
            notifyAlert(extras, getString(R.string.new_wifi, wifi.getSSID()), 13);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("SharedPrefGndn", MODE_PRIVATE);
        // On Android O and later the channel must exist before startForeground, since every
        // builder here posts to CHANNEL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_LOW));
        // open gives each action its own request code, so the five PendingIntents stay distinct
        // instead of collapsing into one.
        startForeground(1, builder(getString(R.string.protection_on))
                .setOngoing(true)
                .setContentIntent(open(new Intent(), -1))
                .addAction(R.drawable.ic_full_scan_notify, getString(R.string.and), open(new Intent(), 0))
                .addAction(R.drawable.ic_file_scan_notify, getString(R.string.detect_infected_files),
                        open(new Intent(), 3))
                .addAction(R.drawable.ic_cooler_notify, getString(R.string.cooler), open(new Intent(), 1))
                .addAction(R.drawable.ic_boost1_notify, getString(R.string.boost), open(new Intent(), 2))
                .build());
        handler.post(reminder);
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the process is killed, the system recreates the service and onCreate sets
        // everything up again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reminder);
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private NotificationCompat.Builder builder(String text) {
        return new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_full_scan_notify)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);
    }

    /**
     * @param notify the "notify" extra MainActivity opens its screen by; -1 opens only the home
     */
    private PendingIntent open(Intent intent, int notify) {
        intent.setClass(this, MainActivity.class);
        if (notify != -1)
            intent.putExtra("notify", notify);
        // The request code equals notify, and extras do not count when PendingIntents are matched.
        // A later alert with the same code therefore updates the extras of the earlier
        // PendingIntent rather than adding a new one.
        return PendingIntent.getActivity(this, notify, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The fixed id 3 makes the reminder and the Wi-Fi alert share one slot; auto-cancel removes it
     * once tapped.
     */
    private void notifyAlert(Intent intent, String text, int notify) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(3,
                builder(text).setAutoCancel(true).setContentIntent(open(intent, notify)).build());
    }
}
