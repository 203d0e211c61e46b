/*
 * Drives billing from the bridge as JS would and reads the results from the JS calls the bridge
 * evaluates. initPay loads three products with the diamonds before the skin, initPay2 loads one,
 * and both report init type 1. recharge answers type 0 unless
 * BillingClient.setPaidForTesting(true) is on, then type 1, and sends no callback for a product
 * that was not loaded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Billing as JS drives it: init, the loaded products, and a purchase that is unpaid unless set to pay. */
@RunWith(RobolectricTestRunner.class)
public class BridgeBillingTest {

    private static final String INIT_OK = "NativeBridge.payInitCallback(\"{\\\"type\\\":\\\"1\\\"}\")";

    /**
     * The paid flag is static, so it is reset after each test to keep a paying store from reaching
     * the next one.
     */
    @After
    public void unpaid() {
        BillingClient.setPaidForTesting(false);
    }

    @Test
    public void initPayLoadsTheRemoteProductsDiamondThenSkin() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.initPay();
        assertEquals(INIT_OK, JsHost.awaitJs("NativeBridge.payInitCallback"));
        // GetPayInfo returns the loaded products as a JSON array string in the order they were
        // loaded.
        JSONArray products = new JSONArray(JSNativeBridge_GP.GetPayInfo());
        assertEquals(3, products.length());
        assertEquals("diamond_60", products.getJSONObject(0).getString("productId"));
        assertEquals("diamond_300", products.getJSONObject(1).getString("productId"));
        assertEquals("skin_1", products.getJSONObject(2).getString("productId"));
    }

    @Test
    public void initPay2LoadsItsOneProduct() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.initPay2();
        assertEquals(INIT_OK, JsHost.awaitJs("NativeBridge.payInitCallback"));
        assertEquals(1, new JSONArray(JSNativeBridge_GP.GetPayInfo()).length());
    }

    @Test
    public void rechargeIsUnpaidUntilATestSetsTheStoreToPay() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.initPay();
        // recharge looks up loaded products, so init has to complete first.
        JsHost.awaitJs("NativeBridge.payInitCallback");

        JSNativeBridge_GP.recharge("skin_1");
        assertEquals("NativeBridge.rechargeCallback(\"{\\\"type\\\":\\\"0\\\"}\")", JsHost.awaitJs("NativeBridge.rechargeCallback"));

        // Clearing the first callback makes awaitJs return the second one, not the earlier type 0
        // call.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        BillingClient.setPaidForTesting(true);
        JSNativeBridge_GP.recharge("skin_1");
        assertEquals("NativeBridge.rechargeCallback(\"{\\\"type\\\":\\\"1\\\"}\")", JsHost.awaitJs("NativeBridge.rechargeCallback"));
    }

    @Test
    public void rechargeOfAnUnknownProductSendsNothing() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.initPay();
        JsHost.awaitJs("NativeBridge.payInitCallback");
        JSNativeBridge_GP.recharge("not_sold");
        // A second of running gives a late callback time to arrive; awaitJs gives null when no
        // matching call was evaluated.
        JsHost.run(1000);
        assertNull(JsHost.awaitJs("NativeBridge.rechargeCallback"));
    }
}
