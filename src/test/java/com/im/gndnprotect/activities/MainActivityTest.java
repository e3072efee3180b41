package com.im.gndnprotect.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.im.gndnprotect.DAO.DbHelper;
import com.im.gndnprotect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the home screen, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Background tasks run at once; their results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        preferences().edit().putBoolean("first_time", false).commit();
    }

    private SharedPreferences preferences() {
        return app.getSharedPreferences("SharedPrefGndn", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** runs what is due, then the status check's delayed recreate */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void homeIsRedAfterRecentFullScanWithCriticalAlert() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        long now = System.currentTimeMillis();
        new DbHelper(app).insertScan(FeaturesContainer.FULL_SCAN, now - 7200000, now - 3600000);
        start();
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
}
