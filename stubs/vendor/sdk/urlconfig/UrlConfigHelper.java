/*
 * Stand-in for the vendor's remote URL-config service (not a public artifact). It answers at once
 * with each host mapped by the local look-up d.e.f.a_2.
 */
package vendor.sdk.urlconfig;

import android.content.Context;

import d.e.f.a_2;

import java.util.HashMap;
import java.util.Map;

public final class UrlConfigHelper {

    public interface InitCallback {
        void onInitFail();

        void onInitSuccess(Map<String, String> urlList);
    }

    private UrlConfigHelper() {
    }

    public static void init(Context context, String[] hosts, InitCallback callback) {
        Map<String, String> urls = new HashMap<>();
        for (String host : hosts) {
            urls.put(host, a_2.b("https://" + host, true));
        }
        callback.onInitSuccess(urls);
    }
}
