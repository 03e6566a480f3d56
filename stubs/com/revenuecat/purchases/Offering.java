// Stand-in for RevenueCat's Offering (com.revenuecat.purchases): the packages offered.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private List<Package> availablePackages;

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
