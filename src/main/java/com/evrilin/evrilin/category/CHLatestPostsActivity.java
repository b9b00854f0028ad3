/*
 * Shows the latest posts as an endlessly scrolling list and opens a post or a term when tapped.
 * onCreate sets up the title bar, a back-to-top button, a vertical RecyclerView with a
 * PostListAdapter, an EndlessScrollListener that calls loadNextPage, and a second scroll listener
 * that toggles the button; it then requests the first page. loadFirstPage fills the adapter under
 * a cancellable spinner, while loadNextPage raises the shared page counter and appends rows
 * without a spinner, lowering the counter again when that page fails. Further loading is turned
 * off once a page comes back empty. Both loaders share page, pageSize, adapter and
 * loadMoreListener, so the listener must exist before any response arrives.
 */
package com.evrilin.evrilin.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.LatestPostListBean;
import com.evrilin.evrilin.bean.LatestPostListItemBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.common.view.CHTitleBar;

import e0.IdRes;
import e0.LayoutRes;
import e0.StringResources;

import h0.PostListAdapter;

import j0.ApiClient;
import j0.ClickListener;
import j0.EndlessScrollListener;

import k0.JsonParser;

import app.evrilin.web.ApiUrls;

import s0.AppUtils;

import org.json.JSONObject;

public class CHLatestPostsActivity extends CHBaseActivity {
    private CHTitleBar titleBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public PostListAdapter adapter;
    private ImageView backToTopButton;
    /**
     * Created in onCreate before the first request; every response callback of both loaders calls
     * finishLoading on it.
     */
    private EndlessScrollListener loadMoreListener;

    // pagination parameters
    public int page = 1;
    /**
     * Rows asked for per request; with page starting at 1, the first request sends page 1 and
     * pageSize 10, and each loadNextPage call raises page by one, so the third request sends page
     * 3.
     */
    public int pageSize = 10;

    //////////////////
    // Network actions
    //////////////////

    private void loadFirstPage() {
        // setup request params
        JSONObject params = new JSONObject();
        // JSONObject.put declares a checked JSONException, which the empty catch swallows; the
        // keys here are fixed, non-null strings.
        try {
            params.put("page", this.page);
            params.put("pageSize", this.pageSize);
        } catch (Exception ignored) {
        }

        // Only the first page shows the spinner; loadNextPage runs without one.
        this.showProgress(true);
        ApiClient.getInstance().request(ApiUrls.getLatestPostUrl(), params, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                dismissProgressHud();
                loadMoreListener.finishLoading();
                // Any other errno, or a null parse result, leaves the adapter untouched.
                if (response.errno.equals("0")) {
                    LatestPostListBean bean = JsonParser.fromJson(response.data, LatestPostListBean.class);
                    if (bean != null) {
                        // The first page goes through setData, while later pages go through
                        // addData.
                        adapter.setData(bean.postList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressHud();
                loadMoreListener.finishLoading();
            }
        });
    }

    //////////////////
    // UI actions
    //////////////////

    private void openTerm(String termId, String termName) {
        // A null termId opens nothing; a null termName is still passed on as TITLE.
        if (termId != null) {
            Intent intent = new Intent(this, CHPostListActivity.class);
            intent.putExtra("TERM_ID", termId);
            intent.putExtra("TITLE", termName);
            this.startActivityWithAnimation(intent);
        }
    }

    private void openPost(LatestPostListItemBean bean) {
        // A null bean opens nothing; otherwise POST_ID and TITLE come from the tapped row.
        if (bean != null) {
            Intent intent = new Intent(this, CHPostActivity.class);
            intent.putExtra("POST_ID", bean.postId);
            intent.putExtra("TITLE", bean.title);
            this.startActivityWithAnimation(intent);
        }
    }

    //////////////////
    // Life cycle
    //////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activityLatestPosts);
        // init views
        this.titleBar = this.findViewById(IdRes.latestPostsTitleBar);
        this.titleBar.getMenuImageView().setVisibility(View.INVISIBLE);
        this.titleBar.getTitleTextView().setText(this.getResources().getString(StringResources.latestPostsTitle));
        this.titleBar.getBackButton().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finishWithAnimation();
            }
        });
        // init back to top button
        this.backToTopButton = this.findViewById(IdRes.latestPostsBackToTop);
        // The button becomes visible only after the list has scrolled past one screen height, as
        // decided by the scroll listener below.
        this.backToTopButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        this.refreshLayout = this.findViewById(IdRes.latestPostsRefreshLayout);
        // disable pull down refresh
        this.refreshLayout.setEnabled(false);

        this.recyclerView = this.findViewById(IdRes.latestPostsRecyclerView);
        this.adapter = new PostListAdapter();
        this.adapter.setOnItemClickListener(new PostListAdapter.ItemClickListener() {
            @Override
            public void onTermClick(String termId, String termName) {
                openTerm(termId, termName);
            }

            @Override
            public void onPostClick(LatestPostListItemBean bean) {
                openPost(bean);
            }
        });

        // setup linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        // setup scroll listener for loading more
        this.loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        };
        // Loading more starts enabled; each loadNextPage response then sets it from whether that
        // page had rows.
        this.loadMoreListener.setEnabled(true);
        this.recyclerView.addOnScrollListener(this.loadMoreListener);

        // add scroll listener to handle 'back to top'
        final int screenHeight = AppUtils.getScreenHeight();
        // screenHeight is read once before this listener is added, so the threshold stays fixed
        // for the activity's life; with a screenHeight of 1920, an offset of 2000 shows the button
        // and an offset of 1500 hides it again.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollOffset() > screenHeight) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's layout space, so toggling it does not shift
                    // neighbouring views.
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // request data from server
        this.loadFirstPage();
    }

    public void loadNextPage() {
        // page rises before the request and is lowered again when the load fails, so the next call
        // asks for the same page number.
        this.page++;
        // setup request params
        JSONObject params = new JSONObject();
        try {
            params.put("page", this.page);
            params.put("pageSize", this.pageSize);
        } catch (Exception ignored) {
        }

        ApiClient.getInstance().request(ApiUrls.getLatestPostUrl(), params, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                loadMoreListener.finishLoading();
                if (response.errno.equals("0")) {
                    LatestPostListBean bean = JsonParser.fromJson(response.data, LatestPostListBean.class);
                    if (bean != null) {
                        // Rows are appended and the list redrawn even when postList is empty or
                        // null; the check below then decides whether scrolling may ask for more.
                        adapter.addData(bean.postList);
                        adapter.notifyDataSetChanged();

                        // stop loading more once a page comes back empty
                        if (bean.postList != null && bean.postList.size() > 0) {
                            loadMoreListener.setEnabled(true);
                        } else {
                            loadMoreListener.setEnabled(false);
                        }
                        return;
                    }
                }
                // a rejected or unreadable page is asked for again on the next scroll
                page--;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure calls finishLoading and lowers page again; paging stays as it was.
                page--;
                loadMoreListener.finishLoading();
            }
        });
    }
}
