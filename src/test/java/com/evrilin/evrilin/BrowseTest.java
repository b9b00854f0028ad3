/*
 * Browsing against the site stand-in: the category list, a term's posts, the latest posts and
 * search, each through its screen, then the list rules they rest on.
 */
package com.evrilin.evrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrilin.evrilin.bean.LatestPostListItemBean;
import com.evrilin.evrilin.category.CHCategoryActivity;
import com.evrilin.evrilin.category.CHCategoryListActivity;
import com.evrilin.evrilin.category.CHLatestPostsActivity;
import com.evrilin.evrilin.category.CHPostActivity;
import com.evrilin.evrilin.category.CHPostListActivity;
import com.evrilin.evrilin.category.CHSearchActivity;
import com.evrilin.evrilin.common.view.CHTitleBar;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import e0.IdRes;
import e0.StringResources;
import h0.PostListAdapter;
import j0.EndlessScrollListener;

/**
 * Launches the browsing screens against SiteApiServer and follows each list from its first answer
 * through paging, failure and reopening: categories, a term's posts, the latest posts and search.
 * Paging is driven by scrollToEnd, and each paged list first sends one page through whileOffline,
 * checking that a failed page adds no rows and that the next scroll asks for it again. The
 * activities' page counter shows how far paging went, and an empty page is expected to stop it.
 * The last tests drive EndlessScrollListener and PostListAdapter directly, without a screen.
 */
public class BrowseTest extends AppTestBase {
    /**
     * Reads a string resource from the application, for comparing with toasts.
     */
    private static String text(int resource) {
        return RuntimeEnvironment.getApplication().getString(resource);
    }

