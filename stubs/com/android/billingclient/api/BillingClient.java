/*
 * A stub where everything is synchronous: a purchase exists only after setTestPurchases.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Play billing client 1.x: there is no Play Store here. Its store holds no
 * purchase, so every query answers unpaid; only a test's own call to setTestPurchases puts one in.
 */
public class BillingClient {

    public interface SkuType {
        String SUBS = "subs";
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static final List<Purchase> storePurchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchases the stand-in store holds from now on. */
    public static void setTestPurchases(Purchase... purchases) {
        storePurchases.clear();
        storePurchases.addAll(Arrays.asList(purchases));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once on the calling thread; the library binds to Play asynchronously.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(storePurchases));
    }

    /** No payment can be made here: the flow ends in a held purchase of that SKU, else cancelled. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : storePurchases) {
            if (purchase.getSku().equals(params.getSku())) {
                bought.add(purchase);
            }
        }
        if (bought.isEmpty()) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        } else {
            listener.onPurchasesUpdated(BillingResponse.OK, bought);
        }
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
