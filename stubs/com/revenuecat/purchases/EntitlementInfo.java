// Stand-in for RevenueCat's EntitlementInfo (com.revenuecat.purchases): one entitlement, active
// until its expiration date (none: it never ends).
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {
    private String productIdentifier;
    private Date expirationDate;
    private boolean willRenew;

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
