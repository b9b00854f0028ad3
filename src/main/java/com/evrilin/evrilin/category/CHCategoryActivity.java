/*
 * Screen that inflates the category layout and keeps references to its title bar, swipe-refresh
 * layout and recycler view. Back-key handling, progress and lifecycle behaviour come from
 * CHBaseActivity.
 */
package com.evrilin.evrilin.category;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.common.view.CHTitleBar;

import e0.IdRes;
import e0.LayoutRes;

public class CHCategoryActivity extends CHBaseActivity {
    private CHTitleBar titleBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activityCategory);
        // The fields assume these ids name views of these types in the layout; a mismatch throws
        // ClassCastException when the screen is created.
        this.titleBar = this.findViewById(IdRes.categoryTitleBar);
        this.refreshLayout = this.findViewById(IdRes.categoryRefreshLayout);
        this.recyclerView = this.findViewById(IdRes.categoryRecyclerView);
    }
}
