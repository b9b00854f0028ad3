/*
 * The app's stored values in SharedPreferences: the session's token and user id, and the setting
 * overrides that ApiUrls keeps by key. Setting null removes a value.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrilin.evrilin.App;

public class PreferenceStore {
    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("evrilin", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getUserId() {
        return getString("user_id");
    }

    public void setUserId(String userId) {
        putString("user_id", userId);
    }
}
