/*
 * Collects findings into one list field. create runs the settings checks for a full scan, then the
 * per-app checks unless deviceOnly is set, and returns that list. Every finding carries a fix
 * built from a settings intent with toUri(0), which AlertsFragment turns back into an intent when
 * the row is tapped. Each call to create appends to the same list, so a second call on one
 * instance repeats every finding.
 */
package com.im.gndnprotect.antivirus.features.securityscan.alerts;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.im.gndnprotect.R;
import com.im.gndnprotect.activities.FeaturesContainer;
import com.im.gndnprotect.activities.FeaturesContainerImp;
import com.im.gndnprotect.antivirus.ProtectionAlert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes the alerts of a feature from the device's real state. The full scan checks the device's
 * settings; unless deviceOnly is set, the installed user apps are checked too.
 */
public class AlertsCreator {
    private final int featureType;
    private final Context context;
    private final boolean deviceOnly;
    private final List<ProtectionAlert> alerts = new ArrayList<>();

    /**
     * @param deviceOnly true for the quick settings checks alone, which are cheap enough for the
     *                   UI thread
     */
    public AlertsCreator(int featureType, Context context, boolean deviceOnly) {
        this.featureType = featureType;
        this.context = context;
        this.deviceOnly = deviceOnly;
    }

    public List<ProtectionAlert> create() {
        // Other feature types skip the settings checks, so APP_SCAN gets only the per-app
        // findings, and with deviceOnly also set the result is empty.
        if (featureType == FeaturesContainer.FULL_SCAN) {
            ContentResolver resolver = context.getContentResolver();
            String development = Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
            String security = Settings.ACTION_SECURITY_SETTINGS;
            // A missing setting reads as 0 and so raises nothing; USB debugging being on is
            // critical.
            if (Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1)
                add(R.string.usb_debugging, 0, new Intent(development));
            // Allowing unknown sources is also critical; this one is a Secure setting, not a
            // Global one.
            if (Settings.Secure.getInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1)
                add(R.string.unknown_sources, 0, new Intent(security));
            KeyguardManager keyguard =
                    (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A device without a secure lock screen gets a warning; if the service is unavailable,
            // the check is skipped.
            if (keyguard != null && !keyguard.isKeyguardSecure())
                add(R.string.no_screen_lock, 1, new Intent(security));
            // Developer options merely being enabled is only information, severity 2.
            if (Settings.Global.getInt(resolver,
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1)
                add(R.string.developer_options, 2, new Intent(development));
        }
        if (!deviceOnly)
            checkApps();
        return alerts;
    }

    private void add(int title, int severity, Intent fix) {
        alerts.add(new ProtectionAlert(context.getString(title),
                context.getString(R.string.tap_to_fix), severity, fix.toUri(0)));
    }

    /**
     * one alert per finding: installed by other than the Play Store, or asking for SMS access
     */
    private void checkApps() {
        PackageManager pm = context.getPackageManager();
        // Any one of these three SMS permissions is enough to raise the SMS alert.
        List<String> sms = Arrays.asList(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        for (ApplicationInfo app : FeaturesContainerImp.userApps(context)) {
            String label = pm.getApplicationLabel(app).toString();
            String fix = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + app.packageName)).toUri(0);
            // An installer other than the Play Store package, or no installer recorded at all,
            // gives a warning; one app can get both this alert and the SMS alert.
            if (!"com.android.vending".equals(pm.getInstallerPackageName(app.packageName)))
                alerts.add(new ProtectionAlert(label,
                        context.getString(R.string.not_from_store), 1, fix));
            try {
                String[] requested = pm.getPackageInfo(app.packageName,
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                // requestedPermissions is null when the app asks for nothing; disjoint is false
                // when at least one SMS permission is present.
                if (requested != null && !Collections.disjoint(sms, Arrays.asList(requested)))
                    alerts.add(new ProtectionAlert(label,
                            context.getString(R.string.reads_sms), 1, fix));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can no longer be found skips only its SMS check, and the loop
                // continues with the next app.
                e.printStackTrace();
            }
        }
    }
}
