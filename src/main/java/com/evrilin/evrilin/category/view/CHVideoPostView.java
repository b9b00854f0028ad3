/*
 * Shows one video post as a description header plus either a playable poster or a login or
 * recharge warning, chosen from the post's VIP flags. bindPost does all the work in one pass: it
 * checks the post, fills the header, picks which area is visible and attaches new click handlers.
 * Every tap, from the header or from this view, is forwarded to the single OnVideoEventListener.
 * That listener is read at tap time, so it can be set before or after binding.
 */
package com.evrilin.evrilin.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrilin.evrilin.bean.PostBean;

import e0.IdRes;
import e0.LayoutRes;

import j0.ClickListener;

import app.evrilin.web.ImageLoader;

import s0.AppUtils;

public class CHVideoPostView extends LinearLayout {

    private Context context;
    /**
     * Receives the title, description, tags and categories from bindPost. Because bindPost passes
     * a null link, the header's link row is hidden.
     */
    private CHPostDescHeaderView descHeader;
    /**
     * These warning views belong to this layout and are separate from the ones inside descHeader.
     * bindPost shows at most one of them.
     */
    private CHVipLoginRegisterWarningView loginWarningView;
    private CHVipRechargeWarningView rechargeWarningView;
    private RelativeLayout playLayout;
    private ImageView posterView;
    private OnVideoEventListener eventListener;

    public interface OnVideoEventListener {
        void onTagClick(PostBean.Term item);
        void onCategoryClick(PostBean.Term item);
        void onRechargeClick();
        void onRegisterClick();
        /**
         * Used when the post has no video list. It receives the single video's link, the post
         * title and the poster URL.
         */
        void onPlayVideo(String url, String title, String coverUrl);
        void onLoginClick();
        /**
         * Used instead of onPlayVideo whenever the post has a non-empty video list, and it passes
         * the whole post.
         */
        void onVideoClick(PostBean post);
    }

    public CHVideoPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.ch_layout_video_post_view, this);
        descHeader = findViewById(IdRes.desc_header);
        loginWarningView = findViewById(IdRes.video_login_warning_view);
        rechargeWarningView = findViewById(IdRes.video_recharge_warning_view);
        playLayout = findViewById(IdRes.play_layout);
        posterView = findViewById(IdRes.poster);
        AppUtils.getScreenWidth();
    }

    /**
     * Returns and leaves the current content untouched when the post is null, is not type 1, or
     * has no usable video. Handlers are created again on each call and replace the earlier ones on
     * the same views.
     */
    public void bindPost(final PostBean post, boolean showRecharge) {
        if (post == null) {
            return;
        }
        if (post.type != 1) {
            return;
        }
        // fall back to the first entry of the video list
        if (post.video == null) {
            if (post.videoList != null && post.videoList.size() > 0) {
                // This writes into the caller's PostBean. Later reads of post.video, including
                // those in the click handlers below, see the first list entry.
                post.video = post.videoList.get(0);
            }
        }
        if (post.video == null) {
            return;
        }
        // A null link hides the header's link row.
        descHeader.bindHeader(post.title, post.desc, null);
        descHeader.setTags(post.tagList);
        descHeader.setCategories(post.categoryList);
        // Each header callback checks eventListener at tap time and forwards to the method of the
        // same name.
        descHeader.setOnClickListener(new CHPostDescHeaderView.OnHeaderActionListener() {
            @Override
            public void onTagClick(PostBean.Term item) {
                if (eventListener != null) {
                    eventListener.onTagClick(item);
                }
            }
            @Override
            public void onCategoryClick(PostBean.Term item) {
                if (eventListener != null) {
                    eventListener.onCategoryClick(item);
                }
            }
            @Override
            public void onRechargeClick() {
                if (eventListener != null) {
                    eventListener.onRechargeClick();
                }
            }
            @Override
            public void onRegisterClick() {
                if (eventListener != null) {
                    eventListener.onRegisterClick();
                }
            }
            @Override
            public void onLoginClick() {
                if (eventListener != null) {
                    eventListener.onLoginClick();
                }
            }
            @Override
            public void onLinkClick(String linkUrl) {

            }
        });
        // There are three outcomes. A VIP-only post viewed by a VIP user shows the poster and the
        // play area. A VIP-only post viewed by a non-VIP user hides playback and shows the
        // recharge or login warning, depending on showRecharge. Any other needVip value shows
        // playback with no warnings.
        if (post.needVip == 1) {
            if (post.userVip) {
                rechargeWarningView.setVisibility(View.GONE);
                loginWarningView.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadInto(post.video.poster, posterView);
                playLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            // A post whose video came from the fallback above always has a
                            // non-empty list, so it always goes to onVideoClick. onPlayVideo is
                            // reached only for posts that have a video but no list.
                            if (post.videoList != null && post.videoList.size() > 0) {
                                eventListener.onVideoClick(post);
                            } else {
                                eventListener.onPlayVideo(post.video.link, post.title, post.video.poster);
                            }
                        }
                    }
                });
            } else {
                playLayout.setVisibility(View.GONE);
                if (showRecharge) {
                    rechargeWarningView.setVisibility(View.VISIBLE);
                    loginWarningView.setVisibility(View.GONE);
                    // The poster is loaded into the warning only when its URL is non-empty;
                    // otherwise the warning keeps its current image.
                    if (!TextUtils.isEmpty(post.video.poster)) {
                        ImageLoader.loadInto(post.video.poster, rechargeWarningView.posterView);
                    }
                    // Set on this view's own button on every bind, replacing any earlier handler
                    // there.
                    rechargeWarningView.rechargeButton.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (eventListener != null) {
                                eventListener.onRechargeClick();
                            }
                        }
                    });
                } else {
                    rechargeWarningView.setVisibility(View.GONE);
                    loginWarningView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(post.video.poster)) {
                        ImageLoader.loadInto(post.video.poster, loginWarningView.posterView);
                    }
                    loginWarningView.loginButton.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (eventListener != null) {
                                eventListener.onLoginClick();
                            }
                        }
                    });
                    loginWarningView.registerButton.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (eventListener != null) {
                                eventListener.onRegisterClick();
                            }
                        }
                    });
                }
            }
        } else {
            // Same click rule as the VIP branch: a non-empty videoList sends onVideoClick, and
            // otherwise onPlayVideo gets the single video's fields.
            playLayout.setVisibility(View.VISIBLE);
            playLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        if (post.videoList != null && post.videoList.size() > 0) {
                            eventListener.onVideoClick(post);
                        } else {
                            eventListener.onPlayVideo(post.video.link, post.title, post.video.poster);
                        }
                    }
                }
            });
            rechargeWarningView.setVisibility(View.GONE);
            loginWarningView.setVisibility(View.GONE);
            ImageLoader.loadInto(post.video.poster, posterView);
        }
    }

    public void onPlayClicked() {
    }

    public void onRegisterClicked() {
    }

    public void onRechargeClicked() {
    }

    /**
     * The screen's lifecycle calls. This view plays nothing itself (a tap opens
     * CHFullScreenVideoActivity), so there is no player to pause, resume or release.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }

    /**
     * Can be called before or after bindPost, because every handler looks up eventListener when
     * tapped. A null listener makes taps do nothing.
     */
    public void setOnEventListener(OnVideoEventListener listener) {
        eventListener = listener;
    }
}
