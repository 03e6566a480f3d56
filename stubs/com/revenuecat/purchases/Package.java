// Stand-in for RevenueCat's Package (com.revenuecat.purchases): one product on offer.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public class Package {
    private StoreProduct product;

    public StoreProduct getProduct() {
        return product;
    }
}
