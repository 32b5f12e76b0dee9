/*
 * Shows the first introduction entry of a chapter. Its title is set in a TextView through
 * Html.fromHtml, and its body is rendered by loading a remote page in a WebView, with the
 * HTML-wrapped text passed as a query parameter. The chapter identifiers read from the launching
 * intent in onCreate are the only state kept, and onBackPressed forwards them unchanged to
 * NavigateActivity.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.IntroModel;

import java.util.ArrayList;

public class Introduction extends AppCompatActivity {

    /**
     * Wraps the body text in a black 20px div before the whole string is encoded into the URL;
     * suffix closes the div.
     */
    String prefix = " <div  style='color: black; font-size:20px;'>";
    String suffix = "</div> ";
    private DialogBoxHelper dialogBoxHelper;
    private Toolbar toolbar;
    private WebView textContain;
    private TextView textChapterTitle;
    private String strSectionId;
    String strChapter;
    String strChapterTitle, strChapName;
    IntroModel introModel;
    String mathUrl, strQ;

    private ArrayList<IntroModel> introList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        dialogBoxHelper = new DialogBoxHelper(this);
        toolbar = findViewById(R.id.introToolbar);
        mathUrl = "https://mathrender.example/app/katex-math/mathtest.php?val=";

        // The list must arrive in the intent under "introList"; it is read here and only its first
        // entry is used below.
        introList = (ArrayList<IntroModel>) getIntent().getSerializableExtra("introList");
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        textChapterTitle = findViewById(R.id.txt_short_title);
        textContain = findViewById(R.id.txt_contain);

        // The dialog is hidden at the end of onCreate, right after loadUrl is issued, not when the
        // page finishes loading, since loadUrl returns at once.
        dialogBoxHelper.showProgressDialog();
        // JavaScript is enabled for the loaded page, and the transparent background lets the
        // layout behind the WebView show through.
        textContain.getSettings().setJavaScriptEnabled(true);
        textContain.setBackgroundColor(Color.TRANSPARENT);

        toolbar.setNavigationOnClickListener(view -> {

            onBackPressed();
        });

        // An empty or missing list throws here, so callers must send at least one entry.
        introModel = introList.get(0);

        textChapterTitle.setText(Html.fromHtml(introModel.getTitle()));
        strQ = introModel.getText();

        // Encode the content so it survives as a query parameter. The styled wrapper travels
        // inside the URL as well, so it is encoded too. For example, "x + 1" becomes "x%20%2B%201".
        textContain.loadUrl(mathUrl + Uri.encode(prefix + strQ + suffix));
        dialogBoxHelper.hideProgressDialog();


    }

    @Override
    public void onBackPressed() {
        // Rather than popping the back stack, opens NavigateActivity with flagb "game" and the
        // four chapter extras received in onCreate, then finishes so this screen is not left
        // behind.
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
