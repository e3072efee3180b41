/*
 * Wraps the AdMob interstitial. load creates it for an activity and an ad unit and starts loading
 * it, and its callbacks are relayed to a GPAdListener. show and destroy act on the ad only while
 * it exists. The placements passed to load are kept, and the instance-state methods carry them
 * across recreation.
 */
package com.im.gndnprotect.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.im.gndnprotect.utilities.monitizetion.AdUnit;

/**
 * An AdMob interstitial for the given placements, shown only once it has loaded.
 */
public class InterstitialAd {
    private com.google.android.gms.ads.InterstitialAd ad;
    private String[] placements;

    public void load(Activity activity, AdUnit unit, final GPAdListener listener,
                     String... placements) {
        this.placements = placements;
        ad = new com.google.android.gms.ads.InterstitialAd(activity);
        ad.setAdUnitId(unit.getId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onFailed();
            }

            @Override
            public void onAdOpened() {
                // AdMob's opened event is reported to the listener as shown.
                listener.onShown();
            }

            @Override
            public void onAdClosed() {
                listener.onClosed();
            }
        });
        // The request is built with no options; calling load again replaces the previous ad and
        // listener.
        ad.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return ad != null && ad.isLoaded();
    }

    public void show() {
        // Before a load completes, or after destroy, show does nothing.
        if (isLoaded())
            ad.show();
    }

    public void destroy() {
        if (ad != null)
            ad.setAdListener(null);
        ad = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArray("ad_placements", placements);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        placements = savedInstanceState.getStringArray("ad_placements");
    }
}
