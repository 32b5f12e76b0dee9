/*
 * Lists answered fill-in-the-blank questions for review. Each row renders the question and the
 * user's answer through MathViewActivity and numbers the row from 1. A like or dislike icon shows
 * whether the answer matches the correct one, ignoring case. When type is "fill", the change
 * button reopens FillInTheBlanksActivity in review mode at that question. It passes the whole
 * list, the chapter and the timer read from Review, then finishes the hosting activity.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.activity.FillInTheBlanksActivity;
import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.helper.MathViewActivity;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class FillReviewAdapter extends RecyclerView.Adapter<FillReviewAdapter.FillReviewHolder> {

    private Context context;
    private List<FillInTheBlanksModel> fillList;
    /**
     * One field shared by all rows; each bind and click overwrites it, so it only holds the last
     * position written.
     */
    private int index;
    private String type;
    /**
     * Initial timer values; a change click replaces them with Review.sec and Review.min before
     * they are sent.
     */
    private int sec, min;
    private String chapterNumber, chapterName;

    public FillReviewAdapter(Context context, List<FillInTheBlanksModel> fillList, String type, int updated_sec, int updated_min, String chapter, String chapterName)
    {
        this.context = context;
        this.fillList = fillList;
        this.type = type;
        sec = updated_sec;
        min = updated_min;
        chapterNumber = chapter;
        this.chapterName = chapterName;
    }

    @Override
    @NonNull
    public FillReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.review_item, parent, false);
        return new FillReviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FillReviewHolder holder, int position)
    {
        // A new helper is created on every bind.
        MathViewActivity mathViewActivity = new MathViewActivity(context,"");

        FillInTheBlanksModel fillInTheBlanksModel = fillList.get(position);
        String answer = fillInTheBlanksModel.getAnswer();
        String userAns = fillInTheBlanksModel.getUserAns();

        // Case-insensitive but otherwise exact: "Paris" matches "paris", while "x=2" does not
        // match "x = 2".
        if (userAns.equalsIgnoreCase(answer))
        {
            holder.imgThumb.setImageResource(R.drawable.like_icon);
        }
        else
            {

                holder.imgThumb.setImageResource(R.drawable.dislike_icon);
        }

        // Rows are numbered from 1, so the third row shows "3.".
        index = holder.getAdapterPosition();
        int pos = index + 1;
        String question = String.format(Locale.getDefault(), "%d%s", pos, ".");
        holder.txtQTitle.setText(question);

        // "<@br>" markers in the question become <br> before it is wrapped in a left-aligned black
        // div; the user's answer is wrapped as given.
        mathViewActivity.setValue(" <div  style='color: black; text-align: left;'>" + fillInTheBlanksModel.getQuetion().replace("<@br>", "<br>") + "</div> ", holder.rQuestion, "question");
        mathViewActivity.setValue(" <div  style='color: black; text-align: left;'>" + userAns + "</div> ",holder.rAnswer,"");
        mathViewActivity.viewBackground(holder.rAnswer);

        holder.txtATitle.setText(R.string.txt_review_ans);

        holder.imgChange.setOnClickListener(v->
        {
            if (type.equalsIgnoreCase("fill"))
            {
                // The position is re-read at click time so it matches the row's current place even
                // if the list has shifted since binding.
                index = holder.getAdapterPosition();
                Intent intent = new Intent(v.getContext(), FillInTheBlanksActivity.class);

                intent.putExtra("mode", "review");
                intent.putExtra("Index", index);

                // The timer comes from Review's static fields at click time, so the quiz resumes
                // with the time as it stands now rather than as it was when the adapter was built.
                sec = Review.sec;
                min = Review.min;

                intent.putExtra("ChapterName",chapterName);
                intent.putExtra("chapterId", chapterNumber);
                intent.putExtra("updatedTime", sec);
                intent.putExtra("minutes", min);
                // The list goes as a Serializable extra, so the concrete list and its elements
                // must be serializable. After startActivity, context is cast to Activity and
                // finished, so the adapter must be built with an Activity context.
                intent.putExtra("fill_list", (Serializable) fillList);
                v.getContext().startActivity(intent);

                ((Activity)context).finish();

            }
        });
    }

    @Override
    public int getItemCount() {

        return fillList.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id equals the position, so ids only identify items while the list order stays the
        // same.
        return position;
    }

    class FillReviewHolder extends RecyclerView.ViewHolder
    {
        private TextView txtQTitle;
        private TextView txtATitle;
        private RelativeLayout rQuestion;
        private RelativeLayout rAnswer;
        private ImageView imgThumb;
        private ImageView imgChange;

        FillReviewHolder(View itemView) {
            super(itemView);
            txtQTitle = itemView.findViewById(R.id.qu_title);
            rQuestion = itemView.findViewById(R.id.quest_review);
            txtATitle = itemView.findViewById(R.id.ans_title);
            rAnswer = itemView.findViewById(R.id.ans_review);
            imgThumb = itemView.findViewById(R.id.mcq_thumb_img);
            imgChange = itemView.findViewById(R.id.change_answer);
        }
    }
}
