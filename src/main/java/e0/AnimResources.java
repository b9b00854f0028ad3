/*
 * The screen transitions: open slides the new screen in from the right, close back from the left.
 */
package e0;

import com.evrilin.evrilin.R;

public final class AnimResources {
    public static final int openEnterAnim = R.anim.slide_in_right;
    public static final int openExitAnim = R.anim.slide_out_left;
    public static final int closeEnterAnim = R.anim.slide_in_left;
    public static final int closeExitAnim = R.anim.slide_out_right;
    public static final int enterAnim = R.anim.slide_in_right;
    public static final int exitAnim = R.anim.slide_out_left;
}
