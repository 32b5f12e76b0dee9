/*
 * Binds a list of Chapter models to cards that show a chapter number and title. A tap on a card is
 * reported to the DetailsInterface with that card's position. The list is held by reference, so
 * changes the owner makes show after it notifies the adapter.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.interfaces.DetailsInterface;
import com.ixnoria.icsemathematics.c718.models.Chapter;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>
{
    private Context mContext;
    private List<Chapter> chapterList;
    private DetailsInterface detailsInterface;


    /**
     * No copy is made; the caller keeps ownership of chapterList and detailsInterface.
     */
    public ChapterAdapter(Context mContext, List<Chapter> chapterList, DetailsInterface detailsInterface)
    {
        this.mContext = mContext;
        this.chapterList = chapterList;
        this.detailsInterface = detailsInterface;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, final int position)
    {
        Chapter chapter = chapterList.get(position);

        holder.cardView.setBackgroundResource(R.drawable.tag);
        // The name is split on runs of whitespace and the second piece is shown as the number,
        // e.g. "Chapter  7" gives ["Chapter", "7"] and shows "7". Names must have at least two
        // words. A leading space adds an empty first piece, so " Chapter 7" shows "Chapter".
        String[] str_name = chapter.getcName().split("\\s+");
        holder.chapterNumber.setText(str_name[1]);
        holder.chapterNumber.setTextColor(Color.parseColor("#3387BB"));

        holder.chapterTitle.setText(chapter.getChapteName());
        holder.chapterTitle.setTextColor(Color.parseColor("#170F49"));

        // The callback receives the position captured at bind time, not one re-read at tap time.
        holder.cardView.setOnClickListener(v -> detailsInterface.getDetails(position));

    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_chapter_view, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return chapterList.size();
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder
    {
        TextView chapterName, chapterTitle, chapterNumber;
        CardView cardView;
        ChapterViewHolder(View itemView)
        {
            super(itemView);

            cardView = itemView.findViewById(R.id.chapter_layout);
            chapterNumber = itemView.findViewById(R.id.txt_chapter_num);
            chapterTitle = itemView.findViewById(R.id.txt_chapter_title);
            chapterName = itemView.findViewById(R.id.txt_chapter);

        }
    }
}
