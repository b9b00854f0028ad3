/*
 * The post screen against the site stand-in: each of the five post types through its view, the
 * VIP states and their buttons, paging, the zoom viewer, full-screen video, sharing and the
 * header's chips.
 */
package com.evrilin.evrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.evrilin.category.CHPostActivity;
import com.evrilin.evrilin.category.CHPostListActivity;
import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.category.view.CHNormalPostView;
import com.evrilin.evrilin.category.view.CHVideoPostView;
import com.evrilin.evrilin.category.view.CHVipThumbnailPostView;
import com.evrilin.evrilin.common.CHShareActivity;
import com.evrilin.evrilin.common.CHZoomImageActivity;
import com.evrilin.evrilin.common.view.CHTitleBar;
import com.evrilin.evrilin.login.CHSignInActivity;
import com.evrilin.evrilin.login.CHSignUpActivity;
import com.evrilin.evrilin.web.CHFullScreenVideoActivity;
import com.evrilin.evrilin.web.CHWebActivity;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.evrilin.web.ApiUrls;
import e0.IdRes;

/**
 * Opens CHPostActivity by post id against SiteApiServer and checks each post type through the view
 * that shows it: videos and video lists, VIP thumbnails, downloads, member-only snapshots and
 * normal image posts. The open helper keeps the ActivityController, so a test can pause and resume
 * the post screen to make it load again, for example after signing in. Image lists hold a header
 * at row 0 before their images, so row n is image index n - 1 in the zoom viewer. Warning views,
 * pay and sign-in routes, sharing and header chips are checked through the intents each tap
 * starts.
 */
public class PostScreenTest extends AppTestBase {
    /**
     * Controller of the post opened last, kept so a test can pause and resume it to reload the
     * post.
     */
    private ActivityController<CHPostActivity> controller;

    /** Opens the post and waits for it to show. */
    private CHPostActivity open(String postId, String title) {
        // Waiting for the post's title in the title bar waits for the post's answer to be shown.
        controller = Robolectric.buildActivity(CHPostActivity.class, intent(CHPostActivity.class, "POST_ID", postId)).setup();
        CHTitleBar titleBar = controller.get().findViewById(IdRes.titleBar);
        waitFor(() -> title.equals(titleBar.getTitleTextView().getText().toString()));
        return controller.get();
    }

    /**
     * Each post view holds its list under one of three ids; the first id found in that view is
     * used.
     */
    private static RecyclerView list(Activity activity, int postView) {
        View view = activity.findViewById(postView);
        for (int id : new int[] {IdRes.normal_recyclerView, IdRes.recycler_view, IdRes.post_recyclerView}) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        throw new AssertionError("no list");
    }

    private static void assertShown(View view, int id) {
        assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
    }

    private static void assertHidden(View view, int id) {
        assertEquals(View.GONE, view.findViewById(id).getVisibility());
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The pay page is CHWebActivity, given the price list URL and the title Pay.
     */
    private static void assertOpensPayPage(Activity activity) {
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CHWebActivity.class.getName(), screenOf(web));
        assertEquals(ApiUrls.getPriceListUrl(), web.getStringExtra("url"));
        assertEquals("Pay", web.getStringExtra("title"));
    }

    /**
     * Pages a post's list of 10 images a page, 23 or 24 in all, from its first page to 24 rows:
     * through a page that fails, and a reload that overtakes a page on its way.
     */
    private void pageThroughAFailureAndAReload(RecyclerView list) throws Exception {
        // Trace from 11 rows, a header and 10 images: the failed page adds nothing and the retry
        // reaches 21. The next page is then held while pause and resume reload the post back to 11
        // rows, and when it arrives late it adds nothing; two more pages bring 21 and then 24
        // rows.
        whileOffline(() -> scrollToEnd(list));
        scrollToEnd(list);
        waitForRows(list, 21);
        answerLate(() -> scrollToEnd(list), () -> {
            controller.pause().resume();
            waitForRows(list, 11);
        });
        assertEquals("a page asked for before the reload is dropped", 11, rows(list));
        scrollToEnd(list);
        waitForRows(list, 21);
        scrollToEnd(list);
        waitForRows(list, 24);
    }

