/*
 * Plays a brand video and closes the screen when playback ends or fails. findInitViews wires the
 * VideoView's listeners and media controller, then playVedio picks the source. If a local copy
 * exists at AppConstants.URI_SPLASHVEDIO it plays that; otherwise it streams the remote URL while
 * downloadVedio fetches the same file in the background. A successful download is copied to that
 * local path and its temporary file deleted, so later visits play without the network. startPlay
 * hands the chosen path to the VideoView on the UI thread.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.solvavo.res.AppConstants;
import com.solvavo.res.R;
import com.solvavo.res.tools.DeviceUtil;
import com.solvavo.res.utils.MyIOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class AboutUsVedioActivity extends BaseActivity {

    public static final String ABOUT_US_VEDIO_URL = "http://media-host.example/brand.mp4";
    private VideoView vedioView;
    private MediaController mediaCtl;


    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, AboutUsVedioActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_vedioplay);
        findInitViews();
    }

    private void findInitViews() {
        vedioView = (VideoView) findViewById(R.id.vedioview);
        // Finishing on completion means the screen lasts only as long as the video.
        vedioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener; the toast and finish take the place of both.
        vedioView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getBaseContext(),"视频播放出错了！", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });

        // The controller is anchored to the video view and drives it, giving play, pause and seek
        // controls over whichever source is playing.
        mediaCtl = new MediaController(this);
        mediaCtl.setAnchorView(vedioView);
        mediaCtl.setMediaPlayer(vedioView);
        vedioView.setMediaController(mediaCtl);

        // Fixes the surface buffer at the width and height that DeviceUtil reports for this
        // activity's screen.
        vedioView.getHolder().setFixedSize(DeviceUtil.getScreenWidth(this), DeviceUtil.getScreenHeight(this));

        playVedio();
    }

    /**
     * With false, the view matches its parent and is pinned to all four edges; with true, it
     * becomes a fixed 320 by 240 pixel box centred in the parent.
     */
    private void swithFullScreen(boolean fullscreen){
        if (!fullscreen){
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            vedioView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(320, 240);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            vedioView.setLayoutParams(lp);
        }
    }

    // Plays the cached copy if present, otherwise streams it and caches it for next time.
    private void playVedio(){
        File vedio = new File(AppConstants.URI_SPLASHVEDIO);
        if (vedio.exists()){
            startPlay(vedio.toString());
        } else {
            // Streaming starts before the download is requested, so the user doesn't wait for the
            // whole file; both use the same URL.
            startPlay(AboutUsVedioActivity.ABOUT_US_VEDIO_URL);
            downloadVedio();
        }
    }

    private void downloadVedio() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler saves the response body to a temporary file. On success it is copied to
        // URI_SPLASHVEDIO, so the next playVedio finds the cached copy; the stream already playing
        // goes on.
        client.get(AboutUsVedioActivity.ABOUT_US_VEDIO_URL, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                MyIOUtils.copyFile(response.toString(), AppConstants.URI_SPLASHVEDIO);
                MyIOUtils.deleteFile(response.toString());
            }

            // A failed download leaves no local copy, so the next visit streams again and retries
            // the download.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

            }
        });
    }

    private void startPlay(final String uri){

        // Posting to the UI thread lets this method be called from any thread. When it is called
        // from onCreate, which already runs on the UI thread, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vedioView.requestFocus();
                vedioView.setVideoPath(uri);
                vedioView.start();
            }
        });

    }


}
