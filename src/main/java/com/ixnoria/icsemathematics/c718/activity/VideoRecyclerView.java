/*
 * Reads a serialized list of VideoModel from the launching intent and shows it in a vertical
 * RecyclerView. The toolbar's navigation icon acts as back.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.adapter.VideoAdapter;
import com.ixnoria.icsemathematics.c718.models.VideoModel;

import java.util.ArrayList;

/**
 * Lists the videos of the "video_list" extra; a tap on one plays it (VideoAdapter).
 */
public class VideoRecyclerView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar_video);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The key must be the same constant NavigateActivity uses. If the extra is absent,
        // videoList is null and goes to the adapter as is.
        ArrayList<VideoModel> videoList = (ArrayList<VideoModel>) getIntent().getSerializableExtra(NavigateActivity.VIDEO_LIST);
        RecyclerView recyclerView = findViewById(R.id.video_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoAdapter(this, videoList));
    }
}
