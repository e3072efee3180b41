/*
 * subscribe builds a fresh BillingClient on each call, with a purchase listener that checks the
 * result. It then connects the client and, after an OK setup, launches the subscription flow for
 * the SKU from AffiliatorManager. Every other outcome of the setup or the flow ends in noDeal.
 */
package com.im.gndnprotect.utilities.monitizetion;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.im.gndnprotect.utilities.billing.BillingManager;

import java.util.List;

/**
 * Starts the purchase of the premium subscription; onDealDone, and the cached answer, only on a
 * completed purchase.
 */
public class PremiumUserSeller {
    private final SellerListener listener;

    public interface SellerListener {
        void onDealDone(String msg);

        void noDeal();
    }

    public PremiumUserSeller(SellerListener listener) {
        this.listener = listener;
    }

    public void subscribe(final Activity activity) {
        final String sku = new AffiliatorManager(activity).getSubscriptionSku();
        // The listener is attached before connecting, because the outcome of launchBillingFlow
        // arrives only through onPurchasesUpdated.
        final BillingClient client = BillingClient.newBuilder(activity).setListener(
                new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                        // A cancelled flow, an error code or purchases of other SKUs all fall
                        // through to noDeal.
                        if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
                            for (Purchase purchase : purchases)
                                if (sku.equals(purchase.getSku())) {
                                    // Caching with ok set to true makes BillingManager.isPaidCache
                                    // true for this SKU before onDealDone runs, so a listener that
                                    // reads the cache already sees the purchase.
                                    new BillingManager().cacheResults(activity, sku, true);
                                    // The message passed is the SKU itself.
                                    listener.onDealDone(sku);
                                    return;
                                }
                        listener.noDeal();
                    }
                }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK)
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku)
                            .setType(BillingClient.SkuType.SUBS).build());
                else
                    listener.noDeal();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported like a refusal; nothing retries.
                listener.noDeal();
            }
        });
    }
}
