/*
 * Full-screen video: plays MP4_URL, or each link of VIDEO_URL_LIST in turn, with TITLE in the
 * title bar and POSTER_URL shown until the clip is ready.
 */
package com.evrilin.evrilin.web;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evrilin.evrilin.base.CHBaseActivity;

import java.util.ArrayList;

import app.evrilin.web.ImageLoader;

import e0.IdRes;
import e0.LayoutRes;

public class CHFullScreenVideoActivity extends CHBaseActivity {
    private VideoView videoView;
    private ImageView posterView;
    /**
     * The clips to play in order. It holds a single entry when only MP4_URL was passed.
     */
    private ArrayList<String> urls;
    /**
     * Index in urls of the next clip to play.
     */
    private int next = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityFullScreenVideo);
        initTitleBar(getIntent().getStringExtra("TITLE"));
        // VIDEO_URL_LIST takes precedence. MP4_URL is read only when the list extra is absent.
        urls = getIntent().getStringArrayListExtra("VIDEO_URL_LIST");
        if (urls == null) {
            urls = new ArrayList<>();
            urls.add(getIntent().getStringExtra("MP4_URL"));
        }
        posterView = findViewById(IdRes.videoPoster);
        String poster = getIntent().getStringExtra("POSTER_URL");
        // The poster is loaded only when a URL is given; otherwise the poster view stays as the
        // layout defines it.
        if (!TextUtils.isEmpty(poster)) {
            ImageLoader.loadInto(poster, posterView);
        }
        videoView = findViewById(IdRes.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The poster is hidden once the first clip is prepared, and nothing shows it again
                // for later clips.
                posterView.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each finished clip starts the next one. After the last clip, playNext does
                // nothing and playback stops.
                playNext();
            }
        });
        playNext();
    }

    private void playNext() {
        if (next < urls.size()) {
            // The post-increment reads the current index and then advances it. With two URLs, the
            // first call plays index 0, the second plays index 1, and a third call finds next
            // equal to 2 and plays nothing.
            videoView.setVideoURI(Uri.parse(urls.get(next++)));
            videoView.start();
        }
    }
}
