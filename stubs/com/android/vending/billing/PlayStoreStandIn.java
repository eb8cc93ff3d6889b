// Stand-in for the Play Store's billing service, which is not on this machine. It sells the SKUs of the
// catalogue it is handed and answers unpaid: its buy intent opens a Play purchase screen that is not here.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class PlayStoreStandIn extends IInAppBillingService.Stub {

    private final Context context;
    private final Map<String, String> prices;

    public PlayStoreStandIn(Context context, Map<String, String> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                details.add(new JSONObject(Map.of("productId", sku, "type", type, "price", prices.get(sku))).toString());
            }
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 0);
        response.putStringArrayList("DETAILS_LIST", details);
        return response;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("productId", sku);
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 0);
        response.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return response;
    }
}
