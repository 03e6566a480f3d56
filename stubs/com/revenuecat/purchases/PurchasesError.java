// Stand-in for RevenueCat's PurchasesError (com.revenuecat.purchases): an error code and its
// message.
package com.revenuecat.purchases;

public class PurchasesError {
    private final PurchasesErrorCode code;
    private final String underlyingErrorMessage;

    public PurchasesError(PurchasesErrorCode code, String underlyingErrorMessage) {
        this.code = code;
        this.underlyingErrorMessage = underlyingErrorMessage;
    }

    public PurchasesErrorCode getCode() {
        return code;
    }

    /**
     * Appends the underlying message; RevenueCat's gives the description alone.
     */
    public String getMessage() {
        return code.getDescription() + " " + underlyingErrorMessage;
    }
}
