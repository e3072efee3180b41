package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for play-services-ads: there is no ad network here, so there is nothing to set up. */
public class MobileAds {
    /**
     * Does nothing; the library initializes the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
