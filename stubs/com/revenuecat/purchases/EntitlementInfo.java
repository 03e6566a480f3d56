// Stand-in for RevenueCat's EntitlementInfo (com.revenuecat.purchases): one entitlement, active
// until its expiration date (none: it never ends).
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {
    private final String identifier;
    private final String productIdentifier;
    private final Date expirationDate;
    private final boolean willRenew;

    public EntitlementInfo(String identifier, String productIdentifier, Date expirationDate, boolean willRenew) {
        this.identifier = identifier;
        this.productIdentifier = productIdentifier;
        this.expirationDate = expirationDate;
        this.willRenew = willRenew;
    }

    public boolean isActive() {
        return expirationDate == null || expirationDate.after(new Date());
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public boolean getWillRenew() {
        return willRenew;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
