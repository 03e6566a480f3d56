/*
 * Application subclass whose onCreate first runs SugarApp's own setup, then requests the database
 * through UpgradeToSugarDb, then configures the purchases SDK with the build's key and automatic
 * in-app messages turned off.
 */
package my.tracker;

import com.orm.SugarApp;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

import my.tracker.util.UpgradeToSugarDb;

public class EmoodsApplication  extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();
        new UpgradeToSugarDb(getApplicationContext()).getDB();


        Purchases.setDebugLogsEnabled(BuildConfig.DEBUG);

        Purchases.configure(new PurchasesConfiguration.Builder(this, BuildConfig.REVENUECAT_API_KEY)
                .showInAppMessagesAutomatically(false)
                .build());
    }
}
