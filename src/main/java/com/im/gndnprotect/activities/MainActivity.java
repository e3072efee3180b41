/*
 * Runs the app's main screen. It reads "colorStatus" from the "SharedPrefGndn" preferences to pick
 * a red, blue or green theme and shows a matching shield status. Taps on the shield, the feature
 * buttons, drawer items, launcher shortcuts and notification extras each open a scan screen that
 * replaces the drawer layout and goes on the back stack. Once the full-scan history has been read,
 * checkAlertsAmount counts the alerts, writes a new colorStatus and recreates the activity when
 * the color changes, so getTheme and changeAppTheme form a loop through that preference. Alongside
 * this, the activity caches the subscription state, loads ads, starts the notification service on
 * each resume and registers app shortcuts. The features container is rebuilt on resume and set to
 * null on pause, so getContainer returns null while the activity is paused.
 */
package com.im.gndnprotect.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.im.gndnprotect.DAO.DbReaderListener;
import com.im.gndnprotect.DAO.ScanReader;
import com.im.gndnprotect.DAO.ScansAndAlerts;
import com.im.gndnprotect.DAO.WifiNetworksWriter;
import com.im.gndnprotect.DAO.model.Scanned;
import com.im.gndnprotect.R;
import com.im.gndnprotect.ads.AdFactory;
import com.im.gndnprotect.ads.GPAdListener;
import com.im.gndnprotect.ads.InterstitialAd;
import com.im.gndnprotect.antivirus.ProtectionAlert;
import com.im.gndnprotect.antivirus.ProtectionSummary;
import com.im.gndnprotect.antivirus.ProtectionSummaryListener;
import com.im.gndnprotect.antivirus.features.securityscan.alerts.AlertsCreator;
import com.im.gndnprotect.fragment.AlertsFragment;
import com.im.gndnprotect.fragment.AppScanFragment;
import com.im.gndnprotect.fragment.BoostFragment;
import com.im.gndnprotect.fragment.CoolFragment;
import com.im.gndnprotect.fragment.FileScanFragment;
import com.im.gndnprotect.fragment.FullScanFragment;
import com.im.gndnprotect.services.NotificationService;
import com.im.gndnprotect.utilities.animation.AnimUtils;
import com.im.gndnprotect.utilities.billing.BillingManager;
import com.im.gndnprotect.utilities.billing.PaidListener;
import com.im.gndnprotect.utilities.firebase.AnalyticsLogger;
import com.im.gndnprotect.utilities.firebase.NativeAdsLoader;
import com.im.gndnprotect.utilities.monitizetion.AdUnit;
import com.im.gndnprotect.utilities.monitizetion.AdmobManager;
import com.im.gndnprotect.utilities.monitizetion.AffiliatorManager;
import com.im.gndnprotect.utilities.monitizetion.PremiumUserSeller;
import com.im.gndnprotect.utilities.ui.MAlertBuilder;
import com.im.gndnprotect.utilities.ui.RateUsDialog;
import com.im.gndnprotect.utilities.web.BrowserLinkSender;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the drawer's item listener, as the receiver of finished protection summaries, which it
 * turns into an alerts screen, and as the provider of the shared features container that fragments
 * obtain through getContainer.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ProtectionSummaryListener, FeaturesContainerProvider {


    /**
     * Log tag for the messages written when the notification service is started or stopped.
     */
    static final String TAG = "SERVICE";
    /**
     * Package opened from the drawer's app-locker item through goToPlayStore.
     */
    final String appFenderPackageName = "com.appfender";

    private View container;
    private ImageView ivShield, ivShieldBg;
    private TextView tvStatus, tvThreats, tvVersion, tvPUser;
    private Button fileScanBtn, cpuCoolerBtn, appScanBtn, boosterBtn;
    private ImageButton saleBtn;
    /**
     * Drawable resource passed to every feature fragment's newInstance and to the drawer header,
     * so all screens share the current status color. getTheme overwrites this default.
     */
    private int bgColor = R.drawable.bg_blue;
    /**
     * Holds the theme chosen in getTheme: 0 red, 1 blue, 2 green, and -1 before getTheme has run.
     * changeAppTheme compares it with the newly computed color to decide whether a recreate is
     * needed.
     */
    private int statusState = -1;
    /**
     * One hour in milliseconds, so 24 * hour is 86,400,000 ms, the window in which a full scan
     * counts as recent.
     */
    private final long hour = 3600000L;
    private SharedPreferences preferences;
    private FeaturesContainerImp mContainer;
    private InterstitialAd mInterstitialAd;

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        SharedPreferences preferencesColor =
                getSharedPreferences("SharedPrefGndn", Context.MODE_PRIVATE);

        // A missing key defaults to 1 (blue), and any stored value other than 0, 1 or 2 also falls
        // to blue in the default branch.
        switch (preferencesColor.getInt("colorStatus", 1)) {
            case 0:
                theme.applyStyle(R.style.AppThemeRed, true);
                bgColor = R.drawable.bg_red;
                statusState = 0;
                break;
            case 1:
                theme.applyStyle(R.style.AppThemeBlue, true);
                bgColor = R.drawable.bg_blue;
                statusState = 1;
                break;
            case 2:
                theme.applyStyle(R.style.AppThemeGreen, true);
                bgColor = R.drawable.bg_green;
                statusState = 2;
                break;
            default:
                theme.applyStyle(R.style.AppThemeBlue, true);
                bgColor = R.drawable.bg_blue;
                statusState = 1;

        }


        return theme;
    }

    /**
     * The steps run in a set order. The layout must be set before views are looked up, and the UI
     * fields must exist before the status text, the buttons and the intent routing touch them. The
     * subscription check runs last, after initSaleBtn has already read the cached paid state, so a
     * fresh result shows on the next creation.
     */
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keeps the display awake while this activity is in front, so long scans are not
        // interrupted by the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // Main preference file shared with getTheme, checkAlertsAmount and the static helpers
        // below; all of them open it by the same name.
        preferences = getSharedPreferences("SharedPrefGndn", MODE_PRIVATE);
        mContainer = new FeaturesContainerImp(this);
        initUiComponents();


        // Shortcut and notification intents always carry int extras, so they skip this status read
        // and go straight to the requested feature below.
        if (getIntent().getExtras() == null) {
            checkAlertsAmount();  //checks if app was opened from notification or recycled
        }
        // Relies on statusState having been set by getTheme during setContentView.
        setTitleByStatus();
        initFirebase();
        // Both calls use the same case table but look for different extra keys, so a launch
        // carries either a notification code or a shortcut code. An intent without that key reads
        // as -1 and opens nothing.
        checkNotificationIntent("notify", "notification");
        checkNotificationIntent("shortcut", "shortcut");
        addAppShortcuts();
        setButtons();
        new AnimUtils().scaleAnim(ivShield, ivShieldBg);

        // A FullScanTime of 0, which is the default, means no full scan has been recorded yet, so
        // the pinned-shortcut offer waits until one has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
                preferences.getLong("FullScanTime", 0) != 0)
            //add pinned shortcut in home screen after first full scan
            addPinnedShortcutDelayed(preferences.edit());
        // Runs asynchronously; its outcome only updates the cached paid flag and does not change
        // the UI on this pass.
        checkSubscription();
    }

    /**
     * loads an admob fullscreen ad.
     */
    private void loadInterstitial() {
        // Any previous ad is destroyed before a new one is built, so at most one interstitial is
        // held. The ad is only shown later, in backFromFragment, and only if it has finished
        // loading. Every exception is printed and swallowed, so a failed ad never breaks the click
        // that called this.
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();

            }
            // The ad unit is resolved fresh on each call from AdmobManager.
            AdUnit adUnitId = new AdmobManager(this).getInterstitialId();
            mInterstitialAd = AdFactory.makeInterstitial(adUnitId);
            // AdFactory may return no ad for this unit; the field then stays null, and the show
            // and save paths already check for that.
            if (mInterstitialAd == null) {
                return;
            }
            // The listener callbacks are left empty, so a load failure is simply ignored; the two
            // trailing strings are passed through to the ad's load call.
            mInterstitialAd.load(this, adUnitId, new GPAdListener() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onShown() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onClosed() {

                }
            }, "fix_all","fragment_alerts");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a billing client, asks whether the subscription SKU is paid, and stores the answer
     * through cacheResults: true with the result on success, false with the error text on failure.
     * The connection is ended in both branches so the client is not left open. initSaleBtn reads
     * this cache instead of querying billing.
     */
    private void checkSubscription(){

        final String sku = new AffiliatorManager(this).getSubscriptionSku();
        final BillingManager billingManager = new BillingManager();
        // Purchase updates are ignored here; this client is used only for the paid query.
        billingManager.initBillingClient(this, new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
            }
        });

        billingManager.isPaid(sku, BillingClient.SkuType.SUBS, new PaidListener() {
            @Override
            public void onResult(String isPaid) {
                billingManager.cacheResults(getApplicationContext(),isPaid,true); //save to sp for easy get
                billingManager.getBillingClient().endConnection();
            }

            @Override
            public void onFailure(String error) {
                billingManager.cacheResults(getApplicationContext(),error,false); //save to sp for easy get
                billingManager.getBillingClient().endConnection();
            }
        });
    }



    /**
     * onPause sets mContainer to null, so it is rebuilt here before fragments can ask for it
     * through getContainer.
     */
    protected void onResume() {
        if (mContainer == null) {
            mContainer = new FeaturesContainerImp(this);
        }
        super.onResume();
        // Native ads are requested again on every resume because onPause clears the shared list.
        loadNativeAdmobAds();

    }

    @Override
    protected void onPostResume() {
        // Same guard as in onResume, in case this runs with no container.
        if(mContainer == null){
            mContainer =new FeaturesContainerImp(this);
        }
        super.onPostResume();



        // Starts the notification service only if it is not already running. Any exception from
        // starting it is printed and ignored so the resume can finish.
        try {
            runService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static native-ad list so ads loaded for this screen are not kept while it is
        // in the background.
        NativeAdsLoader.clearList();
        mContainer = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeAdsLoader.clearList();
        // Releases the interstitial held by loadInterstitial, if one was created.
        if (mInterstitialAd != null) {

            mInterstitialAd.destroy();
        }
        mContainer = null;
    }

    /**
     * The loaded list is not used here; only ad clicks are logged, with the same event to both
     * analytics sinks.
     */
    private void loadNativeAdmobAds() {
        NativeAdsLoader nativeAdsLoader = new NativeAdsLoader(getApplicationContext());
        nativeAdsLoader.loadNativeAds(new NativeAdsLoader.AdReadyListener() {
            @Override
            public void listReady(List<UnifiedNativeAd> nativeAdsList) {

            }

            @Override
            public void adClicked() {
                AnalyticsLogger.logFireBaseEvent("click",
                        "native_ad", null, MainActivity.this);
                AnalyticsLogger.logUserEvent("click",
                        "native_ad", "alert_recycler",
                        "admob",
                        MainActivity.this);
            }
        });
    }

    /**
     * Every feature button logs a user event and an analytics event, opens its feature and then
     * requests a new interstitial, which is shown later when leaving the alerts screen. The
     * file-scan button goes through checkPermissions(0), which opens the screen right away when
     * storage access is granted or else asks for it and continues in onRequestPermissionsResult.
     */
    private void setButtons() {

        ivShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logUserEvent("click",
                        "full_scan", null,
                        MainActivity.this);
                AnalyticsLogger.logFireBaseEvent("feature_clicked",
                        "full_scan", null,
                        MainActivity.this);
                // The shield runs the full scan; here the ad request comes before the screen
                // opens, unlike the other buttons.
                loadInterstitial();
                fullScanFragment();

            }
        });
        fileScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logUserEvent("click",
                        "file_scan", null,
                        MainActivity.this);
                AnalyticsLogger.logFireBaseEvent("feature_clicked",
                        "file_scan", null,
                        MainActivity.this);
                checkPermissions(0);
                loadInterstitial();
            }
        });

        cpuCoolerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logUserEvent("click",
                        "cool_scan", null,
                        MainActivity.this);
                AnalyticsLogger.logFireBaseEvent("feature_clicked",
                        "cool_scan", null,
                        MainActivity.this);
                cpuCoolFragment();
                loadInterstitial();
            }
        });
        boosterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logUserEvent("click",
                        "boost_scan", null,
                        MainActivity.this);
                AnalyticsLogger.logFireBaseEvent("feature_clicked",
                        "boost_scan", null,
                        MainActivity.this);
                boostFragment();
                loadInterstitial();
            }
        });
        appScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logUserEvent("click",
                        "app_scan", null,
                        MainActivity.this);
                AnalyticsLogger.logFireBaseEvent("feature_clicked",
                        "app_scan", null,
                        MainActivity.this);
                appScanFragment();
                loadInterstitial();
            }
        });
        // Shows the premium offer dialog. Only the positive button does anything: it starts the
        // subscription flow, and when a deal completes the sale button is hidden and the premium
        // label is shown.
        saleBtn.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           //open alertDialog
                                           new MAlertBuilder(MainActivity.this,
                                                   getString(R.string.premium_sale),
                                                   getString(R.string.big_sale),
                                                   getString(R.string.now),
                                                   getString(R.string.later),
                                                   new MAlertBuilder.ClickListener() {
                                                       @Override
                                                       public void onPositiveClick() {
                                                           new PremiumUserSeller(new PremiumUserSeller.SellerListener() {
                                                               @Override
                                                               public void onDealDone(String msg) {
                                                                   setPremiumUI();
                                                               }

                                                               @Override
                                                               public void noDeal() {

                                                               }
                                                           }).subscribe(MainActivity.this);
                                                       }

                                                       @Override
                                                       public void onNegativeClick() {
                                                       }
                                                   });
                                           AnalyticsLogger.logUserEvent("click",
                                                   "sale", null,
                                                   MainActivity.this);
                                           AnalyticsLogger.logFireBaseEvent("feature_clicked",
                                                   "sale", null,
                                                   MainActivity.this);
                                       }
                                   }

        );
    }

    /**
     * opens alertFragmnet with given alerts
     */
    private void alertsFragment(List<ProtectionAlert> alerts) throws JSONException {

        // With a null name and flags 0 this pops only the top back-stack entry, and the new
        // AlertsFragment is then pushed in its place. Both operations are queued and run in order.
        getSupportFragmentManager().popBackStack(null, 0);

        // The same enter and exit pair is used for both the push and the pop animation, so going
        // back slides the same way.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_right,
                R.anim.exit_left, R.anim.enter_right,
                R.anim.exit_left)
                .addToBackStack("AlertsFragment").replace(R.id.drawer_layout,
                        AlertsFragment.newInstance(alerts,
                                bgColor, getString(R.string.safe), getString(R.string.app_name))).commit();

    }

    /**
     * Both status labels open the alerts screen with the list captured when this was called. Each
     * call replaces the previous listeners, so the labels always show the latest list from
     * checkAlertsAmount.
     */
    private void tvClick(final List<ProtectionAlert> alerts) {
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    alertsFragment(alerts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tvThreats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertsFragment(alerts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Reads the stored full-scan history in the background and, when it completes, rebuilds the
     * alert list, updates the threat text and may change the theme. backFromFragment and the
     * pinned-shortcut path call it again to refresh the status after leaving a screen.
     */
    private void checkAlertsAmount() {
        //checks amount of unsolved alerts
        new ScanReader(MainActivity.this, FeaturesContainer.FULL_SCAN, new DbReaderListener() {
            @Override
            public void onTaskStarted() {

            }

            @Override
            public void onTaskCompleted(ScansAndAlerts result) {


                // The alerts are built anew from the full-scan data, not taken from the reader's
                // result; the result is only used for its scan end times in changeAppTheme.
                List<ProtectionAlert> alerts = new AlertsCreator(
                        FeaturesContainer.FULL_SCAN, MainActivity.this,true).create();
                // Alerts of severity 1 or 2 are counted here, and the shown number is the rest.
                // For example, severities 1, 2, 2, 3 and 0 give threatsCount 3 and show alert_msg
                // with 5 - 3 = 2.
                int threatsCount = 0;

                for (ProtectionAlert alert : alerts)
                    if (alert.getSeverity() == 1)
                        threatsCount++;
                    else if (alert.getSeverity() == 2)
                        threatsCount++;

                String alertsText;

                // Equality means every alert has severity 1 or 2, and this also covers an empty
                // list (0 <= 0), which shows no_issues.
                if (alerts.size() <= threatsCount)
                    alertsText = getString(R.string.no_issues);
                else
                    alertsText = getString(R.string.alert_msg,
                            alerts.size() - threatsCount);

                SharedPreferences preferencesColor = getSharedPreferences(
                        "SharedPrefGndn",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencesColor.edit();
                // The flag is missing on the first run and reads true, so the first completed read
                // only clears it. It updates neither the text nor the theme; later reads do both.
                if (preferencesColor.getBoolean(getString(R.string.first_time), true)) {
                    editor.putBoolean(getString(R.string.first_time), false);
                    editor.commit();
                } else {
                    tvThreats.setText(alertsText);
                    // The editor is handed on so the new color is written into the same preference
                    // file that getTheme reads on recreate.
                    changeAppTheme(result, alerts, threatsCount, editor);
                }


            }
        }).execute();
    }

    /**
     * change app theme according to the scan status
     *
     * @param result the ScanLIst
     * @param alerts alert list
     */
    private void changeAppTheme(ScansAndAlerts result,
                                List<ProtectionAlert> alerts,
                                int threatsCount, final SharedPreferences.Editor editor) {

        // Keeps the end time of the last full-scan entry in list order, not the largest one. It
        // stays 0 when the history has no full scan.
        long lastFullScan = 0;

        for (Scanned scan : result.getScanned())
            if (scan.getFeatureType() == FeaturesContainer.FULL_SCAN)
                lastFullScan = scan.getEndTime();

        // Bound to the looper of the thread that runs this callback; the delayed recreate is
        // posted to that queue.
        Handler handler = new Handler();

        // Recreating makes getTheme read the newly written colorStatus; the fade pair replaces the
        // default transition.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);

                MainActivity.this.recreate();
            }
        };


        // A lastFullScan of 0 means no full scan was found, so it never counts as recent. For
        // example, a scan that ended 25 hours ago gives blue.
        boolean isScannedRecently = ((System.currentTimeMillis()
                - lastFullScan) < (24 * hour))
                && lastFullScan != 0;
        // Every branch commits colorStatus synchronously before posting the recreate, so the
        // recreated activity reads the new value. The recreate is skipped when statusState already
        // matches, which stops the loop: after one recreate the stored color equals statusState
        // and nothing more is posted.
        if (isScannedRecently) {

            // Red is chosen when at least one alert has a severity other than 1 or 2; green is
            // chosen when there are none.
            if (alerts.size() > threatsCount) {//if contains critical alerts make status red
                editor.putInt("colorStatus", 0);
                // checkedColor is set true on every path here and cleared in backFromFragment and
                // addPinnedShortcutDelayed.
                editor.putBoolean("checkedColor", true);
                editor.commit();
                if (statusState != 0)
                    handler.postDelayed(runnable, 600);
            } else {
                editor.putInt("colorStatus", 2);
                editor.putBoolean("checkedColor", true);
                editor.commit();
                if (statusState != 2)
                    handler.postDelayed(runnable, 600);

            }
        } else {//if its time to do full scan make status blue
            editor.putInt("colorStatus", 1);
            editor.putBoolean("checkedColor", true);
            editor.commit();
            // Replaces the count text set earlier, because an old or missing scan shows as scan
            // required whatever the alerts are.
            tvThreats.setText(R.string.scan_required);
            if (statusState != 1)
                handler.postDelayed(runnable, 600);

        }
        // Runs on every path, so the labels open the alerts even when no recreate follows.
        tvClick(alerts); //show alerts if clicked


    }


    @Override
    public void onBackPressed() {

        // Prepared up front and used only when a fragment is being left.
        SharedPreferences.Editor editor = getSharedPreferences("SharedPrefGndn",
                Context.MODE_PRIVATE).edit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first. Otherwise a non-empty back stack means a
        // feature screen is showing; with an empty stack the rate-us dialog appears, and only its
        // negative button closes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {


            if (getSupportFragmentManager().getBackStackEntryCount() != 0)

                backFromFragment(editor);
            else
                new RateUsDialog(this, new RateUsDialog.ClickListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {
                        finish();

                    }
                }).show();


        }


    }

    private Fragment currentFragment;

    /**
     * back from fragment each time to diff screen/page
     */
    private void backFromFragment(SharedPreferences.Editor editor) {
        // The chosen action depends on which fragment currently fills the drawer layout.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        if (currentFragment instanceof FileScanFragment) {
            // Nothing is popped yet; the dialog's Stop button pops the scan screen.
            showExitDialog();
        } else if (currentFragment instanceof AlertsFragment) {
            // Two entries are popped, the alerts screen and the one below it, so the user lands on
            // the main status. The status is then refreshed, and the interstitial from a feature
            // click is shown only if it has finished loading.
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
            checkAlertsAmount();
            if(mInterstitialAd != null && mInterstitialAd.isLoaded())
                mInterstitialAd.show();


        } else {//in case of scan

            // Leaving any other feature pops one entry, marks the color as unchecked and re-reads
            // the scan history so the shield reflects what that scan found.
            getSupportFragmentManager().popBackStack();
            editor.putBoolean("checkedColor", false);
            editor.commit();
            checkAlertsAmount();
        }
    }


    /**
     * add pinned shortcut after most usual scan done.
     *
     * @param editor the sp editor
     */
    private void addPinnedShortcutDelayed(final SharedPreferences.Editor editor) {

        // The 2000 ms delay gives the first screen time to settle before the pin request and the
        // status refresh. The API level is checked again inside because addPinnedShortcut uses
        // ShortcutManager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    addPinnedShortcut(getSystemService(ShortcutManager.class));
                    editor.putBoolean("checkedColor", false);
                    editor.commit();
                    checkAlertsAmount();
                }
            }
        }, 2000);
    }

    /**
     * shows exit from scan dialog to prevent quit from scan by opps
     */
    @SuppressLint("ResourceAsColor")
    private void showExitDialog() {
        // Not cancelable, so a back press or a tap outside cannot dismiss it; only Stop or Cancel
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Stop scanning?");
        builder.setMessage("If you stop scanning, the infected files won't be detected.");
        builder.setPositiveButton("Stop", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
                dialog.dismiss();
                // Stop pops two entries, the same as leaving the alerts screen, so the user
                // returns to the main status.
                getSupportFragmentManager().popBackStack();
                getSupportFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Feature items log and open the same screens as the main buttons but do not request an
     * interstitial. File scan and junk cleaning both go through checkPermissions, with request
     * codes 0 and 1. The drawer is closed and true is returned for every item, even an unknown
     * one.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_full_scan) {
            logClick("full_scan");
            fullScanFragment();
        } else if (id == R.id.nav_cpu_cooler) {
            logClick("cool_scan");
            cpuCoolFragment();


        } else if (id == R.id.nav_file_scan) {
            logClick("file_scan");
            checkPermissions(0);

        } else if (id == R.id.nav_app_scan) {
            logClick("app_scan");
            appScanFragment();

        } else if (id == R.id.nav_boost) {
            logClick("boost_scan");
            boostFragment();

        } else if (id == R.id.nav_app_locker) {
            AnalyticsLogger.logUserEvent("click",
                    "campaign", "AppFender", null,
                    this);
            AnalyticsLogger.logFireBaseEvent("campaign_clicked",
                    "AppFender", null,
                    this);
            goToPlayStore(appFenderPackageName);
        } else if (id == R.id.nav_vpn) {
            AnalyticsLogger.logUserEvent("click",
                    "campaign", "vpn", null,
                    this);
            AnalyticsLogger.logFireBaseEvent("campaign_clicked",
                    "vpn", null,
                    this);
            // Constructing BrowserLinkSender with this list of country codes is the whole action
            // here; the instance is not kept.
            new BrowserLinkSender(this, new String[]{"US", "AU", "CA", "DE", "RU", "GB"});

        } else if (id == R.id.nav_share) {
            logClick("share");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the share title, a blank line and the store page link of this
            // app.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_title)
                    + "\n " + " \n" + "https://play.google.com/store/apps/details?id=com.im.gndnprotect");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,
                    getString(R.string.share_chooser_title)));

        } else if (id == R.id.myApps) {
            logClick("my_apps_activity");
            startActivity(new Intent(this, MyAppsActivity.class));
        } else if (id == R.id.cleanJunk) {
            logClick("junk_activity");
            checkPermissions(1);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * logs to firebase and local analytics drawer actions
     * @param label
     */
    private void logClick(String label) {
        // The user event uses "_drawer" as its category and the label as its value, while the
        // analytics event joins them; for example, "file_scan" is logged as "file_scan_drawer".
        AnalyticsLogger.logUserEvent("click",
                "_drawer", label, null,
                MainActivity.this);
        AnalyticsLogger.logFireBaseEvent("feature_clicked",
                label + "_drawer", null,
                MainActivity.this);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The request code is the featureType given to checkPermissions: 0 opens file scan and 1
        // opens junk cleaning. Only the first result is checked because each request asks for a
        // single permission. An empty result array, as when the request is interrupted, opens
        // nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //requestCode to check which call came form here
        //in each if statement, if no permission, the task won't be executed
        if (requestCode == 0)
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED)
                fileScanFragment();
        if (requestCode == 1)
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED)
                goToJunkActivity();
    }


    /**
     * init the ui components
     */
    private void initUiComponents() {
        // The toolbar must be the action bar before the drawer toggle is built on it, and
        // syncState sets the toggle icon to the drawer's current state.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ivShield = findViewById(R.id.ivCircle);
        ivShieldBg = findViewById(R.id.ivCircleBackground);
        tvStatus = findViewById(R.id.tvStatus);
        tvThreats = findViewById(R.id.tvThreats);
        tvVersion = findViewById(R.id.tvVersion);
        container = findViewById(R.id.container);

        fileScanBtn = findViewById(R.id.fileScanBtn);
        cpuCoolerBtn = findViewById(R.id.coolerBtn);
        appScanBtn = findViewById(R.id.appScanBtn);
        boosterBtn = findViewById(R.id.boostBtn);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        // Uses bgColor from getTheme, so the header matches the current status color.
        navigationView.getHeaderView(0).setBackgroundResource(bgColor);
        // Must be looked up before initSaleBtn, because setPremiumUI changes its visibility.
        tvPUser = navigationView.getHeaderView(0).findViewById(R.id.tvPremiumUser);
        tvVersion.setText("19.06.12.0.1");


        initSaleBtn();
    }

    /**
     * Reads only the cached paid state saved by an earlier checkSubscription, so no billing
     * connection is needed here. When nothing is cached as paid, the sale button stays visible.
     */
    private void initSaleBtn() {
        saleBtn = findViewById(R.id.saleBtn);
        AffiliatorManager manager = new AffiliatorManager(this);
        BillingManager billingManager = new BillingManager();
        final String sku = manager.getSubscriptionSku();
        boolean isPaid = billingManager.isPaidCache(this,sku); //check from cache
        if (isPaid) {
            setPremiumUI();
        }
    }

    private void setPremiumUI() {
        saleBtn.setVisibility(View.GONE);
        tvPUser.setVisibility(View.VISIBLE);
    }

    /**
     * changes title and background according to the threat
     */
    private void setTitleByStatus() {
        // Any other value, such as -1, matches no case and leaves the label as the layout sets it.
        // Only the green state also sets the threat text.
        switch (statusState) {
            case 0://red: problems were found. needs fix or tell me more
                tvStatus.setText(getString(R.string.at_risk));
                break;
            case 1://if no scan was done recently
                tvStatus.setText(R.string.might_be_at_risk);
                break;
            case 2://if no problems found or no threat
                tvStatus.setText(getString(R.string.protectedd));
                tvThreats.setText(getString(R.string.no_issues));
                break;
        }
    }

    /**
     * Check for phone permissions: writing into and reading
     * external storage.
     */
    private void checkPermissions(int featureType) {
        // Each permission is checked on its own. A missing one is requested alone with featureType
        // as the request code, so onRequestPermissionsResult knows which feature to open.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        boolean checkPermission = true;
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{permission}, featureType);
            } else {
                // The flag stops a second granted permission from opening the same feature again.
                // With both granted, the first pass opens the screen and sets the flag false, so
                // the second pass does nothing.
                if (checkPermission)
                    switch (featureType) {
                        case 0:
                            checkPermission = false;
                            fileScanFragment();

                            break;
                        case 1:
                            checkPermission = false;
                            goToJunkActivity();
                    }
            }
        }


    }

    private void goToJunkActivity() {
        Intent intent = new Intent(this, JunkFilesActivity.class);
        startActivity(intent);
    }


    /**
     * check which button was pressed, if came from shortcut or notification
     * opens screen by it
     *
     * @param extra  the intent extra
     * @param action from where the redirection came from
     */
    private void checkNotificationIntent(String extra, String action) {

        // Codes 0 to 4 match the "shortcut" extras set in addAppShortcuts: 0 full scan, 1 cooler,
        // 2 boost, 3 file scan, 4 app scan. Codes 11 and 13 are always logged as a local
        // notification, whatever the action argument is.
        if (getIntent().getExtras() != null) {
            switch (getIntent().getIntExtra(extra, -1)) {
                case 0:
                    logEntryPoint(action, "full_scan");
                    fullScanFragment();
                    break;
                case 3:
                    logEntryPoint(action, "file_scan");
                    checkPermissions(0);
                    break;
                case 1:
                    logEntryPoint(action, "cool_scan");
                    cpuCoolFragment();
                    break;
                case 2:
                    logEntryPoint(action, "boost_scan");
                    boostFragment();
                    break;
                case 4:
                    logEntryPoint(action, "app_scan");
                    appScanFragment();
                    break;
                case 11:
                    logEntryPoint("local_notification", "full_scan");
                    fullScanFragment();
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The lookup can return null; the notification with id 3 is cancelled only
                    // when a manager is available.
                    if (notificationManager != null)
                        notificationManager.cancel(3);

                    break;
                case 13:
                    logEntryPoint("local_notification", "full_scan");
                    fullScanFragment();
                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null)
                        notificationManager.cancel(3);

                    // Code 13 also stores the network details carried in the intent. A missing
                    // time_stamp is written as 0 and missing strings as null.
                    new WifiNetworksWriter(
                            getIntent().getStringExtra("ssid"),
                            getIntent().getStringExtra("bssid"),
                            getIntent().getLongExtra("time_stamp", 0),
                            this).execute();

                    break;

            }

            // Only this key is removed, so a later check of the same intent does not open the
            // screen again, while the other key stays for the second call in onCreate.
            getIntent().removeExtra(extra);
        }
    }

    /**
     * The analytics event name joins source and feature; for example, "shortcut" with "boost_scan"
     * gives "shortcut_boost_scan".
     */
    private void logEntryPoint(String source, String feature) {
        AnalyticsLogger.logUserEvent("entry_point",
                source, feature, null,
                this);
        AnalyticsLogger.logFireBaseEvent("entry_point",
                source + "_" + feature, null,
                this);
    }

    /**
     * Check if service is running
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Compares the class's full name with each running service's component class name. It
        // returns false when the system service is unavailable or no entry matches.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                    Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the ads SDK and analytics, lets the messaging token start on its own and subscribes
     * to the "general" topic. This runs on every creation of the activity.
     */
    private void initFirebase() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        FirebaseAnalytics.getInstance(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        subscribeFcm();
    }

    /**
     * unsubscribe to the fcm topic
     */
    private void unsubscribeFcm() {
        // Removes the "general" topic subscription; the completion result is ignored.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("general")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });

    }

    /**
     * subscribe to get firebase cloud messaging
     */
    private void subscribeFcm() {
        // Only a debug log records whether the topic subscription succeeded; a failure is not
        // retried.
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "FCM SUBSCRIBE FAILED";
                        if (task.isSuccessful()) {
                            msg = "FCM SUBSCRIBE SUCCEEDED";

                        }
                        Log.d("----SUBSCRIBE MSG:----", msg);
                    }
                });

    }

    //adds app shortcuts dynamically
    private void addAppShortcuts() {
        // Each intent targets this activity with a "shortcut" extra read by
        // checkNotificationIntent. ShortcutInfo requires an intent action, which is why each one
        // gets its own action string. setDynamicShortcuts replaces the whole set, so repeated
        // creations do not add duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            // Create intents for shortcuts
            Intent scanIntent = new Intent(getBaseContext(), MainActivity.class);
            scanIntent.putExtra("shortcut", 0);
            scanIntent.setAction("a");

            Intent fileScanIntent = new Intent(getBaseContext(), MainActivity.class);
            fileScanIntent.putExtra("shortcut", 3);
            fileScanIntent.setAction("b");

            Intent coolIntent = new Intent(getBaseContext(), MainActivity.class);
            coolIntent.putExtra("shortcut", 1);
            coolIntent.setAction("c");

            Intent boostIntent = new Intent(getBaseContext(), MainActivity.class);
            boostIntent.putExtra("shortcut", 2);
            boostIntent.setAction("d");

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // The id "id1" is reused by addPinnedShortcut to pin this same full-scan shortcut.
            ShortcutInfo scan = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel(getString(R.string.and))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_full_scan_notify))
                    .setIntent(scanIntent)
                    .build();
            ShortcutInfo fileScan = new ShortcutInfo.Builder(this, "id2")
                    .setShortLabel(getString(R.string.detect_infected_files))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_file_scan_notify))
                    .setIntent(fileScanIntent)
                    .build();
            ShortcutInfo cool = new ShortcutInfo.Builder(this, "id3")
                    .setShortLabel(getString(R.string.cooler))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_cooler_notify))
                    .setIntent(coolIntent)
                    .build();
            ShortcutInfo boost = new ShortcutInfo.Builder(this, "id4")
                    .setShortLabel(getString(R.string.boost))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_boost1_notify))
                    .setIntent(boostIntent)
                    .build();
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(Arrays.asList(scan, fileScan, cool, boost));
            }
        }
    }

    /**
     * add, at first run, pinned shortcut
     *
     * @param shortcutManager from which the settings will be used
     */
    private void addPinnedShortcut(ShortcutManager shortcutManager) {
        SharedPreferences shortcutPreferences = getSharedPreferences("shortcut", MODE_PRIVATE);
        // The "done" value in the separate "shortcut" file is 0 until a pin request has been made,
        // so the prompt is offered at most once after it succeeds.
        if (shortcutPreferences.getInt("done", 0) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && shortcutManager.isRequestPinShortcutSupported()
                    && getApplicationContext() != null) {
                // ForegroundCheckTask answers off this thread. The pin is requested in its
                // onPostExecute, only when the answer is true.
                new ForegroundCheckTask() {
                    @Override
                    protected void onPostExecute(Boolean foreground) {
                        if (foreground) {
                            // Built with only an id, since "id1" already exists as a dynamic
                            // shortcut from addAppShortcuts.
                            ShortcutInfo pinShortcutInfo =
                                    new ShortcutInfo.Builder(MainActivity.this, "id1").build();
                            shortcutManager.requestPinShortcut(pinShortcutInfo, null);

                            SharedPreferences.Editor editor = shortcutPreferences.edit();
                            // Marked done only after a request made in the foreground, so a
                            // background check leaves it to be tried on a later launch.
                            editor.putInt("done", 1);
                            editor.apply();
                        }
                    }
                }.execute(this);
            }
        }
    }


    /**
     * Set true by fullScanFragment and never reset in this class.
     */
    private boolean isFullScan = false;

    // go to full scan fragment
    private void fullScanFragment() {
        // The current screen is checked so that repeated taps do not stack a second full scan on
        // top of the one already showing. The same guard is used by every feature opener below,
        // and each of them pushes one back-stack entry.
        isFullScan = true;
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        if (!(currentFragment instanceof FullScanFragment)) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_right,
                    R.anim.exit_left, R.anim.enter_right,
                    R.anim.exit_left)
                    .addToBackStack("FullScanFragment")
                    .replace(R.id.drawer_layout,
                            FullScanFragment.newInstance(bgColor)).commit();
        }
    }

    // go to file scan fragment
    private void fileScanFragment() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        if (!(currentFragment instanceof FileScanFragment))
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_right,
                    R.anim.exit_left, R.anim.enter_right,
                    R.anim.exit_left)
                    .addToBackStack("FileScanFragment").replace(R.id.drawer_layout,
                            FileScanFragment.newInstance(bgColor)).commit();
    }

    // go to app scan fragment
    private void appScanFragment() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        if (!(currentFragment instanceof AppScanFragment))
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_right,
                    R.anim.exit_left, R.anim.enter_right,
                    R.anim.exit_left)
                    .addToBackStack("AppScanFragment").replace(R.id.drawer_layout,
                            AppScanFragment.newInstance(bgColor)).commit();
    }

    // go to boost fragment
    private void boostFragment() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        if (!(currentFragment instanceof BoostFragment))
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_right,
                    R.anim.exit_left, R.anim.enter_right,
                    R.anim.exit_left)
                    .addToBackStack("AppScanFragment").replace(R.id.drawer_layout,
                            BoostFragment.newInstance(bgColor)).commit();
    }


    // go to cooler fragment
    private void cpuCoolFragment() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        if (!(currentFragment instanceof CoolFragment))
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_right,
                    R.anim.exit_left,
                    R.anim.enter_right,
                    R.anim.exit_left)
                    .addToBackStack("CoolFragment").replace(R.id.drawer_layout,
                            CoolFragment.newInstance(bgColor)).commit();
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is turned
     * into false.
     */
    private boolean isAppInstalled(PackageManager pm) {
        try {
            pm.getPackageInfo("com.appfender", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("appFenderShare", "NameNotFoundException");
            return false;
        }
        return true;
    }

    /**
     * When the app is missing, the store app is tried first through the market scheme, and the web
     * page is used when no activity can handle it. When it is installed, its launch intent is
     * started.
     */
    private void goToPlayStore(String packageName) {
        PackageManager pm = getPackageManager();
        if (!isAppInstalled(pm)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(i);
        }
    }

    /**
     * stops notification service
     */
    private void stopService() {
        // Stops the service only when it is already running, so repeated calls do nothing.
        if (isMyServiceRunning(NotificationService.class)) {
            stopService(new Intent(this, NotificationService.class));
            Log.d(TAG, "Service Disabled");
        }
    }

    /**
     * starts notification service
     */
    private void runService() {
        if (!isMyServiceRunning(NotificationService.class)) {

            Intent notificationIntent = new Intent(this, NotificationService.class);
            // From API 26 (O), a service started from the app must be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(notificationIntent);

            } else {
                startService(notificationIntent);
            }

            Log.d(TAG, "Service Activated");

        }


    }

    /**
     * make snackbar only if first time
     *
     * @param buttonPressed fragment getArguments string
     */
    public static void makeSnack(View container, final String buttonPressed) {
        // The preference named by buttonPressed is read as true when missing, so the first-scan
        // message shows for 3500 ms until firstTimeTrue clears that key. This method only reads
        // the key and never clears it.
        SharedPreferences preferences =
                container.getContext().getSharedPreferences("SharedPrefGndn",
                        Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean(buttonPressed, true);
        if (isFirst) {
            String firstScanMsg =
                    container.getContext().getString(R.string.first_scan_can_take_while);

            Snackbar snackbar = Snackbar.make(container, firstScanMsg,
                    3500);
            snackbar.show();
        }
    }

    /**
     * Always shows the unknown-error text for 3500 ms; any failure to build the snackbar is
     * printed and ignored.
     */
    public static void makeSnack(View container, String msg, boolean error) {

        try {
            String errorMsg = container.getContext().getString(R.string.unknown_error);
            Snackbar snackbar = Snackbar.make(container, errorMsg,
                    3500);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores false under the given key, so later makeSnack calls with the same key show nothing.
     * It writes only when the key is still missing or true.
     */
    public static void firstTimeTrue(Context context, String lableName) {
        SharedPreferences preferences =
                context.getSharedPreferences("SharedPrefGndn",
                        Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean(lableName, true);
        if (isFirst) {
            preferences.edit().putBoolean(lableName, false).commit();
        }
    }


    @Override
    public void onSummary(ProtectionSummary summary, final String finalMessageTitle, final String finalSubTitle) {
        // The top back-stack entry, usually the finished scan, is popped, and the alerts screen is
        // pushed with the summary's title and subtitle. A failure in the transaction is printed
        // and leaves the current screen as it is.
        final List<ProtectionAlert> alerts = summary.getAlerts();
        try {
            FragmentManager manager = getSupportFragmentManager();
            manager.popBackStack(null, 0);
            //build alerts fragment
            final AlertsFragment alertsFragment = AlertsFragment.newInstance(
                    alerts, bgColor,
                    finalMessageTitle,
                    finalSubTitle);
            //open it
            manager.beginTransaction().setCustomAnimations(R.anim.enter_right,
                    R.anim.exit_left, R.anim.enter_right,
                    R.anim.exit_left)
                    .addToBackStack("AlertsFragment").replace(R.id.drawer_layout, alertsFragment).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FeaturesContainer getContainer() {
        // Returns null between onPause and the next onResume, so callers must handle a missing
        // container.
        return mContainer;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The interstitial's state is saved and restored only when one exists.
        if (mInterstitialAd != null)
            mInterstitialAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mInterstitialAd != null)
            mInterstitialAd.onRestoreInstanceState(savedInstanceState);
    }
}
