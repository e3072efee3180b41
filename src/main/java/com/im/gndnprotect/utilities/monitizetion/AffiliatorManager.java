/*
 * Reads the subscription SKU from the string resources through the given context;
 * PremiumUserSeller buys and caches that SKU.
 */
package com.im.gndnprotect.utilities.monitizetion;

import android.content.Context;

import com.im.gndnprotect.R;

/**
 * The products this app sells.
 */
public class AffiliatorManager {
    private final Context context;

    public AffiliatorManager(Context context) {
        this.context = context;
    }

    public String getSubscriptionSku() {
        return context.getString(R.string.subscription_sku);
    }
}
