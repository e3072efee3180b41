/*
 * Chooses the ad class by the unit's network; only AdMob units get an interstitial, so callers
 * must allow for a null result.
 */
package com.im.gndnprotect.ads;

import com.im.gndnprotect.utilities.monitizetion.AdUnit;
import com.im.gndnprotect.utilities.monitizetion.AdmobManager;

/**
 * Makes the ad for an ad unit's network.
 */
public class AdFactory {

    /**
     * @return an interstitial for an AdMob unit, null for any other network
     */
    public static InterstitialAd makeInterstitial(AdUnit unit) {
        return AdmobManager.ADMOB.equals(unit.getNetwork()) ? new InterstitialAd() : null;
    }
}
