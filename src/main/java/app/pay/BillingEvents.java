/*
 * Shared billing state: the product details list that GooglePay fills after a successful query,
 * and the event names it reports to AdEventLogger at each connect, query and pay step.
 */
package app.pay;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingEvents {
    //商品列表
    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    public static String startPayEvent="StartPay";
    public static String startSuccessEvent="StartSuccess";
    public static String startFailEvent="StartFail";
    public static String payConnectEvent="PayConnect";
    public static String payConnectSuccessEvent="PayConnectSuccess";
    public static String payConnectFailEvent="PayConnectFail";
    public static String queryShopEvent="QueryShop";
    public static String queryShopSuccessEvent="QueryShopSuccess";
    public static String queryShopFailEvent="QueryShopFail";
}
