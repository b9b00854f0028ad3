/*
 * A View.OnClickListener whose clicks arrive in onViewClick.
 */
package j0;

import android.view.View;

public abstract class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
