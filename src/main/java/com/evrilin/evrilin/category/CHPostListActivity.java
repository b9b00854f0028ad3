/*
 * Shows a paged list of posts for one term and loads more as the user scrolls down. onCreate reads
 * TERM_ID and TITLE, builds the adapter and a vertical layout manager, attaches an
 * EndlessScrollListener whose onLoadMore calls loadNextPage, and then calls loadPostList for the
 * first page. Both loaders post id, page and pageSize to the post list endpoint. loadPostList
 * replaces the adapter data, while loadNextPage first increments page and then appends, or
 * decrements it again when that page fails. Every callback calls scrollListener.finishLoading.
 * Tapping a post opens CHPostActivity, and tapping a category opens another instance of this
 * screen.
 */
package com.evrilin.evrilin.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.PostListBean;
import com.evrilin.evrilin.bean.PostListItemBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.common.view.CHTitleBar;

import app.evrilin.web.ApiUrls;

import e0.IdRes;
import e0.LayoutRes;

import adapter.PostListAdapter;

import j0.ApiClient;
import j0.ClickListener;
import j0.EndlessScrollListener;

import k0.JsonParser;

import s0.AppUtils;

import org.json.JSONObject;

public class CHPostListActivity extends CHBaseActivity
{
    public String           termId;
    public String           title;
    /**
     * One-based page counter. loadNextPage increments it before sending, so the first load
     * triggered by scrolling asks for page 2.
     */
    public int              page = 1;
    public int              pageSize = 10;
    public RecyclerView     recyclerView;
    public PostListAdapter  adapter;
    public SwipeRefreshLayout refreshLayout;
    private CHTitleBar      titleBar;
    private EndlessScrollListener scrollListener;
    private ImageView backToTopButton;

    /**
     * Sends the current page, which is 1 when called from onCreate, and shows a progress HUD. Its
     * result replaces the adapter's contents instead of appending to them.
     */
    private void loadPostList()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("id", termId);
            object.put("page", page);
            object.put("pageSize", pageSize);
        }
        catch (Exception e)
        {
        }

        showProgress(true);
        ApiClient.getInstance().request(ApiUrls.getPostListUrl(), object, false, new Response.Listener<ResponseBean>()
        {
            @Override
            public void onResponse(ResponseBean response)
            {
                dismissProgressHud();
                // finishLoading runs before the errno check, so a response that is rejected or
                // can't be parsed still ends the scroll listener's loading state.
                scrollListener.finishLoading();
                if (response.errno.equals("0"))
                {
                    PostListBean bean = JsonParser.fromJson(response.data, PostListBean.class);
                    if (bean != null)
                    {
                        adapter.setData(bean.postList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                dismissProgressHud();
                scrollListener.finishLoading();
            }
        });
    }

    /**
     * Opens this same activity for the item's category, with categoryId as TERM_ID and the
     * category name as TITLE. A null item is ignored.
     */
    private void openCategory(PostListItemBean bean)
    {
        if (bean != null)
        {
            Intent intent = new Intent(this, CHPostListActivity.class);
            intent.putExtra("TERM_ID", bean.categoryId);
            intent.putExtra("TITLE", bean.category);
            startActivityWithAnimation(intent);
        }
    }

    /**
     * Starts CHPostActivity with the POST_ID and TITLE extras that activity reads in onCreate. A
     * null item is ignored.
     */
    private void openPost(PostListItemBean bean)
    {
        if (bean != null)
        {
            Intent intent = new Intent(this, CHPostActivity.class);
            intent.putExtra("POST_ID", bean.postId);
            intent.putExtra("TITLE", bean.title);
            startActivityWithAnimation(intent);
        }
    }

    /**
     * Called from the scroll listener's onLoadMore and shows no progress HUD. Starting from page
     * 1, the first call sends page 2 and the next sends page 3.
     */
    public void loadNextPage()
    {
        page++;
        JSONObject object = new JSONObject();
        try
        {
            object.put("id", termId);
            object.put("page", page);
            object.put("pageSize", pageSize);
        }
        catch (Exception e)
        {
        }

        ApiClient.getInstance().request(ApiUrls.getPostListUrl(), object, false, new Response.Listener<ResponseBean>()
        {
            @Override
            public void onResponse(ResponseBean response)
            {
                scrollListener.finishLoading();
                if (response.errno.equals("0"))
                {
                    PostListBean bean = JsonParser.fromJson(response.data, PostListBean.class);
                    if (bean != null)
                    {
                        adapter.addData(bean.postList);
                        adapter.notifyDataSetChanged();
                        // Only an empty or null postList turns paging off. A page of 3 items,
                        // fewer than pageSize 10, still leaves it on.
                        if (bean.postList != null && bean.postList.size() > 0)
                        {
                            scrollListener.setEnabled(true);
                        }
                        else
                        {
                            scrollListener.setEnabled(false);
                        }
                        return;
                    }
                }
                // a rejected or unreadable page is asked for again on the next scroll
                page--;
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                page--;
                scrollListener.finishLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPostList);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            termId = bundle.getString("TERM_ID");
            title = bundle.getString("TITLE");
        }

        titleBar = findViewById(IdRes.titleBar);
        titleBar.getMenuImageView().setVisibility(View.INVISIBLE);
        titleBar.getTitleTextView().setText(title);
        titleBar.getBackButton().setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                finishWithAnimation();
            }
        });

        backToTopButton = findViewById(IdRes.backToTop);
        backToTopButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                recyclerView.scrollToPosition(0);
            }
        });

        refreshLayout = findViewById(IdRes.refreshLayout);
        // Swipe-to-refresh is turned off, so no pull gesture reloads the list.
        refreshLayout.setEnabled(false);

        recyclerView = findViewById(IdRes.recyclerView);
        adapter = new PostListAdapter();
        adapter.setOnItemClickListener(new PostListAdapter.ItemClickListener()
        {
            @Override
            public void onCategoryClick(PostListItemBean bean)
            {
                openCategory(bean);
            }

            @Override
            public void onPostClick(PostListItemBean bean)
            {
                openPost(bean);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // onLoadMore hands off to loadNextPage. Paging is enabled right after this, so
        // reaching the end of the first page can request page 2.
        scrollListener = new EndlessScrollListener(layoutManager)
        {
            @Override
            public void onLoadMore()
            {
                loadNextPage();
            }
        };

        scrollListener.setEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);

        // the back-to-top button is only shown once the list is scrolled past this offset
        final int threshold  = AppUtils.getScrollThreshold();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // computeVerticalScrollOffset is the total distance scrolled, not this event's dy,
                // so the button follows the absolute position. At offset 0 it is hidden.
                int dataOffset = recyclerView.computeVerticalScrollOffset();
                if (dataOffset > threshold)
                {
                    backToTopButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The first page is requested last because its callbacks use both the adapter and
        // scrollListener, which must already be set up.
        loadPostList();
    }
}
