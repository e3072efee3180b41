/*
 * Same as the library.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing client 1.x purchase callback. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
