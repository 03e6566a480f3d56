// Stand-in for RevenueCat's PurchaseParams (com.revenuecat.purchases): what a purchase buys, and
// from which activity. Every purchase ends in an error here (see Purchases), so it keeps neither.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    public static class Builder {
        public Builder(Activity activity, Package aPackage) {
        }

        public PurchaseParams build() {
            return new PurchaseParams();
        }
    }
}
