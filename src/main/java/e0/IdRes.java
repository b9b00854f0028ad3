/*
 * The view ids that the screens and views look up, as aapt's R gives them.
 */
package e0;

import com.evrilin.evrilin.R;

/**
 * Each constant holds the value of the R field it names, so code in other packages reaches the ids
 * through this one class. The values are aapt's, and they can change whenever the resources are
 * regenerated, so they must always be read from here and never written as numbers.
 */
public final class IdRes {
    /**
     * backToTop, back_to_top and btn_backToTop are three separate R ids, not aliases. Each
     * constant holds only its own field's value, so using one in place of another finds a
     * different view, or none at all.
     */
    public static final int backToTop = R.id.backToTop;
    public static final int back_to_top = R.id.back_to_top;
    public static final int btn_backToTop = R.id.btn_backToTop;
    public static final int btn_normal_backToTop = R.id.btn_normal_backToTop;
    public static final int btn_search = R.id.btn_search;
    public static final int categories = R.id.categories;
    public static final int categoryListRecyclerView = R.id.categoryListRecyclerView;
    public static final int categoryListRefreshLayout = R.id.categoryListRefreshLayout;
    public static final int categoryListTitleBar = R.id.categoryListTitleBar;
    public static final int categoryRecyclerView = R.id.categoryRecyclerView;
    public static final int categoryRefreshLayout = R.id.categoryRefreshLayout;
    public static final int categoryTitle = R.id.categoryTitle;
    public static final int categoryTitleBar = R.id.categoryTitleBar;
    public static final int content = R.id.content;
    public static final int desc_header = R.id.desc_header;
    public static final int downloadPostView = R.id.downloadPostView;
    public static final int et_query = R.id.et_query;
    public static final int latestPostsBackToTop = R.id.latestPostsBackToTop;
    public static final int latestPostsRecyclerView = R.id.latestPostsRecyclerView;
    public static final int latestPostsRefreshLayout = R.id.latestPostsRefreshLayout;
    public static final int latestPostsTitleBar = R.id.latestPostsTitleBar;
    public static final int link = R.id.link;
    public static final int loginButton = R.id.loginButton;
    public static final int login_warning_view = R.id.login_warning_view;
    public static final int memberOnlyPostView = R.id.memberOnlyPostView;
    public static final int normalPostView = R.id.normalPostView;
    public static final int normal_recyclerView = R.id.normal_recyclerView;
    public static final int play_layout = R.id.play_layout;
    public static final int post_recyclerView = R.id.post_recyclerView;
    public static final int poster = R.id.poster;
    public static final int rechargeButton = R.id.rechargeButton;
    public static final int rechargePoster = R.id.rechargePoster;
    public static final int recharge_warning_view = R.id.recharge_warning_view;
    /**
     * recyclerView is the id that the zoom viewer looks up for its pager. recycler_view is a
     * separate id and cannot stand in for it.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int registerButton = R.id.registerButton;
    public static final int tagTitle = R.id.tagTitle;
    public static final int tags = R.id.tags;
    public static final int title = R.id.title;
    public static final int titleBar = R.id.titleBar;
    public static final int videoPostView = R.id.videoPostView;
    public static final int video_login_warning_view = R.id.video_login_warning_view;
    public static final int video_recharge_warning_view = R.id.video_recharge_warning_view;
    public static final int vipContent = R.id.vipContent;
    public static final int vipPoster = R.id.vipPoster;
    public static final int vipThumbnailPostView = R.id.vipThumbnailPostView;
    /**
     * titleBack, titleText and titleMenu are the three views that CHTitleBar finds in the layout
     * it inflates into itself. Renaming one in that layout requires changing the matching entry
     * here as well.
     */
    public static final int titleBack = R.id.titleBack;
    public static final int titleText = R.id.titleText;
    public static final int titleMenu = R.id.titleMenu;
    public static final int postImage = R.id.postImage;
    public static final int postTitle = R.id.postTitle;
    public static final int postCategory = R.id.postCategory;
    public static final int postDate = R.id.postDate;
    /**
     * The four account ids are looked up by CHSignInActivity in the one layout shared by the
     * sign-in and sign-up screens. accountEmail is looked up on both screens, but only the sign-up
     * screen makes it visible.
     */
    public static final int accountUser = R.id.accountUser;
    public static final int accountPassword = R.id.accountPassword;
    public static final int accountEmail = R.id.accountEmail;
    public static final int accountSubmit = R.id.accountSubmit;
    /**
     * webView is used by CHWebActivity. videoView and videoPoster are used by
     * CHFullScreenVideoActivity, which hides the poster once a clip is prepared.
     */
    public static final int webView = R.id.webView;
    public static final int videoView = R.id.videoView;
    public static final int videoPoster = R.id.videoPoster;
}
