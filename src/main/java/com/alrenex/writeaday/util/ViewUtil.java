/*
 * Static helpers that change how a TextView draws its text: a line cap that skips negative values,
 * background-color highlighting of every match of a search string, and a vertical two-color
 * gradient shader. The helpers share no state, and each can be called on its own.
 */
package com.alrenex.writeaday.util;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

public class ViewUtil {

  public static void setMaxLinesSafely(TextView textView, int maxLines) {
    // A negative count leaves the view's current line limit unchanged.
    if (maxLines < 0) {
      return;
    } else {
      textView.setMaxLines(maxLines);
    }
  }

  /* Highlights every occurrence of the string in the TextView's text with a background color. */
  public static void highlightStringWithSpannables(String maybeHighlightedString,
                                                   TextView highlightedTextView,
                                                   int highlightColor) {
    // Spans are removed and added on this copy, and the result only reaches the view at the final
    // setText.
    SpannableString str = new SpannableString(highlightedTextView.getText());

    // clear previous spans
    BackgroundColorSpan[] spans = str.getSpans(0, str.length(), BackgroundColorSpan.class);
    for (BackgroundColorSpan span : spans) {
      str.removeSpan(span);
    }

    // an empty string would match at the same position forever
    int indexPos = maybeHighlightedString.isEmpty() ? -1 : str.toString().indexOf(maybeHighlightedString);
    while (indexPos >= 0) {
      int endPos = indexPos + maybeHighlightedString.length();
      str.setSpan(new BackgroundColorSpan(highlightColor), indexPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The search resumes at endPos, so matches never overlap; for "aa" in "aaaa", spans cover
      // 0–2 and 2–4 but not 1–3.
      indexPos = str.toString().indexOf(maybeHighlightedString, endPos);
    }

    highlightedTextView.setText(str);
  }

  /* Applies a vertical text gradient, starting at 30% of the view's height. */
  public static void setTextViewGradient(TextView dailyIntentionTextView, int uniqueWeekColor, int nextUniqueWeekColor) {
    // Posting defers the work to the view's message queue, so getHeight is read later rather than
    // at call time.
    dailyIntentionTextView.post(new Runnable() {
      @Override
      public void run() {
        float textHeight = dailyIntentionTextView.getHeight();
        // For a height of 100, the gradient runs from y=30 to y=100, and CLAMP keeps the first
        // color above 30.
        Shader textShader = new LinearGradient(0, textHeight* 0.3f, 0, textHeight,
            new int[]{uniqueWeekColor,
                nextUniqueWeekColor},
            new float[]{0, 1}, Shader.TileMode.CLAMP);
        dailyIntentionTextView.getPaint().setShader(textShader);
      }
    });
  }

}
