/*
 * Shows a worksheet PDF in a WebView through an online document viewer, after a dialog telling the
 * user to connect a printer. The section, chapter number, title and name extras are kept only so
 * that back can rebuild the NavigateActivity Intent with the same chapter context.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnoria.icsemathematics.c718.R;

public class WorkSheetActivity extends AppCompatActivity{

    private Toolbar toolbar;
    private WebView mWebView;
    String strSectionId, str_chapter, strChapterTitle, strChapName,pdf_url,pdfLoadUrls;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_seet);
        mWebView = (WebView) findViewById(R.id.webview);
        toolbar = (Toolbar)findViewById(R.id.toolbar_workseet);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle= getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        pdf_url=getIntent().getStringExtra("str_pdf");
            // The path from "str_pdf" is appended to the content base with no encoding.
            pdfLoadUrls="https://www.content.learning-portal.example//VivaApp/app/"+ pdf_url;


            // The reminder is shown before the page loads; its OK button only dismisses it.
            open();
            mWebView.setWebViewClient(new WebViewClient());

            // The viewer page runs with JavaScript on, and the WebViewClient set above keeps its
            // links loading inside this WebView instead of an external browser.
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The full PDF address is placed unencoded as the viewer's url parameter.
            String url = "http://docs.google.com/gview?embedded=true&url=" + pdfLoadUrls;
            mWebView.loadUrl(url);



    }
    @Override
    public void onBackPressed()
    {

        // Back relaunches NavigateActivity with "flagb" set to "game" and the chapter extras as
        // received, then finishes this screen.
        Intent intent=new Intent(WorkSheetActivity.this,NavigateActivity.class);
        intent.putExtra("flagb","game");
        intent.putExtra("SectionId",strSectionId);
        intent.putExtra("Chap_no",str_chapter);
        intent.putExtra("ChapterName",strChapName);
        intent.putExtra("ChapterTitle",strChapterTitle);
        startActivity(intent);
        finish();
    }
    public void open(){

        AlertDialog.Builder builder = new AlertDialog.Builder(WorkSheetActivity.this);
        builder.setMessage("Ensure that the device is connected  to the printer to obtain the printout.");
        builder.setPositiveButton("OK", (dialog, which) -> {

        });
        AlertDialog alert11 = builder.create();
        alert11.show();

    }

}
