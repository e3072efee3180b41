/*
 * Tests NotificationService under Robolectric through what it posts to the NotificationManager.
 * Launching MainActivity must start the service, and the service's foreground notification must
 * carry four actions whose intents hold the "notify" extras 0, 3, 1 and 2 in that order.
 * Notification id 3 must remind of a scan only when the "FullScanTime" preference is over a day
 * old. After a Wi-Fi connection, id 3 must instead announce the network, and it must stay gone
 * once MainActivity has opened with that alert's intent. Each test seeds preferences or broadcasts
 * first, then idles the main looper before asserting.
 */
package com.im.gndnprotect.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.im.gndnprotect.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The protection notification, the scan reminder and the new Wi-Fi alert.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread, so it has already finished when a
        // test idles the main looper and inspects notifications.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private NotificationService create() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Idling runs the work the service posted to the main thread during creation, so its
        // notifications exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static Intent opened(Notification.Action action) {
        // Recovers the Intent wrapped in the action's PendingIntent, which is what tapping that
        // action would open.
        return shadowOf(action.actionIntent).getSavedIntent();
    }

    private void setFullScanTime(long time) {
        // commit writes synchronously, so a service created right after sees the new time.
        app.getSharedPreferences("SharedPrefGndn", Context.MODE_PRIVATE).edit()
                .putLong("FullScanTime", time).commit();
    }

    private void connectWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Delivers the connected-Wi-Fi broadcast the platform sends on connection, while the
        // WifiManager above answers connection queries with the SSID and BSSID set here.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
                WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivityStartsForegroundNotificationWithFourFeatures() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                        .getComponent().getClassName());
        Notification.Action[] actions =
                shadowOf(create()).getLastForegroundNotification().actions;
        // The expected "notify" extra for each action by position: the first action opens 0, the
        // second 3, the third 1 and the fourth 2.
        int[] notify = {0, 3, 1, 2};
        for (int i = 0; i < notify.length; i++)
            assertEquals(notify[i], opened(actions[i]).getIntExtra("notify", -1));
    }

    @Test
    public void remindsOnlyWhenNoFullScanInADay() {
        // 3600000 ms is one hour, which is inside the one-day window, so id 3 must stay empty.
        setFullScanTime(System.currentTimeMillis() - 3600000L);
        create();
        assertNull(shadowOf(manager).getNotification(3));
        // 25 hours ago is past a day, so creating the service again must post the reminder, whose
        // tap opens "notify" 11.
        setFullScanTime(System.currentTimeMillis() - 25 * 3600000L);
        create();
        assertEquals(11, shadowOf(shadowOf(manager).getNotification(3).contentIntent)
                .getSavedIntent().getIntExtra("notify", -1));
    }

    @Test
    public void newWifiIsAnnouncedUntilMainActivityRecordsIt() {
        // A fresh scan time keeps the reminder off id 3, so any id 3 seen after connecting is the
        // Wi-Fi alert.
        setFullScanTime(System.currentTimeMillis());
        create();
        connectWifi();
        Intent scan = shadowOf(shadowOf(manager).getNotification(3).contentIntent).getSavedIntent();
        assertEquals(13, scan.getIntExtra("notify", -1));
        assertEquals("00:11:22:33:44:55", scan.getStringExtra("bssid"));
        // Opens MainActivity with the alert's own intent, as a tap on it would.
        Robolectric.buildActivity(MainActivity.class, scan).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(3));
        connectWifi();
        // Reconnecting to the same BSSID must not announce it again once it has been recorded.
        assertNull(shadowOf(manager).getNotification(3));
    }
}
