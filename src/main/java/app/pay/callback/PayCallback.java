/*
 * Contract GooglePay uses to report a purchase's success or failure.
 */
package app.pay.callback;

public interface PayCallback {
    void onSuccess();
    void onFail(String message);
}
