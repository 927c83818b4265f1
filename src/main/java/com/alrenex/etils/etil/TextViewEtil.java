/*
 * Static TextView helpers: one highlights a search string with background spans, one sets a
 * maximum line count only when it is not negative, and one paints the text with a vertical
 * two-color gradient after the view has been laid out.
 */
package com.alrenex.etils.etil;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

public class TextViewEtil {

  /**
   * Highlights every case-insensitive occurrence of the given string in the text view.
   */
  public static void highlightStringWithSpannables(String stringToHighlight, TextView textView, int colorHighlight) {
    // Returns with no change when the view's text or the search string is null or empty. An empty
    // search string would loop forever below, because each search would advance by zero
    // characters.
    if (TextUtils.isEmpty(textView.getText()) || TextUtils.isEmpty(stringToHighlight)) {
      return;
    }
    CharSequence charSequence = textView.getText();
    // Matching runs on lowercased copies while spans are set on the original text, so searching
    // "cat" in "Cat cat" marks both 0 to 3 and 4 to 7.
    String stringToManipulate = charSequence.toString().toLowerCase();
    String highlightedText = stringToHighlight.toLowerCase();

    Spannable spannableText = new SpannableString(charSequence);
    // Existing background spans are removed first, so repeated calls show only the latest search's
    // highlights.
    BackgroundColorSpan[] backgroundSpans = spannableText.getSpans(
        0,
        spannableText.length(),
        BackgroundColorSpan.class);

    for (BackgroundColorSpan span: backgroundSpans) {
      spannableText.removeSpan(span);
    }

    int indexOfKeyword = stringToManipulate.indexOf(highlightedText);

    while (indexOfKeyword > -1) {
      spannableText.setSpan(
          new BackgroundColorSpan(colorHighlight),
          indexOfKeyword,
          indexOfKeyword + highlightedText.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The search resumes after the end of the previous match, so matches never overlap; "aa" in
      // "aaa" highlights only 0 to 2.
      indexOfKeyword = stringToManipulate.indexOf(
          highlightedText,
          indexOfKeyword + highlightedText.length());
    }

    textView.setText(spannableText);
  }

  public static void setMaxLinesSafely(final TextView textView, int maxLines) {
    // Negative counts are ignored and leave the current limit unchanged, while zero is passed
    // through.
    if (maxLines < 0) {
      return;
    }
    textView.setMaxLines(maxLines);
  }

  public static void setTextViewGradient(final TextView dailyIntentionTextView,
                                     final int uniqueWeekColor, final int nextUniqueWeekColor) {
    // Posting runs this on the view's message queue after the current layout pass, so getHeight
    // reflects the laid-out size instead of 0.
    dailyIntentionTextView.post(new Runnable() {
      @Override
      public void run() {
        final float gradientHeight = dailyIntentionTextView.getHeight();
        // The gradient runs top to bottom: CLAMP keeps uniqueWeekColor solid over the top 30
        // percent, then it blends to nextUniqueWeekColor at the bottom. For a 100-pixel view the
        // blend spans y 30 to 100.
        final Shader colorGradient = new LinearGradient(0, gradientHeight * 0.30f, 0, gradientHeight,
            new int[]{ uniqueWeekColor, nextUniqueWeekColor }, new float[]{ 0f, 1f },
            Shader.TileMode.CLAMP);
        dailyIntentionTextView.getPaint().setShader(colorGradient);
      }
    });
  }

}
