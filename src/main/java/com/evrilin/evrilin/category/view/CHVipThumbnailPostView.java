/*
 * Lists a post's thumbnail photos in a vertical RecyclerView and loads more pages from the post
 * API as the user scrolls. A back-to-top button appears once the list has scrolled past a
 * threshold. The expected order is setPostId, optionally setPageSize, then setData with the first
 * page. setData fills the shared photo list and turns endless scrolling on or off from the VIP
 * flags. When the scroll listener fires, loadNextPage requests the next page and hands the result
 * to the adapter, or lowers page again when that page fails. Adapter events go to one
 * OnThumbnailEventListener, which is read when each event happens.
 */
package com.evrilin.evrilin.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.category.adapter.SafeLinearLayoutManager;

import e0.IdRes;
import e0.LayoutRes;

import h0.TermAdapter;

import j0.ApiClient;
import j0.ClickListener;
import j0.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import k0.JsonParser;

import org.json.JSONObject;

import app.evrilin.web.ApiUrls;

import s0.AppUtils;

public class CHVipThumbnailPostView extends LinearLayout {
    private RecyclerView recyclerView;
    private TermAdapter adapter;
    /**
     * A single list instance handed to the adapter by setData. It is cleared and refilled in
     * place, never replaced.
     */
    private ArrayList photoList = new ArrayList();
    /**
     * Set to 1 whenever setData replaces the photo list, so the first loadNextPage after it asks
     * for page 2.
     */
    public int page = 1;
    public int pageSize = 10;
    private EndlessScrollListener scrollListener;
    /**
     * True while a page request is in flight. Both the success and error callbacks clear it, so
     * the next scroll can load again.
     */
    private boolean loading = false;
    private String postId;
    private OnThumbnailEventListener listener;
    private ImageView backToTopButton;

    public interface OnThumbnailEventListener {
        void onTagClick(PostBean.Term item);
        void onCategoryClick(PostBean.Term item);
        void onRechargeClick();
        void onRegisterClick();
        void onPhotoClick(List imageList, int position);
        void onLoginClick();
        void onLinkClick(String link);
    }

    public CHVipThumbnailPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.ch_layout_thumbnail_post_view, this);
        recyclerView = findViewById(IdRes.recycler_view);
        backToTopButton = findViewById(IdRes.back_to_top);
        backToTopButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        };
        // Paging stays off until setData decides whether this user may see more than the first
        // batch.
        scrollListener.setEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new TermAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnTermEventListener(new TermAdapter.OnTermEventListener() {
            @Override
            public void onRegisterClick() {
                if (listener != null) {
                    listener.onRegisterClick();
                }
            }
            @Override
            public void onLoginClick() {
                if (listener != null) {
                    listener.onLoginClick();
                }
            }

            @Override
            public void onRechargeClick() {
                if (listener != null) {
                    listener.onRechargeClick();
                }
            }

            @Override
            public void onTagClick(PostBean.Term item) {
                if (listener != null) {
                    listener.onTagClick(item);
                }
            }

            @Override
            public void onCategoryClick(PostBean.Term item) {
                if (listener != null) {
                    listener.onCategoryClick(item);
                }
            }

            @Override
            public void onPhotoClick(List photos, int position) {
                if (listener != null) {
                    listener.onPhotoClick(photos, position);
                }
            }

            @Override
            public void onLinkClick(String link) {
                if (listener != null) {
                    listener.onLinkClick(link);
                }
            }
        });
        // show the back-to-top button once scrolled past this offset
        final int threshold = AppUtils.getScreenHeight();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // INVISIBLE rather than GONE keeps the button's space in the layout. Example: with
                // a threshold of 1920, the button appears once the list has scrolled more than
                // 1920 px, and hides again at 1920 or less.
                if (recyclerView.computeVerticalScrollOffset() > threshold) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Overloads View.setOnClickListener by parameter type. This version only sets where adapter
     * events are sent.
     */
    public void setOnClickListener(OnThumbnailEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once if a request is already pending. Example: after setData, with page 1 and
     * pageSize 10, this sends {"id": postId, "page": 2, "pageSize": 10}.
     */
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        page = page + 1;
        final int requestedPage = page;
        JSONObject params = new JSONObject();
        try {
            params.put("id", postId);
            params.put("page", page);
            params.put("pageSize", pageSize);
        } catch (Exception e) {}
        ApiClient.getInstance().request(ApiUrls.getPostUrl(), params, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean responseBean) {
                loading = false;
                // Tells the scroll listener the load has ended, whatever the outcome, so it can
                // fire again.
                scrollListener.finishLoading();
                // A setData since this request replaced the photos, so this page is dropped.
                if (page != requestedPage) {
                    return;
                }
                // A non-zero errno, unparsable data or a missing photo list returns here,
                // leaving paging enabled as it was and page lowered so it is asked for again.
                if (!responseBean.errno.equals("0")) {
                    page--;
                    return;
                }
                PostBean newData = JsonParser.fromJson(responseBean.data, PostBean.class);
                if (newData == null) {
                    page--;
                    return;
                }
                if (newData.thumbnail == null || newData.thumbnail.photoList == null) {
                    page--;
                    return;
                }
                // A page's photos go to setPhotos, a different adapter method from the
                // setPhotoList that setData uses.
                adapter.setPhotos(newData.thumbnail.photoList);
                adapter.notifyDataSetChanged();
                // An empty page switches paging off, and that is how requests stop at the end of
                // the list.
                if (newData.thumbnail.photoList != null && newData.thumbnail.photoList.size() > 0) {
                    scrollListener.setEnabled(true);
                } else {
                    scrollListener.setEnabled(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // asked for again on the next scroll, unless a setData has reset page since
                if (page == requestedPage) {
                    page--;
                }
                scrollListener.finishLoading();
            }
        });
    }

    /**
     * Must be set before scrolling triggers loadNextPage, because it is sent as the request id.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Only affects requests made after this call.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A null post, or one without thumbnail data, returns without touching the adapter.
     */
    public void setData(PostBean data) {
        if (data == null) {
            return;
        }
        if (data.thumbnail == null) {
            return;
        }
        // The post is handed to the adapter before the photos. notifyDataSetChanged then runs once
        // at the end on every path that gets this far.
        adapter.setPost(data);
        // Paging is enabled only when the full photo list is shown, either for posts that do not
        // require VIP or for VIP posts viewed by a VIP user. If that list is null, the previous
        // photos and paging state are kept.
        if (data.needVip == 1) {
            if (data.userVip) {
                if (data.thumbnail.photoList != null) {
                    photoList.clear();
                    photoList.addAll(data.thumbnail.photoList);
                    adapter.setPhotoList(photoList);
                    page = 1;
                    scrollListener.setEnabled(true);
                }
            } else {
                // non-VIP users only see the snapshots and cannot page further
                photoList.clear();
                photoList.addAll(data.thumbnail.snapshotList);
                adapter.setPhotoList(photoList);
                page = 1;
                scrollListener.setEnabled(false);
            }
        } else {
            if (data.thumbnail.photoList != null) {
                photoList.clear();
                photoList.addAll(data.thumbnail.photoList);
                adapter.setPhotoList(photoList);
                page = 1;
                scrollListener.setEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
