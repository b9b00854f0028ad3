/*
 * Sign-in, sign-up, the session and the pay page against the site stand-in, through the screens
 * and AccountManager's public calls, then the rules they rest on: saveSession, the URL overrides
 * and the price list's language code.
 */
package com.evrilin.evrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.evrilin.evrilin.bean.UserBean;
import com.evrilin.evrilin.category.CHPostActivity;
import com.evrilin.evrilin.common.Event;
import com.evrilin.evrilin.login.CHSignInActivity;
import com.evrilin.evrilin.login.CHSignUpActivity;
import com.evrilin.evrilin.web.CHWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.evrilin.web.AccountManager;
import app.evrilin.web.ApiUrls;
import e0.IdRes;
import storage.PreferenceStore;
import util.Router;

/**
 * The tests lean on AppTestBase for server, signIn, launch, intent, waitFor and nextScreen.
 */
public class AccountTest extends AppTestBase {
    private static void fill(CHSignInActivity screen, String user, String password) {
        ((EditText) screen.findViewById(IdRes.accountUser)).setText(user);
        ((EditText) screen.findViewById(IdRes.accountPassword)).setText(password);
        ((EditText) screen.findViewById(IdRes.accountEmail)).setText(user + "@example.org");
        // Submitting only starts the request, and the reply comes later, so callers wait with
        // waitFor before asserting.
        screen.findViewById(IdRes.accountSubmit).performClick();
    }

    /**
     * The cookie string that CookieManager holds for the API base URL, which ApiClient sends with
     * each request; null when nothing is set.
     */
    private static String cookie() {
        return CookieManager.getInstance().getCookie(ApiUrls.getApiBaseUrl());
    }

    /** Collects the sign-in and sign-out events that AccountManager posts. */
    public static class Events {
        public final List<Event> received = new ArrayList<>();

        /**
         * EventBus calls on with each Event posted while an instance is registered; the logout
         * test registers one only around its logout calls.
         */
        @Subscribe
        public void on(Event event) {
            received.add(event);
        }
    }

