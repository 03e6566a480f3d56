// Stand-in for RevenueCat's PurchaseParams (com.revenuecat.purchases): what a purchase buys, and
// from which activity.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    final Activity activity;
    final Package aPackage;

    private PurchaseParams(Builder builder) {
        activity = builder.activity;
        aPackage = builder.aPackage;
    }

    public static class Builder {
        private final Activity activity;
        private final Package aPackage;

        public Builder(Activity activity, Package aPackage) {
            this.activity = activity;
            this.aPackage = aPackage;
        }

        public PurchaseParams build() {
            return new PurchaseParams(this);
        }
    }
}
