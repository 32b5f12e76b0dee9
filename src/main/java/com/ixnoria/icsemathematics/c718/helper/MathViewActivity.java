package com.ixnoria.icsemathematics.c718.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixnoria.icsemathematics.c718.R;

/**
 * Not an Activity: it shows html through the maths page in a WebView placed inside a given
 * layout, the way MCQActivity loads its own WebViews.
 */
public class MathViewActivity {

    private static final String MATH_URL = "https://www.mathrender.example/app/katex-math/mathtest.php?val=";

    private final Context context;
    private WebView webView;

    /**
     * value is the html shown at first; every caller passes it empty ("" or null), so nothing is
     * shown until setValue.
     */
    public MathViewActivity(Context context, String value) {
        this.context = context;
    }

    /**
     * Replaces the WebView this helper showed in layout with a new one loading html. The tag
     * marks the WebView; a "question" keeps its scroll bars, options show none.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setValue(String html, RelativeLayout layout, String tag) {
        removeView(layout);
        WebView web = new WebView(context);
        web.setTag(tag);
        web.getSettings().setJavaScriptEnabled(true);
        web.setBackgroundColor(Color.TRANSPARENT);
        if ("question".equals(tag)) {
            web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            web.setScrollbarFadingEnabled(false);
        } else {
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);
        }
        layout.addView(web, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The html is encoded so it survives as the query parameter, as Introduction does.
        web.loadUrl(MATH_URL + Uri.encode(html));
        webView = web;
    }

    /**
     * Removes the WebViews shown in layout; its other children stay.
     */
    public void removeView(RelativeLayout layout) {
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (layout.getChildAt(i) instanceof WebView) {
                layout.removeViewAt(i);
            }
        }
    }

    /**
     * Sets the font size of the page setValue showed last; FillInTheBlanksActivity calls it right
     * after showing the question with text (the dropped answer) filled in.
     */
    public void setTextSize(int size, String text) {
        webView.getSettings().setDefaultFontSize(size);
    }

    /**
     * Marks layout as answered with the pressed button background.
     */
    public void viewBackground(RelativeLayout layout) {
        layout.setBackgroundResource(R.drawable.btn_pressed);
    }
}
