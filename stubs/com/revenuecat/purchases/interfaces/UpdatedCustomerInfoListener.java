// Stand-in for RevenueCat's UpdatedCustomerInfoListener (com.revenuecat.purchases.interfaces): changes of customer info.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;

public interface UpdatedCustomerInfoListener {
    void onReceived(CustomerInfo customerInfo);
}
