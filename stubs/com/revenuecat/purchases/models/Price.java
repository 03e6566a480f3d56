// Stand-in for RevenueCat's Price (com.revenuecat.purchases.models): a price as the store
// formats it.
package com.revenuecat.purchases.models;

public class Price {
    private String formatted;

    public String getFormatted() {
        return formatted;
    }
}
