/*
 * onFailure carries a short text naming either the failing billing response code or the
 * disconnect.
 */
package com.im.gndnprotect.utilities.billing;

/**
 * The answer of BillingManager.isPaid.
 */
public interface PaidListener {
    /**
     * @param isPaid the SKU when a purchase of it was found, else an empty string
     */
    void onResult(String isPaid);

    void onFailure(String error);
}
