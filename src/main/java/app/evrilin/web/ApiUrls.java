/*
 * Builds every server URL the app uses by joining a base URL to a fixed path. Each getter picks
 * its base with App.useBuiltInUrls(): the fixed prod fields when it is true, otherwise the
 * changeable fields. loadSettingOverrides fills those fields from PreferenceStore, and the setters
 * change and persist them. Until loadSettingOverrides runs, the changeable fields keep their
 * built-in defaults.
 */
package app.evrilin.web;

import android.text.TextUtils;

import com.evrilin.evrilin.App;

import java.util.Locale;

import storage.PreferenceStore;

public abstract class ApiUrls {
    // Built-in values; the second set can be overridden from stored settings.
    private static String defaultTwitterUrl = "https://twitter.com/example_account";
    private static String prodBaseUrl = "https://app.site.example";
    private static String prodCookieDomain = ".site.example";
    private static String prodBlogUrl = "https://site.example/blog/";
    /**
     * Changed only by loadSettingOverrides or setApiBaseUrl.
     */
    private static String apiBaseUrl = "https://app.site.example";
    private static String cookieDomain = ".site.example";
    private static String blogUrl = "https://site.example/blog/";
    private static String twitterUrl = "https://twitter.com/example_account";
    private static String loginPath = "/m/mobile/login";
    private static String logoutPath = "/m/mobile/logout";
    private static String registerPath = "/m/mobile/register";
    private static String userCenterPath = "/m/mobile/userCenter";
    private static String postPath = "/m/mobile/getPost";
    private static String postListPath = "/m/mobile/getPostList";
    private static String categoryListPath = "/m/mobile/categoryList";
    /**
     * Already carries a query string, which is why getPriceListUrl appends lang with & rather than
     * ?.
     */
    private static String priceListPath = "/m/mobile/priceList?innerlink=1";
    private static String modelListPath = "/m/mobile/modelList";
    private static String latestPostPath = "/m/mobile/latestPost";
    private static String tagListPath = "/m/mobile/tagList";
    private static String searchPath = "/m/mobile/search";


    public static String getCategoryListUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + categoryListPath;
    }
    public static String getCookieDomain() {
        return App.useBuiltInUrls() ? prodCookieDomain : cookieDomain;
    }
    public static String getApiBaseUrl() {
        return App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl;
    }
    /**
     * zh with country TW gives tw, HK or MO gives hk, otherwise the Hant script gives tw and
     * anything else gives cn; ja gives jp. Country is checked before script, so zh-Hant-HK gives
     * hk. Any other language returns its first two letters in lower case, e.g. de_DE gives de, and
     * an empty or one-letter language gives en.
     */
    private static String getLanguageCode() {
        Locale loc = Locale.getDefault();
        String lang = loc.getLanguage();
        String country = loc.getCountry();
        if ("zh".equalsIgnoreCase(lang)) {
            if ("TW".equalsIgnoreCase(country)) {
                return "tw";
            }
            if ("HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)) {
                return "hk";
            }
            if ("Hant".equalsIgnoreCase(loc.getScript())) {
                return "tw";
            }
            return "cn";
        } else if ("ja".equalsIgnoreCase(lang)) {
            return "jp";
        } else {
            if (TextUtils.isEmpty(lang) || lang.length() < 2) return "en";
            return lang.substring(0, 2).toLowerCase(Locale.US);
        }
    }
    public static String getPostUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + postPath;
    }
    public static String getPostListUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + postListPath;
    }
    /**
     * Fixed, and never switched by useBuiltInUrls or an override.
     */
    public static String getSettingUrl() {
        return "https://static.example/setting.json";
    }
    /**
     * A stored value replaces its field only if it passes the length check, and the two URL keys
     * must also start with http. A missing or too-short value leaves the current field as it is,
     * and nothing is written back.
     */
    public static void loadSettingOverrides() {
        String storedValue = PreferenceStore.getString("SETTING_API_URL");
        if (storedValue != null && storedValue.length() > 5 && storedValue.startsWith("http")) {
            apiBaseUrl = storedValue;
        }
        storedValue = PreferenceStore.getString("SETTING_WEB");
        if (storedValue != null && storedValue.length() > 5 && storedValue.startsWith("http")) {
            blogUrl = storedValue;
        }
        storedValue = PreferenceStore.getString("SETTING_DOMAIN");
        if (storedValue != null && storedValue.length() > 3) {
            cookieDomain = storedValue;
        }
        storedValue = PreferenceStore.getString("SETTING_TWITTER");
        if (storedValue != null && storedValue.length() > 3) {
            twitterUrl = storedValue;
        }
    }
    public static String getLatestPostUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + latestPostPath;
    }
    public static String getLoginUrl(){
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + loginPath;
    }
    public static String getLogoutUrl(){
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + logoutPath;
    }
    public static String getModelListUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + modelListPath;
    }
    public static String getPriceListUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + priceListPath + "&lang=" + getLanguageCode();
    }
    public static String getRegisterUrl(){
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + registerPath;
    }
    public static String getSearchUrl(){
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + searchPath;
    }
    /**
     * Invalid input is ignored, leaving the field and the stored value as they were. A valid value
     * applies at once and is saved under SETTING_API_URL so loadSettingOverrides restores it.
     * Getters ignore it while useBuiltInUrls is true.
     */
    public static void setApiBaseUrl(String value) {
        if (value != null && value.length() > 5 && value.startsWith("http")) {
            apiBaseUrl = value;
            PreferenceStore.putString("SETTING_API_URL", value);
        }
    }
    /**
     * AccountManager.setAuthCookie uses this as the cookie domain unless built-in URLs are on.
     */
    public static void setCookieDomain(String value) {
        if (value != null && value.length() > 3) {
            cookieDomain = value;
            PreferenceStore.putString("SETTING_DOMAIN", value);
        }
    }
    /**
     * Only the length is checked here; no http prefix is required.
     */
    public static void setTwitterUrl(String value) {
        if (value != null && value.length() > 5) {
            twitterUrl = value;
            PreferenceStore.putString("SETTING_TWITTER", value);
        }
    }
    public static void setWebUrl(String value) {
        if (value != null && value.length() > 5 && value.startsWith("http")) {
            blogUrl = value;
            PreferenceStore.putString("SETTING_WEB", value);
        }
    }
    public static String getTagListUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + tagListPath;
    }
    /**
     * Falls back to defaultTwitterUrl, not a prod field, when built-in URLs are on.
     */
    public static String getTwitterUrl() {
        return App.useBuiltInUrls() ? defaultTwitterUrl : twitterUrl;
    }
    public static String getUserCenterUrl() {
        return (App.useBuiltInUrls() ? prodBaseUrl : apiBaseUrl) + userCenterPath;
    }
    public static String getBlogUrl() {
        return App.useBuiltInUrls() ? prodBlogUrl : blogUrl;
    }
}
