/*
 * Shows one post, loaded by id, and turns each tap inside it into a move to another screen.
 * onCreate reads POST_ID and TITLE from the launching intent, sets up the title bar and looks up
 * the five post views. Every onResume then calls loadPostData, which posts the id with page 1 and
 * pageSize to the post endpoint. When errno is "0", the data is parsed into a PostBean and
 * showPost makes the view that matches post.type (1 to 5) visible, binds the post to it and
 * attaches a listener. All the listeners call the same private helpers for sign-in, sign-up, the
 * pay page, term lists, the zoom viewer, external links and full-screen video.
 */
package com.evrilin.evrilin.category;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.bean.PostVideoBean;
import com.evrilin.evrilin.bean.ResponseBean;
import com.evrilin.evrilin.category.view.CHDownloadPostView;
import com.evrilin.evrilin.category.view.CHMemberOnlyPostView;
import com.evrilin.evrilin.category.view.CHNormalPostView;
import com.evrilin.evrilin.category.view.CHVideoPostView;
import com.evrilin.evrilin.category.view.CHVipThumbnailPostView;
import com.evrilin.evrilin.common.CHShareActivity;
import com.evrilin.evrilin.common.CHZoomImageActivity;
import com.evrilin.evrilin.common.view.CHTitleBar;
import com.evrilin.evrilin.login.CHSignInActivity;
import com.evrilin.evrilin.login.CHSignUpActivity;
import com.evrilin.evrilin.web.CHFullScreenVideoActivity;

import app.evrilin.web.AccountManager;
import app.evrilin.web.ApiUrls;

import e0.AnimResources;
import e0.DrawableRes;
import e0.IdRes;
import e0.LayoutRes;

import j0.ApiClient;
import j0.ClickListener;

import k0.JsonParser;

