/*
 * Lets the user type a keyword, sends it to the search endpoint and shows the results in a
 * vertical list that grows page by page. A submit from the button or the keyboard stores the
 * trimmed query in keyword and calls requestSearch, which resets page to 1 and replaces the
 * adapter's data. Swipe-to-refresh repeats that first-page request for the stored keyword.
 * Scrolling near the end calls requestNextPage through the load-more listener, which stays
 * disabled until a search returns rows, and the next page is appended. Tapping a result
 * opens either the post screen or the category list screen.
 */
package com.evrilin.evrilin.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.FeedItemBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.bean.SearchListBean;
import com.evrilin.evrilin.common.view.CHTitleBar;

import e0.IdRes;
import e0.LayoutRes;
import e0.StringResources;

import j0.ApiClient;
import j0.ClickListener;
import j0.EndlessScrollListener;

import java.util.Objects;

import k0.JsonParser;

import org.json.JSONObject;

import p0.SearchAdapter;

import app.evrilin.web.ApiUrls;

import s0.AppUtils;

public class CHSearchActivity extends CHBaseActivity implements SearchAdapter.ItemClickListener {

    private CHTitleBar         titleBar;
    private EditText           searchEditText;
    private ImageView          searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView       recyclerView;
    private ImageView          backToTopButton;

    private SearchAdapter      adapter;
    private EndlessScrollListener loadMoreListener;

