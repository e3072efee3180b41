/*
 * show builds an MAlertBuilder with the rate and exit strings. The rate button sends the user to
 * this package's store page and then calls the caller's positive handler; exit passes straight
 * through to the negative handler.
 */
package com.im.gndnprotect.utilities.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.im.gndnprotect.R;

/**
 * Asks for a rating: rate opens the app's store page, the other button leaves it to the caller.
 */
public class RateUsDialog {
    private final Activity activity;
    private final ClickListener listener;

    /**
     * The same two methods as MAlertBuilder.ClickListener, under a name of its own for callers of
     * this dialog.
     */
    public interface ClickListener extends MAlertBuilder.ClickListener {
    }

    public RateUsDialog(Activity activity, ClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        new MAlertBuilder(activity, activity.getString(R.string.rate_title),
                activity.getString(R.string.rate_msg), activity.getString(R.string.rate),
                activity.getString(R.string.exit), new MAlertBuilder.ClickListener() {
            @Override
            public void onPositiveClick() {
                String id = activity.getPackageName();
                // The market scheme needs a store app. Where none handles it,
                // ActivityNotFoundException switches to the web store page built from the same
                // package name.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
                listener.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                listener.onNegativeClick();
            }
        });
    }
}
