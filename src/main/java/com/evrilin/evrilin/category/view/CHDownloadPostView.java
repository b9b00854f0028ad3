/*
 * Wraps one RecyclerView whose DownloadPostAdapter shows a single post: title, description, tags,
 * categories, VIP state and the first download link. setData fills the adapter only when the
 * post's type is 3 and it has a download section; for any other post the view stays as it was. The
 * adapter's events are forwarded to the one DownloadPostActionListener set through
 * setOnClickListener, and dropped while none is set.
 */
package com.evrilin.evrilin.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.evrilin.bean.PostBean;

import e0.IdRes;
import e0.LayoutRes;
import e0.StringResources;

import h0.DownloadPostAdapter;

import java.util.List;
import java.util.Objects;

import app.evrilin.web.AccountManager;

public class CHDownloadPostView extends LinearLayout {

    /**
     * Kept so setData can read the vip_hint string from resources.
     */
    private Context context;
    private DownloadPostActionListener listener;

    /**
     * Callbacks for the hosting screen; each one matches one adapter event and receives the
     * adapter's arguments unchanged.
     */
    public interface DownloadPostActionListener {
        void onTagClick(PostBean.Term term);

        void onCategoryClick(PostBean.Term term);

        void onRechargeClick();

        void onRegisterClick();

        void onImageClick(List list, int index);

        void onLoginClick();

        void onLinkClick(String link);
    }

    private RecyclerView recyclerView;

    private DownloadPostAdapter adapter;

    public CHDownloadPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.ch_view_recyclerview, this);
        recyclerView = findViewById(IdRes.post_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DownloadPostAdapter(context);
        // The bridge is installed once and reads listener only when an event fires, so
        // setOnClickListener may be called before or after setData.
        adapter.setActionListener(new DownloadPostAdapter.ActionListener() {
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
            public void onRechargeClick() {
                if (Objects.nonNull(listener)) {
                    listener.onRechargeClick();
                }
            }

            @Override
            public void onRegisterClick() {
                if (Objects.nonNull(listener)) {
                    listener.onRegisterClick();
                }
            }

            @Override
            public void onImageClick(List list, int index) {
                if (Objects.nonNull(listener)) {
                    listener.onImageClick(list, index);
                }
            }

            @Override
            public void onLoginClick() {
                if (Objects.nonNull(listener)) {
                    listener.onLoginClick();
                }
            }

            @Override
            public void onLinkClick(String link) {
                if (Objects.nonNull(listener)) {
                    listener.onLinkClick(link);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setData(PostBean post) {
        if (Objects.isNull(post)) {
            return;
        }
        // Both conditions must hold; a post of type 3 without a download section is ignored like
        // any other type.
        if (post.type == 3 && Objects.nonNull(post.download)) {
            adapter.setTitle(post.title);
            adapter.setDesc(post.desc);
            adapter.setTagList(post.tagList);
            adapter.setCategoryList(post.categoryList);
            // The adapter gets both VIP flags, the hint text and whether someone is logged in.
            // Login state is read only when setData runs, not when the list is drawn.
            adapter.setVipInfo(post.needVip, post.userVip, context.getResources().getString(StringResources.vip_hint), AccountManager.isLoggedIn());
            // Only the first link is passed on. A null or empty link list skips setLink
            // completely.
            if (Objects.nonNull(post.download.linkList) && post.download.linkList.size() > 0) {
                adapter.setLink(post.download.linkList.get(0));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type rather than overriding it,
     * so the view's ordinary click listener is not affected.
     */
    public void setOnClickListener(DownloadPostActionListener l) {
        this.listener = l;
    }
}
