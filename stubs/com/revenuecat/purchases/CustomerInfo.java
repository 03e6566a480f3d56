// Stand-in for RevenueCat's CustomerInfo (com.revenuecat.purchases): the entitlements a customer
// holds.
package com.revenuecat.purchases;

import java.util.Date;

/**
 * Keeps only entitlements and the user id; RevenueCat's CustomerInfo also carries subscriptions
 * and purchase dates.
 */
public class CustomerInfo {
    private final EntitlementInfos entitlements;
    private final String originalAppUserId;

    CustomerInfo(EntitlementInfos entitlements, String originalAppUserId) {
        this.entitlements = entitlements;
        this.originalAppUserId = originalAppUserId;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    public Date getExpirationDateForEntitlement(String entitlement) {
        EntitlementInfo info = entitlements.get(entitlement);
        return info == null ? null : info.getExpirationDate();
    }

    public String getOriginalAppUserId() {
        return originalAppUserId;
    }
}