    @Test
    public void theMenuSharesThePostsLink() {
        // Tapping the title bar's menu starts CHShareActivity with type 125 and the post's link as
        // its content.
        CHPostActivity activity = open("501", "Photo walk 1");
        ((CHTitleBar) activity.findViewById(IdRes.titleBar)).getMenuImageView().performClick();
        Intent share = nextScreen(activity);
        assertEquals(CHShareActivity.class.getName(), screenOf(share));
        assertEquals(125, share.getIntExtra("TYPE", 0));
        assertEquals("https://site.example/blog/archives/501", share.getStringExtra("CONTENT"));

        // CHShareActivity opens a chooser with request code 123 around a send intent carrying the
        // link, and finishes when the chooser returns.
        CHShareActivity sharing = Robolectric.buildActivity(CHShareActivity.class, share).setup().get();
        ShadowActivity.IntentForResult sheet = shadowOf(sharing).getNextStartedActivityForResult();
        assertEquals(123, sheet.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, sheet.intent.getAction());
        Intent sent = sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://site.example/blog/archives/501", sent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(sharing).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        assertTrue(sharing.isFinishing());
    }

    @Test
    public void aVideoShowsItsPosterAndPlaysInFullScreen() {
        CHPostActivity activity = open("101", "Harbour at dawn");
        View video = activity.findViewById(IdRes.videoPostView);
        assertShown(video, IdRes.play_layout);
        // The poster loads through ImageLoader on other threads, so its drawable is waited for.
        waitFor(() -> ((ImageView) video.findViewById(IdRes.poster)).getDrawable() != null);
        video.findViewById(IdRes.play_layout).performClick();
        Intent play = nextScreen(activity);
        assertEquals(CHFullScreenVideoActivity.class.getName(), screenOf(play));
        assertEquals(server.baseUrl() + "/files/clip.mp4", play.getStringExtra("MP4_URL"));

        // The full-screen player sets the MP4 link from the intent on its VideoView.
        Activity player = Robolectric.buildActivity(CHFullScreenVideoActivity.class, play).setup().get();
        assertEquals(server.baseUrl() + "/files/clip.mp4",
                shadowOf((VideoView) player.findViewById(IdRes.videoView)).getVideoURIString());
    }

