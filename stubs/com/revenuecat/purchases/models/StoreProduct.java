// Stand-in for RevenueCat's StoreProduct (com.revenuecat.purchases.models): a product in the store
// and its price.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private String sku;
    private Price price;

    public String getSku() {
        return sku;
    }

    public Price getPrice() {
        return price;
    }
}
