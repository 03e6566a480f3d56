// Stand-in for RevenueCat's PurchasesConfiguration (com.revenuecat.purchases): the settings that
// Purchases.configure takes.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final Context context;
    final String apiKey;
    final boolean showInAppMessagesAutomatically;

    private PurchasesConfiguration(Builder builder) {
        context = builder.context;
        apiKey = builder.apiKey;
        showInAppMessagesAutomatically = builder.showInAppMessagesAutomatically;
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private boolean showInAppMessagesAutomatically = true;

        public Builder(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public Builder showInAppMessagesAutomatically(boolean show) {
            showInAppMessagesAutomatically = show;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
