/*
 * Each loadNativeAds call requests one AdMob native ad for the app's native unit id and appends it
 * to a static list that every loader shares. The listener receives that live list after each load,
 * not a copy. It therefore holds ads from earlier loads too, and it sees them vanish when
 * clearList runs.
 */
package com.im.gndnprotect.utilities.firebase;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.im.gndnprotect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads AdMob native ads and keeps them until clearList.
 */
public class NativeAdsLoader {
    /**
     * Static, so the ads outlive the loader and its context until clearList destroys them.
     */
    private static final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private final Context context;

    public interface AdReadyListener {
        void listReady(List<UnifiedNativeAd> nativeAdsList);

        void adClicked();
    }

    public NativeAdsLoader(Context context) {
        this.context = context;
    }

    public void loadNativeAds(final AdReadyListener listener) {
        new AdLoader.Builder(context, context.getString(R.string.native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAds.add(ad);
                        // Example: after two loads, the second callback gets a list of two ads.
                        listener.listReady(nativeAds);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        listener.adClicked();
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * destroys and drops the loaded ads
     */
    public static void clearList() {
        // Each ad is destroyed first; clearing alone would only drop the references.
        for (UnifiedNativeAd ad : nativeAds)
            ad.destroy();
        nativeAds.clear();
    }
}