    @Test
    public void aVideoListPlaysInTurn() {
        CHPostActivity activity = open("102", "Night tram ride");
        activity.findViewById(IdRes.videoPostView).findViewById(IdRes.play_layout).performClick();
        Intent play = nextScreen(activity);
        List<String> urls = play.getStringArrayListExtra("VIDEO_URL_LIST");
        assertEquals(2, urls.size());
        assertEquals(server.baseUrl() + "/files/blue.png", play.getStringExtra("POSTER_URL"));

        // With a list, the player starts at the first URL and moves to the next when playback
        // completes.
        Activity player = Robolectric.buildActivity(CHFullScreenVideoActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(IdRes.videoView);
        assertEquals(urls.get(0), shadowOf(videoView).getVideoURIString());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(urls.get(1), shadowOf(videoView).getVideoURIString());

        CHVideoPostView view = activity.findViewById(IdRes.videoPostView);
        // Gson reads this lenient JSON; the test expects the null entry in the video list to be
        // left out, so only b.mp4 is passed on.
        view.bindPost(new Gson().fromJson("{type: 1, title: 'Gap', video: {link: 'b.mp4'}, videoList: [null, {link: 'b.mp4'}]}", PostBean.class), false);
        view.findViewById(IdRes.play_layout).performClick();
        assertEquals(List.of("b.mp4"), nextScreen(activity).getStringArrayListExtra("VIDEO_URL_LIST"));
    }

    @Test
    public void aVipVideoAsksToSignInThenToRecharge() {
        CHPostActivity activity = open("103", "City lights for members");
        View video = activity.findViewById(IdRes.videoPostView);
        // Signed out, the play button is hidden, and the login warning's buttons open sign in and
        // sign up.
        assertHidden(video, IdRes.play_layout);
        View login = video.findViewById(IdRes.video_login_warning_view);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.findViewById(IdRes.loginButton).performClick();
        assertEquals(CHSignInActivity.class.getName(), screenOf(nextScreen(activity)));
        login.findViewById(IdRes.registerButton).performClick();
        assertEquals(CHSignUpActivity.class.getName(), screenOf(nextScreen(activity)));

        // A reader without VIP who signs in only sees the recharge warning after a reload.
        signIn("reader", false);
        controller.pause().resume();
        View recharge = video.findViewById(IdRes.video_recharge_warning_view);
        waitFor(() -> recharge.getVisibility() == View.VISIBLE);
        recharge.findViewById(IdRes.rechargeButton).performClick();
        assertOpensPayPage(activity);
    }

    @Test
    public void aVipMemberSeesTheFullVipPosts() {
        signIn("member", true);
        // A paid member sees the play button and the VIP gallery's first 10 images plus its
        // header, 11 rows, where a signed-out reader gets 3.
        assertShown(open("103", "City lights for members").findViewById(IdRes.videoPostView), IdRes.play_layout);
        waitForRows(list(open("202", "Night gallery for members"), IdRes.vipThumbnailPostView), 11);
    }

    @Test
    public void thumbnailsPageToTheEndAndOpenTheZoomViewer() throws Exception {
        CHPostActivity activity = open("201", "Sea gallery");
        RecyclerView list = list(activity, IdRes.vipThumbnailPostView);
        waitForRows(list, 11);
        // Row 2 is the second image, index 1; the zoom viewer gets the 10 images loaded so far and
        // the post id, so it can page on.
        row(list, 2).performClick();
        Intent zoom = nextScreen(activity);
        assertEquals(CHZoomImageActivity.class.getName(), screenOf(zoom));
        assertEquals(1, zoom.getIntExtra("index", -1));
        assertEquals(10, ((List<?>) zoom.getSerializableExtra("list")).size());
        assertEquals("201", zoom.getStringExtra("post_id"));
        CHZoomImageActivity viewer = Robolectric.buildActivity(CHZoomImageActivity.class, zoom).setup().get();
        RecyclerView pages = viewer.findViewById(IdRes.recyclerView);
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        // Each page of the viewer fills the width of its list.
        assertEquals(pages.getWidth(), pages.findViewHolderForAdapterPosition(1).itemView.getWidth());
        // Paging in the viewer adds the next 10 images, 20 in all.
        scrollToEnd(pages);
        waitForRows(pages, 20);

        // The thumbnail list then pages to 24 rows; the page after comes back empty, which leaves
        // the counter at 4 and stops further requests.
        pageThroughAFailureAndAReload(list);
        scrollToEnd(list);
        CHVipThumbnailPostView view = activity.findViewById(IdRes.vipThumbnailPostView);
        waitFor(() -> view.page == 4);
        settle();
        scrollToEnd(list);
        settle();
        assertEquals("an empty page stops paging", 4, view.page);
    }

    @Test
    public void aVipGalleryShowsASignedOutReaderOnlyItsSnapshots() {
        RecyclerView list = list(open("202", "Night gallery for members"), IdRes.vipThumbnailPostView);
        // Settling shows that no more rows follow for a signed-out reader; its header shows the
        // login warning, not the recharge one.
        waitForRows(list, 3);
        settle();
        assertEquals(3, rows(list));
        assertShown(row(list, 0), IdRes.login_warning_view);
        assertHidden(row(list, 0), IdRes.recharge_warning_view);
    }

    @Test
    public void aDownloadOpensItsLink() {
        CHPostActivity activity = open("301", "Harbour maps download");
        View header = row(list(activity, IdRes.downloadPostView), 0);
        assertHidden(header, IdRes.login_warning_view);
        // A free download's header hides the warning, and its link opens the file with
        // ACTION_VIEW.
        header.findViewById(IdRes.link).performClick();
        Intent view = nextScreen(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/files/blue.png", view.getDataString());
    }

    @Test
    public void aVipDownloadRoutesItsWarningButtons() {
        CHPostActivity activity = open("302", "City plans download for members");
        View header = row(list(activity, IdRes.downloadPostView), 0);
        // For a VIP download while signed out, the link is hidden and the warning buttons open
        // sign in and sign up.
        assertHidden(header, IdRes.link);
        assertShown(header, IdRes.login_warning_view);
        header.findViewById(IdRes.loginButton).performClick();
        assertEquals(CHSignInActivity.class.getName(), screenOf(nextScreen(activity)));
        header.findViewById(IdRes.registerButton).performClick();
        assertEquals(CHSignUpActivity.class.getName(), screenOf(nextScreen(activity)));
    }

    @Test
    public void memberOnlySnapshotsOpenTheZoomViewerAndRechargeOpensThePayPage() {
        // Signed in without VIP, the header offers recharge, yet the 3 snapshots still open in the
        // zoom viewer, row 3 being index 2.
        signIn("reader", false);
        CHPostActivity activity = open("401", "Members' night walk");
        RecyclerView list = list(activity, IdRes.memberOnlyPostView);
        waitForRows(list, 4);
        View header = row(list, 0);
        assertHidden(header, IdRes.link);
        assertShown(header, IdRes.recharge_warning_view);
        header.findViewById(IdRes.rechargeButton).performClick();
        assertOpensPayPage(activity);
        row(list, 3).performClick();
        Intent zoom = nextScreen(activity);
        assertEquals(2, zoom.getIntExtra("index", -1));
        assertEquals(3, ((List<?>) zoom.getSerializableExtra("list")).size());
    }

    @Test
    public void aNormalPostPagesItsImagesWhileTheTotalIsNotShown() throws Exception {
        CHPostActivity activity = open("501", "Photo walk 1");
        RecyclerView list = list(activity, IdRes.normalPostView);
        waitForRows(list, 11);
        pageThroughAFailureAndAReload(list);
        // Row 23 is the last of 23 images, index 22.
        row(list, 23).performClick();
        Intent zoom = nextScreen(activity);
        assertEquals(CHZoomImageActivity.class.getName(), screenOf(zoom));
        assertEquals(22, zoom.getIntExtra("index", -1));
        assertEquals(23, ((List<?>) zoom.getSerializableExtra("list")).size());

        // Post 502 shows a header and 4 images in 5 rows; as everything is shown at once,
        // scrolling asks for no second page.
        CHPostActivity small = open("502", "Photo walk 2");
        waitForRows(list(small, IdRes.normalPostView), 5);
        scrollToEnd(list(small, IdRes.normalPostView));
        settle();
        assertEquals("all shown: no paging", 1, ((CHNormalPostView) small.findViewById(IdRes.normalPostView)).page);
    }

    @Test
    public void everyHeadersChipsOpenTheirTermsAndItsDescBreaksLines() {
        CHPostActivity video = open("101", "Harbour at dawn");
        // The description's line break is kept in the header text.
        assertEquals("A short clip\nof the harbour",
                ((TextView) video.findViewById(IdRes.desc_header).findViewById(IdRes.content)).getText().toString());
        // Columns are post id, title, tag title, tag id, category title, category id; at picks a
        // title column, and the id sits in the column after it.
        String[][] posts = {{"101", "Harbour at dawn", "Sea", "11", "Videos", "1"},
                {"201", "Sea gallery", "Sea", "11", "Galleries", "2"},
                {"301", "Harbour maps download", "Sea", "11", "Downloads", "3"},
                {"401", "Members' night walk", "Night", "13", "Members", "4"},
                {"502", "Photo walk 2", "Sea", "11", "Photos", "5"}};
        int[] views = {IdRes.videoPostView, IdRes.vipThumbnailPostView, IdRes.downloadPostView, IdRes.memberOnlyPostView, IdRes.normalPostView};
        for (int i = 0; i < posts.length; i++) {
            CHPostActivity activity = open(posts[i][0], posts[i][1]);
            // The video post's chips sit in its description header; the other types put them in
            // row 0 of their list.
            View header = i == 0 ? activity.findViewById(IdRes.desc_header) : row(list(activity, views[i]), 0);
            for (int chips : new int[] {IdRes.tags, IdRes.categories}) {
                ((ViewGroup) header.findViewById(chips)).getChildAt(0).performClick();
                Intent term = nextScreen(activity);
                // For post 201, the tag chip opens term 11 titled Sea and the category chip opens
                // term 2 titled Galleries.
                int at = chips == IdRes.tags ? 2 : 4;
                assertEquals(CHPostListActivity.class.getName(), screenOf(term));
                assertEquals(posts[i][0], posts[i][at + 1], term.getStringExtra("TERM_ID"));
                assertEquals(posts[i][at], term.getStringExtra("TITLE"));
            }
        }
    }
}
