/*
 * Keeps the signed-in session in step in two places: the token and user id in PreferenceStore,
 * which isLoggedIn reads, and an atoken cookie on the API base URL in the WebView CookieManager.
 * login and register post credentials as JSON and, when errno is "0", parse the returned token and
 * id, store them through saveSession, then call the caller's callback. logout asks the server
 * first and clears local state through signOut only if the server succeeds. The single instance is
 * created eagerly, and its constructor turns cookie acceptance on before any cookie is written.
 */
package app.evrilin.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.App;
import com.evrilin.evrilin.bean.RegisterBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.bean.SignInBean;
import com.evrilin.evrilin.bean.UserBean;
import com.evrilin.evrilin.common.Event;

import java.util.HashMap;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import event.NavigationEvent;
import k0.JsonParser;
import j0.ApiClient;
import storage.PreferenceStore;

public class AccountManager {
    /**
     * Built when the class is initialised, so the constructor's cookie setup has run before
     * saveSession or any other caller reaches setAuthCookie through getInstance.
     */
    private static AccountManager instance = new AccountManager();
    public AccountManager(){
        // make cookie work in android
        CookieSyncManager.createInstance(App.getInstance().getApplicationContext());
        // Without accepting cookies, the atoken cookie written by setAuthCookie would not be kept.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }
    public static AccountManager getInstance() {
        return instance;
    }
    /**
     * Both values must be non-empty, so a session with only one of them counts as logged out; only
     * stored preferences are read, never the server or the cookie.
     */
    public static boolean isLoggedIn() {
        String token = PreferenceStore.getInstance().getToken();
        String id = PreferenceStore.getInstance().getUserId();
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(id);
    }
    /**
     * Does nothing unless both values are non-empty, so a reply missing either one leaves an
     * existing session untouched.
     */
    public static void saveSession(String token, String id) {
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(id)) {
            // The token is URI-encoded once, and this encoded form goes to both the cookie and the
            // stored preference, so getToken returns the encoded string.
            token = Uri.encode(token);
            AccountManager.getInstance().setAuthCookie(token);
            PreferenceStore.getInstance().setUserId(id);
            PreferenceStore.getInstance().setToken(token);
        }
    }
    /**
     * Any errno other than "0", or a network error, calls onFailure and keeps the local session.
     */
    public void logout(final LogoutCallback callback) {
        ApiClient.getInstance().request(ApiUrls.getLogoutUrl(), null, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                if (response.errno.equals("0")) {
                    AccountManager.this.signOut();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The session is saved before the callback runs, so onSuccess can already rely on isLoggedIn.
     * Other errno values pass errmsg to onFailure, and a network error passes the VolleyError
     * message, which may be null.
     */
    public void login(final String username, final String password, final SignInCallback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("user", username);
        params.put("pwd", password);
        JSONObject jsonObject = new JSONObject(params);
        ApiClient.getInstance().request(ApiUrls.getLoginUrl(), jsonObject, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                if (response.errno.equals("0")) {
                    SignInBean signInBean = JsonParser.fromJson(response.data, SignInBean.class);
                    saveSession(signInBean.token, signInBean.id);
                    if (callback != null) {
                        callback.onSuccess(signInBean);
                    }
                    // Posted after the callback, whether or not a callback was given.
                    Event e = new Event();
                    e.setType(Event.EventType.signin);
                    EventBus.getDefault().post(e);
                } else {
                    if (callback != null) {
                        callback.onFailure(response.errmsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }
    /**
     * Clears the cookie and both stored values, then posts a signout Event, with no server call.
     */
    public void signOut(){
        setAuthCookie(null);
        PreferenceStore.getInstance().setUserId(null);
        PreferenceStore.getInstance().setToken(null);
        Event evt = new Event();
        evt.setType(Event.EventType.signout);
        EventBus.getDefault().post(evt);
    }

    /**
     * Follows the same flow as login with an extra email field, but on success it posts a
     * NavigationEvent to the price list URL instead of a signin Event.
     */
    public void register(final String username, final String password, final String email, final RegisterCallback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("user", username);
        params.put("pwd", password);
        params.put("email", email);
        JSONObject jsonObject = new JSONObject(params);
        ApiClient.getInstance().request(ApiUrls.getRegisterUrl(), jsonObject, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                if (response.errno.equals("0")) {
                    RegisterBean registerBean = JsonParser.fromJson(response.data, RegisterBean.class);
                    saveSession(registerBean.token, registerBean.id);
                    if (callback != null) {
                        callback.onSuccess(registerBean);
                    }
                    NavigationEvent e = new NavigationEvent();
                    e.setUrl(ApiUrls.getPriceListUrl());
                    EventBus.getDefault().post(e);
                } else {
                    if (callback != null) {
                        callback.onFailure(response.errmsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }
    public void setCookie(String url, String cookieValue) {
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie(url, cookieValue);
        CookieSyncManager.getInstance().sync();
    }
    /**
     * Builds the cookie string atoken=<value>; expires=999999999; path=/; domain=<cookie domain>.
     * For example, the value abc with the default domain gives atoken=abc; expires=999999999;
     * path=/; domain=.site.example. Any exception is swallowed and the caller is not told. A null
     * value takes the reset branch instead.
     */
    public void setAuthCookie(String cookieValue) {
        String url = ApiUrls.getApiBaseUrl();
        if (cookieValue == null) {
            resetCookies(url, null);
        } else {
            try {
                StringBuilder value = new StringBuilder();
                    value.append("atoken");
                    value.append("=");
                    value.append(cookieValue);
                    value.append("; ");
                    value.append("expires");
                    value.append("=");
                    value.append(999999999);
                    value.append("; ");
                    value.append("path");
                    value.append("=");
                    value.append("/");
                    value.append("; ");
                    value.append("domain");
                    value.append("=");
                    value.append(ApiUrls.getCookieDomain());
                setCookie(url,value.toString());
            } catch (Exception ex) {
                //dont do anything
            }
        }
    }
    /**
     * removeSessionCookie removes every session cookie, not only those for url; a given value is
     * then set for url (signOut gives none), and the change synced.
     */
    public void resetCookies(String url, String cookieValue){
        CookieManager manager = CookieManager.getInstance();
        manager.removeSessionCookie();
        if (cookieValue != null) manager.setCookie(url,cookieValue);
        CookieSyncManager.getInstance().sync();
    }

    public interface UserCallback {
        void onSuccess(UserBean userBean);
        void onFailure();
    }
    /**
     * On failure it gives no message and changes no stored state.
     */
    public void fetchUser(final UserCallback callback) {
        ApiClient.getInstance().request(ApiUrls.getUserCenterUrl(), null, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                if (response.errno.equals("0")) {
                    UserBean userBean = JsonParser.fromJson(response.data, UserBean.class);
                    if (callback != null) {
                        callback.onSuccess(userBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
    public interface SignInCallback {
        void onSuccess(SignInBean signInBean);
        void onFailure(String errorMsg);
    }
    public interface LogoutCallback {
        void onSuccess();
        void onFailure();
    }
    public interface RegisterCallback {
        void onSuccess(RegisterBean registerBean);
        void onFailure(String errorMsg);
    }
}
