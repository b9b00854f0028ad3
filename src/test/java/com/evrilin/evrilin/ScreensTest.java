/*
 * The app starts: every screen that the manifest declares opens with the extras its callers pass,
 * and the app reaches the site through the API URL stored in its settings.
 */
package com.evrilin.evrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.evrilin.category.CHCategoryListActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.evrilin.web.ApiUrls;
import e0.IdRes;
import storage.PreferenceStore;

/**
 * The fields and helpers used below without a declaration here (server, intent, launch,
 * waitForRows) come from AppTestBase.
 */
public class ScreensTest extends AppTestBase {
    @Test
    public void everyDeclaredScreenOpensWithItsCallersExtras() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] screens = pm.getPackageInfo("com.evrilin.evrilin", PackageManager.GET_ACTIVITIES).activities;
        // The count of declared activities is pinned at 12, so adding or removing a screen in the
        // manifest fails this check until the number is changed to match.
        assertEquals(12, screens.length);
        for (ActivityInfo screen : screens) {
            // asSubclass throws ClassCastException when a declared class is not an Activity, which
            // fails the test.
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            // Every screen gets the same extras, with keys in both casings ("TITLE" and "title",
            // "POST_ID" and "post_id"), so one intent carries whatever keys a given screen reads.
            Intent intent = intent(type, "TERM_ID", "5", "TITLE", "Photos", "POST_ID", "501",
                    "CONTENT", "https://site.example/blog/archives/501", "MP4_URL", server.baseUrl() + "/files/clip.mp4",
                    "POSTER_URL", server.baseUrl() + "/files/red.png", "url", ApiUrls.getPriceListUrl(), "title", "Pay",
                    "post_id", "501");
            intent.putExtra("TYPE", 125);
            intent.putExtra("index", 1);
            intent.putExtra("page_size", 10);
            // The ArrayList goes in through the Serializable overload of putExtra; its URLs point
            // at the test server's /files/ path.
            intent.putExtra("list", new ArrayList<>(Arrays.asList(server.baseUrl() + "/files/red.png", server.baseUrl() + "/files/blue.png")));
            // setup() drives the activity through create, start and resume; an exception in any of
            // these fails the test.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertFalse(screen.name, activity.isDestroyed());
        }
    }

    @Test
    public void theStoredApiUrlLeadsRequestsToTheSite() {
        // The base URL is first set to an unresolvable host, so rows can only arrive if the stored
        // setting replaces it.
        ApiUrls.setApiBaseUrl("http://unused.invalid");
        PreferenceStore.putString("SETTING_API_URL", server.baseUrl());
        // This must run after the preference is written; otherwise the override is never read.
        ApiUrls.loadSettingOverrides();
        CHCategoryListActivity activity = launch(CHCategoryListActivity.class);
        RecyclerView list = activity.findViewById(IdRes.categoryListRecyclerView);
        waitForRows(list, 5);
    }
}
