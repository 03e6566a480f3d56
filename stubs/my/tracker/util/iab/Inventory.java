// Stand-in for the store's old in-app billing helper's Inventory (my.tracker.util.iab): the
// products' details and the purchases owned, as JSON by product id. No store answers here, so
// it stays empty.
package my.tracker.util.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, String> skuDetails = new HashMap<>();
    private final Map<String, String> purchases = new HashMap<>();

    public String getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public String getPurchase(String sku) {
        return purchases.get(sku);
    }
}
