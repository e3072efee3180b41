/*
 * Native ad with load callback.
 */
package com.google.android.gms.ads.formats;

/** Stand-in for play-services-ads' native ad. */
public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract void destroy();
}
