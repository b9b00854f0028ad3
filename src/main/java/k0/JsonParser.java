/*
 * Reads a reply's data element into a bean with Gson; null when the data can't be read.
 */
package k0;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class JsonParser {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(JsonElement data, Class<T> type) {
        try {
            return gson.fromJson(data, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
