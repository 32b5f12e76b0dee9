package com.ixnoria.icsemathematics.c718.helper;

/**
 * Folds text for searching: lower case, accents stripped. Each char maps to exactly one char, so
 * a position in the folded text is the same position in the original.
 */
public class Normalizer {

    /**
     * For example "Zürich" becomes "zurich". Each char is decomposed (NFD) and only its base char
     * is kept, which drops the combining marks.
     */
    public static CharSequence forSearch(CharSequence source) {
        StringBuilder result = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            String decomposed = java.text.Normalizer.normalize(String.valueOf(source.charAt(i)),
                    java.text.Normalizer.Form.NFD);
            result.append(Character.toLowerCase(decomposed.charAt(0)));
        }
        return result;
    }
}
