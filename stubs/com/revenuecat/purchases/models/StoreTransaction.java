// Stand-in for RevenueCat's StoreTransaction (com.revenuecat.purchases.models): a completed
// purchase, its products and token.
package com.revenuecat.purchases.models;

import java.util.List;

public class StoreTransaction {
    private List<String> skus;
    private String purchaseToken;

    public List<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
