// Stand-in for the DataTower Android SDK's purchase report (see ai.datatower.analytics.DT).
package ai.datatower.iap;

import android.util.Log;

import java.util.Map;

public class DTIAPReport {

    public static void reportPurchaseSuccess(String order, String sku, double price, String currency,
                                             Map<String, Object> properties) {
        Log.d("DataTower", "purchaseSuccess order=" + order + " sku=" + sku + " price=" + price + " " + currency
                + " " + properties);
    }
}
