package com.alrenex.writeaday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.alrenex.writeaday.models.Day;
import com.alrenex.writeaday.models.Entry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies layout and output for a print job through the Android print framework. Each layout pass
 * replaces the PDF document, so it always matches the latest page attributes.
 */
public class PrintAllEntriesDocumentAdapter extends PrintDocumentAdapter {

  /** Text size in points (1/72 inch), the unit of a PDF page. */
  private static final float TEXT_SIZE = 11f;

  private Context mContext;
  private PrintedPdfDocument mPdfDocument;
  /** The page attributes of the latest layout. */
  private PrintAttributes mAttributes;
  /** The entries to print, oldest first. */
  private final List<Entry> mEntries;
  /** Every entry under its date, laid out at the width of a page's content. */
  private StaticLayout mTextLayout;
  /** The first line of each page. */
  private final List<Integer> mPageFirstLines = new ArrayList<>();

  public PrintAllEntriesDocumentAdapter(Context context, List<Entry> entries) {
    mContext = context;
    mEntries = new ArrayList<>(entries);
    Entry.sortEntries(mEntries);
  }

  @Override
  public void onLayout(PrintAttributes oldAttributes,
                       PrintAttributes newAttributes,
                       CancellationSignal cancellationSignal,
                       final LayoutResultCallback callback,
                       Bundle metadata) {

    // Respond to cancellation request
    cancellationSignal.setOnCancelListener(() -> callback.onLayoutCancelled());

    // Create a new PdfDocument with the requested page attributes
    if (mPdfDocument != null) {
      mPdfDocument.close();
    }
    mAttributes = newAttributes;
    mPdfDocument = new PrintedPdfDocument(mContext, newAttributes);

    // A count of zero or less makes layout fail instead of reporting an empty document.
    int pages = computePageCount(newAttributes);

    // Passing true to onLayoutFinished tells the framework the layout changed, so it will ask for
    // the content to be written again.
    if (pages > 0) {
      // Return print information to print framework
      PrintDocumentInfo info = new PrintDocumentInfo
              .Builder("print_output.pdf")
              .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
              .setPageCount(pages)
              .build();
      // Content layout reflow is complete
      callback.onLayoutFinished(info, true);
    } else {
      // Otherwise report an error to the print framework
      callback.onLayoutFailed("Page count calculation failed.");
    }
  }

  /**
   * Page count for the given attributes. onLayout treats any result below 1 as failure.
   */
  private int computePageCount(PrintAttributes newAttributes) {
    SpannableStringBuilder text = new SpannableStringBuilder();
    String lastDayKey = null;
    for (Entry entry : mEntries) {
      if (!entry.getDayKey().equals(lastDayKey)) {
        int start = text.length();
        text.append(Day.getAllEntriesDateSpannable(mContext, entry)).append("\n\n");
        text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(1.4f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastDayKey = entry.getDayKey();
      }
      int start = text.length();
      text.append(entry.getTimeString()).append("\n");
      text.setSpan(new StyleSpan(Typeface.ITALIC), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      text.append(entry.getTextString()).append("\n\n");
    }

    Rect contentRect = mPdfDocument.getPageContentRect();
    TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    paint.setTextSize(TEXT_SIZE);
    mTextLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, contentRect.width())
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .build();

    // A page takes lines while they fit in its height; a line taller than a page gets a page alone.
    mPageFirstLines.clear();
    mPageFirstLines.add(0);
    for (int line = 1; line < mTextLayout.getLineCount(); line++) {
      int pageTop = mTextLayout.getLineTop(mPageFirstLines.get(mPageFirstLines.size() - 1));
      if (mTextLayout.getLineBottom(line) - pageTop > contentRect.height()) {
        mPageFirstLines.add(line);
      }
    }
    return mPageFirstLines.size();
  }

  @Override
  public void onWrite(PageRange[] pageRanges,
                      ParcelFileDescriptor destination,
                      CancellationSignal cancellationSignal,
                      WriteResultCallback callback) {
    if (mPdfDocument == null) {
      mPdfDocument = new PrintedPdfDocument(mContext, mAttributes);
    }
    for (int page = 0; page < mPageFirstLines.size(); page++) {
      if (cancellationSignal.isCanceled()) {
        mPdfDocument.close();
        mPdfDocument = null;
        callback.onWriteCancelled();
        return;
      }
      if (!isInRanges(pageRanges, page)) continue;
      int top = mTextLayout.getLineTop(mPageFirstLines.get(page));
      int bottom = page + 1 < mPageFirstLines.size()
          ? mTextLayout.getLineTop(mPageFirstLines.get(page + 1)) : mTextLayout.getHeight();
      // The page's canvas starts at the top left of its content area.
      PdfDocument.Page pdfPage = mPdfDocument.startPage(page);
      Canvas canvas = pdfPage.getCanvas();
      canvas.translate(0, -top);
      canvas.clipRect(0, top, mTextLayout.getWidth(), bottom);
      mTextLayout.draw(canvas);
      mPdfDocument.finishPage(pdfPage);
    }

    try {
      // The descriptor belongs to the print framework, which closes it.
      mPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
    } catch (IOException e) {
      callback.onWriteFailed(e.toString());
      return;
    } finally {
      mPdfDocument.close();
      mPdfDocument = null;
    }
    callback.onWriteFinished(pageRanges);
  }

  private static boolean isInRanges(PageRange[] pageRanges, int page) {
    for (PageRange range : pageRanges) {
      if (range.getStart() <= page && page <= range.getEnd()) return true;
    }
    return false;
  }
}
