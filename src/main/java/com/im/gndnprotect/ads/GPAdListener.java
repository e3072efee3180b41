/*
 * Callbacks that InterstitialAd forwards from the AdMob listener.
 */
package com.im.gndnprotect.ads;

/**
 * Events of an interstitial ad.
 */
public interface GPAdListener {
    void onLoaded();

    void onShown();

    void onFailed();

    void onClosed();
}
