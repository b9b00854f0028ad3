/*
 * Screen sizes, the scroll offset past which lists show their back-to-top button, and the app's
 * folder in shared storage.
 */
package s0;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

public class AppUtils {
    /**
     * The folder, in shared storage, that initStorageDirs creates.
     */
    public static final String STORAGE_DIR = "Evrilin";

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * One screen height, as CHLatestPostsActivity uses.
     */
    public static int getScrollThreshold() {
        return getScreenHeight();
    }

    /**
     * Called once write access to shared storage is granted.
     */
    public static void initStorageDirs(Context context) {
        new File(Environment.getExternalStorageDirectory(), STORAGE_DIR).mkdirs();
    }
}
