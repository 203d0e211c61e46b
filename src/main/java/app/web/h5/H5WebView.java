/*
 * A WebView with JavaScript and DOM storage on that exposes a JsBridge under the name H5Bridge;
 * the bridge forwards the page's calls to whatever DataListener is set, or answers with defaults
 * when none is.
 */
package app.web.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of an H5 mini-game: JavaScript on, and the page reaches the app through the object
 * {@link #JS_INTERFACE} (window.H5Bridge.getGameInfo() and window.H5Bridge.onData(data)).
 */
public class H5WebView extends WebView {

    public static final String JS_INTERFACE = "H5Bridge";

    /**
     * Volatile because JsBridge reads it on the JavaBridge thread while setDataListener runs on
     * another.
     */
    private volatile DataListener dataListener;

    @SuppressLint("SetJavaScriptEnabled")
    public H5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JsBridge(), JS_INTERFACE);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /** What the page calls. */
    public class JsBridge {
        @JavascriptInterface
        public String getGameInfo() {
            // Read once into a local so a listener cleared between check and call cannot be
            // dereferenced as null.
            DataListener listener = dataListener;
            return listener == null ? "" : listener.getGameInfo();
        }

        @JavascriptInterface
        public void onData(String data) {
            DataListener listener = dataListener;
            if (listener != null) {
                listener.onData(data);
            }
        }
    }
}
