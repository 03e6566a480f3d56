// Stand-in for RevenueCat's StoreTransaction (com.revenuecat.purchases.models): a completed
// purchase, its products and token.
package com.revenuecat.purchases.models;

import java.util.List;

public class StoreTransaction {
    private final List<String> skus;
    private final String purchaseToken;

    public StoreTransaction(List<String> skus, String purchaseToken) {
        this.skus = skus;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
