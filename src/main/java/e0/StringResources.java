/*
 * The texts that the screens show, as aapt's R gives them.
 */
package e0;

import com.evrilin.evrilin.R;

public final class StringResources {
    public static final int categoryListTitle = R.string.categoryListTitle;
    public static final int latestPostsTitle = R.string.latestPostsTitle;
    public static final int networkError = R.string.networkError;
    public static final int permissionDenied = R.string.permissionDenied;
    public static final int search_empty_query = R.string.search_empty_query;
    public static final int search_no_result = R.string.search_no_result;
    public static final int search_title = R.string.search_title;
    public static final int vip_hint = R.string.vip_hint;
    /**
     * login and register are what CHSignInActivity and CHSignUpActivity return from actionText.
     * Each string serves as both the screen's title and its button label.
     */
    public static final int login = R.string.login;
    public static final int register = R.string.register;
}
