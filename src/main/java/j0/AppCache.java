/*
 * Files the app has written for the moment, such as images handed to the share sheet;
 * CHBaseActivity deletes them when that sheet returns.
 */
package j0;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCache {
    private static final AppCache instance = new AppCache();
    public final List<File> files = new ArrayList<>();

    public static AppCache getInstance() {
        return instance;
    }
}
