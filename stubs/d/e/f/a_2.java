/*
 * Stand-in for the vendor's URL-config look-up (not a public artifact): it maps a host to the
 * address that the system property "game.server.url" gives (e.g. http://127.0.0.1:8080), keeping
 * the path; with the property unset the URL is returned as it is.
 */
package d.e.f;

import android.util.Log;

public final class a_2 {

    public static final String PROPERTY = "game.server.url";

    private a_2() {
    }

    /** The URL with its scheme and host replaced by the configured address. */
    public static String b(String url, boolean mapped) {
        String address = System.getProperty(PROPERTY);
        if (address == null || address.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        String result = address + (end < 0 ? "" : url.substring(end));
        Log.i("UrlConfig", url + " -> " + result);
        return result;
    }
}