import util.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CHPostActivity extends CHBaseActivity
{
    /**
     * Set from the POST_ID extra and null if the intent had no extras. It is sent as the request
     * id and also passed to the zoom viewer, the thumbnail and normal views, and the share
     * content.
     */
    private String              postId;
    private String              title;
    /**
     * Fixed at 10. It goes into the request's pageSize and is forwarded to the zoom viewer and to
     * the type 2 and type 5 views, so all of them page the same way.
     */
    private int                 pageSize = 10;
    private CHTitleBar          titleBar;
    private CHNormalPostView    normalPostView;
    private CHMemberOnlyPostView memberOnlyPostView;
    private CHDownloadPostView  downloadPostView;
    private CHVideoPostView     videoPostView;
    private CHVipThumbnailPostView vipThumbnailPostView;

    /**
     * Opens the zoom viewer at the tapped index, together with postId and pageSize. A null list
     * opens nothing. The list is cast to Serializable before it is put as an extra, so at runtime
     * it must be a Serializable list.
     */
    private void openZoomImages(List photos, int index)
    {
        if (photos != null)
        {
            Intent intent = new Intent(this, CHZoomImageActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("list", (Serializable)photos);
            intent.putExtra("post_id", postId);
            intent.putExtra("page_size", pageSize);
            startActivityWithAnimation(intent);
        }
    }

    /**
     * Always asks for page 1 of the post. If a JSON put fails, the exception is swallowed and the
     * request still goes out, possibly missing fields.
     */
    private void loadPostData()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("id", postId);
            object.put("page", 1);
            object.put("pageSize", pageSize);
        }
        catch (Exception e)
        {
        }

        // The progress HUD is dismissed in both the success and the error callback, so either
        // result removes it.
        showProgress(true);
        ApiClient.getInstance().request(ApiUrls.getPostUrl(), object, false, new Response.Listener<ResponseBean>()
        {
            @Override
            public void onResponse(ResponseBean response)
            {
                dismissProgressHud();
                // Any errno other than "0" leaves the screen unchanged, showing only the title
                // from the intent. errno is dereferenced here, so it has to be non-null.
                if (response.errno.equals("0"))
                {
                    // showPost ignores a null bean, so data the parser can't read simply shows
                    // nothing.
                    PostBean bean = JsonParser.fromJson(response.data, PostBean.class);
                    showPost(bean);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                dismissProgressHud();
            }
        });
    }

    /**
     * A non-empty link is passed to whatever app handles ACTION_VIEW, and a null or empty link
     * does nothing. Any exception from parsing or starting the activity, such as no app able to
     * handle the link, is swallowed.
     */
    private void openLink(String link)
    {
        try
        {
            if (!TextUtils.isEmpty(link))
            {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Opens the term post list and passes termId as TERM_ID and name as TITLE, which are the
     * extras CHPostListActivity reads in onCreate. A null term is ignored.
     */
    private void openTermList(PostBean.Term term)
    {
        if (term != null)
        {
            Intent intent = new Intent(this, CHPostListActivity.class);
            intent.putExtra("TERM_ID", term.termId);
            intent.putExtra("TITLE", term.name);
            startActivityWithAnimation(intent);
        }
    }

    private void openSignIn()
    {
        Intent intent = new Intent(this, CHSignInActivity.class);
        startActivityWithAnimation(intent);
    }

    private void openPay()
    {
        String link = "jump://?page=web&url=" + Uri.encode(ApiUrls.getPriceListUrl()) + "&title=" + "Pay";
        Router.getDefault().openUrl(link, this);
    }

    private void openSignUp()
    {
        Intent intent = new Intent(this, CHSignUpActivity.class);
        startActivityWithAnimation(intent);
    }

    /**
     * Starts the same list screen with the same extras as openTermList. The listeners use it for
     * tag taps, and openTermList for category taps.
     */
    private void openTermPosts(PostBean.Term term)
    {
        if (term != null)
        {
            Intent intent = new Intent(this, CHPostListActivity.class);
            intent.putExtra("TERM_ID", term.termId);
            intent.putExtra("TITLE", term.name);
            startActivityWithAnimation(intent);
        }
    }

    /**
     * Does nothing when post is null. Otherwise it replaces the intent's title with the post's own
     * title and binds only the view for post.type. Any other type value leaves every view as it
     * was.
     */
    private void showPost(PostBean post)
    {
        if (post != null)
        {
            titleBar.getTitleTextView().setText(post.title);
            // the post type decides which of the post views is shown
            if (post.type == 1)
            {
                videoPostView.setVisibility(View.VISIBLE);
                // The login state is read once, at bind time. Because onResume reloads the post,
                // coming back from sign-in binds it again with the current state.
                videoPostView.bindPost(post, AccountManager.isLoggedIn());
                videoPostView.setOnEventListener(new CHVideoPostView.OnVideoEventListener()
                {
                    @Override
                    public void onLoginClick()
                    {
                        openSignIn();
                    }

                    @Override
                    public void onRechargeClick()
                    {
                        openPay();
                    }

                    @Override
                    public void onRegisterClick()
                    {
                        openSignUp();
                    }

                    @Override
                    public void onTagClick(PostBean.Term term)
                    {
                        openTermPosts(term);
                    }

                    @Override
                    public void onCategoryClick(PostBean.Term term)
                    {
                        openTermList(term);
                    }

                    @Override
                    public void onVideoClick(PostBean post)
                    {
                        // Posts without videos are skipped, and only entries with a non-empty link
                        // are collected. Two entries where one link is empty give a one-URL list,
                        // and if no link is usable nothing opens.
                        if (post != null && post.videoList != null && post.videoList.size() != 0)
                        {
                            ArrayList<String> videoUrlList = new ArrayList<>();
                            for (PostVideoBean postVideo:post.videoList)
                            {
                                if (postVideo != null && !TextUtils.isEmpty(postVideo.link))
                                {
                                    videoUrlList.add(postVideo.link);
                                }
                            }
                            if (videoUrlList.size() > 0)
                            {
                                Intent intent = new Intent(CHPostActivity.this, CHFullScreenVideoActivity.class);
                                intent.putExtra("TITLE", post.title);
                                intent.putStringArrayListExtra("VIDEO_URL_LIST", videoUrlList);
                                // The poster always comes from the first entry of videoList and is
                                // added only when that entry is there and its poster non-empty.
                                if (post.videoList.get(0) != null && !TextUtils.isEmpty(post.videoList.get(0).poster))
                                {
                                    intent.putExtra("POSTER_URL", post.videoList.get(0).poster);
                                }
                                startActivityWithAnimation(intent);
                            }
                        }
                    }

                    // Plays a single clip: it sends one MP4_URL instead of the VIDEO_URL_LIST that
                    // onVideoClick builds. The poster extra is added even when it is null or
                    // empty.
                    @Override
                    public void onPlayVideo(String link, String title, String poster)
                    {
                        Intent intent = new Intent(CHPostActivity.this, CHFullScreenVideoActivity.class);
                        intent.putExtra("TITLE", title);
                        intent.putExtra("POSTER_URL", poster);
                        intent.putExtra("MP4_URL", link);
                        startActivityWithAnimation(intent);
                    }
                });
            }
            else if (post.type == 2)
            {
                vipThumbnailPostView.setVisibility(View.VISIBLE);
                // Unlike the video view, the thumbnail view is given postId and pageSize along
                // with the post, the same values the zoom viewer receives.
                vipThumbnailPostView.setPostId(postId);
                vipThumbnailPostView.setData(post);
                vipThumbnailPostView.setPageSize(pageSize);
                vipThumbnailPostView.setOnClickListener(new CHVipThumbnailPostView.OnThumbnailEventListener()
                {
                    @Override
                    public void onLoginClick()
                    {
                        openSignIn();
                    }

                    @Override
                    public void onRechargeClick()
                    {
                        openPay();
                    }

                    @Override
                    public void onRegisterClick()
                    {
                        openSignUp();
                    }

                    @Override
                    public void onTagClick(PostBean.Term term)
                    {
                        openTermPosts(term);
                    }

                    @Override
                    public void onCategoryClick(PostBean.Term term)
                    {
                        openTermList(term);
                    }

                    @Override
                    public void onPhotoClick(List photos, int index)
                    {
                        openZoomImages(photos, index);
                    }

                    @Override
                    public void onLinkClick(String link)
                    {
                        openLink(link);
                    }
                });
            }
            else if (post.type == 3)
            {
                downloadPostView.setVisibility(View.VISIBLE);
                downloadPostView.setData(post);
                // The type 3 and type 4 listeners have the same shape and are routed to the same
                // helpers, in the same order.
                downloadPostView.setOnClickListener(new CHDownloadPostView.DownloadPostActionListener()
                {
                    @Override
                    public void onLoginClick()
                    {
                        openSignIn();
                    }

                    @Override
                    public void onRechargeClick()
                    {
                        openPay();
                    }

                    @Override
                    public void onRegisterClick()
                    {
                        openSignUp();
                    }

                    @Override
                    public void onTagClick(PostBean.Term term)
                    {
                        openTermPosts(term);
                    }

                    @Override
                    public void onCategoryClick(PostBean.Term term)
                    {
                        openTermList(term);
                    }

                    @Override
                    public void onImageClick(List photos, int index)
                    {
                        openZoomImages(photos, index);
                    }

                    @Override
                    public void onLinkClick(String link)
                    {
                        openLink(link);
                    }
                });
            }
            else if (post.type == 4)
            {
                memberOnlyPostView.setVisibility(View.VISIBLE);
                memberOnlyPostView.setData(post);
                memberOnlyPostView.setOnClickListener(new CHMemberOnlyPostView.MemberOnlyPostActionListener()
                {
                    @Override
                    public void onLoginClick()
                    {
                        openSignIn();
                    }

                    @Override
                    public void onRechargeClick()
                    {
                        openPay();
                    }

                    @Override
                    public void onRegisterClick()
                    {
                        openSignUp();
                    }

                    @Override
                    public void onTagClick(PostBean.Term term)
                    {
                        openTermPosts(term);
                    }

                    @Override
                    public void onCategoryClick(PostBean.Term term)
                    {
                        openTermList(term);
                    }

                    @Override
                    public void onImageClick(List photos, int index)
                    {
                        openZoomImages(photos, index);
                    }

                    @Override
                    public void onLinkClick(String link)
                    {
                        openLink(link);
                    }
                });
            }
            else if (post.type == 5)
            {
                // The type 5 listener handles only term and image taps. This view has no sign-in,
                // sign-up, pay or link actions.
                normalPostView.setVisibility(View.VISIBLE);
                normalPostView.setPostId(postId);
                normalPostView.setData(post);
                normalPostView.setPageSize(pageSize);
                normalPostView.setOnClickListener(new CHNormalPostView.NormalPostActionListener()
                {
                    @Override
                    public void onTagClick(PostBean.Term term)
                    {
                        openTermPosts(term);
                    }

                    @Override
                    public void onCategoryClick(PostBean.Term term)
                    {
                        openTermList(term);
                    }

                    @Override
                    public void onImageClick(List photos, int index)
                    {
                        openZoomImages(photos, index);
                    }
                });
            }
        }
    }

    /**
     * With no extras, postId and title stay null, so the title bar starts empty until showPost
     * sets the post's title. All five views are looked up here because the lifecycle methods below
     * call videoPostView directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPost);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            postId = bundle.getString("POST_ID");
            title = bundle.getString("TITLE");
        }

        titleBar = findViewById(IdRes.titleBar);
        titleBar.getTitleTextView().setText(title);

        titleBar.getMenuImageView().setImageResource(DrawableRes.menuIcon);
        titleBar.getMenuImageView().setVisibility(View.VISIBLE);

        // The menu button opens the share screen with TYPE 125 and a CONTENT string built from
        // postId. overridePendingTransition is called right after startActivity so the custom
        // enter and exit animations are used for this transition.
        titleBar.getMenuImageView().setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                Intent intent = new Intent(CHPostActivity.this, CHShareActivity.class);
                intent.putExtra("TYPE", 125);
                intent.putExtra("CONTENT", "https://site.example/blog/archives/" + postId);
                startActivity(intent);
                CHPostActivity.this.overridePendingTransition(AnimResources.enterAnim,AnimResources.exitAnim);
            }
        });

        titleBar.getBackButton().setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                finishWithAnimation();
            }
        });

        normalPostView = findViewById(IdRes.normalPostView);
        memberOnlyPostView = findViewById(IdRes.memberOnlyPostView);
        downloadPostView = findViewById(IdRes.downloadPostView);
        videoPostView = findViewById(IdRes.videoPostView);
        vipThumbnailPostView = findViewById(IdRes.vipThumbnailPostView);
    }

    /**
     * The video view is released here, paused in onPause and resumed in onResume, whatever the
     * post type turned out to be.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        videoPostView.release();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        videoPostView.pause();
    }

    /**
     * The post is reloaded on every resume, including the first one right after onCreate, so each
     * return to this screen sends a new request and runs showPost again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        videoPostView.resume();
        loadPostData();
    }
}
