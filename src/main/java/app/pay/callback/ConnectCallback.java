/*
 * Contract GooglePay uses to report connection setup and product query outcomes.
 */
package app.pay.callback;

public interface ConnectCallback {

    void onConnected();

    void onError(String message);

    void onQueryResult(int responseCode, String message);

}
