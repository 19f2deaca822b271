/*
 * Input filter that lets an edit through only when all of its inserted text is ASCII letters or
 * digits.
 */
package com.ralbetor.ttp.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AlphanumericInputFilter implements InputFilter {

    public final CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
        final Matcher matcher = pattern.matcher(source);

        // Returning "" throws the inserted text away, while returning null keeps the edit as
        // typed.
        if (!matcher.matches())
            return "";

        return null;
    }
}
