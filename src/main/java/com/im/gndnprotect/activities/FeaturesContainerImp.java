/*
 * Carries out each feature on a pooled background thread and reports back through a
 * FeatureListener on the UI thread. runFeature chooses the work by feature type: the file scan
 * hashes files on external storage, boost and cool stop the background processes of user apps, and
 * every other type takes its alerts from AlertsCreator. A run that finishes without an exception
 * writes its start and end time to the database before the summary is delivered. Any exception
 * turns the run into an error and stores nothing. userApps and collectFiles are static helpers
 * that other screens use too.
 */
package com.im.gndnprotect.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.format.Formatter;

import com.im.gndnprotect.DAO.DbHelper;
import com.im.gndnprotect.R;
import com.im.gndnprotect.antivirus.ProtectionAlert;
import com.im.gndnprotect.antivirus.ProtectionSummary;
import com.im.gndnprotect.antivirus.features.securityscan.alerts.AlertsCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the scan features. Each run stores its Scanned row; a full scan also stores
 * "FullScanTime" in "SharedPrefGndn".
 */
public class FeaturesContainerImp implements FeaturesContainer {
    private final Context context;

    public FeaturesContainerImp(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void runFeature(final int featureType, final FeatureListener listener) {
        // Off the serial executor, so that a long scan holds up no other task of the app.
        new AsyncTask<Void, Void, ProtectionSummary>() {
            // These are set in doInBackground and read in onPostExecute, which runs after it;
            // error is set only when the run failed.
            private String title, subtitle, error;

            @Override
            protected ProtectionSummary doInBackground(Void... voids) {
                long start = System.currentTimeMillis();
                try {
                    List<ProtectionAlert> alerts = new ArrayList<>();
                    title = context.getString(R.string.scan_done);
                    if (featureType == FILE_SCAN) {
                        scanFiles(alerts);
                    } else if (featureType == BOOST) {
                        ActivityManager.MemoryInfo before = memoryInfo();
                        title = context.getString(R.string.apps_stopped, stopApps(alerts));
                        // Freed memory is the rise in available memory after the apps are stopped,
                        // and a fall shows as 0; for example, 1,000 MB before and 1,150 MB after
                        // shows 150 MB.
                        subtitle = context.getString(R.string.memory_freed, Formatter.formatFileSize(
                                context, Math.max(0, memoryInfo().availMem - before.availMem)));
                    } else if (featureType == COOL) {
                        // Passing a null receiver returns the current sticky battery broadcast
                        // without registering anything; when there is none, the temperature reads
                        // 0.
                        Intent battery = context.registerReceiver(null,
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        int tenths = battery == null ? 0
                                : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                        // EXTRA_TEMPERATURE is given in tenths of a degree Celsius, so a reading
                        // of 312 is shown as 31.2.
                        title = context.getString(R.string.temperature, tenths / 10f);
                        subtitle = context.getString(R.string.apps_stopped, stopApps(alerts));
                    } else {
                        // FULL_SCAN, APP_SCAN and any other unlisted type land here; deviceOnly is
                        // false, so the installed apps are checked as well.
                        alerts = new AlertsCreator(featureType, context, false).create();
                    }
                    // Only the types other than boost and cool reach this point with no subtitle,
                    // so only they show the alert count.
                    if (subtitle == null)
                        subtitle = context.getString(R.string.alerts_found, alerts.size());
                    long end = System.currentTimeMillis();
                    // This is written only after the work has succeeded; if the insert itself
                    // throws, the run is reported as an error.
                    new DbHelper(context).insertScan(featureType, start, end);
                    if (featureType == FULL_SCAN)
                        context.getSharedPreferences("SharedPrefGndn", Context.MODE_PRIVATE)
                                .edit().putLong("FullScanTime", end).commit();
                    return new ProtectionSummary(alerts);
                } catch (Exception e) {
                    // The exception's toString, which is its class name plus its message, becomes
                    // the text passed to onError.
                    error = String.valueOf(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ProtectionSummary summary) {
                if (summary == null)
                    listener.onError(error);
                else
                    listener.onSummary(summary, title, subtitle);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @return the installed apps that are neither system apps nor this app
     */
    public static List<ApplicationInfo> userApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<>();
        // Flags 0 asks for basic info only; a package is kept when FLAG_SYSTEM is clear and it is
        // not this app's own package.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0))
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !app.packageName.equals(context.getPackageName()))
                apps.add(app);
        return apps;
    }

    /**
     * adds every file under dir, in all its folders, to files
     */
    public static void collectFiles(File dir, List<File> files) {
        // listFiles returns null for an unreadable folder or for a path that is not a folder, so
        // that branch is skipped instead of failing the whole walk.
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children)
            if (child.isDirectory())
                collectFiles(child, files);
            else
                files.add(child);
    }

    /**
     * one critical alert per file under external storage whose MD5 is in res/raw/signatures
     */
    private void scanFiles(List<ProtectionAlert> alerts) throws Exception {
        Set<String> signatures = new HashSet<>();
        // Each line of the raw resource is one signature, trimmed so that stray spaces or a
        // trailing carriage return do not prevent a match.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.signatures)));
        for (String line; (line = reader.readLine()) != null; )
            signatures.add(line.trim());
        reader.close();
        List<File> files = new ArrayList<>();
        collectFiles(Environment.getExternalStorageDirectory(), files);
        byte[] buffer = new byte[8192];
        for (File file : files) {
            // Unreadable files are skipped, but a read error on a readable file throws and fails
            // the whole run.
            if (!file.canRead())
                continue;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            for (int n; (n = in.read(buffer)) > 0; )
                md5.update(buffer, 0, n);
            in.close();
            // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32
            // lowercase hex digits. Without the padding, a digest whose first byte is 0x00 would
            // lose its leading zeros. Signatures must be written in the same lowercase form to
            // match.
            if (signatures.contains(String.format("%032x", new BigInteger(1, md5.digest()))))
                alerts.add(new ProtectionAlert(context.getString(R.string.infected_file),
                        file.getPath(), 0, null));
        }
    }

    /**
     * stops the background processes of the user apps, one information alert per app
     *
     * @return how many apps were stopped
     */
    private int stopApps(List<ProtectionAlert> alerts) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo app : userApps(context)) {
            // Only background processes are ended; an app in the foreground keeps running but
            // still gets an alert.
            manager.killBackgroundProcesses(app.packageName);
            alerts.add(new ProtectionAlert(
                    context.getPackageManager().getApplicationLabel(app).toString(),
                    context.getString(R.string.app_stopped), 2, null));
        }
        // The list is empty whenever boost or cool calls this, so its size equals the number of
        // apps just handled.
        return alerts.size();
    }

    /**
     * Reads a fresh MemoryInfo on each call, so boost can compare a reading taken before stopping
     * apps with one taken after.
     */
    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
