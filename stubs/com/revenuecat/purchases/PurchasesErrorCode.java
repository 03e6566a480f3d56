// Stand-in for RevenueCat's PurchasesErrorCode (com.revenuecat.purchases): the codes used here.
package com.revenuecat.purchases;

/**
 * Two codes only; RevenueCat's enum has many.
 */
public enum PurchasesErrorCode {
    StoreProblemError("There was a problem with the store."),
    ProductAlreadyPurchasedError("This product is already active for the user.");

    private final String description;

    PurchasesErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