    /**
     * Last submitted query, empty until the first valid submit; refresh and paging both refuse to
     * run while it is empty.
     */
    private String  keyword  = "";
    /**
     * Page last requested: requestSearch resets it to 1 and requestNextPage increments it before
     * each request, and decrements it again when that page fails, so after a search and two
     * further loads it is 3.
     */
    private int     page     = 1;
    /**
     * Fixed page size sent with every request, first page and later pages alike.
     */
    private int     pageSize = 18;
    /**
     * Keeps requestNextPage from sending overlapping requests; it is set before the call and
     * cleared in both the success and the error callback.
     */
    private boolean loading  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ch_activity_search);
        // Views must be bound first, because bindListeners and setupRecyclerView both use the
        // fields that bindViews fills.
        bindViews();
        bindListeners();
        setupRecyclerView();
    }

    private void bindViews() {
        titleBar = findViewById(IdRes.titleBar);
        titleBar.getTitleTextView().setText(StringResources.search_title);
        titleBar.getBackButton().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finishWithAnimation();
            }
        });
        // INVISIBLE rather than GONE, so the hidden menu button still takes up its space in the
        // title bar.
        titleBar.getMenuImageView().setVisibility(View.INVISIBLE);
        searchEditText  = findViewById(IdRes.et_query);
        searchButton    = findViewById(IdRes.btn_search);
        refreshLayout   = findViewById(IdRes.refreshLayout);
        recyclerView    = findViewById(IdRes.recyclerView);
        backToTopButton = findViewById(IdRes.btn_backToTop);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onSearchSubmitted();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key-down. event
                // can be null when the action comes from the keyboard, so it is checked first.
                // Requiring ACTION_DOWN stops the matching key-up from starting a second search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onSearchSubmitted();
                    // Returning true consumes the action, so the editor does not also handle it.
                    return true;
                }
                return false;
            }
        });
        backToTopButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only reloads page one of the current keyword. With no keyword the
                // spinner the gesture started is stopped here at once, because no callback would
                // stop it.
                if (!TextUtils.isEmpty(keyword)) {
                    requestSearch();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(CHSearchActivity.this, StringResources.search_empty_query, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new SearchAdapter();
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        };
        // Disabled at first so an empty list never asks for page 2; the first search turns it on
        // only when it returns at least one row.
        loadMoreListener.setEnabled(false);
        recyclerView.addOnScrollListener(loadMoreListener);
        // Read once when the list is set up; the scroll callback compares the vertical offset in
        // pixels against this value.
        final int scrollThreshold = AppUtils.getScrollThreshold();
        // Shows the back-to-top button once the list is scrolled past the threshold
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = recyclerView.computeVerticalScrollOffset();
                if (offset > scrollThreshold) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void onSearchSubmitted() {
        // Trimming means whitespace-only input counts as empty and only shows the empty-query
        // toast.
        String query = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(this, StringResources.search_empty_query, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden before the request so the results list is not covered.
        hideKeyboard();
        keyword = query;
        requestSearch();
    }

    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Fetches page 1 for keyword and replaces the whole list. For the query "cat" it sends query
     * cat, page 1, pageSize 18.
     */
    private void requestSearch() {
        JSONObject params = new JSONObject();
        // Reset before the params are built, so a new search after paging starts again from the
        // first page.
        page = 1;
        try {
            params.put("query",    keyword);
            params.put("page",     page);
            params.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner is shown for button submits as well as pulls, and both callbacks clear it.
        refreshLayout.setRefreshing(true);
        // Paging waits for this first page, so no later page of keyword joins another one's list.
        loadMoreListener.setEnabled(false);
        ApiClient.getInstance().request(ApiUrls.getSearchUrl(), params, false,
                new Response.Listener<ResponseBean>() {
                    @Override
                    public void onResponse(ResponseBean res) {
                        refreshLayout.setRefreshing(false);
                        // errno "0" marks success; any other code shows the no-result toast and
                        // leaves the current list in place.
                        if (res.errno.equals("0")) {
                            SearchListBean data = JsonParser.fromJson(res.data, SearchListBean.class);
                            // When data or its list is null, the old results stay and paging stays
                            // off.
                            if (Objects.nonNull(data) && Objects.nonNull(data.list)) {
                                adapter.setData(data.list);
                                adapter.notifyDataSetChanged();
                                // A non-empty first page enables load-more. An empty one disables
                                // it and tells the user nothing was found.
                                if (data.list.size() > 0) {
                                    loadMoreListener.setEnabled(true);
                                } else {
                                    loadMoreListener.setEnabled(false);
                                    Toast.makeText(CHSearchActivity.this, StringResources.search_no_result, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(CHSearchActivity.this, StringResources.search_no_result, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(CHSearchActivity.this, StringResources.networkError, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void requestNextPage() {
        // Returns at once while a page is in flight, or before any search has set keyword.
        if (loading || TextUtils.isEmpty(keyword)) {
            return;
        }
        loading = true;
        // Incremented before the request, so the first call after a search asks for page 2.
        page++;
        final int requestedPage = page;
        JSONObject params = new JSONObject();
        try {
            params.put("query",    keyword);
            params.put("page",     page);
            params.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().request(ApiUrls.getSearchUrl(), params, false,
                new Response.Listener<ResponseBean>() {
                    @Override
                    public void onResponse(ResponseBean res) {
                        // Called in both callbacks so the scroll listener can fire again for the
                        // next page.
                        loadMoreListener.finishLoading();
                        // A search sent since this request reset page and replaced the list, so
                        // this page of the keyword before it is dropped.
                        if (page != requestedPage) {
                            loading = false;
                            return;
                        }
                        if (res.errno.equals("0")) {
                            SearchListBean data = JsonParser.fromJson(res.data, SearchListBean.class);
                            if (Objects.nonNull(data) && Objects.nonNull(data.list)) {
                                adapter.addData(data.list);
                                adapter.notifyDataSetChanged();
                                // An empty page turns load-more off, which ends paging for this
                                // keyword until a new search turns it back on.
                                if (data.list.size() > 0) {
                                    loadMoreListener.setEnabled(true);
                                } else {
                                    loadMoreListener.setEnabled(false);
                                }
                                loading = false;
                                return;
                            }
                        }
                        // a rejected or unreadable page is asked for again on the next scroll
                        page--;
                        // Cleared after any success response, including a non-zero errno, so the
                        // next scroll can try again.
                        loading = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadMoreListener.finishLoading();
                        loading = false;
                        // asked for again on the next scroll, unless a search has reset page since
                        if (page == requestedPage) {
                            page--;
                        }
                        Toast.makeText(CHSearchActivity.this, StringResources.networkError, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onPostClick(FeedItemBean post) {
        if (Objects.nonNull(post)) {
            Intent intent = new Intent(this, CHPostActivity.class);
            intent.putExtra("POST_ID", post.postId);
            intent.putExtra("TITLE",   post.title);
            startActivityWithAnimation(intent);
        }
    }

    @Override
    public void onCategoryClick(FeedItemBean item) {
        if (Objects.nonNull(item)) {
            Intent intent = new Intent(this, CHPostListActivity.class);
            intent.putExtra("TERM_ID", item.categoryId);
            intent.putExtra("TITLE",   item.category);
            startActivityWithAnimation(intent);
        }
    }
}
