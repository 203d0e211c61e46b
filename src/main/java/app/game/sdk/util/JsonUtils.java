/*
 * Turns objects into JSON text and back through one shared Gson, except that JsonBuilder and
 * Bundle values are written by org.json.
 */
package app.game.sdk.util;

import android.os.Bundle;
import app.json.builder.JsonBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.json.JSONObject;

/** JSON text to and from objects (Gson); builders and bundles give their own text. */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        if (value instanceof JsonBuilder) {
            return value.toString();
        }
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            JSONObject json = new JSONObject();
            // Each Bundle value goes through JSONObject.wrap, so nested collections, maps and
            // arrays become JSON arrays and objects.
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return json.toString();
        }
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        // The parameterized type makes Gson build elements of type: fromJsonList("[{...}]",
        // Foo.class) yields a List<Foo> rather than a list of maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
