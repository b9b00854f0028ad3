/*
 * A chip for a category or tag in the post header: short text with padding on a light background.
 */
package i0;

import android.content.Context;
import android.widget.TextView;

import com.evrilin.evrilin.R;

public class TagView extends TextView {
    public TagView(Context context) {
        super(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setBackgroundResource(R.color.tag);
        setTextColor(context.getResources().getColor(R.color.primary));
    }
}
