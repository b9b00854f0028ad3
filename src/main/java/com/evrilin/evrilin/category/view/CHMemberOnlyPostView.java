/*
 * Wraps one RecyclerView whose MemberOnlyPostAdapter shows a single post: title, description,
 * tags, categories, VIP state, the first link and a list of snapshots. setData fills the adapter
 * only when the post's type is 4 and it has a memberOnly section; other posts leave the view
 * unchanged. Each adapter event is forwarded to the one MemberOnlyPostActionListener set through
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

import h0.MemberOnlyPostAdapter;

import java.util.List;
import java.util.Objects;

import app.evrilin.web.AccountManager;

public class CHMemberOnlyPostView extends LinearLayout {

    /**
     * Kept so setData can read the vip_hint string from resources.
     */
    private Context context;
    private MemberOnlyPostActionListener listener;

    /**
     * Callbacks for the hosting screen, one for each adapter event, with the same arguments.
     */
    public interface MemberOnlyPostActionListener {
        void onTagClick(PostBean.Term term);

        void onCategoryClick(PostBean.Term term);

        void onRechargeClick();

        void onRegisterClick();

        void onImageClick(List list, int index);

        void onLoginClick();

        void onLinkClick(String link);
    }

    private RecyclerView        recyclerView;
    private MemberOnlyPostAdapter adapter;

    public CHMemberOnlyPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.ch_view_recyclerview, this);
        this.context = context;
        recyclerView = findViewById(IdRes.post_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberOnlyPostAdapter(context);
        // Installed once; it reads listener only when an event fires, so the order of
        // setOnClickListener and setData does not matter.
        adapter.setActionListener(new MemberOnlyPostAdapter.ActionListener() {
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
        // Both conditions must hold; any other post, or a type-4 post without memberOnly, leaves
        // the list as it was.
        if (post.type == 4 && Objects.nonNull(post.memberOnly)) {
            adapter.setTitle(post.title);
            adapter.setDesc(post.desc);
            adapter.setTagList(post.tagList);
            adapter.setCategoryList(post.categoryList);
            // Login state is read when setData runs and passed to the adapter along with both VIP
            // flags and the hint text.
            adapter.setVipInfo(post.needVip, post.userVip, context.getResources().getString(StringResources.vip_hint), AccountManager.isLoggedIn());
            // Only the first link is used, and setLink is skipped when the list is null or empty.
            if (Objects.nonNull(post.memberOnly.linkList) && post.memberOnly.linkList.size() > 0) {
                adapter.setLink(post.memberOnly.linkList.get(0));
            }
            // The snapshot list is passed on as it is, whatever its size.
            adapter.setSnapshotList(post.memberOnly.snapshotList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type instead of overriding it,
     * so the view's own click listener is left alone.
     */
    public void setOnClickListener(MemberOnlyPostActionListener l) {
        this.listener = l;
    }
}
