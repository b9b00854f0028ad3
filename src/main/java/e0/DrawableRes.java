/*
 * The images that the code sets, as aapt's R gives them.
 */
package e0;

import com.evrilin.evrilin.R;

public final class DrawableRes {
    public static final int menuIcon = R.drawable.ic_share;
}
