/*
 * Robolectric tests that start MainActivity, press its buttons, drawer items and menu, and then
 * read back the screens, the stored preferences and the database. Helpers keep each step
 * synchronous: setUp makes AsyncTasks run inline, settle drains the main looper after every
 * action, and alertsScreen flattens the alerts fragment into text. Fake packages, settings,
 * storage files and broadcasts are put in place before start.
 */
package com.im.gndnprotect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.DatabaseUtils;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import com.im.gndnprotect.DAO.DbHelper;
import com.im.gndnprotect.R;
import com.im.gndnprotect.ads.AdFactory;
import com.im.gndnprotect.fragment.AlertsFragment;
import com.im.gndnprotect.utilities.monitizetion.AdUnit;
import com.im.gndnprotect.utilities.monitizetion.AdmobManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the home screen, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by every start, so the helpers always act on the activity started most recently.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Background tasks run at once; their results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BillingClient.setTestPurchases();
        // Uses commit rather than apply, so the value is written before the activity reads the
        // preferences.
        preferences().edit().putBoolean("first_time", false).commit();
    }

    private SharedPreferences preferences() {
        return app.getSharedPreferences("SharedPrefGndn", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    private MainActivity start(Intent intent) {
        // setup drives the activity through create, start, resume and visible; settle then drains
        // whatever those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** runs what is due, then the status check's delayed recreate */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Advances the clock by 700 ms; anything posted with a longer delay is still queued after
        // settle.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        // Settling after the click puts the scan result on screen before the test reads it.
        settle();
    }

    /**
     * Runs the drawer item's action directly without opening the drawer, then settles.
     */
    private void nav(int id) {
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(id, 0);
        settle();
    }

    /** the title, subtitle and alerts of the alerts screen, one a line */
    private String alertsScreen() {
        // The alerts fragment sits in the drawer_layout container; finding anything else there
        // fails the test at once.
        Fragment top = controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.drawer_layout);
        assertTrue(top instanceof AlertsFragment);
        ViewGroup list = top.getView().findViewById(R.id.alertsList);
        StringBuilder screen = new StringBuilder();
        // Assumes every row is a TextView. Row 0 is the title and row 1 the subtitle, so the first
        // alert is row 2.
        for (int i = 0; i < list.getChildCount(); i++)
            screen.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        return screen.toString();
    }

    /**
     * flags 0 makes a user app and FLAG_SYSTEM a system app. The installer name is what the app
     * scan compares, as appScanListsSideloadedAndSmsApps shows with "com.android.vending" against
     * another store.
     */
    private static void install(String name, int flags, String installer, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setInstallerPackageName(name, installer);
    }

    private File storageFile(String path, String content) throws IOException {
        // Grants storage access before writing, so any test using this helper scans with the
        // permission already held; fileScanAsksForStorageFirst relies on never calling it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates folders such as Download or DCIM/.thumbnails under the shadow external storage.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file;
    }

    private Intent nextStarted() {
        // Pops the oldest activity start not yet read, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted();
        // Fails early if the action opened a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeIsRedAfterRecentFullScanWithCriticalAlert() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        long now = System.currentTimeMillis();
        // 7200000 and 3600000 ms are two hours and one hour before now, so the stored full scan is
        // recent; USB debugging switched on supplies the critical alert.
        new DbHelper(app).insertScan(FeaturesContainer.FULL_SCAN, now - 7200000, now - 3600000);
        start();
        // colorStatus values, as the three home tests show: 0 is red with at_risk, 1 is blue with
        // might_be_at_risk, and 2 is green with protectedd.
        assertEquals(0, preferences().getInt("colorStatus", -1));
        assertEquals(app.getString(R.string.at_risk), text(R.id.tvStatus));
    }

    @Test
    public void homeIsBlueWithoutFullScan() {
        start();
        assertEquals(1, preferences().getInt("colorStatus", -1));
        assertEquals(app.getString(R.string.might_be_at_risk), text(R.id.tvStatus));
        assertEquals(app.getString(R.string.scan_required), text(R.id.tvThreats));
    }

    @Test
    public void homeIsGreenAfterRecentFullScanWithWarningsOnly() {
        long now = System.currentTimeMillis();
        // the status goes by the newest scan, whatever order the rows were stored in
        new DbHelper(app).insertScan(FeaturesContainer.FULL_SCAN, 1, now);
        // 172800000 ms is 48 hours, so this second row is the older one.
        new DbHelper(app).insertScan(FeaturesContainer.FULL_SCAN, 1, now - 172800000);
        start();
        assertEquals(2, preferences().getInt("colorStatus", -1));
        assertEquals(app.getString(R.string.protectedd), text(R.id.tvStatus));
    }

    @Test
    public void fullScanFromShieldListsAlertsStoresScanAndTurnsHomeRed() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        // An installer other than "com.android.vending" makes this app count as sideloaded.
        install("com.example.sideloaded", 0, "com.example.store");
        start();
        // Tapping the shield runs the full scan and shows its alerts fragment.
        click(R.id.ivCircle);
        String screen = alertsScreen();
        assertTrue(screen.contains(app.getString(R.string.usb_debugging)));
        assertTrue(screen.contains("com.example.sideloaded"));
        assertEquals(1, new DbHelper(app).readScans(FeaturesContainer.FULL_SCAN).size());
        assertTrue(preferences().getLong("FullScanTime", 0) > 0);
        // the USB debugging alert opens the developer settings
        Fragment top = controller.get().getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        ((ViewGroup) top.getView().findViewById(R.id.alertsList)).getChildAt(2).performClick();
        // Row 2 follows the title and subtitle rows, which is why the click above picks it.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, nextStarted().getAction());

        // Back pops the alerts fragment, and the home status must already reflect the scan just
        // stored.
        controller.get().onBackPressed();
        settle();
        assertEquals(0, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(app.getString(R.string.at_risk), text(R.id.tvStatus));
    }

    @Test
    public void homeStatusTextOpensAlertsList() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        start();
        click(R.id.tvThreats);
        // Opened from the status text, the list shows the title, the subtitle and the USB
        // debugging alert as its first three rows.
        assertTrue(alertsScreen().startsWith(app.getString(R.string.safe) + "\n"
                + app.getString(R.string.app_name) + "\n" + app.getString(R.string.usb_debugging)));
    }

    @Test
    public void fileScanFlagsOnlyTheEicarFile() throws IOException {
        // Two files in one folder: the scan must list the eicar.com path and leave notes.txt out.
        File eicar = storageFile("Download/eicar.com",
                "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        File clean = storageFile("Download/notes.txt", "hello");
        start();
        click(R.id.fileScanBtn);
        String screen = alertsScreen();
        assertTrue(screen.contains(eicar.getPath()));
        assertFalse(screen.contains(clean.getPath()));
    }

    @Test
    public void fileScanAsksForStorageFirst() {
        start();
        nav(R.id.nav_file_scan);
        // No storage permission was granted in this test, so the activity asks for it with request
        // code 0 and opens no scan fragment.
        assertEquals(0, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.drawer_layout));
    }

    @Test
    public void appScanListsSideloadedAndSmsApps() {
        install("com.example.sideloaded", 0, "com.example.store");
        // SEND_SMS triggers the SMS alert, while com.example.clean, with INTERNET alone and
        // installed from the store, raises nothing.
        install("com.example.sms", 0, "com.android.vending", Manifest.permission.SEND_SMS);
        install("com.example.clean", 0, "com.android.vending", Manifest.permission.INTERNET);
        // System apps are left out of the scan, whatever installed them.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, null);
        start();
        click(R.id.appScanBtn);
        String screen = alertsScreen();
        assertTrue(screen.contains("com.example.sideloaded\n" + app.getString(R.string.not_from_store)));
        assertTrue(screen.contains("com.example.sms\n" + app.getString(R.string.reads_sms)));
        assertFalse(screen.contains("com.example.clean"));
        assertFalse(screen.contains("com.example.system"));
    }

    @Test
    public void boostStopsUserApps() {
        install("com.example.one", 0, null);
        install("com.example.two", 0, null);
        start();
        click(R.id.boostBtn);
        String screen = alertsScreen();
        // apps_stopped is formatted with the count, here 2 for the two user apps installed.
        assertTrue(screen.startsWith(app.getString(R.string.apps_stopped, 2)));
        assertTrue(screen.contains("com.example.one") && screen.contains("com.example.two"));
        // The shadow activity manager records the last package asked to stop in the background,
        // and it must be one of the installed apps.
        assertTrue(shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage().startsWith("com.example."));
    }

    @Test
    public void coolerShowsBatteryTemperature() {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 412 must appear as 41.2. The
        // broadcast is sticky and sent before start, so it can be read at any later point.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        start();
        click(R.id.coolerBtn);
        assertTrue(alertsScreen().contains("41.2"));
    }

    @Test
    public void junkCleaningDeletesJunkOnly() throws IOException {
        // .tmp, .log and files under DCIM/.thumbnails are the junk; keep.txt must survive the
        // clean.
        File tmp = storageFile("a.tmp", "x");
        File log = storageFile("b.log", "x");
        File thumbnail = storageFile("DCIM/.thumbnails/1.jpg", "x");
        File keep = storageFile("keep.txt", "x");
        start();
        nav(R.id.cleanJunk);
        JunkFilesActivity junk = startNext(JunkFilesActivity.class);
        // The junk screen lists paths before cleaning; the thumbnail's path checks that it does.
        assertTrue(((TextView) junk.findViewById(R.id.tvJunk)).getText().toString()
                .contains(thumbnail.getPath()));
        junk.findViewById(R.id.btnClean).performClick();
        assertFalse(tmp.exists() || log.exists() || thumbnail.exists());
        assertTrue(keep.exists());
    }

    @Test
    public void myAppsListsUserAppsAndOpensAppInfo() {
        install("com.example.one", 0, null);
        install("com.example.two", 0, null);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, null);
        start();
        nav(R.id.myApps);
        MyAppsActivity apps = startNext(MyAppsActivity.class);
        // Takes the first child of the content root as the list; two items means the system app
        // was left out.
        ListView list = (ListView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent info = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The scheme-specific part of the opened intent's data must end the first item's text,
        // which ties the settings page to the tapped app.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith(info.getData().getSchemeSpecificPart()));
    }

    @Test
    public void settingsSwitchIsStored() {
        start();
        // clickMenuItem runs the options item as if it were tapped in the menu.
        shadowOf(controller.get()).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = startNext(SettingsActivity.class);
        View wifi = settings.findViewById(R.id.swWifi);
        // wifiAlert defaults to true, so the switch starts checked. One click must store false,
        // which NotificationService's Wi-Fi receiver reads.
        assertTrue(((android.widget.Switch) wifi).isChecked());
        wifi.performClick();
        assertFalse(preferences().getBoolean("wifiAlert", true));
    }

    @Test
    public void shortcutsOpenTheirFeatureAndPinAfterFirstFullScan() throws InterruptedException {
        // A stored FullScanTime stands for the first full scan having run; the value 1 only has to
        // be present.
        preferences().edit().putLong("FullScanTime", 1).commit();
        start();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Four dynamic shortcuts exist from the first start, before any pinning.
        assertEquals(4, shortcuts.getDynamicShortcuts().size());
        // The foreground check runs on its own thread, a while after it is asked for, and notes
        // whether the UI thread sat waiting for it meanwhile.
        final Thread ui = Thread.currentThread();
        final boolean[] uiWaited = {false};
        final List<Thread> checks = new ArrayList<>();
        // Each task gets its own thread, which sleeps 500 ms and then looks on the UI thread's
        // stack for FutureTask.get, the frame of a blocking wait on a task, before running the
        // task.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread check = new Thread(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                for (StackTraceElement frame : ui.getStackTrace())
                    uiWaited[0] |= frame.getClassName().equals(FutureTask.class.getName())
                            && frame.getMethodName().equals("get");
                task.run();
            });
            checks.add(check);
            check.start();
        });
        // Advances the main looper two seconds so the delayed check is asked for, then joins every
        // started thread before their results are drained.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (Thread check : checks)
            check.join();
        // The task results were posted to the main looper, and this idle delivers them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(uiWaited[0]);
        // After the first full scan, exactly one shortcut is pinned.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        // Back to inline execution, so the next start behaves like the others.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starting MainActivity from the intent of the shortcut with id "id4" is what the alerts
        // check below inspects.
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts())
            if (shortcut.getId().equals("id4"))
                start(shortcut.getIntent());
        // It must land on boost's summary, here with zero apps stopped because none were
        // installed.
        assertTrue(alertsScreen().startsWith(app.getString(R.string.apps_stopped, 0)));
    }

    @Test
    public void premiumOnlyAfterAPurchase() {
        String sku = app.getString(R.string.subscription_sku);
        start();
        // Attempt 0 runs without a purchase and must leave tvPremiumUser hidden; attempt 1 adds a
        // purchase of the subscription SKU and must show it.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 1)
                BillingClient.setTestPurchases(new Purchase(sku));
            click(R.id.saleBtn);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(attempt == 1 ? View.VISIBLE : View.GONE,
                    controller.get().findViewById(R.id.tvPremiumUser).getVisibility());
        }
        // A fresh activity must remember the purchase and hide saleBtn from the outset.
        start();
        assertEquals(View.GONE, controller.get().findViewById(R.id.saleBtn).getVisibility());
    }

    @Test
    public void interstitialOnlyForAdmob() {
        // Only the ADMOB network name yields an interstitial; any other network gives null.
        assertTrue(AdFactory.makeInterstitial(new AdmobManager(app).getInterstitialId()) != null);
        assertNull(AdFactory.makeInterstitial(new AdUnit("other", "id")));
    }

    @Test
    public void featureClickIsKeptAsUserEvent() {
        start();
        click(R.id.boostBtn);
        DbHelper db = new DbHelper(app);
        // boost_scan is the key BoostFragment stores, and exactly one user_events row with it must
        // exist after one click.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(),
                "user_events", "category = ?", new String[]{"boost_scan"}));
        db.close();
    }

    @Test
    public void vpnLinkOnlyInListedCountries() {
        // The default locale is saved and restored because Locale.setDefault is global to the JVM
        // and would leak into later tests.
        Locale locale = Locale.getDefault();
        start();
        Locale.setDefault(Locale.US);
        nav(R.id.nav_vpn);
        // US is in the country list the activity passes, so the VPN page opens.
        assertEquals(app.getString(R.string.vpn_url), nextStarted().getDataString());
        Locale.setDefault(Locale.FRANCE);
        nav(R.id.nav_vpn);
        // FRANCE is not in that list, so nothing starts and the toast says why.
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.vpn_not_offered), ShadowToast.getTextOfLatestToast());
        Locale.setDefault(locale);
    }

    @Test
    public void backOnHomeAsksToRateAndExitFinishes() {
        start();
        // Back on the home screen shows the rate dialog, whose negative button is exit.
        controller.get().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(controller.get().isFinishing());
    }
}
