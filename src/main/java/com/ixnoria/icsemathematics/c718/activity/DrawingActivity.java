/*
 * Steps through a list of drawing tasks passed in the Intent, showing each question as the title
 * and loading its drawing page into a WebView. The index i marks the next task to show, and
 * drawNext advances it. The button calls drawNext until i reaches size, then becomes Done and
 * leaves. Each way out that this class handles goes through onBackPressed, which reopens
 * NavigateActivity with the section and chapter extras this screen received.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.DrawingModel;

import java.util.ArrayList;

public class DrawingActivity extends AppCompatActivity {
    private TextView txtTitle;
    private DialogBoxHelper dialogBoxHelper;
    private Button btnDone;
    private WebView drawWeb;
    /**
     * These are copied from the incoming Intent only so that onBackPressed can send them back.
     */
    private String strSectionId, strChapter, strChapterTitle, strChapName;
    private ArrayList<DrawingModel> drawingList;
    private int size;
    /**
     * i is the index of the next drawing to load, and size is the list length. They become equal
     * once the last drawing has been shown.
     */
    private int i = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        drawingList = new ArrayList<>();

        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        // The list comes from the "canvasList" extra and replaces the empty list created just
        // above.
        drawingList = (ArrayList<DrawingModel>) getIntent().getSerializableExtra("canvasList");

        dialogBoxHelper = new DialogBoxHelper(this);

        txtTitle = findViewById(R.id.txt_title);
        Toolbar toolbar = findViewById(R.id.drawingToolbar);
        btnDone = findViewById(R.id.btnal);
        drawWeb = findViewById(R.id.drawWeb);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        open();
        // The dialog is shown here and hidden inside drawNext just before the first page loads.
        dialogBoxHelper.showProgressDialog();

        // drawNext runs before size is set, so it checks the list itself, and an empty list
        // leaves at once. Example with 3 drawings: item 0 loads, i becomes 1, then size becomes 3
        // and the label reads Next. Two taps load items 1 and 2, and i reaches 3. With 1 drawing,
        // i == size right here, so the label is Done.
        drawNext();
        size = (drawingList.size());
        if (i == size)
            btnDone.setText(R.string.done);
        else
            btnDone.setText(R.string.next);

        // If i has reached size the tap leaves; otherwise it loads the next drawing.
        btnDone.setOnClickListener(view -> {
            if (i == size) {
                btnDone.setText(R.string.done);
                onBackPressed();
            } else {
                drawNext();
            }
        });


    }

    private void drawNext() {
        if (i < drawingList.size()) {
            DrawingModel drawingModel = drawingList.get(i);
            String drawId = drawingModel.getdId();
            String question = drawingModel.getQuestion();
            txtTitle.setText(question);
            String drawUrl = "https://www.server.example/App/draw.php?id=" + drawId;
            // Every call that loads a drawing hides the progress dialog, even though it is shown
            // only once, in onCreate.
            dialogBoxHelper.hideProgressDialog();
            drawWeb.loadUrl(drawUrl);
            drawWeb.getSettings().setJavaScriptEnabled(true);
            i = i + 1;
            // After the last drawing, the click listener is replaced so the next tap goes straight
            // to onBackPressed.
            if (i == size) {
                btnDone.setText(R.string.done);
                btnDone.setOnClickListener(view -> onBackPressed());
            }

        } else {
            // With i past the end of the list, drawNext leaves the screen instead of loading
            // anything.
            onBackPressed();
        }

    }

    public void open() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_drawing);
        // Passing null as the positive listener means OK only dismisses the dialog.
        builder.setPositiveButton(R.string.text_ok, null).create().show();
    }

    @Override
    public void onBackPressed() {
        // The "flagb" extra is set to "game", and the same four section and chapter values
        // received in onCreate are passed back.
        Intent intent = new Intent(DrawingActivity.this, NavigateActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", strChapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
