package com.ixnoria.icsemathematics.c718.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Shows a text with every place the query occurs in it set in bold. Text and query are compared
 * after both pass through the query normalizer, which keeps positions unchanged.
 */
public class QueryHighlighter {

    /**
     * Folds text before comparing; FOR_SEARCH ignores case and accents.
     */
    public interface QueryNormalizer {
        QueryNormalizer FOR_SEARCH = Normalizer::forSearch;

        CharSequence normalize(CharSequence source);
    }

    private QueryNormalizer queryNormalizer = source -> source;

    public QueryHighlighter setQueryNormalizer(QueryNormalizer queryNormalizer) {
        this.queryNormalizer = queryNormalizer;
        return this;
    }

    /**
     * The query is null until the first filtering, and then the text shows plain.
     */
    public void setText(TextView view, String text, String query) {
        if (TextUtils.isEmpty(query)) {
            view.setText(text);
            return;
        }
        String normalizedText = queryNormalizer.normalize(text).toString();
        String normalizedQuery = queryNormalizer.normalize(query).toString();
        SpannableString spannable = new SpannableString(text);
        int start = normalizedText.indexOf(normalizedQuery);
        while (start >= 0) {
            int end = start + normalizedQuery.length();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = normalizedText.indexOf(normalizedQuery, end);
        }
        view.setText(spannable);
    }
}
