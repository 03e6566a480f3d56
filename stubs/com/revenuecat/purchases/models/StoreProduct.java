// Stand-in for RevenueCat's StoreProduct (com.revenuecat.purchases.models): a product in the store
// and its price.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private final String sku;
    private final Price price;

    public StoreProduct(String sku, Price price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public Price getPrice() {
        return price;
    }
}
