/*
 * Shows one card per Section, with the section name as the title and an icon chosen by the section
 * id, and reports taps through DetailsInterface. RecyclerView inflates item_section_view rows in
 * onCreateViewHolder and fills them from sectionList in onBindViewHolder. A tap passes only the
 * row's adapter position, so the receiver must look the section up in the same list.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.interfaces.DetailsInterface;
import com.ixnoria.icsemathematics.c718.models.Section;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so getItemCount and binding reflect changes made to it once the adapter
     * is notified.
     */
    private List<Section> sectionList;
    private DetailsInterface detailsInterface;

    public SectionAdapter(Context mContext, List<Section> sectionList, DetailsInterface detailsInterface) {

        this.mContext = mContext;
        this.sectionList = sectionList;
        this.detailsInterface = detailsInterface;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_section_view, parent, false);

        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {

        // The title is set from the section name first; only the "7" branch below replaces it.
        final Section section = sectionList.get(position);
        holder.chapterName.setText(section.getSectionName());
        // Text color and size are reapplied on every bind so a recycled row looks the same as a
        // new one.
        holder.chapterName.setTextColor(Color.parseColor("#170F49"));
        holder.chapterName.setTextSize(16.0f);

        /*for setting image*/

            if (section.getSectionId().equalsIgnoreCase("6")) {
                // Ids are compared as strings, case-insensitively, and getSectionId must not be
                // null. Each listed id has its own icon, except that "6" shares the activity icon
                // with the fallback.
                holder.imageView.setBackgroundResource(R.drawable.activity);
            } else if (section.getSectionId().equalsIgnoreCase("17")) {
                holder.imageView.setBackgroundResource(R.drawable.interestingfacts);
            } else if (section.getSectionId().equalsIgnoreCase("14")) {
                holder.imageView.setBackgroundResource(R.drawable.terms_to_know);
            } else if (section.getSectionId().equalsIgnoreCase("15")) {
                holder.imageView.setBackgroundResource(R.drawable.canvas);
            } else if (section.getSectionId().equalsIgnoreCase("18")) {
                holder.imageView.setBackgroundResource(R.drawable.downloadnpractise);
            } else if (section.getSectionId().equalsIgnoreCase("7")) {
                holder.imageView.setBackgroundResource(R.drawable.nav_video);
                // The only branch that also changes the text: it swaps the section name for the
                // txt_videos resource.
                holder.chapterName.setText(R.string.txt_videos);
            } else if (section.getSectionId().equalsIgnoreCase("23")) {
                holder.imageView.setBackgroundResource(R.drawable.ataglance1);
            } else if (section.getSectionId().equalsIgnoreCase("11")) {
                holder.imageView.setBackgroundResource(R.drawable.quickquiz);
            } else if (section.getSectionId().equalsIgnoreCase("19")) {
                holder.imageView.setBackgroundResource(R.drawable.comprehension);
            } else {
                // Any id not listed above, including an empty one, gets the activity icon.
                holder.imageView.setBackgroundResource(R.drawable.activity);
            }



        // The position is read when the tap happens, not captured at bind time, so it stays right
        // after items move. It is RecyclerView.NO_POSITION (-1) if the row is being removed when
        // tapped.
        holder.cardView.setOnClickListener(view -> detailsInterface.getDetails(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is at call time.
        return sectionList.size();
    }

    /**
     * Finds the card, title and icon once per inflated row, using the same ids as
     * NavigateAdapter's holder on the same layout.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView chapterName;
        ImageView imageView;
        SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.chapter_layout);
            chapterName = itemView.findViewById(R.id.txt_chapter);
            imageView = itemView.findViewById(R.id.img_chapter);
        }
    }
}
