/*
 * What the app's tests share: the site API stand-in, started for each test with the app pointed
 * at it through its own setting, and helpers that idle the main looper while Volley and Glide
 * answer on their threads, read lists and tap their rows.
 */
package com.evrilin.evrilin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.evrilin.web.AccountManager;
import app.evrilin.web.ApiUrls;
import siteapi.SiteApiServer;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SiteApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SiteApiServer.start();
        ApiUrls.setApiBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after five seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers and signs in a new user through the app; paid marks the stand-in's account VIP,
     * which only test code does.
     */
    protected void signIn(String user, boolean paid) {
        AccountManager.getInstance().register(user, "secret", user + "@example.org", null);
        waitFor(() -> server.accounts.containsKey(user)
                && server.accounts.get(user).id.equals(PreferenceStore.getInstance().getUserId()));
        server.accounts.get(user).vip = paid;
    }

    /** Idles for a while, for answers that should not come. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** An intent for the screen with string extras given as key, value pairs. */
    protected static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> screen, String... extras) {
        return Robolectric.buildActivity(screen, intent(screen, extras)).setup().get();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Waits for the list to hold count rows. */
    protected static void waitForRows(RecyclerView list, int count) {
        waitFor(() -> rows(list) == count);
    }

    /** The laid-out row at position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows the list's last row and drags it a little, which asks a paged list for its next page. */
    protected static void scrollToEnd(RecyclerView list) {
        row(list, rows(list) - 1);
        list.scrollBy(-1, -1);
        list.scrollBy(1, 1);
    }

    /** Runs the step while the app points at a stopped stand-in, so what it asks for fails. */
    protected void whileOffline(Runnable step) throws Exception {
        SiteApiServer stopped = SiteApiServer.start();
        stopped.stop();
        ApiUrls.setApiBaseUrl(stopped.baseUrl());
        step.run();
        settle();
        ApiUrls.setApiBaseUrl(server.baseUrl());
    }

    /**
     * Runs step against a server that passes its request on to the stand-in only after meanwhile
     * has run, then lets the late answer come.
     */
    protected void answerLate(Runnable step, Runnable meanwhile) throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            HttpURLConnection real = (HttpURLConnection) new URL(server.baseUrl() + exchange.getRequestURI()).openConnection();
            real.setDoOutput(true);
            real.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            byte[] reply = real.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            answered.countDown();
        });
        held.start();
        ApiUrls.setApiBaseUrl("http://127.0.0.1:" + held.getAddress().getPort());
        step.run();
        ApiUrls.setApiBaseUrl(server.baseUrl());
        meanwhile.run();
        release.countDown();
        answered.await();
        settle();
        held.stop(0);
    }

    protected static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
