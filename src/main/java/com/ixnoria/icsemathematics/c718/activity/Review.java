/*
 * Shows a scrolling review of the answers for one quiz type while the quiz countdown keeps
 * running, then forwards the answer list to Result. onCreate picks the list and adapter from the
 * "flag" extra and starts the Clock from Clock.getInstance() with the remaining minutes and
 * seconds. Each tick goes through setTime, which updates the static min and sec and opens Result
 * when both reach zero. The Done button opens Result early after cancelling the clock.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.Utils.Clock;
import com.ixnoria.icsemathematics.c718.adapter.FillReviewAdapter;
import com.ixnoria.icsemathematics.c718.adapter.MCQReviewAdapter;
import com.ixnoria.icsemathematics.c718.adapter.TnfReviewAdapter;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;
import com.ixnoria.icsemathematics.c718.models.ReviewModel;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;

import java.util.ArrayList;
import java.util.List;

public class Review extends AppCompatActivity {

    String chapterId, flag, chapterName;
    ArrayList<QuestionModeldata> questList;
    ArrayList<TrueFalseModel> falseModelArrayList;
    ArrayList<FillInTheBlanksModel> fillQuestionList;
    List<ReviewModel> reviewList;
    RecyclerView recyclerView;
    DialogBoxHelper dialogBoxHelper;

    Button btnDone;
    /**
     * pTotalStatus starts at 5 and is replaced by the list size for the three handled flags.
     */
    int i =0, pTotalStatus = 5, timePassed, total, updateTime, secondaryTime;
    /**
     * These are public static, so the remaining time is visible outside this class; setTime
     * rewrites both on every tick.
     */
    public static int min, sec;
    /**
     * The clock must be cancelled before leaving, or its later ticks would reach setTime here
     * again.
     */
    Clock clock = Clock.getInstance();
    CountDownTimer cdt;
    RelativeLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        dialogBoxHelper = new DialogBoxHelper(this);

        reviewList = new ArrayList<>();
        questList = new ArrayList<>();
        fillQuestionList = new ArrayList<>();
        falseModelArrayList = new ArrayList<>();

        main = (RelativeLayout) findViewById(R.id.main_review);

        recyclerView = (RecyclerView) findViewById(R.id.rev_view);
        btnDone = (Button) findViewById(R.id.btn_done);

        dialogBoxHelper.showProgressDialog();

        // The progress dialog is shown for a fixed 2 seconds, whatever the load time.
        new Handler().postDelayed(() -> dialogBoxHelper.hideProgressDialog(),2000);

        Intent intent = getIntent();

        flag = intent.getStringExtra("flag");
        chapterId = getIntent().getStringExtra("chapterId");
        chapterName = getIntent().getStringExtra("ChapterName");
        updateTime = intent.getIntExtra("ProgressTime",0);
        secondaryTime = intent.getIntExtra("Sec", 0);
        min = intent.getIntExtra("minutes",0);
        sec = secondaryTime;

        // Each branch cancels the clock before starting Result; otherwise the running timer would
        // later call setTime(0) and open Result a second time. Flags other than the three handled
        // ones make the button do nothing.
        btnDone.setOnClickListener(view -> {

            if (flag.equalsIgnoreCase("mcq")) {
                Intent intent1 = new Intent(Review.this, Result.class);
                intent1.putExtra("mcqmodel_list", questList);
                intent1.putExtra("flag", "mcq");
                intent1.putExtra("ChapterName", chapterName);
                clock.cancel();
                startActivity(intent1);
                finish();
            } else if (flag.equalsIgnoreCase("True")) {
                Intent intent1 = new Intent(Review.this, Result.class);
                intent1.putExtra("TFmodel_list", falseModelArrayList);
                intent1.putExtra("ChapterName", chapterName);
                intent1.putExtra("flag", "True");
                clock.cancel();
                startActivity(intent1);
                finish();
            } else if (flag.equalsIgnoreCase("Fill")) {
                Intent intent1 = new Intent(Review.this, Result.class);
                intent1.putExtra("flag", "Fill");
                intent1.putExtra("fill_list", fillQuestionList);
                intent1.putExtra("ChapterName", chapterName);
                clock.cancel();
                startActivity(intent1);
                finish();
            }

        });

        // setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // effect. On newer ones, every scroll change dims the layout to 0.4 and shows the dialog
        // for 2 seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
                dialogBoxHelper.showProgressDialog();
                main.setAlpha(0.4f);
                new Handler().postDelayed(() ->{
                    dialogBoxHelper.hideProgressDialog();
                    main.setAlpha(1f);
                },2000);
            });
        }

        // The adapters are built here, before setTime runs, so they receive min and sec as read
        // from the intent.
        if (flag.equalsIgnoreCase("mcq")) {
            questList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqmodel_list");
            pTotalStatus = questList.size();
            mcqReview();
        } else if(flag.equalsIgnoreCase("True")) {
            falseModelArrayList = (ArrayList<TrueFalseModel>) getIntent().getSerializableExtra("TFmodel_list");
            pTotalStatus = falseModelArrayList.size();
            tnfReview();
        }else if (flag.equalsIgnoreCase("Fill")) {
            fillQuestionList = (ArrayList<FillInTheBlanksModel>) getIntent().getSerializableExtra("fill_list");
            pTotalStatus = fillQuestionList.size();
            fillReview();
        }

        // This gives the remaining seconds: minutes 2 and Sec 15 give 15 + 120 = 135. A total of 0
        // makes setTime open Result at once.
        int totalTime = (secondaryTime) + (min * 60);

        setTime(totalTime);

        startClock(totalTime);
        // This second timer runs alongside the clock. Each tick stores (timePassed / 60) * 100 in
        // total using integer division, so 90 gives 100. It does not end the review.
        cdt = new CountDownTimer(totalTime * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                total = (timePassed / 60) * 100;
            }

            @Override
            public void onFinish() {

            }
        }.start();

    }

    void mcqReview() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(Review.this);
        recyclerView.setLayoutManager(layoutManager);

        MCQReviewAdapter chapterAdapter = new MCQReviewAdapter(Review.this, questList, "mcq", sec, min, chapterId, chapterName);
        recyclerView.setAdapter(chapterAdapter);

    }

    void tnfReview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(Review.this);
        recyclerView.setLayoutManager(layoutManager);

        TnfReviewAdapter trueOrFalseAdapter = new TnfReviewAdapter(Review.this, falseModelArrayList, "tnf", sec, min, chapterId, chapterName);
        recyclerView.setAdapter(trueOrFalseAdapter);

    }

    void fillReview() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(Review.this);
        recyclerView.setLayoutManager(layoutManager);

        FillReviewAdapter fillReviewAdapter = new FillReviewAdapter(Review.this, fillQuestionList, "fill", sec, min, chapterId, chapterName);
        recyclerView.setAdapter(fillReviewAdapter);

    }

    /**
     * Splits a count of seconds into min and sec; for example, 135 gives 2 and 15. When both are
     * zero, it opens Result with the list for the current flag, as the Done button does.
     */
    private void setTime(int sec1) {
        min = sec1 / 60;
        sec = sec1 - (min * 60);

        if (min == 0 && sec == 0) {

            Intent intent = new Intent(Review.this, Result.class);

            if (flag.equalsIgnoreCase("mcq")) {
                intent.putExtra("mcqmodel_list", questList);
                intent.putExtra("flag", "mcq");
                intent.putExtra("ChapterName", chapterName);
                clock.cancel();
                startActivity(intent);
                finish();
            } else if (flag.equalsIgnoreCase("True")) {
                Intent intent1 = new Intent(Review.this, Result.class);
                intent1.putExtra("TFmodel_list", falseModelArrayList);
                intent1.putExtra("flag", "True");
                intent1.putExtra("ChapterName", chapterName);
                clock.cancel();
                startActivity(intent1);
                finish();
            } else if (flag.equalsIgnoreCase("Fill")) {
                Intent intent1 = new Intent(Review.this, Result.class);
                intent1.putExtra("flag", "Fill");
                intent1.putExtra("fill_list", fillQuestionList);
                intent1.putExtra("ChapterName", chapterName);
                clock.cancel();
                startActivity(intent1);
                finish();
            }

        }

    }

    private void startClock(int sec1) {

        // Asks the clock for a run of sec1 seconds with 1000 ms ticks. Each tick converts the
        // remaining milliseconds to whole seconds by integer division, so 4,999 ms reads as 4.
        clock.startTimer(1000 * sec1, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {

                setTime((int) (millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {

                // Passing 0 makes Result open even if the last tick reported a nonzero second.
                setTime(0);

            }

        });
    }

    /**
     * Back is swallowed, so the review ends only through Done or the countdown.
     */
    @Override
    public void onBackPressed() {

    }
}
