/*
 * Opens the app's own links, jump://?page=web&url=<url>&title=<title>: the web screen with that
 * url and title. Links for other pages open nothing.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrilin.evrilin.web.CHWebActivity;

public class Router {
    private static final Router instance = new Router();

    public static Router getDefault() {
        return instance;
    }

    public void openUrl(String link, Context context) {
        Uri uri = Uri.parse(link);
        if ("web".equals(uri.getQueryParameter("page"))) {
            Intent intent = new Intent(context, CHWebActivity.class);
            intent.putExtra("url", uri.getQueryParameter("url"));
            intent.putExtra("title", uri.getQueryParameter("title"));
            context.startActivity(intent);
        }
    }
}
