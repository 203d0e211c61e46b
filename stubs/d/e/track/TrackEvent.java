/*
 * Stand-in for the vendor's Athena event (not a public artifact): submit logs the event's name,
 * app id and parameters under the tag "Athena".
 */
package d.e.track;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class TrackEvent {

    private final String name;
    private final int appId;
    private final TreeMap<String, Object> params = new TreeMap<>();

    public TrackEvent(String name, int appId) {
        this.name = name;
        this.appId = appId;
    }

    public TrackEvent addParams(Bundle bundle, Object extra) {
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        return this;
    }

    public void submit() {
        Log.i("Athena", "event " + name + " " + appId + " " + params);
    }
}
