/*
 * The layouts that the screens, views and adapters inflate, as aapt's R gives them.
 */
package e0;

import com.evrilin.evrilin.R;

/**
 * Each constant copies its R.layout value, so screens in other packages inflate layouts through
 * this class.
 */
public final class LayoutRes {
    public static final int activityCategory = R.layout.activity_category;
    public static final int activityCategoryList = R.layout.activity_category_list;
    public static final int activityLatestPosts = R.layout.activity_latest_posts;
    public static final int activityPost = R.layout.activity_post;
    public static final int activityPostList = R.layout.activity_post_list;
    public static final int ch_activity_search = R.layout.ch_activity_search;
    public static final int ch_layout_post_desc_header_view = R.layout.ch_layout_post_desc_header_view;
    public static final int ch_layout_thumbnail_post_view = R.layout.ch_layout_thumbnail_post_view;
    public static final int ch_layout_video_post_view = R.layout.ch_layout_video_post_view;
    public static final int ch_layout_vip_login_register_warning_view = R.layout.ch_layout_vip_login_register_warning_view;
    public static final int ch_layout_vip_recharge_warning_view = R.layout.ch_layout_vip_recharge_warning_view;
    public static final int ch_view_fragment_normal_post = R.layout.ch_view_fragment_normal_post;
    public static final int ch_view_recyclerview = R.layout.ch_view_recyclerview;
    /**
     * CHTitleBar inflates this layout into itself, so its views become the bar's children.
     */
    public static final int titleBar = R.layout.ch_layout_title_bar;
    public static final int itemCategory = R.layout.item_category;
    public static final int itemPost = R.layout.item_post;
    /**
     * The zoom viewer inflates this layout per page, casts its root to ImageView and makes it fill
     * the pager.
     */
    public static final int itemImage = R.layout.item_image;
    /**
     * Shared by the sign-in and sign-up screens; sign-up only makes the email field visible.
     */
    public static final int activityAccount = R.layout.activity_account;
    /**
     * The share screen shows only this titled layout while the system share sheet is open.
     */
    public static final int activityTitled = R.layout.activity_titled;
    public static final int activityWeb = R.layout.activity_web;
    public static final int activityZoomImage = R.layout.activity_zoom_image;
    public static final int activityFullScreenVideo = R.layout.activity_full_screen_video;
}
