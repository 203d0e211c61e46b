/*
 * Wraps a JSONObject behind chainable put methods that turn org.json's checked JSONException into
 * IllegalArgumentException.
 */
package app.json.builder;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds a flat JSON object; toString() gives its text. */
public class JsonBuilder {

    private final JSONObject json = new JSONObject();

    public JsonBuilder putInt(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * In both put methods a null key throws; a null value removes the key, as JSONObject.put does,
     * and a repeated key keeps the last value.
     */
    public JsonBuilder putString(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
