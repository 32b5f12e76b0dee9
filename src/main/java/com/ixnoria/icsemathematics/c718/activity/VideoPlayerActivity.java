/*
 * Plays a video full-screen, with standard media controls, from a path passed as the "url" extra
 * joined to a fixed content base. The screen closes when playback ends. The playback position is
 * saved with the instance state and sought back to on restore.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixnoria.icsemathematics.c718.R;

public class VideoPlayerActivity extends Activity
{
    private VideoView myVideoView;
    private int position = 0;
    String url;


    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.videoplayer);
         getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
           url = getIntent().getStringExtra("url");

        myVideoView = (VideoView)findViewById(R.id.myVideo);

        // Only spaces are percent-encoded; e.g. "ch 1/intro 2.mp4" becomes "ch%201/intro%202.mp4",
        // and every other character passes through unchanged.
        Uri video = Uri.parse("https://www.content.learning-portal.example/VivaApp/app/"+url.replace(" ","%20"));
        MediaController mc = new MediaController(this);

        myVideoView.setVideoURI(video);
        myVideoView.start();

        mc.setAnchorView(myVideoView);
        myVideoView.setMediaController(mc);

        // Finishing playback acts like pressing back.
        myVideoView.setOnCompletionListener(player -> {

            onBackPressed();
        });


    }


    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        // Stores the position in milliseconds and pauses; onRestoreInstanceState seeks back to it,
        // so 95000 resumes at 1:35.
        paramBundle.putInt("Position", this.myVideoView.getCurrentPosition());
        this.myVideoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle paramBundle)
    {
        super.onRestoreInstanceState(paramBundle);
        this.position = paramBundle.getInt("Position");
        this.myVideoView.seekTo(position);
    }
}
