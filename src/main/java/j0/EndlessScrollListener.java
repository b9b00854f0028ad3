/*
 * Asks for more rows when a list reaches its end: while enabled and not already loading, a scroll
 * that shows one of the last rows sets loading and calls onLoadMore. The owner calls
 * finishLoading when that load ends, and setEnabled(false) once there is nothing more to load.
 */
package j0;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How many rows from the end count as the end.
     */
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private boolean enabled = true;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (!enabled || loading) {
            return;
        }
        int total = layoutManager.getItemCount();
        if (total > 0 && layoutManager.findLastVisibleItemPosition() >= total - VISIBLE_THRESHOLD) {
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

    public void finishLoading() {
        loading = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
