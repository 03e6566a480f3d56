/*
 * Handles the support screen's upgrade buttons and the purchase result. A developer press sets a
 * flag and makes the user a patron through the service without a purchase, while a normal press
 * starts the view's purchase flow.
 */
package my.tracker.presenters;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Date;

import my.tracker.services.SupportFragmentService;
import my.tracker.views.SupportFragmentView;

public class SupportFragmentPresenter {

    private SupportFragmentView view;

    private SupportFragmentService service;

    /**
     * Once devUpgradeClicked sets this, nothing here clears it, so later upgradeClicked calls also
     * skip the purchase flow.
     */
    private boolean developerMode = false;

    public SupportFragmentPresenter(SupportFragmentView view,
                                    SupportFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void devUpgradeClicked(int buttonId) {
        this.developerMode = true;
        upgradeClicked(buttonId);
    }

    public void upgradeClicked(int buttonId) {
        view.hideRequired();
        if (developerMode) {
            service.makePatron();
            view.showMadePatron(null);
        } else {
            view.launchPurchaseFlow();
        }
    }

    public void showPurchaseCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        // The view receives the "Premium" entitlement expiry, whether the transaction includes the
        // "lifetime_patronage" product, the original app user id and the purchase token.
        Date date = customerInfo.getExpirationDateForEntitlement("Premium");
        this.view.showPurchaseCompleted(
                date,
                storeTransaction.getSkus().contains(
                        "lifetime_patronage"
                ),
                customerInfo.getOriginalAppUserId(),
                storeTransaction.getPurchaseToken()
        );
    }
}
