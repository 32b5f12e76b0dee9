/*
 * Asks one short-answer question, taken from the first item of the serialized "shortList" extra.
 * It compares what the user types with that item's text. Either result shows a dialog whose OK
 * button opens ChapterActivity. Back returns to NavigateActivity with the section and chapter
 * extras it received.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.models.ShortAnswerModel;

import java.util.ArrayList;

public class ShortAnswer extends AppCompatActivity {
    private Toolbar toolbar;
    private Button btnSubmit;
    private EditText edtUserAnswer;
    private String userAnswer;
    private String correctAnswer;
    /**
     * Replaced in onCreate by the list from the intent. Only element 0 is used.
     */
    private ArrayList<ShortAnswerModel> shortList = new ArrayList<>();
    private ShortAnswerModel shortAnswerModel;
    private TextView textChapterTitle, textContain, textView;
    private String strChapterTitle;
    private String strChapName;
    private String str_chapter;
    private String strSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_answer);
        toolbar = findViewById(R.id.shortToolbar);
        btnSubmit = findViewById(R.id.btn_submit_answer);
        edtUserAnswer = findViewById(R.id.edt_type_answer);
        Log.e("inside intro", "===");


        // Held only so onBackPressed can send them back to NavigateActivity.
        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        shortList = (ArrayList<ShortAnswerModel>) getIntent().getSerializableExtra("shortList");
        textChapterTitle = findViewById(R.id.txt_short_title);
        toolbar.setNavigationOnClickListener((view) -> {
            onBackPressed();
        });
        // The first model supplies both the heading and the expected answer, so the list must hold
        // at least one item.
        shortAnswerModel = shortList.get(0);
        textChapterTitle.setText(shortAnswerModel.getTitle());
        correctAnswer = shortAnswerModel.getText();

        btnSubmit.setOnClickListener((view) -> {

            userAnswer = edtUserAnswer.getText().toString();
            // The match ignores case only, so "X=5" matches "x=5". Spaces are not trimmed, so "5 "
            // does not match "5".
            if(userAnswer.equalsIgnoreCase(correctAnswer)){

                // A correct answer and a wrong answer differ only in the message. Both OK handlers
                // leave for ChapterActivity and finish this screen.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(R.string.correct);
                dialog.setPositiveButton(R.string.txt_ok, (dialogInterface, i) -> {
                    startActivity(new Intent(this,ChapterActivity.class));
                    finish();
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();

            }else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(R.string.wrong);
                dialog.setPositiveButton(R.string.txt_ok, (dialogInterface, i) -> {
                    startActivity(new Intent(this,ChapterActivity.class));
                    finish();
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });
    }
    /**
     * Sends flagb "game", so NavigateActivity receives the same extras TrueFalseActivity sends
     * when it goes back.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,NavigateActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
