/*
 * Shows one post with a paged list of images and loads more images from the post endpoint as the
 * user nears the end. setData accepts only posts of type 5 that have a normal section; it copies
 * the first image list and turns paging on only when the post's total is larger than the number of
 * images received. loadNextPage increments page, sends the stored postId and appends the returned
 * images, or decrements page again when that page fails, so setPostId must be called before any
 * paging happens. Image and term events go to the one NormalPostActionListener set through
 * setOnClickListener, and a back-to-top button appears once the list is scrolled past a threshold.
 */
package com.evrilin.evrilin.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.category.adapter.SafeLinearLayoutManager;

import e0.IdRes;
import e0.LayoutRes;

import h0.NormalPostAdapter;

import j0.ApiClient;
import j0.ClickListener;
import j0.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import k0.JsonParser;

import org.json.JSONObject;

import app.evrilin.web.ApiUrls;

import s0.AppUtils;

public class CHNormalPostView extends LinearLayout {

    public interface NormalPostActionListener {
        void onTagClick(PostBean.Term term);

        void onCategoryClick(PostBean.Term term);

        void onImageClick(List list, int index);
    }

    private NormalPostActionListener listener;
    private String postId;

    private RecyclerView        recyclerView;
    private NormalPostAdapter   adapter;
    private ImageView           backToTopButton;
    private EndlessScrollListener loadMoreListener;

    /**
     * Holds the images from setData; it is cleared and refilled on each call so a second post does
     * not add to the first.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Images from setData count as page 1, so the first loadNextPage after it asks for page 2.
     */
    public int       page     = 1;
    /**
     * Default of 10, changed through setPageSize; every request reads the value at the moment it
     * is sent.
     */
    public int       pageSize = 10;
    /**
     * Keeps loadNextPage from sending overlapping requests; both callbacks clear it.
     */
    private boolean  loading  = false;

    public CHNormalPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.ch_view_fragment_normal_post, this);
        recyclerView    = findViewById(IdRes.normal_recyclerView);
        backToTopButton = findViewById(IdRes.btn_normal_backToTop);
        backToTopButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        // Uses the layout manager that catches IndexOutOfBoundsException during layout, since
        // images are appended and the data refreshed while the list may be scrolling.
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        };
        // On from the start; setData then switches it off when the first page already covers the
        // post's total.
        loadMoreListener.setEnabled(true);
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter = new NormalPostAdapter(context);
        recyclerView.setAdapter(adapter);
        final int threshold = AppUtils.getScrollThreshold();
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
                if (offset > threshold) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void setData(PostBean post) {
        if (Objects.isNull(post)) {
            return;
        }
        if (post.type == 5 && Objects.nonNull(post.normal)) {
            adapter.setPost(post);
            if (Objects.nonNull(post.normal.imgList)) {
                imageList.clear();
                imageList.addAll(post.normal.imgList);
                adapter.setImageList(imageList);
                page = 1;
                // With a total of 25 and 10 images received, paging stays on; with a total of 10
                // and 10 images, it is switched off.
                if (post.total > post.normal.imgList.size()) {
                    loadMoreListener.setEnabled(true);
                } else {
                    loadMoreListener.setEnabled(false);
                }
            }
            // A new bridge is set on each setData call. It reads listener only when an event
            // fires, so setOnClickListener can come later.
            adapter.setActionListener(new NormalPostAdapter.ActionListener() {
                @Override
                public void onTagClick(PostBean.Term term) {
                    if (Objects.nonNull(listener)) {
                        listener.onTagClick(term);
                    }
                }

                @Override
                public void onCategoryClick(PostBean.Term term) {
                    if (Objects.nonNull(listener)) {
                        listener.onCategoryClick(term);
                    }
                }

                @Override
                public void onImageClick(List list, int index) {
                    if (Objects.nonNull(listener)) {
                        listener.onImageClick(list, index);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    public void loadNextPage() {
        // Returns at once while a page is still in flight.
        if (loading) return;
        loading = true;
        // Incremented before the request, so the first call asks for page 2.
        page    = page + 1;
        final int requestedPage = page;
        JSONObject params = new JSONObject();
        try {
            params.put("id",       postId);
            params.put("page",     page);
            params.put("pageSize", pageSize);
        } catch (Exception e) { }
        // The request carries the id from setPostId together with the current page and pageSize.
        ApiClient.getInstance().request(ApiUrls.getPostUrl(), params, false,
                new Response.Listener<ResponseBean>() {
                    @Override
                    public void onResponse(ResponseBean res) {
                        // Cleared before the response is handled, together with finishLoading, so
                        // a failed parse cannot leave paging blocked.
                        loading = false;
                        loadMoreListener.finishLoading();
                        // A setData since this request showed a first page again, so this page is
                        // dropped.
                        if (page != requestedPage) {
                            return;
                        }
                        if (res.errno.equals("0")) {
                            PostBean data = JsonParser.fromJson(res.data, PostBean.class);
                            if (Objects.nonNull(data)) {
                                if (Objects.nonNull(data.normal) && Objects.nonNull(data.normal.imgList)) {
                                    adapter.addImageList(data.normal.imgList);
                                    adapter.notifyDataSetChanged();
                                    // An empty page switches load-more off, which ends paging
                                    // until setData sees a total larger than the first page.
                                    if (Objects.nonNull(data.normal.imgList) && data.normal.imgList.size() > 0) {
                                        loadMoreListener.setEnabled(true);
                                    } else {
                                        loadMoreListener.setEnabled(false);
                                    }
                                    return;
                                }
                            }
                        }
                        // a rejected or unreadable page is asked for again on the next scroll
                        page--;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the flag is reset and page lowered, without a message,
                        // so a later scroll asks for the same page again, unless a setData has
                        // reset page since.
                        loading = false;
                        if (page == requestedPage) {
                            page--;
                        }
                        loadMoreListener.finishLoading();
                    }
                }
        );
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type rather than overriding it,
     * so the view's ordinary click listener is not affected.
     */
    public void setOnClickListener(NormalPostActionListener l) {
        this.listener = l;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
