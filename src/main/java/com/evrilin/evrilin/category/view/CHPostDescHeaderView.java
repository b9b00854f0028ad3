/*
 * Shows a post's title, description, optional link, VIP warnings and tappable category and tag
 * chips, and turns every tap into a call on one OnHeaderActionListener. initView inflates the
 * layout once and wires the fixed buttons. After that, bindHeader, updateVipState, setCategories
 * and setTags can be called in any order, and each fills or hides its own section. Every click
 * handler reads the listener field when tapped, so the listener may be set before or after
 * binding, and taps do nothing while it is null.
 */
package com.evrilin.evrilin.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.common.view.MultiRenderLayout;

import e0.IdRes;
import e0.LayoutRes;

import i0.TagView;

import j0.ClickListener;

import java.util.List;

public class CHPostDescHeaderView extends LinearLayout {

    /**
     * Callbacks for each tappable element of the header. Category and tag taps pass the Term bound
     * to that chip, and link taps pass the URL from the most recent bindHeader call.
     */
    public interface OnHeaderActionListener {
        void onTagClick(PostBean.Term item);
        void onCategoryClick(PostBean.Term item);
        void onRechargeClick();
        void onRegisterClick();
        void onLoginClick();
        void onLinkClick(String linkUrl);
    }

    /**
     * Kept so setCategories and setTags can create new TagView chips long after construction.
     */
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView linkView;

    private TextView categoriesTitleView;
    private MultiRenderLayout categoriesLayout;

    private TextView tagsTitleView;
    private MultiRenderLayout tagsLayout;

    private CHVipLoginRegisterWarningView loginWarningView;
    private CHVipRechargeWarningView rechargeWarningView;

    private OnHeaderActionListener listener;
    /**
     * The last link passed to bindHeader. The link handler reads it at tap time, so rebinding
     * changes the target without registering the handler again.
     */
    private String linkUrl;
    public CHPostDescHeaderView(Context context) {
        super(context);
        initView(context);
    }
    public CHPostDescHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors run this, so the child views are found and the fixed buttons are wired
     * before any bind method can be called.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.ch_layout_post_desc_header_view, this);
        titleView = findViewById(IdRes.title);
        contentView = findViewById(IdRes.content);
        categoriesTitleView = findViewById(IdRes.categoryTitle);
        categoriesLayout = findViewById(IdRes.categories);
        tagsTitleView = findViewById(IdRes.tagTitle);
        tagsLayout = findViewById(IdRes.tags);
        loginWarningView = findViewById(IdRes.login_warning_view);
        loginWarningView.loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onLoginClick();
                }
            }
        });
        loginWarningView.registerButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onRegisterClick();
                }
            }
        });
        rechargeWarningView = findViewById(IdRes.recharge_warning_view);
        rechargeWarningView.rechargeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onRechargeClick();
                }
            }
        });
        linkView = findViewById(IdRes.link);
        linkView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onLinkClick(linkUrl);
                }
            }
        });
    }

    /**
     * Overloads View.setOnClickListener by parameter type rather than replacing it. A plain
     * View.OnClickListener still goes to the superclass and is not routed to these callbacks.
     */
    public void setOnClickListener(OnHeaderActionListener listener) {
        this.listener = listener;
    }

    public void bindHeader(String title, String desc, String linkUrl) {
        titleView.setText(title);
        // Turns each <br> into a line break, so "Line one<br>Line two" shows on two lines. A null
        // description is passed to setText unchanged.
        if (desc != null) {
            desc = desc.replace("<br>", "\n");
        }
        contentView.setText(desc);
        this.linkUrl = linkUrl;
        // Each row is hidden when its text is null or empty, so a header bound with only a title
        // shows just the title row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(desc)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        // The link row's visibility follows the URL argument, so a null or empty URL hides it.
        if (TextUtils.isEmpty(linkUrl)) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only needVip == 1 can show a warning, and at most one warning is visible. Example: needVip
     * 1, userVip false and showRecharge true show the recharge view. The same call with
     * showRecharge false shows the login view instead. needVip 0 hides both, whatever the other
     * arguments are.
     */
    public void updateVipState(int needVip, boolean userVip, String warningMessage, boolean showRecharge) {
        if (needVip == 1) {
            if (userVip) {
                loginWarningView.setVisibility(GONE);
                rechargeWarningView.setVisibility(GONE);
            } else {
                if (showRecharge) {
                    loginWarningView.setVisibility(GONE);
                    rechargeWarningView.setVisibility(VISIBLE);
                } else {
                    loginWarningView.setVisibility(VISIBLE);
                    rechargeWarningView.setVisibility(GONE);
                    // An empty message hides the title line rather than leaving the layout's text
                    // in place. A non-empty message replaces that text.
                    if (TextUtils.isEmpty(warningMessage)) {
                        loginWarningView.titleView.setVisibility(GONE);
                    } else {
                        loginWarningView.titleView.setVisibility(VISIBLE);
                        loginWarningView.titleView.setText(warningMessage);
                    }
                }
            }
        } else {
            loginWarningView.setVisibility(GONE);
            rechargeWarningView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty list hides the heading and chip area and returns before removeAllViews. The
     * old chips stay in the hidden layout until a non-empty list arrives.
     */
    public void setCategories(List<PostBean.Term> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            categoriesTitleView.setVisibility(VISIBLE);
            categoriesLayout.setVisibility(VISIBLE);
        } else {
            categoriesTitleView.setVisibility(GONE);
            categoriesLayout.setVisibility(GONE);
            return;
        }
        // Cleared first, so a second call replaces the chips instead of adding to them.
        categoriesLayout.removeAllViews();
        for (final PostBean.Term term : categoryList) {
            // Null terms and terms without a name get no chip. If every entry is skipped, the
            // section still shows, but with no chips.
            if (term != null && !TextUtils.isEmpty(term.name)) {
                TagView tagView = new TagView(context);
                tagView.setText(term.name);
                categoriesLayout.addView(tagView);
                // The final loop variable is captured, so each chip reports its own term to
                // onCategoryClick.
                tagView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            listener.onCategoryClick(term);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as setCategories. Empty input hides the tag heading and area; otherwise the chips
     * are rebuilt from scratch and each one reports its own term through onTagClick.
     */
    public void setTags(List<PostBean.Term> tagList) {
        if (tagList != null && tagList.size() > 0) {
            tagsTitleView.setVisibility(VISIBLE);
            tagsLayout.setVisibility(VISIBLE);
        } else {
            tagsTitleView.setVisibility(GONE);
            tagsLayout.setVisibility(GONE);
            return;
        }
        tagsLayout.removeAllViews();
        for (final PostBean.Term term : tagList) {
            if (term != null && !TextUtils.isEmpty(term.name)) {
                TagView tagView = new TagView(context);
                tagView.setText(term.name);
                tagsLayout.addView(tagView);
                tagView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            listener.onTagClick(term);
                        }
                    }
                });
            }
        }
    }
}
