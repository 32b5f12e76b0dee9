/*
 * Runs one matching exercise in which left buttons are dragged onto right buttons to pair them,
 * and the pairs are then passed to a review screen. onCreate reads the chapter extras and the
 * model list from the launching intent, fills the ten buttons from the first model through
 * dataFill, and wires the touch, drag and click listeners. ChoiceTouchListener starts a drag that
 * carries the left button. LeftDragListener records a pairing in the two slot arrays and the
 * record list, and each right button's click handler undoes one. These handlers share matchCount,
 * the slot arrays and matchingRecordModels, and once matchCount reaches loopL the activity hands
 * the records to MatchingReview and finishes.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.Utils.Clock;
import com.ixnoria.icsemathematics.c718.models.MatchingModel;
import com.ixnoria.icsemathematics.c718.models.MatchingRecordModel;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Matching extends AppCompatActivity {
    /**
     * The five left buttons are drag sources, and the five right buttons are both drop targets and
     * undo buttons. dataFill hides any button whose option text is "no".
     */
    private Button left1, right1, left2, right2, left3, right3, left4, right4, left5, right5;
    /**
     * check holds the tag of the button whose image was last requested in dataFill. Each download
     * gets its own copy of the tag, so later writes here do not redirect earlier downloads. The
     * other three hold intent extras that are passed on to the review screen and back to
     * NavigateActivity.
     */
    String check, strSectionId, strChapter, strChapterTitle;
    String strChapName = "";
    TextView textViewCq;
    /**
     * These are parallel slot arrays with the same index. droppedArray holds the left button id
     * and idTarget the right button id of a pairing. 0 marks an empty slot. Drops write at the
     * first empty slot, so the 20 slots bound how many pairings can be recorded.
     */
    int[] droppedArray, idTarget;
    /**
     * These are scratch values used within single handlers. checked2 and checked3 are the slot
     * entries compared during a drop, and checkedId and checkedLeft are the right and left ids of
     * the record found during an undo.
     */
    int checked2, checked3, checkedId, checkedLeft;
    /**
     * This is the index into matchingModelList of the model on screen. It stays 0 in this class,
     * so only the first model is shown.
     */
    int dataIndex = 0;
    /**
     * This is the progress step, written by the background thread and read by the posted UI
     * updates. It runs from 0 to 60.
     */
    int pStatus = 0;
    /**
     * matchCount is the number of live pairings. Drops raise it and the right-button click
     * handlers lower it. loopL is the pairing count that ends the exercise.
     */
    int matchCount = 0, loopL;
    /**
     * flag and flag2 carry the results of the two slot scans in a drop to the checks that follow.
     * btnFlag1 to btnFlag5 each mark, for one right button, that its click found a record to undo.
     */
    boolean flag = true, flag2 = true, btnFlag1 = false, btnFlag2 = false, btnFlag3 = false, btnFlag4 = false, btnFlag5 = false;
    Random rnd;
    /**
     * This is the model on screen. loopL and the option texts come from it, and each drop writes
     * the dropped text back into it.
     */
    private MatchingModel matchingModel;
    private MatchingRecordModel matchingRecordModel;
    /**
     * This list holds one record per live pairing, with the left id, the right id and both texts.
     * An undo removes records by right id, and the list goes to the review screen as
     * "record_list".
     */
    private ArrayList<MatchingRecordModel> matchingRecordModels;
    private ArrayList<MatchingModel> matchingModelList;

    TextView mTime;
    /**
     * Both ways out of this screen cancel this clock before they start the next activity.
     */
    Clock clock = Clock.getInstance();
    ProgressBar mProgress;
    /**
     * The handler is created with the activity on the main thread, so runnables posted to it from
     * the progress thread run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since every view lookup reads from
        // it.
        setContentView(R.layout.activity_matching);

        matchingModelList = new ArrayList<>();
        matchingRecordModels = new ArrayList<>();
        Toolbar pattoolbar = findViewById(R.id.toolbar_mat);
        TextView tl4 = findViewById(R.id.tl4);

        // The toolbar arrow goes through onBackPressed, so it leaves the screen the same way the
        // system back key does.
        pattoolbar.setNavigationOnClickListener(v -> onBackPressed());
        Resources res = getResources();

        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        tl4.setText(R.string.heading_matching);

        textViewCq = findViewById(R.id.current_question);
        // This is the instruction text for the dialog that open shows at the end of onCreate.
        String descrip = getIntent().getStringExtra("Instr");
        // Each animation object is started on both the left and the right button of one row, so
        // the two columns animate together row by row.
        Animation myFadeInAnimation1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        Animation myFadeInAnimation2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        Animation myFadeInAnimation3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        Animation myFadeInAnimation4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);
        Animation myFadeInAnimation5 = AnimationUtils.loadAnimation(this, R.anim.opt5btnani);
        Drawable progressDrawable = res.getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(progressDrawable);
        // The empty list is replaced by the one the launching screen sent. dataFill reads index 0
        // of it, so the list must hold at least one model.
        matchingModelList = (ArrayList<MatchingModel>) getIntent().getSerializableExtra("mcqmodel_list");
        int sum = 5;

        // Because sum is fixed at 5, the counter reads "5/5".
        String cQuestion = String.format(Locale.getDefault(), "%d" + "/" + "%d", sum, sum);
        textViewCq.setText(cQuestion);
        left1 = findViewById(R.id.left1);
        left1.startAnimation(myFadeInAnimation1);

        left2 = findViewById(R.id.left2);
        left2.startAnimation(myFadeInAnimation2);

        left3 = findViewById(R.id.left3);
        left3.startAnimation(myFadeInAnimation3);

        left4 = findViewById(R.id.left4);
        left4.startAnimation(myFadeInAnimation4);

        left5 = findViewById(R.id.left5);
        left5.startAnimation(myFadeInAnimation5);

        // Both arrays start with every slot 0, which the drop and undo scans treat as an empty
        // slot.
        droppedArray = new int[20];
        idTarget = new int[20];

        right1 = findViewById(R.id.Right1);
        right1.startAnimation(myFadeInAnimation1);

        right2 = findViewById(R.id.Right2);
        right2.startAnimation(myFadeInAnimation2);

        right3 = findViewById(R.id.Right3);
        right3.startAnimation(myFadeInAnimation3);

        right4 = findViewById(R.id.Right4);
        right4.startAnimation(myFadeInAnimation4);

        right5 = findViewById(R.id.Right5);
        right5.startAnimation(myFadeInAnimation5);

        // Animate the progress bar from a background thread
        new Thread(() -> {
            // The loop runs 60 steps with a 16 ms sleep each, so the bar fills to 60 in about a
            // second. Each step posts its update through handler instead of touching the view from
            // this thread.
            while (pStatus < 60) {
                pStatus += 1;
                // The posted lambda reads pStatus when it runs, not when it was posted, so it may
                // show a later step than the one that posted it.
                handler.post(() -> mProgress.setProgress(pStatus));
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    // Restoring the interrupt status keeps the interrupt visible on this thread,
                    // but the loop still continues until pStatus reaches 60.
                    Thread.currentThread().interrupt();
                    e.getMessage();
                }
            }
        }).start();

        // dataFill must run after all ten buttons are looked up, since it writes their text,
        // colours and visibility.
        dataFill();
        // Tapping a right button undoes its pairing. The record of that pairing decides checkedLeft
        // and is removed, so a second tap finds none: checkedLeft stays 0, btnFlag1 stays unset and
        // the reset below does not run. The matching entries in both slot arrays are set to 0.
        right1.setOnClickListener(view -> {
            // viewId is right1's own id, which is the right id that a drop stored in the record
            // and in idTarget.
            int viewId = view.getId();
            checkedLeft = 0;

            // After a removal, j steps back so the next pass reads the element that slid into
            // index j. A second record with the same right id would therefore also be removed.
            for (int j = 0; j < matchingRecordModels.size(); j++) {
                matchingRecordModel = matchingRecordModels.get(j);
                checkedId = matchingRecordModel.getRightId();
                if (checkedId == viewId) {
                    checkedLeft = matchingRecordModel.getLeftId();
                    btnFlag1 = true;
                    matchingRecordModels.remove(j--);
                }
            }

            // Remove item from droppedArray if it is dropped
            for (int j = 0; j < droppedArray.length; j++) {
                // When no record was found, checkedLeft is 0. The scan then finds the first slot
                // that already holds 0 and writes 0 to it, which leaves the array unchanged.
                if (checkedLeft == droppedArray[j]) {
                    droppedArray[j] = 0;
                    break;
                }
            }

            // A drop writes the left and right ids at the same index and refuses to repeat either
            // one. So this loop clears the same slot that the loop above cleared.
            for (int j = 0; j < idTarget.length; j++) {
                if (viewId == idTarget[j]) {
                    idTarget[j] = 0;
                    break;
                }
            }

            // The case chosen by checkedLeft restores the default background on that left button
            // and on right1, and lowers matchCount. For example, after left3 was dropped on right1
            // with two pairings live, a tap here finds R.id.left3, resets both buttons and lowers
            // matchCount from 2 to 1.
            if (btnFlag1) {
                switch (checkedLeft) {
                    case R.id.left1:
                        matchCount--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left2:
                        matchCount--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left3:
                        matchCount--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left4:
                        matchCount--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left5:
                        matchCount--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        break;
                }
                // The flag is cleared so the next tap starts unset. Otherwise a tap that finds no
                // record would still enter the switch.
                btnFlag1 = false;
            }
        });

        // right2 runs the same undo as right1: its record is removed, both slots are cleared, and
        // the pair's backgrounds are reset.
        right2.setOnClickListener(view -> {
            int viewId = view.getId();
            checkedLeft = 0;
            for (int j = 0; j < matchingRecordModels.size(); j++) {
                matchingRecordModel = matchingRecordModels.get(j);
                checkedId = matchingRecordModel.getRightId();
                if (checkedId == viewId) {
                    checkedLeft = matchingRecordModel.getLeftId();
                    btnFlag2 = true;
                    matchingRecordModels.remove(j--);
                }
            }

            // Remove item from droppedArray if it is dropped
            for (int j = 0; j < droppedArray.length; j++) {
                if (checkedLeft == droppedArray[j]) {
                    droppedArray[j] = 0;
                    break;
                }
            }
            for (int j = 0; j < idTarget.length; j++) {
                if (viewId == idTarget[j]) {
                    idTarget[j] = 0;
                    break;
                }
            }

            // The paired left button and right2 get the default background back, and matchCount
            // drops by one, so a later drop can raise it to loopL again.
            if (btnFlag2) {
                switch (checkedLeft) {
                    case R.id.left1:
                        matchCount--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left2:
                        matchCount--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left3:
                        matchCount--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left4:
                        matchCount--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left5:
                        matchCount--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        break;
                }
                btnFlag2 = false;
            }

        });

        // right3 runs the same undo sequence, using btnFlag3.
        right3.setOnClickListener(view -> {
            int viewId = view.getId();
            checkedLeft = 0;
            for (int j = 0; j < matchingRecordModels.size(); j++) {
                matchingRecordModel = matchingRecordModels.get(j);
                checkedId = matchingRecordModel.getRightId();
                if (checkedId == viewId) {
                    checkedLeft = matchingRecordModel.getLeftId();
                    btnFlag3 = true;
                    matchingRecordModels.remove(j--);

                }
            }

            // Remove item from droppedArray if it is dropped
            for (int i = 0; i < droppedArray.length; i++) {
                if (checkedLeft == droppedArray[i]) {
                    droppedArray[i] = 0;
                    break;
                }
            }
            for (int i = 0; i < idTarget.length; i++) {
                if (viewId == idTarget[i]) {
                    idTarget[i] = 0;
                    break;
                }
            }

            if (btnFlag3) {
                switch (checkedLeft) {
                    case R.id.left1:
                        matchCount--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left2:
                        matchCount--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left3:
                        matchCount--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left4:
                        matchCount--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left5:
                        matchCount--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);

                        break;
                }
                btnFlag3 = false;
            }
        });

        // right4 runs the same undo sequence, using btnFlag4.
        right4.setOnClickListener(view -> {
            int viewId = view.getId();
            checkedLeft = 0;
            for (int j = 0; j < matchingRecordModels.size(); j++) {
                matchingRecordModel = matchingRecordModels.get(j);
                checkedId = matchingRecordModel.getRightId();
                if (checkedId == viewId) {
                    checkedLeft = matchingRecordModel.getLeftId();
                    btnFlag4 = true;
                    matchingRecordModels.remove(j--);
                }
            }

            // Remove item from droppedArray if it is dropped
            for (int i = 0; i < droppedArray.length; i++) {
                if (checkedLeft == droppedArray[i]) {
                    droppedArray[i] = 0;
                    break;
                }
            }
            for (int i = 0; i < idTarget.length; i++) {
                if (viewId == idTarget[i]) {
                    idTarget[i] = 0;
                    break;
                }
            }

            if (btnFlag4) {
                switch (checkedLeft) {
                    case R.id.left1:
                        matchCount--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left2:
                        matchCount--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left3:
                        matchCount--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left4:
                        matchCount--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left5:
                        matchCount--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        break;
                }
                btnFlag4 = false;
            }
        });

        // right5 runs the same undo sequence. Each right button has its own btnFlag, so the five
        // handlers do not share that marker.
        right5.setOnClickListener(view -> {
            int viewId = view.getId();
            checkedLeft = 0;
            for (int j = 0; j < matchingRecordModels.size(); j++) {
                matchingRecordModel = matchingRecordModels.get(j);
                checkedId = matchingRecordModel.getRightId();
                if (checkedId == viewId) {
                    checkedLeft = matchingRecordModel.getLeftId();
                    btnFlag5 = true;
                    matchingRecordModels.remove(j--);
                }
            }

            // Remove item from droppedArray if it is dropped
            for (int i = 0; i < droppedArray.length; i++) {
                if (checkedLeft == droppedArray[i]) {
                    droppedArray[i] = 0;
                    break;
                }
            }
            for (int i = 0; i < idTarget.length; i++) {
                if (viewId == idTarget[i]) {
                    idTarget[i] = 0;
                    break;
                }
            }

            if (btnFlag5) {
                switch (checkedLeft) {
                    case R.id.left1:
                        matchCount--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left2:
                        matchCount--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left3:
                        matchCount--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left4:
                        matchCount--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        break;
                    case R.id.left5:
                        matchCount--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        break;
                }

                btnFlag5 = false;
            }
        });

        // Sets the Drag Listener with a custom listener
        right1.setOnDragListener(new LeftDragListener());
        right2.setOnDragListener(new LeftDragListener());
        right3.setOnDragListener(new LeftDragListener());
        right4.setOnDragListener(new LeftDragListener());
        right5.setOnDragListener(new LeftDragListener());

        // Sets the TouchListener with a custom listener
        left1.setOnTouchListener(new ChoiceTouchListener());
        // Only left buttons start drags, and only right buttons get a drag listener, so each
        // pairing always goes from a left button to a right one.
        left2.setOnTouchListener(new ChoiceTouchListener());
        left3.setOnTouchListener(new ChoiceTouchListener());
        left4.setOnTouchListener(new ChoiceTouchListener());
        left5.setOnTouchListener(new ChoiceTouchListener());

        // The instruction dialog appears over the exercise once setup is done. It is not
        // cancelable, so only its OK button closes it.
        open(descrip);
        mTime = findViewById(R.id.time_bar_text);
    }

    /**
     * Fills all ten buttons from the model at dataIndex and sets loopL. Each option takes one of
     * three paths. The value "no" removes the button from the layout with GONE. A value containing
     * "assets" is treated as an image path: its text is hidden with size 0 and ImageApi fetches
     * the picture. Any other value is shown as HTML text. Image buttons keep the path as their
     * text, so the drop handler still reads it into the record.
     */
    void dataFill() {
        matchingModel = matchingModelList.get(dataIndex);
        // The drop handler compares matchCount with this value after each new pairing.
        loopL = matchingModel.getTotalVal();

        String optA = matchingModel.getlOptionA();
        if (optA.equals("no")) {
            left1.setVisibility(View.GONE);
        } else {
            // check is set before ImageApi so that this button's tag travels with the request.
            // onPostExecute uses the tag to pick the button.
            if (optA.contains("assets")) {
                check = "L1";
                left1.setBackgroundColor(Color.WHITE);
                DownloadImage mTask = new DownloadImage();
                left1.setTextColor(Color.parseColor("#FECD08"));
                left1.setText(optA);
                // A text size of 0 hides the path while keeping it as the button's text.
                left1.setTextSize(0);
                ImageApi(optA, check);
            } else {
                // Plain options are parsed as HTML, so any markup in the text is rendered instead
                // of shown as tags.
                left1.setText(Html.fromHtml(optA));
            }
        }

        String optB = matchingModel.getlOptionB();
        if (optB.equals("no")) {
            left2.setVisibility(View.GONE);
        } else {
            if (optB.contains("assets")) {
                check = "L2";
                left2.setBackgroundColor(Color.WHITE);
                left2.setText(optB);
                left2.setTextColor(Color.parseColor("#FECD08"));
                left2.setTextSize(0);
                ImageApi(optB, check);
            } else {
                left2.setText(Html.fromHtml(optB));
            }
        }

        String optC = matchingModel.getlOptionC();
        if (optC.equals("no")) {
            left3.setVisibility(View.GONE);
        } else {
            if (optC.contains("assets")) {
                left3.setBackgroundColor(Color.WHITE);
                check = "L3";
                left3.setText(optC);
                left3.setTextColor(Color.parseColor("#FECD08"));
                left3.setTextSize(0);
                ImageApi(optC, check);
            } else {
                left3.setText(Html.fromHtml(optC));
            }
        }

        String optD = matchingModel.getlOptionD();
        if (optD.equals("no")) {
            left4.setVisibility(View.GONE);
        } else {
            if (optD.contains("assets")) {
                left4.setText(optD);
                left4.setBackgroundColor(Color.WHITE);
                left4.setTextSize(0);
                left4.setTextColor(Color.parseColor("#FECD08"));
                check = "L4";
                ImageApi(optD, check);
            } else {
                left4.setText(Html.fromHtml(optD));
            }
        }

        String optE = matchingModel.getlOptionE();
        if (optE.equals("no")) {
            left5.setVisibility(View.GONE);
        } else {
            if (optE.contains("assets")) {
                left5.setText(optE);
                left5.setBackgroundColor(Color.WHITE);
                left5.setTextSize(0);
                left5.setTextColor(Color.parseColor("#FECD08"));
                check = "L5";
                ImageApi(optE, check);
            } else {
                left5.setText(Html.fromHtml(matchingModel.getlOptionE()));
            }
        }

        // right

        String optrA = matchingModel.getrOptionA();
        // Right options follow the same three paths, using tags R1 to R5.
        if (optrA.equals("no")) {
            right1.setVisibility(View.GONE);
        } else {
            if (optrA.contains("assets")) {
                check = "R1";
                right1.setBackgroundColor(Color.WHITE);
                right1.setText(optrA);
                right1.setTextSize(0);
                right1.setTextColor(Color.parseColor("#FECD08"));
                ImageApi(optrA, check);
            } else {
                right1.setText(Html.fromHtml(optrA));
            }
        }


        String optrB = matchingModel.getrOptionB();
        if (optrB.equals("no")) {
            right2.setVisibility(View.GONE);
        } else {
            if (optrB.contains("assets")) {
                check = "R2";
                right2.setBackgroundColor(Color.WHITE);
                right2.setText(optrB);
                right2.setTextSize(0);
                right2.setTextColor(Color.parseColor("#FECD08"));
                ImageApi(optrB, check);
            } else {
                right2.setText(Html.fromHtml(optrB));
            }
        }

        String optrC = matchingModel.getrOptionC();
        if (optrC.equals("no")) {
            right3.setVisibility(View.GONE);
        } else {
            if (optrC.contains("assets")) {
                check = "R3";
                right3.setBackgroundColor(Color.WHITE);
                right3.setText(optrC);
                right3.setTextSize(0);
                right3.setTextColor(Color.parseColor("#FECD08"));
                ImageApi(optrC, check);
            } else {
                right3.setText(Html.fromHtml(optrC));
            }
        }

        String optrD = matchingModel.getrOptionD();
        if (optrD.equals("no")) {
            right4.setVisibility(View.GONE);
        } else {
            if (optrD.contains("assets")) {
                check = "R4";
                right4.setBackgroundColor(Color.WHITE);
                right4.setText(optrD);
                right4.setTextSize(0);
                right4.setTextColor(Color.parseColor("#FECD08"));
                ImageApi(optrD, check);
            } else {
                right4.setText(Html.fromHtml(optrD));
            }
        }

        String optrE = matchingModel.getrOptionE();
        if (optrE.equals("no")) {
            right5.setVisibility(View.GONE);
        } else {
            if (optrE.contains("assets")) {
                check = "R5";
                right5.setBackgroundColor(Color.WHITE);
                right5.setText(optrE);
                right5.setTextSize(0);
                right5.setTextColor(Color.parseColor("#FECD08"));
                ImageApi(optrE, check);
            } else {
                right5.setText(Html.fromHtml(matchingModel.getrOptionE()));
            }
        }
    }

    // Downloads the option image and shows it on the button tagged by check
    public void ImageApi(String url, String check) {
        // Each call builds a new task, since an AsyncTask instance can run only once. The thread
        // pool executor lets the downloads for several buttons run at the same time instead of one
        // after another.
        DownloadImage mTask = new DownloadImage();
        // The option path is appended to the fixed base address, and the tag is passed as the
        // second parameter.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://assets.example/" + url, check);
    }

    /**
     * Shows the given text in a dialog that neither back presses nor outside taps close. The OK
     * handler does nothing beyond the dismissal the dialog performs itself.
     */
    public void open(String descrip) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(descrip);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.txt_ok, (dialog, which) -> {
        });
        AlertDialog ad = alertDialogBuilder.create();
        ad.show();
    }

    //get Image
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * This is set from the second parameter in doInBackground and read in onPostExecute, which
         * the framework runs only after doInBackground returns.
         */
        String check;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the full address and params[1] is the button tag, in the order ImageApi
            // passes them.
            String imageURL = params[0];
            check = params[1];
            Bitmap bitmap = null;
            // Any failure while opening or decoding is caught and leaves bitmap null, and
            // onPostExecute still runs with that null.
            try {
                // Download Image from URL
                try (InputStream input = new URL(imageURL).openStream()) {
                    // Decode Bitmap
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into TextView
            Drawable d = new BitmapDrawable(getResources(), result);
            // The tag picks which of the ten buttons receives the image, which is drawn above the
            // button's hidden text. An unmatched tag sets nothing.
            if (check.equalsIgnoreCase("L1")) {
                left1.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("L2")) {
                left2.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("L3")) {
                left3.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("L4")) {
                left4.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("L5")) {
                left5.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("R1")) {
                right1.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("R2")) {
                right2.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("R3")) {
                right3.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("R4")) {
                right4.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            } else if (check.equalsIgnoreCase("R5")) {
                right5.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            }
        }
    }

    /**
     * Starts a drag as soon as a left button is pressed, passing the button itself as local state
     * so the drop handler can read its id and text. Any other touch action returns false and is
     * left to the view.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                // Returning true consumes the press that started the drag.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Leaves the exercise by starting NavigateActivity with "flagb" set to "game" plus the chapter
     * extras. The clock is cancelled first, and finish removes this screen from the back stack.
     */
    @Override
    public void onBackPressed() {
        //code to pass value to next class
        Intent goBack = new Intent(this, NavigateActivity.class);
        clock.cancel();
        goBack.putExtra("flagb", "game");
        goBack.putExtra("SectionId", strSectionId);
        goBack.putExtra("Chap_no", strChapter);
        goBack.putExtra("ChapterTitle", strChapterTitle);
        goBack.putExtra("ChapterName", strChapName);
        startActivity(goBack);
        finish();
    }

    /**
     * Drop handler for the right buttons. Returning true for ACTION_DRAG_STARTED is what makes a
     * view receive the later events of that drag, including ACTION_DROP.
     */
    private class LeftDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:

                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:

                    return true;
                case DragEvent.ACTION_DRAG_EXITED:

                    return true;
                case DragEvent.ACTION_DROP: {
                    // The local state is the left button set by ChoiceTouchListener, and v is the
                    // right button this listener is attached to. Both casts depend on that setup.
                    View view = (View) event.getLocalState();
                    Button target = (Button) v;
                    Button dropped = (Button) view;
                    int droppedId = dropped.getId();
                    int targetId = target.getId();

                    // The scan covers every slot, since an undo can empty one below a live
                    // pairing, so flag is rewritten on every drop. flag ends false only when the
                    // dragged left button's id is already stored in droppedArray.
                    for (int i = 0; i < droppedArray.length; i++) {
                        checked2 = droppedArray[i];
                        if (checked2 == droppedId) {
                            flag = false;
                            break;
                        } else {
                            flag = true;
                        }
                    }

                    // flag2 follows the same scan rule and ends false only when the target right
                    // button already holds a pairing.
                    for (int i = 0; i < idTarget.length; i++) {
                        checked3 = idTarget[i];
                        if (checked3 == targetId) {
                            flag2 = false;
                            break;
                        } else {
                            flag2 = true;
                        }
                    }

                    // A new pairing needs the left button to be unused and the right button to be
                    // free. If either test fails, the drop has no effect.
                    if (flag) {
                        String leftOpt = target.getText().toString();
                        String rightOpt = dropped.getText().toString();

                        rnd = new Random();
                        // An alpha of 120 out of 255 makes the colour partly see-through. Both
                        // buttons of the pair share it, so matching colours show which buttons are
                        // paired.
                        int color = Color.argb(120, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                        if (flag2) {
                            target.setBackgroundColor(color);
                            dropped.setBackgroundColor(color);

                            // The target's tag holds the left id from its last pairing, and an
                            // undo does not clear it. That left button is made visible again, and
                            // the tag is then replaced with the new left id.
                            Object tag = target.getTag();
                            if (tag != null) {
                                int id = (int) tag;
                                findViewById(id).setVisibility(View.VISIBLE);
                            }
                            target.setTag(dropped.getId());
                            // The pairing takes the first empty slot, which may be one that an
                            // undo emptied, so no live pairing is overwritten.
                            int slot = 0;
                            while (droppedArray[slot] != 0) slot++;
                            droppedArray[slot] = dropped.getId();
                            idTarget[slot] = target.getId();
                            //send value
                            matchingRecordModel = new MatchingRecordModel(dropped.getId(), target.getId(), leftOpt, rightOpt);
                            matchingRecordModels.add(matchingRecordModel);
                            // matchingModel is the element at dataIndex of matchingModelList, so
                            // the text written here is carried in the list sent to the review
                            // screen.
                            matchingModel.setuOptionA(rightOpt);
                            // For example, with loopL at 5, the fifth live pairing brings
                            // matchCount to 5 and starts the hand-off. An earlier undo lowers the
                            // count, and a later drop raises it again.
                            matchCount++;
                            // When the number of live pairings reaches loopL (the model's
                            // getTotalVal), the review screen opens after a 1000 ms delay. The
                            // delay lets the last pair's colour show first. The clock is cancelled
                            // and the whole model list is passed on, with the pairs made.
                            if (matchCount == loopL) {
                                // This new Handler is created on the main thread, so the delayed
                                // hand-off also runs on the UI thread.
                                new Handler().postDelayed(() -> {
                                    Intent i1 = new Intent(Matching.this, MatchingReview.class);
                                    i1.putExtra("mcqmodel_list", matchingModelList);
                                    i1.putExtra("record_list", matchingRecordModels);
                                    i1.putExtra("ChapterName", strChapName);
                                    i1.putExtra("chapterId", "");
                                    i1.putExtra("SectionId", strSectionId);
                                    i1.putExtra("Chap_no", strChapter);
                                    i1.putExtra("ChapterTitle", strChapterTitle);
                                    clock.cancel();
                                    startActivity(i1);
                                    finish();
                                }, 1000);
                            }
                        }
                    }
                }
                // Every ACTION_DROP returns true, whether or not a pairing was made.
                return true;

                case DragEvent.ACTION_DRAG_ENDED:

                    // When a drag ends without a drop on a target, nothing changes, and the left
                    // button stays unpaired.
                    return true;
                default:
                    break;
            }

            return true;
        }
    }
}
