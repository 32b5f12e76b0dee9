/*
 * Lists answered multiple-choice questions for review, with two WebViews per row. Each WebView
 * loads a math-rendering page on the content server, with the HTML passed in the page's val
 * parameter. A like or dislike icon marks whether the user's answer matches the correct one,
 * ignoring case, and rows are numbered from 1. When type is "mcq", the change button reopens
 * MCQActivity in review mode at that index with the list, the chapter and the current Review
 * timer, then finishes the host. setUpWebView enables JavaScript and calls a resize function in
 * the page after each load.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.activity.MCQActivity;
import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class MCQReviewAdapter extends RecyclerView.Adapter<MCQReviewAdapter.MCQHolder>
{

    private Context context;
    private List<QuestionModeldata> reviewList;
    /**
     * Shared by all rows and overwritten on every bind and click, so it only holds the last
     * position written.
     */
    private int index;
    private String type;
    private int sec, min;
    private String chapterNumber, chapterName;

    public MCQReviewAdapter(Context context, List<QuestionModeldata> list, String type, int updated_sec, int updated_min, String chapter, String chapterName)
    {
        this.context = context;
        this.reviewList = list;
        this.type = type;
        sec = updated_sec;
        min = updated_min;
        chapterNumber = chapter;
        this.chapterName = chapterName;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindViewHolder(@NonNull MCQHolder holder, int position)
    {
        // Both WebViews get a fresh WebViewClient on every bind, replacing whatever a recycled
        // holder had before.
        setUpWebView(holder.webQuestion);
        setUpWebView(holder.webAnswer);

        QuestionModeldata questionModeldata = reviewList.get(position);

        // The question and the user's answer are URI-encoded so characters such as &, # or spaces
        // survive inside the query. imgUrl is appended as given after a </br>.
        String question = Uri.encode(questionModeldata.getQuestion());
        String answer = questionModeldata.getQ_ans();
        String userAns = questionModeldata.getUser_Answer();

        userAns = Uri.encode(userAns);

        String imgUrl = questionModeldata.getImg_url();

        // The question page gets "&review=1" after the value; the answer page gets no flag and no
        // image.
        holder.webQuestion.loadUrl("https://www.content.learning-portal.example/VivaApp/katex-math/mathtest.php?val= <div  style='color: black; text-align: left;'>" + question + "</div> </br>" + imgUrl + "&review=1");
        holder.webAnswer.loadUrl("https://www.content.learning-portal.example/VivaApp/katex-math/mathtest.php?val= <div  style='color: black; text-align: left;'>" + userAns + "</div> ");

        // The comparison uses the model's raw answer, not the encoded userAns above, so "a&b"
        // still matches "A&B".
        if (questionModeldata.getUser_Answer().equalsIgnoreCase(answer))
         {
            holder.imgAnswer.setImageResource(R.drawable.like_icon);
        }
        else
        {
            holder.imgAnswer.setImageResource(R.drawable.dislike_icon);
        }

        index = holder.getAdapterPosition();
        int pos = index + 1;
        String question_title = String.format(Locale.getDefault(), "%d%s", pos, ".");
        holder.txtCurrentQuestion.setText(question_title);
        holder.txtCurrentAnswer.setText(R.string.txt_review_ans);

        // for disable scrolling in webView
        holder.webQuestion.setOnTouchListener((v, event) -> true);

        holder.imgChange.setOnClickListener(v ->
        {
            if (type.equalsIgnoreCase("mcq")) {

                // Re-read at click time so the index matches the row's current place in the list.
                index = holder.getAdapterPosition();

                Intent intent = new Intent(v.getContext(), MCQActivity.class);

                intent.putExtra("mode", "review");
                intent.putExtra("Index", index);

                // The timer is taken from Review's static fields when the button is pressed, not
                // the values given to the constructor.
                sec = Review.sec;
                min = Review.min;

                intent.putExtra("ChapterName", chapterName);
                intent.putExtra("chapterId", chapterNumber);
                intent.putExtra("updatedTime", sec);
                intent.putExtra("minutes", min);
                // The list goes as a Serializable extra, so its concrete type and elements must be
                // serializable. context is then cast to Activity and finished, so the adapter
                // needs an Activity context.
                intent.putExtra("mcqmodel_list", (Serializable) reviewList);
                v.getContext().startActivity(intent);

                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {

        return reviewList.size();
    }

    @NonNull
    @Override
    public MCQHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemview_review_mcq, parent, false);
        return new MCQHolder(view);
    }

    @Override
    public long getItemId(int position)
    {
        // The id equals the position, so ids only identify items while the order is unchanged.
        return position;
    }

    class MCQHolder extends RecyclerView.ViewHolder
    {

        private WebView webQuestion;
        private WebView webAnswer;
        private TextView txtCurrentQuestion;
        private TextView txtCurrentAnswer;
        private ImageView imgAnswer;
        private ImageView imgChange;

        MCQHolder(@NonNull View itemView)
        {
            super(itemView);
            webQuestion = itemView.findViewById(R.id.mcq_quest_review);
            webAnswer = itemView.findViewById(R.id.mcq_ans_view);
            txtCurrentQuestion = itemView.findViewById(R.id.mcq_question_title);
            txtCurrentAnswer = itemView.findViewById(R.id.mcq_ans_title);
            imgAnswer = itemView.findViewById(R.id.mcq_thumb_img);
            imgChange = itemView.findViewById(R.id.mcq_change_answer);
        }
    }

    /**
     * Enables JavaScript, makes the background transparent so the row shows through, and, once a
     * page finishes loading, calls MyApp.resize with the height of the rendered body.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(WebView webView)
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // A javascript: URL runs the script in the page already loaded instead of
                // navigating away, so the content stays in place.
                webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
        });

    }
}
