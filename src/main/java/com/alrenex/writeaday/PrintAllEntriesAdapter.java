package com.alrenex.writeaday;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.alrenex.writeadaylibrary.Lawg;

/**
 * Supplies layout and output for a print job through the Android print framework. Each layout pass
 * replaces the PDF document, so it always matches the latest page attributes.
 */
public class PrintAllEntriesAdapter extends PrintDocumentAdapter {

  private static final Lawg L = Lawg.newInstance(PrintAllEntriesAdapter.class.getSimpleName());

  private Context mContext;
  private PrintedPdfDocument mPdfDocument;

  public PrintAllEntriesAdapter(Context context) {
    mContext = context;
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
    return 1;
  }

  @Override
  public void onWrite(PageRange[] pageRanges,
                      ParcelFileDescriptor destination,
                      CancellationSignal cancellationSignal,
                      WriteResultCallback callback) {
  }
}
