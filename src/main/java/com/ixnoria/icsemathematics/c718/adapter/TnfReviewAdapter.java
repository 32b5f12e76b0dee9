/*
 * Builds the review list for a true/false quiz. Each row shows a one-based question number, a like
 * or dislike icon from comparing the stored answer with the user's answer, and the question and
 * the user's answer rendered as HTML through MathViewActivity. Tapping the change icon restarts
 * TrueFalseActivity in review mode at that question, passing the whole list and the timer values,
 * and finishes the host screen. The context must therefore be an Activity.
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
import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.activity.TrueFalseActivity;
import com.ixnoria.icsemathematics.c718.helper.MathViewActivity;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class TnfReviewAdapter extends RecyclerView.Adapter<TnfReviewAdapter.TNFViewHolder> {


    private List<TrueFalseModel> tnfList;
    private Context context;
    /**
     * index is rewritten on every bind and every tap; sec and min start from the constructor but
     * are replaced from Review's static fields when a tap happens.
     */
    private int index, sec, min;
    private String type, chapterNumber, chapterName;

    public TnfReviewAdapter( Context context,List<TrueFalseModel> tnfList, String type, int sec, int min, String chapterNumber, String chapterName) {
        this.context = context;
        this.tnfList = tnfList;
        this.type = type;
        this.sec = sec;
        this.min = min;
        this.chapterNumber = chapterNumber;
        this.chapterName = chapterName;
    }

    @NonNull
    @Override
    public TNFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.review_item, parent, false);
        return new TNFViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TNFViewHolder holder, int position) {
        // A new renderer is made on each bind and used to draw HTML strings into this row's
        // layouts.
        MathViewActivity mathViewActivity = new MathViewActivity(context, "");
        index = holder.getAdapterPosition();
        // Numbers shown are one-based: position 0 is shown as "1.".
        int questionNumber = index + 1;
        TrueFalseModel tnfModel = tnfList.get(position);

        // Case-insensitive, so a stored answer "t" and a user answer "T" count as correct and get
        // the like icon. getAnswer must not be null.
        if (tnfModel.getAnswer().equalsIgnoreCase(tnfModel.getUser_Answer())) {
            holder.imgThumb.setImageResource(R.drawable.like_icon);
        } else {
            holder.imgThumb.setImageResource(R.drawable.dislike_icon);
        }
        // The number is formatted with the device's default locale before the trailing period is
        // added.
        String q_no = String.format(Locale.getDefault(), "%d%s", questionNumber, ".");
        holder.questTitle.setText(q_no);

        String questionText = " <div  style='color: black; text-align: left;'>"
                + tnfModel.getQuestion().replace("<@br>", "<br>") + "</div> ";
        mathViewActivity.setValue(questionText, holder.rQuest, "question");


        holder.answerTitle.setText(R.string.txt_review_ans);

        String answer = " <div  style='color: black; text-align: left;'>"
                + tnfModel.getUser_Answer() + "</div> ";
        // The raw user answer is rendered first. getUser_Answer must not be null, since
        // equalsIgnoreCase is called on it below.
        mathViewActivity.setValue(answer, holder.rAnswer, "question");


        String user_Answer = tnfModel.getUser_Answer();
        // For "T" or "F" in any case, the answer layout is rendered again with the word True or
        // False; any other value stays as the raw text rendered above.
        if (user_Answer.equalsIgnoreCase("T")) {
            mathViewActivity.setValue(" <div  style='color: black; text-align: left;'>"
                    + "True", holder.rAnswer, "question");
        } else if (user_Answer.equalsIgnoreCase("F")) {

            mathViewActivity.setValue(" <div  style='color: black; text-align: left;'>"
                    + "False", holder.rAnswer, "question");
        }
        holder.imgChange.setOnClickListener(view -> {
            // Only the "tnf" type reacts, so for any other type the change icon does nothing.
            if (type.equalsIgnoreCase("tnf")) {
                // The position is read again at tap time, so the Index passed along matches the
                // row as it stands now.
                index = holder.getAdapterPosition();
                Intent intent = new Intent(view.getContext(), TrueFalseActivity.class);
                intent.putExtra("mode", "review");
                // The timer is read from Review at tap time, so the restarted quiz receives the
                // elapsed time current at the tap rather than at construction.
                sec = Review.sec;
                min = Review.min;
                intent.putExtra("ChapterName", chapterName);
                intent.putExtra("chapterId", chapterNumber);
                intent.putExtra("updatedTime", sec);
                intent.putExtra("Index", index);
                intent.putExtra("minutes", min);
                // The full list goes with the intent, cast to Serializable, alongside Index, which
                // selects the question to change.
                intent.putExtra("TFmodel_list", (Serializable) tnfList);
                view.getContext().startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tnfList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position.
        return position;
    }


    /**
     * Looks up the title texts, the two render targets and the two icons once per inflated
     * review_item row.
     */
    class TNFViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rQuest, rAnswer;
        private TextView questTitle, answerTitle;
        private ImageView imgThumb, imgChange;

        TNFViewHolder(@NonNull View itemView) {
            super(itemView);
            questTitle = itemView.findViewById(R.id.qu_title);
            rQuest = itemView.findViewById(R.id.quest_review);
            answerTitle = itemView.findViewById(R.id.ans_title);
            rAnswer = itemView.findViewById(R.id.ans_review);
            imgThumb = itemView.findViewById(R.id.mcq_thumb_img);
            imgChange = itemView.findViewById(R.id.change_answer);
        }
    }
}