    /**
     * Checks that the intent starts the given screen, with the id under the given extra key and
     * the title under TITLE.
     */
    private static void assertOpened(Intent intent, Class<?> screen, String key, String id, String title) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(key));
        assertEquals(title, intent.getStringExtra("TITLE"));
    }

    @Test
    public void categoriesAreListedAndOpenTheirPosts() {
        CHCategoryListActivity activity = launch(CHCategoryListActivity.class);
        RecyclerView list = activity.findViewById(IdRes.categoryListRecyclerView);
        waitForRows(list, 5);
        // Each category row is itself a TextView; row 1 is expected to read Galleries.
        assertEquals("Galleries", ((TextView) row(list, 1)).getText().toString());
        row(list, 4).performClick();
        // Row 4 is the Photos category, term 5, which the next test opens directly with the same
        // extras.
        assertOpened(nextScreen(activity), CHPostListActivity.class, "TERM_ID", "5", "Photos");
    }

    @Test
    public void aTermsPostsPageToTheEndAndOpenPostsAndCategories() throws Exception {
        CHPostListActivity activity = launch(CHPostListActivity.class, "TERM_ID", "5", "TITLE", "Photos");
        CHTitleBar titleBar = activity.findViewById(IdRes.titleBar);
        assertEquals("Photos", titleBar.getTitleTextView().getText().toString());
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        waitForRows(list, 10);
        // The failed page leaves the first 10 rows; the next scroll retries it and brings 4 more,
        // 14 rows at page 2.
        whileOffline(() -> scrollToEnd(list));
        scrollToEnd(list);
        waitForRows(list, 14);
        assertEquals(2, activity.page);
        scrollToEnd(list);
        // Page 3 comes back empty: the counter still moves to 3, but a further scroll to the end
        // asks for nothing more.
        waitFor(() -> activity.page == 3);
        settle();
        scrollToEnd(list);
        settle();
        assertEquals("an empty page stops loading", 3, activity.page);

        View backToTop = activity.findViewById(IdRes.backToTop);
        // Scrolling far down shows the back-to-top button, and its click returns the list to
        // offset 0.
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        backToTop.performClick();
        waitFor(() -> list.computeVerticalScrollOffset() == 0);

        // A row opens its post, and its category label opens the term's post list, each with id
        // and title as extras.
        row(list, 0).performClick();
        assertOpened(nextScreen(activity), CHPostActivity.class, "POST_ID", "501", "Photo walk 1");
        row(list, 0).findViewById(IdRes.postCategory).performClick();
        assertOpened(nextScreen(activity), CHPostListActivity.class, "TERM_ID", "5", "Photos");
    }

    @Test
    public void latestPostsPageToTheEndAndOpenAPostsTerm() throws Exception {
        CHLatestPostsActivity activity = launch(CHLatestPostsActivity.class);
        RecyclerView list = activity.findViewById(IdRes.latestPostsRecyclerView);
        // Latest posts come 10 to a page: 10 rows, then 20, then 22 at page 3, with the failed
        // page in between adding nothing.
        waitForRows(list, 10);
        whileOffline(() -> scrollToEnd(list));
        scrollToEnd(list);
        waitForRows(list, 20);
        scrollToEnd(list);
        waitForRows(list, 22);
        assertEquals(3, activity.page);
        View backToTop = activity.findViewById(IdRes.latestPostsBackToTop);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        backToTop.performClick();
        waitFor(() -> list.computeVerticalScrollOffset() == 0);
        // Row 3 is a post in the Galleries term, 2: its label opens the term, the row itself the
        // post.
        row(list, 3).findViewById(IdRes.postCategory).performClick();
        assertOpened(nextScreen(activity), CHPostListActivity.class, "TERM_ID", "2", "Galleries");
        row(list, 3).performClick();
        assertOpened(nextScreen(activity), CHPostActivity.class, "POST_ID", "201", "Sea gallery");
    }

    /**
     * Launches search with the query typed but not yet sent; each test sends it by button or
     * keyboard.
     */
    private static CHSearchActivity search(String query) {
        CHSearchActivity activity = launch(CHSearchActivity.class);
        ((EditText) activity.findViewById(IdRes.et_query)).setText(query);
        return activity;
    }

    @Test
    public void searchByButtonAndKeyboardListsResultsAndOpensThem() {
        CHSearchActivity activity = search("walk");
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        activity.findViewById(IdRes.btn_search).performClick();
        waitForRows(list, 15);

        ((EditText) activity.findViewById(IdRes.et_query)).setText(" harbour ");
        ((EditText) activity.findViewById(IdRes.et_query)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action sends the query just as the button does, and the spaces
        // around harbour still find its 2 posts.
        waitForRows(list, 2);
        // Row 1 is the download post, which belongs to the Downloads term, 3.
        row(list, 1).performClick();
        assertOpened(nextScreen(activity), CHPostActivity.class, "POST_ID", "301", "Harbour maps download");
        row(list, 1).findViewById(IdRes.postCategory).performClick();
        assertOpened(nextScreen(activity), CHPostListActivity.class, "TERM_ID", "3", "Downloads");
    }

    @Test
    public void aBlankQueryIsRefusedAndAQueryWithoutResultsSaysSo() {
        CHSearchActivity activity = search("   ");
        // A query of only spaces is refused with a toast, and the refresh spinner never starts.
        activity.findViewById(IdRes.btn_search).performClick();
        assertEquals(text(StringResources.search_empty_query), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(IdRes.refreshLayout)).isRefreshing());

        ((EditText) activity.findViewById(IdRes.et_query)).setText("zebra");
        // A query with no matches must end with the no-result toast.
        activity.findViewById(IdRes.btn_search).performClick();
        waitFor(() -> text(StringResources.search_no_result).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchResultsRefreshAndPage() throws Exception {
        CHSearchActivity activity = search("a");
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        activity.findViewById(IdRes.btn_search).performClick();
        // The query a matches 18 posts on its first page and 3 more on the next, 21 in all.
        waitForRows(list, 18);
        whileOffline(() -> scrollToEnd(list));
        scrollToEnd(list);
        waitForRows(list, 21);

        SwipeRefreshLayout refresh = activity.findViewById(IdRes.refreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private field and called as a
        // pull gesture would; the refresh goes back to the first page of 18 rows, and the spinner
        // stops.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(refresh.isRefreshing());
        waitForRows(list, 18);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aSearchThatCantReachTheSiteShowsTheNetworkErrorAndPagesNoOtherQuery() throws Exception {
        CHSearchActivity activity = search("walk");
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        activity.findViewById(IdRes.btn_search).performClick();
        waitForRows(list, 15);
        ((EditText) activity.findViewById(IdRes.et_query)).setText("a");
        // The new query fails while offline: the network error toast shows, and walk's 15 rows
        // stay.
        whileOffline(() -> activity.findViewById(IdRes.btn_search).performClick());
        assertEquals(text(StringResources.networkError), ShadowToast.getTextOfLatestToast());
        // The failed query must not become the one that paging carries on with.
        scrollToEnd(list);
        settle();
        assertEquals("no page of a is added to walk's results", 15, rows(list));
    }

    @Test
    public void aNewSearchDropsThePageThatTheQueryBeforeItStillAwaits() throws Exception {
        CHSearchActivity activity = search("a");
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        activity.findViewById(IdRes.btn_search).performClick();
        waitForRows(list, 18);
        // Page 2 of a is held at the server until harbour's search has answered with its 2 rows;
        // when that page finally arrives it must be dropped.
        answerLate(() -> scrollToEnd(list), () -> {
            ((EditText) activity.findViewById(IdRes.et_query)).setText("harbour");
            activity.findViewById(IdRes.btn_search).performClick();
            waitForRows(list, 2);
        });
        assertEquals("a's page 2 is not added to harbour's results", 2, rows(list));
    }

    @Test
    public void theCategoryScreenShowsItsViews() {
        // Only checks that the layout holds its title bar, refresh layout and list, with the
        // expected types.
        CHCategoryActivity activity = launch(CHCategoryActivity.class);
        assertTrue(activity.findViewById(IdRes.categoryTitleBar) instanceof CHTitleBar);
        assertTrue(activity.findViewById(IdRes.categoryRefreshLayout) instanceof SwipeRefreshLayout);
        assertTrue(activity.findViewById(IdRes.categoryRecyclerView) instanceof RecyclerView);
    }

    @Test
    public void theScrollListenerAsksOnceAtTheEndAndOnlyWhileEnabled() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layoutManager);
        PostListAdapter adapter = new PostListAdapter();
        list.setAdapter(adapter);
        int[] calls = {0};
        // onLoadMore counts its calls; scroll events are fed to the listener by hand instead of
        // coming from the list.
        EndlessScrollListener listener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                calls[0]++;
            }
        };
        // With no items there is nothing to load.
        listener.onScrolled(list, 0, 10);
        assertEquals("an empty list asks for nothing", 0, calls[0]);

        adapter.setData(Arrays.asList(new LatestPostListItemBean(), new LatestPostListItemBean()));
        // Two rows in a list 2000 pixels tall both fit, so the last item is visible and the first
        // scroll already reaches the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        // The second scroll calls nothing while the first load is unfinished.
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        assertEquals("one load at a time", 1, calls[0]);
        // finishLoading allows the next load, but setEnabled(false) holds it back until the
        // listener is enabled again.
        listener.finishLoading();
        listener.setEnabled(false);
        listener.onScrolled(list, 0, 10);
        assertEquals(1, calls[0]);
        listener.setEnabled(true);
        listener.onScrolled(list, 0, 10);
        assertEquals(2, calls[0]);
    }

    @Test
    public void adaptersReplaceOnSetDataAndAppendOnAddData() {
        PostListAdapter adapter = new PostListAdapter();
        adapter.setData(Arrays.asList(new LatestPostListItemBean(), new LatestPostListItemBean()));
        // addData(null) keeps the two rows and a real list is appended, giving 3; setData(null)
        // clears, and setData replaces.
        adapter.addData(null);
        adapter.addData(Collections.singletonList(new LatestPostListItemBean()));
        assertEquals(3, adapter.getItemCount());
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
        adapter.setData(Collections.singletonList(new LatestPostListItemBean()));
        assertEquals(1, adapter.getItemCount());
    }
}
