/*
 * Zoom viewer: shows the images of its list extra one to a page, starting at index. Reaching the
 * last pages loads the post's next page of images (post_id, page_size), as CHNormalPostView does,
 * and appends it until a page comes back empty.
 */
package com.evrilin.evrilin.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.evrilin.web.ApiUrls;
import app.evrilin.web.ImageLoader;

import e0.IdRes;
import e0.LayoutRes;

import j0.ApiClient;
import j0.EndlessScrollListener;

import k0.JsonParser;

public class CHZoomImageActivity extends CHBaseActivity {
    /**
     * Every URL the pager shows. The adapter reads this list directly, so each addition must be
     * followed by a notify call on the adapter.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private String postId;
    private int pageSize;
    /**
     * The pages that the list already holds; the next load asks for the one after.
     */
    private int page;
    private RecyclerView recyclerView;
    private EndlessScrollListener loadMoreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityZoomImage);
        initTitleBar(null);
        // The caller must pass the list extra as a serializable List of URL strings, because it is
        // cast and added as it stands.
        images.addAll((List<String>) getIntent().getSerializableExtra("list"));
        postId = getIntent().getStringExtra("post_id");
        // When no page_size is passed, a page holds 10 images.
        pageSize = getIntent().getIntExtra("page_size", 10);
        // Ceiling division counts the pages already held, so page_size must be above zero. For
        // example, 25 images with a page size of 10 give (25 + 9) / 10 = 3, and the first load
        // asks for page 4.
        page = (images.size() + pageSize - 1) / pageSize;

        recyclerView = findViewById(IdRes.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes each fling settle on one whole image, so the horizontal list acts
        // as a pager.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemImage, parent, false);
                // Each item is forced to fill the RecyclerView, so that a page shows exactly one
                // image.
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The cast requires the root of the itemImage layout to be an ImageView.
                ImageLoader.loadInto(images.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        // When no index is passed, the viewer opens on the first image.
        recyclerView.scrollToPosition(getIntent().getIntExtra("index", 0));
        // onLoadMore fires when scrolling nears the end of the list. Both response paths below
        // call finishLoading so that the listener can fire again.
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    private void loadNextPage() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", postId);
            // page advances only after a non-empty result. A failed or rejected request therefore
            // retries the same page on the next scroll.
            params.put("page", page + 1);
            params.put("pageSize", pageSize);
        } catch (Exception e) { }
        ApiClient.getInstance().request(ApiUrls.getPostUrl(), params, false, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                loadMoreListener.finishLoading();
                // Only errno "0" counts as success. Any other errno, or data that parse to null,
                // returns with loading still enabled.
                PostBean post = response.errno.equals("0") ? JsonParser.fromJson(response.data, PostBean.class) : null;
                if (post == null) {
                    return;
                }
                // A normal post's imgList is used first. A thumbnail post's photoList is used only
                // when normal is absent.
                List<String> more = post.normal != null ? post.normal.imgList
                        : post.thumbnail != null ? post.thumbnail.photoList : null;
                // An empty or missing page turns load-more off for the rest of this screen. With
                // the 25-image example, a non-empty page 4 makes page 4.
                if (more != null && more.size() > 0) {
                    page++;
                    images.addAll(more);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    loadMoreListener.setEnabled(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadMoreListener.finishLoading();
            }
        });
    }
}
