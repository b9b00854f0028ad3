/*
 * Lists categories fetched from the server and opens a post list for the one tapped. onCreate sets
 * up the title bar, turns off pull-to-refresh, attaches a CategoryAdapter to a vertical
 * RecyclerView, and then calls loadCategories. That request shows a cancellable spinner, and both
 * its success and error callbacks dismiss it. On errno "0" the data element is parsed into a
 * CategoryListBean whose list goes to the adapter. A tap passes the item's categoryId and category
 * as the TERM_ID and TITLE extras to CHPostListActivity.
 */
package com.evrilin.evrilin.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.CategoryItemBean;
import com.evrilin.evrilin.bean.CategoryListBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.common.view.CHTitleBar;

import e0.IdRes;
import e0.LayoutRes;
import e0.StringResources;

import h0.CategoryAdapter;

import j0.ApiClient;
import j0.ClickListener;

import k0.JsonParser;

import app.evrilin.web.ApiUrls;

public class CHCategoryListActivity extends CHBaseActivity {
    private CHTitleBar titleBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CategoryAdapter adapter;

    //////////////////
    // Network actions
    //////////////////

    private void loadCategories() {
        // Cancellable, so the user can close the spinner; nothing stops the request, and its
        // callbacks still call dismissProgressHud.
        this.showProgress(true);
        ApiClient.getInstance().request(ApiUrls.getCategoryListUrl(), null, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                dismissProgressHud();
                // Any other errno leaves the adapter unchanged and shows no message.
                if (response.errno.equals("0")) {
                    CategoryListBean bean = JsonParser.fromJson(response.data, CategoryListBean.class);
                    // A null parse result also leaves the current list in place.
                    if (bean != null) {
                        adapter.setData(bean.categoryList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressHud();
            }
        });
    }

    //////////////////
    // UI actions
    //////////////////

    private void openPostList(CategoryItemBean bean) {
        // A null item is ignored, so no screen opens.
        if (bean != null) {
            Intent intent = new Intent(this, CHPostListActivity.class);
            // CHLatestPostsActivity uses the same TERM_ID and TITLE keys when it opens a term.
            intent.putExtra("TERM_ID", bean.categoryId);
            intent.putExtra("TITLE", bean.category);
            this.startActivityWithAnimation(intent);
        }
    }

    //////////////////
    // Life cycle
    //////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activityCategoryList);

        // init views
        this.titleBar = this.findViewById(IdRes.categoryListTitleBar);
        this.titleBar.getTitleTextView().setText(this.getResources().getString(StringResources.categoryListTitle));
        this.titleBar.getMenuImageView().setVisibility(View.INVISIBLE);
        // The back button uses the close animation, matching the hardware back key handled in
        // CHBaseActivity.onKeyDown.
        this.titleBar.getBackButton().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finishWithAnimation();
            }
        });
        this.refreshLayout = this.findViewById(IdRes.categoryListRefreshLayout);
        // disable pull down refresh
        this.refreshLayout.setEnabled(false);

        this.recyclerView = this.findViewById(IdRes.categoryListRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new CategoryAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryItemBean bean) {
                openPostList(bean);
            }
        });

        // request data from server
        this.loadCategories();
    }
}
