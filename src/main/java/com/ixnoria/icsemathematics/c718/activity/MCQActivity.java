/*
 * Runs a timed multiple-choice quiz over a question list passed in the intent, drawing the
 * question and four options as WebViews that load a remote page with the encoded HTML as a query
 * value. In normal mode onCreate starts a 300-second clock and calls next(), which shows question
 * i and then advances i and position. Touching an option stores it on the current model in
 * moveToNext, which after a one-second pause shows the next question or, once all are answered,
 * opens Review. In review mode a single question at a given index is shown, time is carried over,
 * and any answer returns to Review. A shared Clock drives setTime each second, and reaching 00:00
 * opens Result; each exit cancels the clock first.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.Utils.Clock;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;

import java.util.ArrayList;
import java.util.Locale;

public class MCQActivity extends AppCompatActivity implements View.OnTouchListener {

    public static final String MINUTES = "minutes";
    public static final String CHAPTER_NAME = "ChapterName";
    public static final String CHAPTER_TITLE = "ChapterTitle";
    public static final String CHAPTER_ID = "chapterId";
    public static final String REVIEW = "review";
    CountDownTimer cdt;
    WebView textQuestion, btnOptA, btnOptB, btnOptC, btnOptD;
    Animation anim1, anim2, anim3, anim4;
    int timePassed, total;
    ConstraintLayout main;
    TextView textTitle, textViewCq, mTime;
    /**
     * i is the index of the question to load next, and position counts questions shown for the
     * "n/total" label. Both start at 0 and rise together after each setData; review mode sets i
     * from the "Index" extra.
     */
    int i = 0, position = 0;
    /**
     * updateTime counts clock ticks since the last start and is sent to Review as "ProgressTime".
     * min, with the static sec, holds the last remaining time split by setTime.
     */
    int time, updateTime = 0, min, reviewTime;
    Toolbar toolbar;
    ProgressBar mProgress;
    /**
     * Static, so it is shared by all instances. setTime writes it through the class name because
     * its parameter has the same name.
     */
    static int sec;
    String mode;
    QuestionModeldata mcqModel;
    ArrayList<QuestionModeldata> questList;
    Clock clock;
    private DialogBoxHelper dialogBoxHelper;
    String strChapterTitle;
    String strChapName = "";
    String strChapId = "";
    String strChapter, strSectionId;
    String suffix;
    String mathUrl;
    String userInput;

    public MCQActivity() {
        // One Clock reference per activity; startClock and every exit path use this same instance.
        clock = Clock.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_item);
        toolbar = findViewById(R.id.toolbar_mcq);
        main = findViewById(R.id.main);

        textViewCq = findViewById(R.id.current_question);
        textTitle = findViewById(R.id.tl3);
        mProgress = findViewById(R.id.circularProgressbar);
        btnOptA = findViewById(R.id.btnOption1);
        btnOptB = findViewById(R.id.btnOption2);
        btnOptC = findViewById(R.id.btnOption3);
        btnOptD = findViewById(R.id.btnOption4);
        textQuestion = findViewById(R.id.txtFill);
        mTime = findViewById(R.id.time_bar_text);


        questList = new ArrayList<>();

        dialogBoxHelper = new DialogBoxHelper(this);

        mathUrl = "https://www.mathrender.example/app/katex-math/mathtest.php?val=";
        toolbar.setNavigationOnClickListener(view -> onBackPressed());


        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);

        questList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqmodel_list");
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        mode = getIntent().getStringExtra("mode");

        //Setting progressBar drawable
        Drawable drawable = getResources().getDrawable(R.drawable.progressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(drawable);

        //animation
        btnOptA.startAnimation(anim1);
        btnOptB.startAnimation(anim2);
        btnOptC.startAnimation(anim3);
        btnOptD.startAnimation(anim4);
        textViewCq.setText(R.string.txt_currentquestion);
        textTitle.setText(R.string.heading_mcq);
        //Webview
        setUpWebView(textQuestion);
        textQuestion.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        textQuestion.setScrollbarFadingEnabled(false);
        setUpWebView(btnOptA);
        setUpWebView(btnOptB);
        setUpWebView(btnOptC);
        setUpWebView(btnOptD);
        disableScroll(btnOptA);
        disableScroll(btnOptB);
        disableScroll(btnOptC);
        disableScroll(btnOptD);
        btnOptA.setOnTouchListener(this);
        btnOptB.setOnTouchListener(this);
        btnOptC.setOnTouchListener(this);
        btnOptD.setOnTouchListener(this);
        // A first 60-second display and clock start; both branches below call setTime and
        // startClock again with the duration actually used.
        time = 60;
        setTime(time);
        startClock(time);


        // Built with the current value of time as its length in milliseconds and a 1000 ms
        // interval; its tick only sets the progress bar to min.
        cdt = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                total = (timePassed / 60) * 100;
                mProgress.setProgress(min);
            }

            @Override
            public void onFinish() {
            }
        };
        cdt.start();
        // mode must be present in the intent or this throws.
        if (mode.equalsIgnoreCase(REVIEW)) {
            Intent intent = getIntent();
            reviewTime = intent.getIntExtra("updatedTime", 0);
            min = intent.getIntExtra(MINUTES, 0);
            // The chapter id comes from a static field on SectionActivity, not from this intent.
            strChapId = SectionActivity.strChapId;
            textTitle.setText(R.string.heading_mcq);
            // Review time in seconds is the "updatedTime" extra plus the MINUTES extra times 60,
            // e.g. 15 and 2 give 135. The bar maximum is twice that, 270, because setTime advances
            // progress by twice the tick count.
            time = reviewTime + (min * 60);
            setTime(time);
            startClock(time);
            mProgress.setMax((time * 2));
            int index = getIntent().getIntExtra("Index", 0);
            i = index;
            reviewScreen();
        } else {
            // Normal mode allows 300 seconds, shown as 05:00, with a bar maximum of 600.
            time = 300;
            setTime(time);
            startClock(time);
            mProgress.setMax((time * 2));
            next();
        }


    }

    private void disableScroll(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }


    /**
     * Marks the touched view pressed, disables all options, and stores the answer on mcqModel
     * before the delayed step. next() replaces mcqModel through setData, so storing later would
     * record the answer on the wrong question.
     */
    public void moveToNext(View view, String val) {
        view.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
        lock();
        mcqModel.setUser_Answer(val);

        new Handler().postDelayed(() -> {
            // Back or the clock may have left this screen during the pause.
            if (isFinishing()) return;
            // i already points past the shown question, because next() increments after setData.
            // With 3 questions, answering the third finds i == 3 and goes to Review.
            if (!mode.equalsIgnoreCase(REVIEW) && i < questList.size()) {
                next();

            } else {
                moveToReview();
            }
        }, 1000);

    }

    /**
     * Sends the elapsed tick count, the remaining min and sec, and the list with its recorded
     * answers. The clock is cancelled so no later tick reaches setTime and opens Result.
     */
    public void moveToReview() {
        Intent intent = new Intent(this, Review.class);
        intent.putExtra("ProgressTime", updateTime);
        intent.putExtra("Sec", sec);
        intent.putExtra(MINUTES, min);
        intent.putExtra("mcqmodel_list", questList);
        intent.putExtra("flag", "mcq");
        intent.putExtra(CHAPTER_NAME, strChapName);
        intent.putExtra(CHAPTER_TITLE, strChapterTitle);
        intent.putExtra(CHAPTER_ID, strChapId);
        clock.cancel();
        startActivity(intent);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(WebView web) {
        web.getSettings().setJavaScriptEnabled(true);
        web.setBackgroundColor(Color.TRANSPARENT);
    }

    private void clearButtonBackground(View view) {
        view.setBackground(getResources().getDrawable(R.drawable.btn_bg));

    }

    @SuppressLint("SetTextI18n")
    void next() {
        // Dims the layout and shows the progress dialog for one second while new content loads. It
        // also clears pressed backgrounds and re-enables the options that moveToNext locked.
        main.setAlpha((float) 0.2);
        clearButtonBackground(btnOptA);
        clearButtonBackground(btnOptB);
        clearButtonBackground(btnOptC);
        clearButtonBackground(btnOptD);
        unlock();
        dialogBoxHelper.showProgressDialog();
        new Handler().postDelayed(() -> {
            main.setAlpha((float) 1.0);
            dialogBoxHelper.hideProgressDialog();
        }, 1000);
        // Content is set only on API 21 and above, but i and position still advance on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            setData("next");
        }

        position++;
        i++;
    }

    /**
     * Loads question i without advancing any counter, and only on API 21 and above;
     * setData("review") hides the "n/total" label.
     */
    public void reviewScreen() {
        main.setAlpha((float) 0.3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogBoxHelper.showProgressDialog();
            new Handler().postDelayed(() -> {
                main.setAlpha((float) 1.0);
                dialogBoxHelper.hideProgressDialog();
            }, 1000);
            setData("review");

        }


    }


    private void setData(String val) {
        if (!val.equalsIgnoreCase("next")) {
            textViewCq.setVisibility(View.INVISIBLE);

        } else {
            // Shows a one-based count, e.g. position 0 of 10 questions gives "1/10".
            String value = String.format(Locale.getDefault(), "%d/%d", (position + 1), questList.size());
            textViewCq.setText(value);
        }

        mcqModel = questList.get(i);

        String question = mcqModel.getQuestion();
        String img_url = mcqModel.getImg_url();
        String strA = mcqModel.getOpta();
        String strB = mcqModel.getOptb();
        String strC = mcqModel.getOptc();
        String strD = mcqModel.getOptd();


        String prefix = " <div  style='color: black; font-size:16px; text-align: left;'>";
        // The image URL is appended to the question text after a line-break tag, so both render in
        // the question view. The question is left-aligned and the options are centred.
        textAvailable((question + "</br>" + img_url), textQuestion, prefix);
        prefix = " <div  style='color: black; font-size:16px; text-align: center;'>";
        textAvailable(strA, btnOptA, prefix);
        textAvailable(strB, btnOptB, prefix);

        // An empty option C or D is removed with GONE, so a two-option question shows only A and
        // B; a blank option never gets a URL loaded.
        if (strC.equalsIgnoreCase("")) {
            btnOptC.setBackgroundColor(getResources().getColor(R.color.colorIcons));
            btnOptC.setVisibility(View.GONE);
        } else {
            btnOptC.setVisibility(View.VISIBLE);
            textAvailable(strC, btnOptC, prefix);

        }
        if (strD.equalsIgnoreCase("")) {
            btnOptD.setBackgroundColor(getResources().getColor(R.color.colorIcons));
            btnOptD.setVisibility(View.GONE);
        } else {
            btnOptD.setVisibility(View.VISIBLE);
            textAvailable(strD, btnOptD, prefix);

        }
    }

    /**
     * Replays the entrance animation matching the target view by comparing ids, then loads mathUrl
     * followed by prefix, the encoded text and suffix. Any view that is not A, B or C, including
     * the question view, gets anim4.
     */
    public void textAvailable(String text, WebView btn, String prefix) {

        suffix = "</div> ";
        // Encode the text for the query parameter, so '+', '&', '#', '%' and spaces stay literal
        text = Uri.encode(text);

        if (btn != null) {
            int id = btn.getId();
            if (id == btnOptA.getId()) {
                btn.startAnimation(anim1);
            } else if (id == btnOptB.getId()) {
                btn.startAnimation(anim2);
            } else if (id == btnOptC.getId()) {
                btn.startAnimation(anim3);
            } else {
                btn.startAnimation(anim4);
            }
        }
        btn.loadUrl(mathUrl + prefix + text + suffix);

    }


    /**
     * Splits remaining seconds into minutes and seconds, e.g. 135 gives min 2 and sec 15, shown as
     * "02:15". Progress is set to updateTime and then raised by it again, so 30 ticks show 60 of a
     * 600 maximum. At 00:00 the clock is cancelled and Result opens.
     */
    private void setTime(int sec) {
        min = sec / 60;
        MCQActivity.sec = sec - (min * 60);
        String value = String.format(Locale.getDefault(), "%02d:%02d", min, MCQActivity.sec);
        mTime.setText(value);
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        if (min == 0 && MCQActivity.sec == 0) {

            Intent intent = new Intent(this, Result.class);
            intent.putExtra("mcqmodel_list", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra(CHAPTER_NAME, strChapName);
            intent.putExtra(CHAPTER_ID, strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }


    }

    /**
     * Runs for t seconds with one-second ticks. Each tick counts toward updateTime and shows the
     * whole seconds left, and onFinish forces setTime(0) so the Result screen opens.
     */
    private void startClock(int t) {
        clock.startTimer(t * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime++;
                setTime((int) (millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                setTime(0);
            }
        });
    }

    /**
     * A disabled view no longer receives its OnTouchListener calls, so this stops a second answer
     * during the one-second pause.
     */
    void lock() {
        btnOptA.setEnabled(false);
        btnOptB.setEnabled(false);
        btnOptC.setEnabled(false);
        btnOptD.setEnabled(false);
    }

    void unlock() {
        btnOptA.setEnabled(true);
        btnOptB.setEnabled(true);
        btnOptC.setEnabled(true);
        btnOptD.setEnabled(true);

    }

    @Override
    public void onBackPressed() {

        // In review mode Back returns to Review with the current answers and times. Otherwise it
        // returns to NavigateActivity with the chapter extras; the clock is cancelled first in
        // both cases.
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = new Intent(this, Review.class);
            clock.cancel();
            intent.putExtra("mcqmodel_list", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra(CHAPTER_NAME, strChapName);
            intent.putExtra(CHAPTER_TITLE, strChapterTitle);
            intent.putExtra(CHAPTER_ID, strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra(MINUTES, min);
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == btnOptA.getId()) {
            userInput = mcqModel.getOpta();
            moveToNext(btnOptA, userInput);
        } else if (v.getId() == btnOptB.getId()) {
            userInput = mcqModel.getOptb();
            moveToNext(btnOptB, userInput);
        } else if (v.getId() == btnOptC.getId()) {
            userInput = mcqModel.getOptc();
            moveToNext(btnOptC, userInput);
        } else {
            userInput = mcqModel.getOptd();
            moveToNext(btnOptD, userInput);
        }
        return false;
    }
}
