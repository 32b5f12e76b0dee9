/*
 * Lists videos as cards, each with a title and a thumbnail, and opens VideoPlayerActivity when a
 * card is tapped. Thumbnails come through a shared Volley ImageLoader, built from a fixed base
 * address plus the model's image path. Each bind starts a load into that row's ImageView. A tap
 * sends the model's URL as the "url" extra.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.activity.VideoPlayerActivity;
import com.ixnoria.icsemathematics.c718.helper.VolleyImageLoader;
import com.ixnoria.icsemathematics.c718.models.VideoModel;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Activity activity;
    private List<VideoModel> videoList;
    private ImageLoader mImageLoader;

    public VideoAdapter(Activity activity, List<VideoModel> videoList) {
        this.activity = activity;
        this.videoList = videoList;
        // The loader is obtained with the application context, not the activity, so the loader
        // does not hold on to the activity.
        mImageLoader = VolleyImageLoader.getInstance(this.activity.getApplicationContext()).getImageLoader();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

        VideoModel videoModel = videoList.get(position);
        holder.textView.setText(videoModel.getTitle());

        // The model's image value is appended to a fixed base address, so it must be a relative
        // path.
        String imageUrl = "https://www.content.example/MobileApp/app/" + videoModel.getImage();
        // The avatar drawable is shown while the image loads and also if the load fails.
        mImageLoader.get(imageUrl, ImageLoader.getImageListener(holder.imageView, R.drawable.avatar, R.drawable.avatar));

        // The lambda captures the position from bind time and reads videoList at that index when
        // tapped.
        holder.linearLayout.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), VideoPlayerActivity.class);
                    intent.putExtra("url", videoList.get(position).getUrl());
                    view.getContext().startActivity(intent);
                });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size.
        return videoList.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        LinearLayout linearLayout;

        /**
         * Finds the thumbnail, title and clickable layout once per inflated item_view row.
         */
        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_video);
            textView = itemView.findViewById(R.id.title_video);
            linearLayout = itemView.findViewById(R.id.liner);
        }
    }
}
