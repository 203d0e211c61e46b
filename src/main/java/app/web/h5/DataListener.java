package app.web.h5;

/** Answers an H5 page's calls to the app (made on the WebView's JavaBridge thread). */
public interface DataListener {
    /** The game info the page asks for. */
    String getGameInfo();

    /** Data the page sends ("value" or "value,code"). */
    void onData(String data);
}
