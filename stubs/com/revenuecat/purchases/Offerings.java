// Stand-in for RevenueCat's Offerings (com.revenuecat.purchases): the current offering and all
// offerings by identifier.
package com.revenuecat.purchases;

import java.util.Map;

public class Offerings {
    private Offering current;
    private Map<String, Offering> all;

    public Offering getCurrent() {
        return current;
    }

    public Offering getOffering(String identifier) {
        return all.get(identifier);
    }
}
