// Stand-in for RevenueCat's PurchasesConfiguration (com.revenuecat.purchases): the settings that
// Purchases.configure takes. The stand-in uses none of them, so none is kept.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    public static class Builder {
        public Builder(Context context, String apiKey) {
        }

        public Builder showInAppMessagesAutomatically(boolean show) {
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration();
        }
    }
}
