/*
 * Callbacks for the patronage screen: validation messages, the store link, progress, results for
 * paid, trial or lifetime patronage, cancellation and the purchase flow.
 */
package my.tracker.views;

import java.util.Date;

public interface SupportFragmentView {

    void hideRequired();

    void showRequiredLevel();

    void linkToAppStore();

    void showCannotMakePatron();

    void hidePatronageInfo();

    void showPatronageProgress();

    void showMadePatron(Date date);

    void showMadePaidPatron(Date date);

    void showMadeTrialPatron(Date date);

    void showMadeLifetimePatron();

    void showExpiringPatronage();

    void showConfirmCancellation();

    void launchPurchaseFlow();

    /**
     * The purchase result carries a success flag along with the sku and token strings.
     */
    void showPurchaseCompleted(Date date, boolean success, String sku, String token);
}
