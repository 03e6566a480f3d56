// Stand-in for RevenueCat's Purchases (com.revenuecat.purchases), the billing service, which can't
// be reached here. It answers unpaid: customer info holds no active entitlement, and offerings,
// purchase and restore end in a PurchasesError.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;

import java.util.HashMap;
import java.util.UUID;

public class Purchases {
    private static final String TAG = "Purchases";

    private static Purchases sharedInstance;
    private static boolean debugLogsEnabled;

    private final String appUserId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ignores the configuration, whose API key RevenueCat's Purchases needs to reach its service.
     */
    private Purchases(PurchasesConfiguration configuration) {
        appUserId = "$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void setDebugLogsEnabled(boolean enabled) {
        debugLogsEnabled = enabled;
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration);
        debug("configured for " + sharedInstance.appUserId);
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("There is no singleton instance. Make sure you configure Purchases before trying to get the default instance.");
        }
        return sharedInstance;
    }

    // Callbacks arrive on the main thread, as the service's do.
    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        CustomerInfo info = customerInfo();
        mainHandler.post(() -> callback.onReceived(info));
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        PurchasesError error = storeUnavailable();
        mainHandler.post(() -> callback.onError(error));
    }

    public void purchase(PurchaseParams purchaseParams, PurchaseCallback callback) {
        PurchasesError error = storeUnavailable();
        mainHandler.post(() -> callback.onError(error, false));
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        PurchasesError error = storeUnavailable();
        mainHandler.post(() -> callback.onError(error));
    }

    // Customer info never changes here, so there is no update to tell a listener of.
    public void setUpdatedCustomerInfoListener(UpdatedCustomerInfoListener listener) {
    }

    public void removeUpdatedCustomerInfoListener() {
    }

    public void close() {
        removeUpdatedCustomerInfoListener();
        debug("closed");
    }

    private CustomerInfo customerInfo() {
        return new CustomerInfo(new EntitlementInfos(new HashMap<>()), appUserId);
    }

    private static PurchasesError storeUnavailable() {
        PurchasesError error = new PurchasesError(PurchasesErrorCode.StoreProblemError, "Billing is not available on this device.");
        debug(error.getMessage());
        return error;
    }

    private static void debug(String message) {
        if (debugLogsEnabled) {
            Log.d(TAG, message);
        }
    }
}
