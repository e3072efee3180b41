/*
 * Hands out the interstitial unit from the string resources, tagged with ADMOB, the network name
 * that AdFactory.makeInterstitial turns into an interstitial.
 */
package com.im.gndnprotect.utilities.monitizetion;

import android.content.Context;

import com.im.gndnprotect.R;

/**
 * The AdMob ad units of this app.
 */
public class AdmobManager {
    public static final String ADMOB = "admob";
    private final Context context;

    public AdmobManager(Context context) {
        this.context = context;
    }

    public AdUnit getInterstitialId() {
        return new AdUnit(ADMOB, context.getString(R.string.interstitial_id));
    }
}
