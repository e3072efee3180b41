/*
 * initBillingClient must run before isPaid. isPaid connects the client built there, queries
 * purchases of the given type, and answers through a PaidListener with the SKU or an empty string.
 * The caller decides what to keep: cacheResults stores an answer under "paidSku", and isPaidCache
 * compares a SKU against it.
 */
package com.im.gndnprotect.utilities.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Asks the billing service whether a SKU is paid, and keeps the answer in "SharedPrefGndn".
 */
public class BillingManager {
    private BillingClient billingClient;

    public void initBillingClient(Context context, PurchasesUpdatedListener listener) {
        billingClient = BillingClient.newBuilder(context).setListener(listener).build();
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void isPaid(final String sku, final String skuType, final PaidListener listener) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Purchases are queried only after a setup that finished OK. A null result then
                // routes both setup and query failures into the single onFailure branch below.
                Purchase.PurchasesResult result = responseCode == BillingClient.BillingResponse.OK
                        ? billingClient.queryPurchases(skuType) : null;
                if (result == null || result.getResponseCode() != BillingClient.BillingResponse.OK) {
                    listener.onFailure("billing response " + responseCode);
                    return;
                }
                // Stays empty unless some purchase carries exactly this SKU; several matching
                // purchases still give the SKU once.
                String paid = "";
                if (result.getPurchasesList() != null)
                    for (Purchase purchase : result.getPurchasesList())
                        if (sku.equals(purchase.getSku()))
                            paid = sku;
                listener.onResult(paid);
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onFailure("billing service disconnected");
            }
        });
    }

    /**
     * keeps an answer that came back ok; a failure keeps the last known answer
     */
    public void cacheResults(Context context, String result, boolean ok) {
        if (ok)
            preferences(context).edit().putString("paidSku", result).apply();
    }

    /**
     * Example: after cacheResults(context, "x", true), isPaidCache for "x" is true and for any
     * other SKU false. A later ok answer of "" makes it false again.
     */
    public boolean isPaidCache(Context context, String sku) {
        return sku.equals(preferences(context).getString("paidSku", ""));
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("SharedPrefGndn", Context.MODE_PRIVATE);
    }
}
