/*
 * Scores one finished quiz attempt of the kind named by the "flag" extra (multiple choice,
 * true/false, fill-in-the-blanks or matching), then shows the total, correct, wrong and
 * not-attempted counts and sends the totals to the result endpoint. onCreate reads the matching
 * question list from the intent, sets the total and hands off to one scoring method. Each scoring
 * method fills the shared counters and score strings and then, when online, calls Result_Api,
 * which reads those strings to build its query. Back navigation always returns to NavigateActivity
 * with the user's stored section and chapter.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;
import com.ixnoria.icsemathematics.c718.models.MatchingModel;
import com.ixnoria.icsemathematics.c718.models.MatchingRecordModel;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends AppCompatActivity{

    TextView textProCorrect, textProWrong, textProTotal;
    /**
     * pToatalStatus starts at 4, but every flag branch in onCreate replaces it with the list size
     * or, for matching, the stored total before any scoring runs.
     */
    int pCorrectStatus, pWrongStatus, pToatalStatus = 4;
    /**
     * str_score and str_pWrongStatus are set by whichever scoring method runs and are read later
     * by Result_Api, so the request is built only after scoring.
     */
    String str_score, str_pWrongStatus, flag, user_Id, chap_id, stu_class, str_chapterId, UMachLeft, UMatchRegit, test_typ, str_chapterName, AMachLeftA, AMatchRegitA, AMachLeftB, AMatchRegitB, AMachLeftC, AMatchRegitC,
            AMachLeftD, AMatchRegitD, AMachLeftE, AMatchRegitE, strSectionName, strSectionId;
    TextView textAttempts, textAttemptsMarks, textCorrect, textCorrectMarks, textWrong, textWrongMarks, Text_na;
    QuestionModeldata questionModeldata1;
    TrueFalseModel true_false_model;
    FillInTheBlanksModel fill_inTheBlanksModel;
    UserModel user;
    ArrayList<MatchingRecordModel> recordList = new ArrayList<>();
    MatchingRecordModel matchingRecordModel;
    ArrayList<MatchingModel> questionList = new ArrayList<>();
    MatchingModel machingModel;
    ArrayList<QuestionModeldata> questList = new ArrayList<>();
    ArrayList<FillInTheBlanksModel> FquestList = new ArrayList<>();
    ArrayList<TrueFalseModel> TquestList = new ArrayList<>();
    Toolbar toolbar;
    ImageView imageResult;
    CardView card_na;
    /**
     * score, Na and wrong are accumulated and never reset; onCreate calls exactly one scoring
     * method, once. i is a field shared as the loop counter by every scoring method.
     */
    int score = 0, Na = 0, wrong =0, i=0;
    private Handler handler= new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        toolbar = (Toolbar) findViewById(R.id.toolbar_result);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        Intent intent = getIntent();
        strSectionName = intent.getStringExtra("SectionName");
        strSectionId = intent.getStringExtra("SectionId");
        chap_id = intent.getStringExtra("chapterId");

        // The section and chapter ids just read from the intent are replaced by NavigateActivity's
        // static values, so those static values decide which chapter the result is saved for.
        strSectionId = NavigateActivity.sectionId;
        chap_id = NavigateActivity.chap_id;

        card_na = (CardView) findViewById(R.id.card_na);
        user = new UserModel(this);
        user_Id = user.getUser_id();

        imageResult = (ImageView) findViewById(R.id.result_img);

        textAttempts = (TextView) findViewById(R.id.txt_total);
        textAttemptsMarks = (TextView) findViewById(R.id.txt_total_marks);
        textCorrect = (TextView) findViewById(R.id.txt_correct);
        textCorrectMarks = (TextView) findViewById(R.id.txt_correct_marks);
        textWrong = (TextView) findViewById(R.id.txt_wrong);
        textWrongMarks = (TextView) findViewById(R.id.txt_wrong_answer);
        Text_na = (TextView) findViewById(R.id.txt_wNA);

        // flag must be present because equalsIgnoreCase is called on it directly; a value matching
        // none of the four branches leaves the screen with its layout defaults and sends no
        // request.
        flag = intent.getStringExtra("flag");
        if (flag.equalsIgnoreCase("mcq")) {
            questList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqmodel_list");
            pToatalStatus = questList.size();
            String str_pToatalStatus = Integer.toString(pToatalStatus);
            textAttemptsMarks.setText(str_pToatalStatus);
            mcqResult();
        } else if (flag.equalsIgnoreCase("True")) {
            TquestList = (ArrayList<TrueFalseModel>) getIntent().getSerializableExtra("TFmodel_list");
            pToatalStatus = TquestList.size();
            String str_pToatalStatus = Integer.toString(pToatalStatus);
            textAttemptsMarks.setText(str_pToatalStatus);
            True();
        } else if (flag.equalsIgnoreCase("Fill")) {
            FquestList = (ArrayList<FillInTheBlanksModel>) getIntent().getSerializableExtra("fill_list");
            pToatalStatus = FquestList.size();
            String str_pToatalStatus = Integer.toString(pToatalStatus);
            textAttemptsMarks.setText(str_pToatalStatus);
            Fill_Result();
        } else if (flag.equalsIgnoreCase("Maching")) {
            // For matching, the user's chosen pairs arrive under the same key the multiple-choice
            // list uses, while the answer key comes under "maching_list".
            recordList = (ArrayList<MatchingRecordModel>) getIntent().getSerializableExtra("mcqmodel_list");
            questionList = (ArrayList<MatchingModel>) getIntent().getSerializableExtra("maching_list");
            // The total is the value stored on the first matching model, not a list size, because
            // one model holds up to five pairs.
            pToatalStatus = questionList.get(0).getTotalVal();
            String str_pToatalStatus = Integer.toString(pToatalStatus);
            textAttemptsMarks.setText(str_pToatalStatus);
            getResult();
        }

    }

    /**
     * Scores matching answers: each recorded pair counts as correct if it agrees with one of the
     * five answer-key pairs of the first MatchingModel. Not attempted is the total minus the
     * record count, and attempted equals the record count; for a total of 5 with 3 records, NA is
     * 2 and attempted is 3, and with 2 correct, wrong is 3 - 2 = 1.
     */
    void getResult() {
        machingModel = questionList.get(i);
        int questSize = recordList.size();
        int NAcounter = pToatalStatus - questSize;
        int attempted = pToatalStatus - NAcounter  ;
        String str_Na = Integer.toString(NAcounter);
        Text_na.setText(str_Na);
        for (i = 0; i < questSize; i++) {
            matchingRecordModel = recordList.get(i);
            // Only the first iteration loads the answer key, from questionList.get(0), so every
            // record is checked against that one model's pairs.
            if (i==0) {
                machingModel = questionList.get(i);
                pToatalStatus =  machingModel.getTotalVal();

                AMachLeftA = machingModel.getlOptionA();
                AMachLeftB = machingModel.getlOptionB();
                AMachLeftC = machingModel.getlOptionC();
                AMachLeftD = machingModel.getlOptionD();
                AMachLeftE = machingModel.getlOptionE();

                AMatchRegitA = machingModel.getaOptionA();
                AMatchRegitB = machingModel.getaOptionB();
                AMatchRegitC = machingModel.getaOptionC();
                AMatchRegitD = machingModel.getaOptionD();
                AMatchRegitE = machingModel.getaOptionE();
            }
            String str_pToatalStatus = Integer.toString(pToatalStatus);
            textAttemptsMarks.setText(str_pToatalStatus);
            UMachLeft = matchingRecordModel.getLeftStr();
            UMatchRegit = matchingRecordModel.getRightStr();

            // The comparison is crossed: the user's right string is matched against a left option
            // and the user's left string against the paired answer option. The else-if chain adds
            // at most one point per record.
            if(AMachLeftA.equalsIgnoreCase(UMatchRegit) && AMatchRegitA.equalsIgnoreCase(UMachLeft))
                score++;
            else if(AMachLeftB.equalsIgnoreCase(UMatchRegit) && AMatchRegitB.equalsIgnoreCase(UMachLeft))
                score++;
            else if(AMachLeftC.equalsIgnoreCase(UMatchRegit) && AMatchRegitC.equalsIgnoreCase(UMachLeft))
                score++;
            else if(AMachLeftD.equalsIgnoreCase(UMatchRegit) && AMatchRegitD.equalsIgnoreCase(UMachLeft))
                score++;
            else if(AMachLeftE.equalsIgnoreCase(UMatchRegit) && AMatchRegitE.equalsIgnoreCase(UMachLeft))
                score++;

            // When offline, this toast is shown once per recorded pair and then again after the
            // loop.
            if (!ConnectivityHelper.isConnectedToNetwork(this)) {
                Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }

        }

        pCorrectStatus = score;
        pWrongStatus = attempted - pCorrectStatus;
        String str_pToatalStatus = Integer.toString(pToatalStatus);
        textAttemptsMarks.setText(str_pToatalStatus);
        str_score = Integer.toString(pCorrectStatus);
        textCorrectMarks.setText(str_score);
        str_pWrongStatus = Integer.toString(pWrongStatus);
        textWrongMarks.setText(str_pWrongStatus);

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            Result_Api();
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Scores multiple choice by comparing each stored user answer with the correct one, ignoring
     * case. The answer "no" marks a skipped question, but only after the correct-answer test, so
     * it counts as correct if it equals the key. With 10 questions, 6 correct, 2 "no" and 2
     * others, the screen shows 6 correct, 2 wrong and 2 NA.
     */
    void mcqResult() {

        for (i=0; i < questList.size(); i++) {
            questionModeldata1 = questList.get(i);
            String Ua = questionModeldata1.getUser_Answer();
            String quesAnswer = questionModeldata1.getQ_ans();
            str_chapterId = getIntent().getStringExtra("chapterName");
            str_chapterId = getIntent().getStringExtra("chapterId");

            if (Ua.equalsIgnoreCase(quesAnswer))
                score++;
            else if (Ua.equalsIgnoreCase("no"))
                Na++;
            else
                wrong++;
        }

        pCorrectStatus = score;
        pWrongStatus = wrong;
        String str_pToatalStatus = Integer.toString(pToatalStatus);
        str_score = Integer.toString(pCorrectStatus);
        Log.e("str_score",""+str_score);
        str_pWrongStatus = Integer.toString(pWrongStatus);
        String str_Wrong = Integer.toString(wrong);
        String str_Na = Integer.toString(Na);

        // When every question was skipped, the mark fields show "N/A". card_na is made visible
        // only when nothing was skipped, and the Na > 0 branch leaves its visibility unchanged.
        if (Na == pToatalStatus) {
            textCorrectMarks.setText("N/A");
            textAttemptsMarks.setText("N/A");
            textWrongMarks.setText("N/A");
            Text_na.setText(str_Na);
        } else if (Na == 0) {
            textCorrectMarks.setText(str_score);
            textAttemptsMarks.setText(str_pToatalStatus);
            textWrongMarks.setText(str_Wrong);
            card_na.setVisibility(View.VISIBLE);
            Text_na.setText(str_Na);
        } else if (Na > 0) {
            textCorrectMarks.setText(str_score);
            textAttemptsMarks.setText(str_pToatalStatus);
            textWrongMarks.setText(str_Wrong);
            Text_na.setText(str_Na);
        }

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            Result_Api();
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Uses the same counting as mcqResult for true/false items, with getAnswer as the key; a user
     * answer of "no" counts as skipped unless it matches the key.
     */
    void True() {

        for (i=0; i< TquestList.size(); i++) {
            true_false_model = TquestList.get(i);
            str_chapterName = getIntent().getStringExtra("chapterName");
            str_chapterId = getIntent().getStringExtra("chapterId");
            String Uans = true_false_model.getUser_Answer();

            if (Uans.equalsIgnoreCase(true_false_model.getAnswer()))
                score++;
            else if (Uans.equalsIgnoreCase("no"))
                Na++;
            else
                wrong++;

        }

        pCorrectStatus = score;
        pWrongStatus = wrong;
        String str_pToatalStatus = Integer.toString(pToatalStatus);
        str_score = Integer.toString(pCorrectStatus);
        str_pWrongStatus = Integer.toString(pWrongStatus);
        String str_Na = Integer.toString(Na);
        String str_Wrong = Integer.toString(wrong);

        if (Na == pToatalStatus) {
            textCorrectMarks.setText("N/A");
            textAttemptsMarks.setText("N/A");
            textWrongMarks.setText("N/A");
            Text_na.setText(str_Na);
        } else if (Na == 0) {
            textCorrectMarks.setText(str_score);
            textAttemptsMarks.setText(str_pToatalStatus);
            textWrongMarks.setText(str_Wrong);
            card_na.setVisibility(View.VISIBLE);
            Text_na.setText(str_Na);
        } else if (Na > 0) {
            textCorrectMarks.setText(str_score);
            textAttemptsMarks.setText(str_pToatalStatus);
            textWrongMarks.setText(str_Wrong);
            Text_na.setText(str_Na);
        }

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            Result_Api();
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Uses the same counting for fill-in-the-blanks, comparing getUserAns with getAnswer
     * case-insensitively, so "Ten" and "ten" both score.
     */
    void Fill_Result() {
        for (i=0; i<FquestList.size(); i++) {
            fill_inTheBlanksModel = FquestList.get(i);
            String Uans;
            str_chapterId = getIntent().getStringExtra("chapterName");
            str_chapterId = getIntent().getStringExtra("chapterId");
            Uans = fill_inTheBlanksModel.getUserAns();
            String quesAnswer = fill_inTheBlanksModel.getAnswer();
            if (Uans.equalsIgnoreCase(quesAnswer))
                score++;
            else if (Uans.equalsIgnoreCase("no"))
                Na++;
            else
                wrong++;

        }

        pCorrectStatus = score;
        pWrongStatus = wrong;
        String str_pToatalStatus = Integer.toString(pToatalStatus);
        str_score = Integer.toString(pCorrectStatus);
        str_pWrongStatus = Integer.toString(pWrongStatus);
        String str_Na = Integer.toString(Na);
        String str_Wrong = Integer.toString(wrong);

        if (Na == pToatalStatus) {
            textCorrectMarks.setText("N/A");
            textAttemptsMarks.setText("N/A");
            textWrongMarks.setText("N/A");
            Text_na.setText(str_Na);
        } else if (Na == 0) {
            textCorrectMarks.setText(str_score);
            textAttemptsMarks.setText(str_pToatalStatus);
            textWrongMarks.setText(str_Wrong);
            card_na.setVisibility(View.VISIBLE);
            Text_na.setText(str_Na);
        } else if (Na > 0) {
            textCorrectMarks.setText(str_score);
            textAttemptsMarks.setText(str_pToatalStatus);
            textWrongMarks.setText(str_Wrong);
            Text_na.setText(str_Na);
        }

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            Result_Api();
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the totals as query parameters of a GET request through the shared Volley queue under
     * the tag "Result"; the score strings must already be set by a scoring method.
     */
    public void Result_Api() {

        String pTotal = Integer.toString(pToatalStatus);
        // The section id sent is the one stored on the user model, overriding the value set in
        // onCreate.
        strSectionId = user.getSectionId();

        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.GET,
                "https://www.quiz-server.example/QuizApp/katex-math/insert_result.php?" +
                        "userId=" + user_Id + "&chapId=" + chap_id + "&type=" + flag + "&totalQuestion=" + pTotal
                        + "&currectAnswer=" + str_score + "&wrongAnswer=" + str_pWrongStatus +
                        "&catId=" + strSectionId, null,
                this::RESULT, error -> {
            Log.d("Msg", error.toString());
            // Only a timeout with no server response produces a toast; other errors are only
            // logged.
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Adding JsonObject request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq1, "Result");

    }

    /**
     * Handles the server reply. Status "0" reads lastId and msg without showing anything, and any
     * other status shows the server's msg. A missing field raises JSONException, which is only
     * printed.
     */
    void RESULT(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                String lastId = jsonObject.getString("lastId");
                String msg = jsonObject.getString("msg");

            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts NavigateActivity with the chapter details and finishes this activity, so the
        // result screen is not left on the back stack; the toolbar's navigation icon takes the
        // same path.
        Intent intent1 = new Intent(this, NavigateActivity.class);
        intent1.putExtra("flagb", "game");
        intent1.putExtra("SectionId", user.getSectionId());
        intent1.putExtra("Chap_no", chap_id);
        intent1.putExtra("ChapterTitle", user.getChapterTitle());
        intent1.putExtra("ChapterName", user.getChapterName());
        startActivity(intent1);
        finish();
    }


}
