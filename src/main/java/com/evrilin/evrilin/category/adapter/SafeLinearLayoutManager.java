/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and only prints its
 * stack trace, so the exception never leaves onLayoutChildren; CHNormalPostView uses it for its
 * image list.
 */
package com.evrilin.evrilin.category.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    // Swallows index errors RecyclerView can throw when the data changes during layout
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
