/*
 * Runs a timed true/false quiz over the serialized "TFmodel_list". Each answer is written as "T"
 * or "F" into the model objects of that list, and the list is passed on to Review. In normal mode
 * Next walks the questions in order under a 180-second clock. In "review" mode a single question
 * at "Index" is answered again, with the restored remaining time, before the screen returns to
 * Review. The clock from Clock.getInstance() calls setTime every second and sends the user to
 * Result at zero. Every exit path here cancels the clock first.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.Utils.Clock;
import com.ixnoria.icsemathematics.c718.helper.MathViewActivity;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;

import java.util.ArrayList;
import java.util.Locale;

public class TrueFalseActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button btnTrue, btnFalse;
    ArrayList<TrueFalseModel> questList;
    TrueFalseModel trueFalseModel;
    String strChapterTitle;
    String strChapter, strSectionId;
    String userInput, userAnswer;
    TextView textTitle, textQuestion, mTime, textViewCq;
    String mode;
    /**
     * i is the index Next shows next, position is the 1-based counter on screen, time is the total
     * in seconds, and min/sec hold the last remaining time shown.
     */
    int i = 0, time, min, sec, reviewTime;
    private MathViewActivity mathViewActivity;

    ProgressBar mProgress;
    Animation anim1, anim2;
    /**
     * Wraps each question's HTML for MathViewActivity so it renders black and left-aligned.
     */
    String questionPrefix = " <div  style='color: black; text-align: left;'>";
    String suffix = "</div> ";
    String strChapName = "", strChapId = "";
    private RelativeLayout relativeLayout;
    /**
     * updateTime counts the clock ticks since this screen started. It drives the progress bar and
     * is passed on as "ProgressTime".
     */
    int updateTime = 0, position = 0;
    Clock clock = Clock.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_true_false);
        questList = new ArrayList<>();
        mathViewActivity = new MathViewActivity(this, "");

        toolbar = findViewById(R.id.toolbar_tnf);
        toolbar.setNavigationOnClickListener((view) -> {
            onBackPressed();
        });

        btnTrue = findViewById(R.id.btnTrue);
        btnFalse = findViewById(R.id.btnFalse);
        textTitle = findViewById(R.id.tl2);
        relativeLayout = findViewById(R.id.true_question);

        btnTrue.setBackgroundResource(R.drawable.btn_bg);
        btnFalse.setBackgroundResource(R.drawable.btn_bg);

        textQuestion = findViewById(R.id.question);
        mTime = findViewById(R.id.time_bar_text);
        textViewCq = findViewById(R.id.current_question);

        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        btnTrue.startAnimation(anim1);
        btnFalse.startAnimation(anim2);
        animation();

        Drawable progress = getResources().getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setMax(60);
        mProgress.setProgressDrawable(progress);
        mTime = findViewById(R.id.time_bar_text);

        questList = (ArrayList<TrueFalseModel>) getIntent().getSerializableExtra("TFmodel_list");
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        textTitle.setText(R.string.heading_tnf);
        mode = getIntent().getStringExtra("mode");

        // Review mode restores the remaining time. For example, minutes 1 and updatedTime 30 give
        // time = 90 seconds.
        if (mode.equalsIgnoreCase("review")) {
            i = getIntent().getIntExtra("Index", 0);
            Intent intent = getIntent();
            reviewTime = intent.getIntExtra("updatedTime", 0);
            min = intent.getIntExtra("minutes", 0);
            strChapId = intent.getStringExtra("chapterId");
            strChapName = getIntent().getStringExtra("ChapterName");
            // The static chapter id from SectionActivity replaces the "chapterId" extra read just
            // above.
            strChapId = SectionActivity.strChapId;
            textTitle.setText(R.string.heading_tnf);
            time = (reviewTime + (min * 60));
            mProgress.setMax(reviewTime);
            setTime(time);
            startClock(time);
            // The maximum is twice the time because setTime both sets and increments progress by
            // updateTime, which gives 2×updateTime. After 90 ticks of 180 s the bar reads 180 of
            // 360.
            mProgress.setMax(time * 2);
            reviewScreen();
        } else {
            // Normal mode always allows three minutes (180 s), starting from the first question.
            time = (60 * 3);
            setTime(time);
            startClock(time);
            mProgress.setMax(time * 2);
            Next();
        }

        btnTrue.setOnClickListener((view) -> {
            btnTrue.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            // Locking both buttons blocks a second answer during the one-second pause before the
            // next question.
            lock();
            userInput = "T";
            // Writes into the model that belongs to questList, so Review sees the answer in the
            // list it receives.
            trueFalseModel.setUser_Answer(userInput);
            new Handler().postDelayed(() -> {
                // Back or the clock may have left this screen during the pause.
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(TrueFalseActivity.this, Review.class);
                    clock.cancel();
                    intent.putExtra("TFmodel_list", questList);
                    intent.putExtra("flag", "True");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);
                    intent.putExtra("minutes", min);
                    startActivity(intent);
                    finish();
                } else {
                    Next();
                }
            }, 1000);
        });


        btnFalse.setOnClickListener((view) -> {
            btnFalse.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            // Same flow as the True button, except that it records "F".
            lock();
            userInput = "F";
            trueFalseModel.setUser_Answer(userInput);
            new Handler().postDelayed(() -> {
                // Back or the clock may have left this screen during the pause.
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(TrueFalseActivity.this, Review.class);
                    clock.cancel();
                    intent.putExtra("TFmodel_list", questList);
                    intent.putExtra("flag", "True");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);
                    intent.putExtra("minutes", min);
                    startActivity(intent);
                    finish();
                } else {
                    Next();
                }
            }, 1000);
        });
    }

    private void animation() {
        btnTrue.startAnimation(anim1);
        btnFalse.startAnimation(anim2);
    }

    @SuppressLint("SetTextI18n")
    void Next() {
        btnTrue.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        btnFalse.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        unlock();
        animation();
        if (i < questList.size()) {
            position++;
            // For example, the third question of ten shows "3/10".
            textViewCq.setText(position + "/" + questList.size());
            trueFalseModel = questList.get(i);
            // Questions mark line breaks as "<@br>", and this turns them into real <br> tags
            // before rendering.
            String value = trueFalseModel.getQuestion().replace("<@br>", "<br>");
            mathViewActivity.setValue(questionPrefix + value + suffix, relativeLayout, "question");

        } else {

            Intent intent = new Intent(this, Review.class);
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("minutes", min);
            clock.cancel();
            startActivity(intent);
            finish();
        }
        // Runs after either branch, so i always points one past the question just shown.
        i++;
    }

    /**
     * Shows only the question at the review index. The counter is hidden because there is no
     * sequence to step through.
     */
    void reviewScreen() {

        textViewCq.setVisibility(View.INVISIBLE);
        trueFalseModel = questList.get(i);
        String value = trueFalseModel.getQuestion().replace("<@br>", "<br>");
        mathViewActivity.setValue(questionPrefix + value + suffix, relativeLayout, "question");
        userAnswer = trueFalseModel.getUser_Answer();
        btnTrue.setText(R.string.txt_true);
        btnFalse.setText(R.string.txt_false);


    }

    /**
     * For example, 125 seconds shows "02:05".
     */
    private void setTime(int seconds) {
        min = seconds / 60;
        sec = seconds - (min * 60);
        String timer = String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        mTime.setText(timer);
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        // Running out of time skips Review and goes straight to Result. It uses the lowercase keys
        // "chapterName" and "chapterId", unlike the Review intents.
        if (min == 0 && sec == 0) {
            Intent intent = new Intent(this, Result.class);
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("chapterName", strChapName);
            intent.putExtra("chapterId", strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }
    }

    void lock() {
        btnTrue.setEnabled(false);
        btnFalse.setEnabled(false);

    }

    void unlock() {
        btnTrue.setEnabled(true);
        btnFalse.setEnabled(true);

    }

    /**
     * The timer runs for time×1000 ms with a one-second tick. Each tick turns the remaining
     * milliseconds into whole seconds, so 179500 ms shows as 179.
     */
    private void startClock(int time) {
        clock.startTimer(time * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime++;
                setTime((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Forces the zero case in setTime, which opens Result.
                setTime(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Review mode returns to Review with the list and the current timing. Normal mode abandons
        // the quiz and goes back to NavigateActivity.
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = new Intent(this, Review.class);
            clock.cancel();
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("minutes", min);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, NavigateActivity.class);
            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", strChapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            startActivity(intent);
            finish();
        }
    }
}
