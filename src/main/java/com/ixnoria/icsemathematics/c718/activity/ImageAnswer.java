/*
 * Steps through the terms passed in "termslist", showing each one's HTML-formatted name and an
 * image loaded with Picasso above an answer box. Field i is the index of the next term: next
 * clears the box, shows term i and advances, and the button label becomes done on the last term.
 * The button and the keyboard's Next action both call next. Going past the end, or pressing back,
 * returns to NavigateActivity with the section and chapter extras.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.TermsModel;

import java.util.ArrayList;

public class ImageAnswer extends AppCompatActivity {
    Toolbar toolbar;
    private EditText edtImageAnswer;
    private Button btnImageAnswer;
    TextView textTitle;
    ImageView imageView;
    /**
     * i is the index of the next term to show, and size is the list length, read once in onCreate.
     */
    private int i = 0, size;
    DialogBoxHelper dialogBoxHelper;
    String strSectionId, strChapter, strChapterTitle, strChapName;
    ArrayList<TermsModel> termsModelArrayList;
    TermsModel termsModel;

    /**
     * EditorInfo.IME_ACTION_NEXT loads the next term. Returning false keeps
     * the keyboard's default handling.
     */
    private TextView.OnEditorActionListener listener = (view, i, keyEvent) -> {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            next();
        }
        return false;
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_answer);
        dialogBoxHelper = new DialogBoxHelper(ImageAnswer.this);
        toolbar = findViewById(R.id.ia_toolbar);
        textTitle = findViewById(R.id.txtGuess);
        imageView = findViewById(R.id.img_ia);
        edtImageAnswer = findViewById(R.id.edt_img_answer);
        edtImageAnswer.setOnEditorActionListener(listener);
        btnImageAnswer = findViewById(R.id.btn_submit_img_ans);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        termsModelArrayList = (ArrayList<TermsModel>) getIntent().getSerializableExtra("termslist");
        // The first term is shown right away; with an empty list, next goes straight back to
        // NavigateActivity.
        size = termsModelArrayList.size();
        next();
        btnImageAnswer.setOnClickListener(v -> {
            // i equals size once the last term is on screen, e.g. with three terms after the third
            // one, so the done button leaves instead of advancing.
            if (i == size) {
                onBackPressed();
            }else {
                // The progress dialog shown here is hidden again at the start of next.
                dialogBoxHelper.showProgressDialog();
                next();
            }
        });
    }

    private void next() {
        dialogBoxHelper.hideProgressDialog();
        // Clears the previous answer before loading term i, then advances i so the next call shows
        // the following term.
        if (i < size) {
            edtImageAnswer.setText("");
            termsModel = termsModelArrayList.get(i);
            String termName = termsModel.gettName();
            textTitle.setText(Html.fromHtml(termName));
            // The image path comes from a fixed server base joined with the term's relative URL.
            Picasso.get().load("https://content-server.example//DemoApp/app/" + termsModel.gettUrl()).into(imageView);
            i++;
            // Relabels the button on the last term so the next press exits.
            if (i == size) {
                btnImageAnswer.setText(R.string.done);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Every exit, including running past the last term, goes to NavigateActivity with the "game"
     * flag and closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NavigateActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", strChapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
