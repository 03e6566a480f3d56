// Stand-in for RevenueCat's Offerings (com.revenuecat.purchases): the current offering and all
// offerings by identifier.
package com.revenuecat.purchases;

import java.util.Map;

public class Offerings {
    private final Offering current;
    private final Map<String, Offering> all;

    public Offerings(Offering current, Map<String, Offering> all) {
        this.current = current;
        this.all = all;
    }

    public Offering getCurrent() {
        return current;
    }

    public Offering getOffering(String identifier) {
        return all.get(identifier);
    }
}