    @Test
    public void signingInStoresTheSessionAndThePostScreenShowsIt() {
        // signIn and then signOut leave alice with no session before the sign-in screen is used.
        signIn("alice", false);
        AccountManager.getInstance().signOut();
        ActivityController<CHPostActivity> post = Robolectric.buildActivity(CHPostActivity.class,
                intent(CHPostActivity.class, "POST_ID", "103")).setup();
        // The video post view holds both warnings checked below, and the login warning appears
        // only after the post has loaded, hence the wait.
        View video = post.get().findViewById(IdRes.videoPostView);
        waitFor(() -> video.findViewById(IdRes.video_login_warning_view).getVisibility() == View.VISIBLE);

        CHSignInActivity screen = launch(CHSignInActivity.class);
        fill(screen, "alice", "secret");
        // The screen finishes itself only after a successful sign-in, and the wait watches for
        // that.
        waitFor(screen::isFinishing);
        assertTrue(AccountManager.isLoggedIn());
        // The cookie holds exactly atoken with the stored token, so the two must agree.
        assertEquals("atoken=" + PreferenceStore.getInstance().getToken(), cookie());
        // Pausing and resuming makes the open post screen read the session again; the recharge
        // warning then replaces the login one, as the header shows to a signed-in user.
        post.pause().resume();
        waitFor(() -> video.findViewById(IdRes.video_recharge_warning_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, video.findViewById(IdRes.video_login_warning_view).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheSitesMessageAndKeepsTheUserOut() {
        signIn("alice", false);
        AccountManager.getInstance().signOut();
        CHSignInActivity screen = launch(CHSignInActivity.class);
        fill(screen, "alice", "wrong");
        // The toast text is the server's message, shown unchanged.
        waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.isLoggedIn());
        // A refused sign-in leaves the screen open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signingUpSignsInAndOpensThePriceListWithTheSession() {
        ActivityController<CHSignUpActivity> controller = Robolectric.buildActivity(CHSignUpActivity.class).setup();
        fill(controller.get(), "bob", "secret");
        waitFor(() -> controller.get().isFinishing());
        assertTrue(AccountManager.isLoggedIn());
        // nextScreen reads the intent that the finishing screen started; the controller is
        // destroyed only after that intent has been read.
        android.content.Intent web = nextScreen(controller.get());
        controller.destroy();
        assertEquals(CHWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiUrls.getPriceListUrl(), web.getStringExtra("url"));

        CHWebActivity page = Robolectric.buildActivity(CHWebActivity.class, web).setup().get();
        assertEquals(ApiUrls.getPriceListUrl(), shadowOf((WebView) page.findViewById(IdRes.webView)).getLastLoadedUrl());
        // The session cookie is set for the price-list URL as well, so the web page opens with the
        // session.
        assertEquals("atoken=" + PreferenceStore.getInstance().getToken(), CookieManager.getInstance().getCookie(ApiUrls.getPriceListUrl()));
    }

    @Test
    public void aTakenNameShowsTheSitesMessage() {
        // carol is signed in first, so a sign-up under the same name is refused with the server's
        // message.
        signIn("carol", false);
        ActivityController<CHSignUpActivity> controller = Robolectric.buildActivity(CHSignUpActivity.class).setup();
        fill(controller.get(), "carol", "other");
        waitFor(() -> "That user name is taken".equals(ShadowToast.getTextOfLatestToast()));
        controller.destroy();
    }

    @Test
    public void theRouterOpensWebLinksInTheWebScreen() {
        CHSignInActivity screen = launch(CHSignInActivity.class);
        // The inner URL has its own query, so Uri.encode keeps its & and = from splitting the jump
        // link; getQueryParameter decodes it back to the same string.
        String url = server.baseUrl() + "/m/mobile/priceList?innerlink=1&lang=en";
        Router.getDefault().openUrl("jump://?page=web&url=" + Uri.encode(url) + "&title=Pay", screen);
        android.content.Intent web = nextScreen(screen);
        assertEquals(url, web.getStringExtra("url"));
        assertEquals("Pay", web.getStringExtra("title"));
        // A page other than web starts nothing, so nextScreen gives null.
        Router.getDefault().openUrl("jump://?page=other&url=x", screen);
        assertNull(nextScreen(screen));
    }

    @Test
    public void logoutEndsTheSessionOnlyWhenTheSiteDoes() throws Exception {
        signIn("dave", false);
        Events events = new Events();
        EventBus.getDefault().register(events);
        boolean[] result = new boolean[2];
        // With the server stopped the logout request fails, so onFailure runs and the session must
        // stay.
        server.stop();
        AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
            public void onSuccess() { result[0] = true; }
            public void onFailure() { result[1] = true; }
        });
        waitFor(() -> result[1]);
        assertTrue("a failure keeps the session", AccountManager.isLoggedIn());

        server = siteapi.SiteApiServer.start();
        // ApiUrls is pointed at the restarted server's base URL before signing in again.
        ApiUrls.setApiBaseUrl(server.baseUrl());
        signIn("dave", false);
        AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
            public void onSuccess() { result[0] = true; }
            public void onFailure() { }
        });
        waitFor(() -> result[0]);
        EventBus.getDefault().unregister(events);
        assertFalse(AccountManager.isLoggedIn());
        // A logout that the site accepts clears the stored token and the cookie as well as the
        // signed-in state.
        assertNull(PreferenceStore.getInstance().getToken());
        assertNull(cookie());
        // The count covers everything after registering: the failed logout, the second signIn and
        // the accepted logout together give one Event.
        assertEquals(1, events.received.size());
    }

    @Test
    public void fetchUserReturnsTheSignedInUserThroughTheSessionCookie() {
        signIn("erin", false);
        UserBean[] user = new UserBean[1];
        // The test passes no user id; the server finds erin only from the session cookie.
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            public void onSuccess(UserBean userBean) { user[0] = userBean; }
            public void onFailure() { }
        });
        waitFor(() -> user[0] != null);
        assertEquals("erin", user[0].userName);
    }

    @Test
    public void saveSessionNeedsBothValuesAndStoresTheEncodedToken() {
        // An empty token and a null user id are each refused, so neither call stores a session or
        // a cookie.
        AccountManager.saveSession("", "7");
        AccountManager.saveSession("token", null);
        assertFalse(AccountManager.isLoggedIn());
        assertNull(cookie());
        // The token is stored URL-encoded: the space in "a b" becomes %20, both in the preferences
        // and in the atoken cookie.
        AccountManager.saveSession("a b", "7");
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("a%20b", PreferenceStore.getInstance().getToken());
        assertEquals("atoken=a%20b", cookie());
    }

    @Test
    public void overridesArePersistedCheckedAndLoadedAtStart() {
        ApiUrls.setCookieDomain("127.0.0.1");
        ApiUrls.setWebUrl("http://blog.test/");
        ApiUrls.setTwitterUrl("https://x.test/a");
        ApiUrls.setApiBaseUrl("ftp://elsewhere");
        ApiUrls.setCookieDomain("abc");
        ApiUrls.setWebUrl("blog.test/other");
        ApiUrls.setTwitterUrl("x.te");
        // Reading SETTING_API_URL straight from the preferences shows that the override is
        // persisted.
        assertEquals(server.baseUrl(), PreferenceStore.getString("SETTING_API_URL"));
        assertEquals("127.0.0.1", ApiUrls.getCookieDomain());
        assertEquals("http://blog.test/", ApiUrls.getBlogUrl());
        assertEquals("https://x.test/a", ApiUrls.getTwitterUrl());

        // Values written straight to the preferences take effect only through
        // loadSettingOverrides, as at start.
        PreferenceStore.putString("SETTING_API_URL", "http://next.test");
        PreferenceStore.putString("SETTING_WEB", "blog.next");
        PreferenceStore.putString("SETTING_DOMAIN", "next.test");
        ApiUrls.loadSettingOverrides();
        assertEquals("http://next.test/m/mobile/login", ApiUrls.getLoginUrl());
        // blog.next is not taken, so the blog URL stays while the API URL and the cookie domain
        // change.
        assertEquals("http://blog.test/", ApiUrls.getBlogUrl());
        assertEquals("next.test", ApiUrls.getCookieDomain());
    }

    @Test
    public void thePriceListCarriesTheLanguageOfTheDefaultLocale() {
        // The default locale is global to the JVM, so it is saved here and restored in finally for
        // the other tests.
        Locale before = Locale.getDefault();
        // Each pair maps a language tag to the lang code expected at the URL's end. TW and Hant
        // give tw, HK and MO give hk, Hant-HK gives hk because the region wins, CN gives cn, ja
        // jp, de de, and und falls back to en.
        String[][] cases = {{"zh-TW", "tw"}, {"zh-HK", "hk"}, {"zh-MO", "hk"}, {"zh-Hant", "tw"}, {"zh-Hant-HK", "hk"},
                {"zh-CN", "cn"}, {"ja-JP", "jp"}, {"de-DE", "de"}, {"und", "en"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(Locale.forLanguageTag(c[0]));
                // The tag is the assertion message, so a failure names its case.
                assertTrue(c[0], ApiUrls.getPriceListUrl().endsWith("/m/mobile/priceList?innerlink=1&lang=" + c[1]));
            }
        } finally {
            Locale.setDefault(before);
        }
    }
}
