/*
 * Runs a timed drag-and-drop fill-in-the-blank quiz over the question list passed in "fill_list".
 * For each question, the text is rendered into the target card and up to four options into the
 * option containers. Dropping an option on the card records it as the user's answer, shows the
 * sentence with the option filled in, and a second later moves on. Field i indexes the list, and
 * when it runs out moveToReview hands the answered list to Review. A Clock countdown redraws the
 * time label and progress bar on each tick; at 00:00 the list goes to Result. In review mode only
 * the question at "Index" is shown, and a drop returns straight to Review.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.Utils.Clock;
import com.ixnoria.icsemathematics.c718.helper.MathViewActivity;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;

import java.util.ArrayList;
import java.util.Locale;

public class FillInTheBlanksActivity extends AppCompatActivity {

    /**
     * HTML wrappers for the rendered content: questions are left-aligned, options centred, and
     * both are closed by suffix.
     */
    String questionPrefix = " <div  style='color: black; text-align: left;'>";
    String optionPrefix = " <div  style='color: black; text-align: center;'>";
    String suffix = "</div>";
    String strQuestion = "question";
    String strDropped, questionPartOne, questionPartTwo, strFinalQuestion;
    /**
     * Model text marks line breaks with this token, and it is swapped for a real HTML break before
     * rendering.
     */
    String strBr = "<@br>";
    String strReplaceBr = "<br>";
    /**
     * Counts clock ticks since the countdown started; it drives the progress bar and is passed to
     * Review as "ProgressTime".
     */
    private int updateTime = 0;
    private ProgressBar mProgress;
    /**
     * i is the index of the next question to load, and position is the 1-based number shown in the
     * "n/total" counter.
     */
    private int i = 0, position = 0;
    private FillInTheBlanksModel fillBlankModel;
    private RelativeLayout linearLayoutA, linearLayoutB,
            linearLayoutC, linearLayoutD, target;
    private ArrayList<FillInTheBlanksModel> questList;
    private String strChapName = "", mode;
    private MathViewActivity mathViewActivity;
    private TextView mTime, txtCurrentQuestion;
    private Animation anim1, anim2, anim3, anim4;
    private int min;
    /**
     * Seconds part of the remaining time, kept static and passed to Review together with min.
     */
    static int sec;
    Toolbar toolbar;
    String strSectionId, strChapter, strChapterTitle;
    String strChapId = "";
    private Clock clock = Clock.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_in_the_blanks);
        mathViewActivity = new MathViewActivity(this, null);
        questList = new ArrayList<>();
        mProgress = findViewById(R.id.circularProgressbar);
        mTime = findViewById(R.id.time_bar_text);
        toolbar = findViewById(R.id.toolbar_fill);
        txtCurrentQuestion = findViewById(R.id.current_question);
        TextView textView = findViewById(R.id.tl1);
        target = findViewById(R.id.cardView);
        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);

        linearLayoutA = findViewById(R.id.btn1_container);
        linearLayoutA.startAnimation(anim1);
        linearLayoutB = findViewById(R.id.btn2_container);
        linearLayoutB.startAnimation(anim2);
        linearLayoutC = findViewById(R.id.btn3_container);
        linearLayoutC.startAnimation(anim3);
        linearLayoutD = findViewById(R.id.btn4_container);
        linearLayoutD.startAnimation(anim4);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        textView.setText(R.string.heading_fill);
        // The same model objects get their user answer written on each drop, and this list is what
        // goes on to Review or Result.
        questList = (ArrayList<FillInTheBlanksModel>) getIntent().getSerializableExtra("fill_list");

        @SuppressLint("UseCompatLoadingForDrawables") final Drawable drawable = getResources().getDrawable(R.drawable.progressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(drawable);
        linearLayoutA.setOnTouchListener(new ChoiceTouchListener());
        linearLayoutB.setOnTouchListener(new ChoiceTouchListener());
        linearLayoutC.setOnTouchListener(new ChoiceTouchListener());
        linearLayoutD.setOnTouchListener(new ChoiceTouchListener());
        target.setOnDragListener(new ChoiceDragListener());
        mode = getIntent().getStringExtra("mode");
        // Review mode resumes from the time carried over, e.g. minutes 1 and updatedTime 30 give
        // 90 seconds and a progress max of 180.
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = getIntent();
            int updatedTime = intent.getIntExtra("updatedTime", 0);
            min = intent.getIntExtra("minutes", 0);
            strChapName = getIntent().getStringExtra("ChapterName");
            // The chapter id is only filled in here, so in normal mode it stays an empty string
            // when passed on.
            strChapId = SectionActivity.strChapId;
            textView.setText(R.string.heading_fill);
            int secondsReceived = updatedTime + min * 60;
            setTime(secondsReceived);
            startClock(secondsReceived);
            int updatedTimeForProgress = secondsReceived * 2;
            mProgress.setMax(updatedTimeForProgress);
            // Index picks the single question to redisplay; reviewScreen loads it without
            // advancing i.
            i = getIntent().getIntExtra("Index", 0);
            reviewScreen();
        } else {
            // Normal mode gives three minutes, and the max of 360 matches the bar moving two units
            // per tick.
            setTime(180);
            startClock(180);
            mProgress.setMax(360);
            fillNext();
        }

    }

    private void animation() {
        linearLayoutA.startAnimation(anim1);
        linearLayoutB.startAnimation(anim2);
        linearLayoutC.startAnimation(anim3);
        linearLayoutD.startAnimation(anim4);
    }

    /**
     * Re-enables the options that the previous drop locked, then replays their entrance
     * animations.
     */
    void fillNext() {
        unlock();
        animation();

        // Once every question has been shown (i equals the list size), the quiz ends and the
        // answered list goes to Review.
        if (i < questList.size()) {
            position++;
            String progress = String.format(Locale.getDefault(), "%d/%d", position, questList.size());
            txtCurrentQuestion.setText(progress);
            setValues();
            ++i;
        } else {
            moveToReview();
        }
    }

    /**
     * Reads questList.get(i), so callers must keep i within the list; removeView clears the card
     * before the new question is drawn.
     */
    private void setValues() {
        fillBlankModel = questList.get(i);
        mathViewActivity.removeView(target);
        String quesFin = fillBlankModel.getQuetion().replace(strBr, strReplaceBr);
        mathViewActivity.setValue(questionPrefix + quesFin + suffix, target, strQuestion);
        mathViewActivity.setValue(optionPrefix + (fillBlankModel.getOptA()) + suffix, linearLayoutA, "");
        mathViewActivity.setValue(optionPrefix + (fillBlankModel.getOptB()) + suffix, linearLayoutB, "");
        // Options A and B are always shown, while C and D are hidden when their text is empty,
        // which allows two- or three-option questions.
        if (!fillBlankModel.getOptC().equalsIgnoreCase("")) {
            linearLayoutC.setVisibility(View.VISIBLE);
            mathViewActivity.setValue(optionPrefix + fillBlankModel.getOptC() + suffix, linearLayoutC, "");
        } else {
            linearLayoutC.setVisibility(View.GONE);
        }
        if (!fillBlankModel.getOptD().equalsIgnoreCase("")) {
            linearLayoutD.setVisibility(View.VISIBLE);
            mathViewActivity.setValue(optionPrefix + fillBlankModel.getOptD() + suffix, linearLayoutD, "");
        } else {
            linearLayoutD.setVisibility(View.GONE);
        }

    }

    /**
     * The counter is hidden because review shows a single question.
     */
    void reviewScreen() {
        txtCurrentQuestion.setVisibility(View.INVISIBLE);
        setValues();
    }

    /**
     * Splits the remaining seconds for display, e.g. 125 gives min 2 and sec 5, shown as "02:05";
     * min and sec stay in fields for moveToReview.
     */
    private void setTime(int secondsReceived) {
        min = secondsReceived / 60;
        sec = secondsReceived - min * 60;
        String timeText = String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        mTime.setText(timeText);
        // setProgress followed by incrementProgressBy leaves the bar at twice the tick count, e.g.
        // 90 ticks give 180 of 360, which is half of normal mode.
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        // When time runs out, the clock is cancelled and the list with whatever answers were
        // recorded goes to Result.
        if (min == 0 && sec == 0) {
            Intent intent = new Intent(FillInTheBlanksActivity.this, Result.class);
            intent.putExtra("flag", "Fill");
            intent.putExtra("fill_list", questList);
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("chapterId", strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts a drag on touch-down, passing the option container itself as local state so the drop
     * handler can tell which option was chosen.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(ClipData.newPlainText("", ""), shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only ACTION_DROP does work; returning true for the other drag events keeps the card
     * receiving the drag through to the drop.
     */
    private class ChoiceDragListener implements View.OnDragListener {
        @SuppressLint({"ResourceType", "NewApi", "SetJavaScriptEnabled"})
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    new Handler().postDelayed(() -> {

                    }, 400);
                    // Disables the option containers so no further option can be dragged until
                    // fillNext unlocks them.
                    lock();
                    // The option view that was dragged.
                    View view = (View) event.getLocalState();
                    // A view that is not A, B or C is treated as option D.
                    if (view.getId() == linearLayoutA.getId()) {
                        strDropped = fillBlankModel.getOptA();
                        fillBlankModel.setUserAns(strDropped);
                    } else if (view.getId() == linearLayoutB.getId()) {
                        strDropped = fillBlankModel.getOptB();
                        fillBlankModel.setUserAns(strDropped);
                    } else if (view.getId() == linearLayoutC.getId()) {
                        strDropped = fillBlankModel.getOptC();
                        fillBlankModel.setUserAns(strDropped);
                    } else {
                        strDropped = fillBlankModel.getOptD();
                        fillBlankModel.setUserAns(strDropped);
                    }

                    // This local target is the card that received the drop and shadows the field
                    // of the same name; the field is used when rendering below.
                    RelativeLayout target = (RelativeLayout) v;
                    RelativeLayout droppedLayout = (RelativeLayout) view;
                    questionPartOne = fillBlankModel.getQpart1();
                    questionPartTwo = fillBlankModel.getQpart2();
                    questionPartOne = questionPartOne.replace(strBr, strReplaceBr);
                    questionPartTwo = questionPartTwo.replace(strBr, strReplaceBr);

                    // A part two that is just a full stop gets no space before it, e.g. "x equals"
                    // and "5" give "x equals 5."; any other text is separated by spaces on both
                    // sides.
                    if (questionPartTwo.equalsIgnoreCase(".")) {
                        strFinalQuestion = questionPartOne + " " + strDropped + questionPartTwo;
                    } else {
                        strFinalQuestion = questionPartOne + " " + strDropped + " " + questionPartTwo;
                    }

                    mathViewActivity.setValue(questionPrefix + strFinalQuestion + suffix, FillInTheBlanksActivity.this.target, strQuestion);
                    mathViewActivity.setTextSize(16, strDropped);
                    mathViewActivity.viewBackground(FillInTheBlanksActivity.this.target);

                    // The card's tag holds the id of the option dropped last; that option is made
                    // visible again before the tag is overwritten with the new one.
                    Object tag = target.getTag();
                    if (tag != null) {
                        int index = (Integer) tag;
                        findViewById(index).setVisibility(View.VISIBLE);
                    }

                    target.setTag(droppedLayout.getId());

                    // After one second, the quiz either returns to Review (review mode) or loads
                    // the next question.
                    new Handler().postDelayed(() -> {
                        if (mode.equalsIgnoreCase("review")) {
                            moveToReview();
                        } else {
                            fillNext();
                        }

                    }, 1000);
                    return true;

            }

            return true;
        }

    }

    void lock() {
        linearLayoutA.setEnabled(false);
        linearLayoutB.setEnabled(false);
        linearLayoutC.setEnabled(false);
        linearLayoutD.setEnabled(false);
    }

    void unlock() {
        linearLayoutA.setEnabled(true);
        linearLayoutB.setEnabled(true);
        linearLayoutC.setEnabled(true);
        linearLayoutD.setEnabled(true);
    }

    /**
     * Counts down time*1000 milliseconds in one-second steps; each tick bumps updateTime and
     * redraws with the whole seconds left, and finishing forces 0, which triggers Result.
     */
    private void startClock(int time) {
        clock = Clock.getInstance();
        clock.startTimer(time * 1000, 1000L, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {
                ++updateTime;
                setTime((int) (millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                setTime(0);
            }
        });

    }

    /**
     * Cancels the clock before leaving, so no later tick redraws this activity, and passes the
     * remaining min, sec and tick count to Review.
     */
    public void moveToReview() {
        clock.cancel();
        Intent intent = new Intent(this, Review.class);
        intent.putExtra("fill_list", questList);
        intent.putExtra("ChapterName", strChapName);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("chapterId", strChapId);
        intent.putExtra("minutes", min);
        intent.putExtra("flag", "Fill");
        intent.putExtra("ProgressTime", updateTime);
        intent.putExtra("Sec", sec);
        startActivity(intent);
        finish();
    }

    /**
     * In review mode, back returns to Review; otherwise the clock is stopped and the user goes
     * back to NavigateActivity with the section and chapter extras.
     */
    @Override
    public void onBackPressed() {
        if (mode.equalsIgnoreCase("review")) {
            moveToReview();
        } else {
            Intent intent = new Intent(this, NavigateActivity.class);
            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", strChapter);
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            startActivity(intent);
            finish();
        }
    }
}
