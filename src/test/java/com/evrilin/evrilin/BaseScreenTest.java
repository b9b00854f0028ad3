/*
 * What CHBaseActivity and ImageLoader give every screen, through real screens: the progress HUD,
 * the offline toast, the open and close animations, the storage permission, the cleanup after the
 * share sheet, and Glide loading images from the site stand-in.
 */
package com.evrilin.evrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.evrilin.category.CHCategoryListActivity;
import com.evrilin.evrilin.category.CHPostListActivity;
import com.evrilin.evrilin.common.CHShareActivity;
import com.evrilin.evrilin.common.view.CHTitleBar;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.evrilin.web.ImageLoader;
import e0.AnimResources;
import e0.IdRes;
import e0.StringResources;
import j0.AppCache;
import s0.AppUtils;

/**
 * Drives real screens against SiteApiServer to check what every screen shares: a progress dialog
 * around a screen's first request, the network error toast on resume, open and close transition
 * animations, the storage permission request and both of its answers, deletion of cached files
 * when the share sheet returns, and ImageLoader fetching images over HTTP. Each test builds its
 * screen with Robolectric, then reads the outcome through shadows: the latest dialog or toast,
 * pending transitions, requested permissions and started activities.
 */
public class BaseScreenTest extends AppTestBase {
    /**
     * Reads the enter and exit animation ids the activity last gave for a pending transition;
     * after a screen finishes, the close pair is expected to have replaced the open pair.
     */
    private static void assertAnimation(Activity activity, int enter, int exit) {
        assertEquals(enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void theHudShowsWhileTheFirstRequestRunsAndGoesAfterItsAnswer() {
        // Only create(), not setup(), so the dialog shown while the first request runs can be seen
        // before its answer is idled in.
        CHCategoryListActivity activity = Robolectric.buildActivity(CHCategoryListActivity.class).create().get();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertTrue(shadowOf(hud).isCancelable());
        // Asking for the progress dialog while one already shows must reuse it, so the latest
        // dialog stays the same object and stays cancelable.
        activity.showProgress(false);
        assertSame("a second call changes nothing", hud, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(hud).isCancelable());
        waitFor(() -> !hud.isShowing());
        // Five category rows show that the dialog went away along with the answer, not before it.
        assertEquals(5, rows(activity.findViewById(IdRes.categoryListRecyclerView)));

        // With the server stopped the request fails; the new screen gets its own dialog, and that
        // dialog must close on the failure just as it does on success.
        server.stop();
        Robolectric.buildActivity(CHCategoryListActivity.class).create();
        Dialog failing = ShadowDialog.getLatestDialog();
        assertNotSame(hud, failing);
        assertTrue(failing.isShowing());
        waitFor(() -> !failing.isShowing());
    }

    @Test
    public void resumingWithoutANetworkShowsTheNetworkError() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so launching the screen, which resumes it,
        // shows the network error toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(CHPostListActivity.class, "TERM_ID", "5", "TITLE", "Photos");
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResources.networkError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensOpenAndCloseWithTheirAnimations() {
        CHCategoryListActivity categories = launch(CHCategoryListActivity.class);
        RecyclerView list = categories.findViewById(IdRes.categoryListRecyclerView);
        waitForRows(list, 5);
        // Tapping a category starts the post list, and the category screen plays the open
        // animations.
        row(list, 0).performClick();
        assertAnimation(categories, AnimResources.openEnterAnim, AnimResources.openExitAnim);

        // The back key here, and the title bar's back button below, both finish the screen with
        // the close animations.
        categories.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(categories.isFinishing());
        assertAnimation(categories, AnimResources.closeEnterAnim, AnimResources.closeExitAnim);

        CHPostListActivity posts = launch(CHPostListActivity.class, "TERM_ID", "5", "TITLE", "Photos");
        ((CHTitleBar) posts.findViewById(IdRes.titleBar)).getBackButton().performClick();
        assertTrue(posts.isFinishing());
        assertAnimation(posts, AnimResources.closeEnterAnim, AnimResources.closeExitAnim);
    }

    @Test
    public void theStoragePermissionIsAskedForAndItsAnswerActedOn() {
        CHCategoryListActivity activity = launch(CHCategoryListActivity.class);
        // Without the permission the check returns false and asks for it with request code 1.
        assertFalse(activity.checkStoragePermission());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // A denial shows a toast and creates nothing; a grant creates the app's storage folder
        // under external storage.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResources.permissionDenied), ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.STORAGE_DIR);
        assertFalse(folder.exists());
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());

        // Once the permission is granted to the application, the check returns true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.checkStoragePermission());
    }

    @Test
    public void theShareSheetsReturnDeletesTheCachedFiles() throws Exception {
        File file = File.createTempFile("shared", ".png");
        // Registers the file as cached in AppCache; even a cancelled share sheet must delete it
        // from disk and empty the list.
        AppCache.getInstance().files.add(file);
        CHShareActivity activity = launch(CHShareActivity.class, "CONTENT", "text");
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_CANCELED, null);
        assertFalse(file.exists());
        assertTrue(AppCache.getInstance().files.isEmpty());
    }

    @Test
    public void imagesLoadFromTheSiteIntoViewsAndCallbacks() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // Laying the view out gives it a non-zero size, since Glide waits for a target view's size
        // before it loads into it.
        image.layout(0, 0, 100, 100);
        ImageLoader.loadInto(server.baseUrl() + "/files/green.png", image);
        waitFor(() -> image.getDrawable() != null);

        Bitmap[] loaded = new Bitmap[1];
        // The callback receives the decoded bitmap; the test expects it to be 320 pixels wide.
        ImageLoader.loadBitmap(server.baseUrl() + "/files/red.png", bitmap -> loaded[0] = bitmap);
        waitFor(() -> loaded[0] != null);
        assertEquals(320, loaded[0].getWidth());
    }
}
