/*
 * Two Robolectric shadows let printing run on the JVM. PrintManagerShadow stores the adapter
 * passed to print in a static field and starts no print job. PdfDocumentShadow backs PdfDocument's
 * native calls: nativeCreateDocument opens an empty list of bitmaps under a new id, and
 * nativeStartPage adds a white page bitmap and returns a raster canvas over it. nativeWriteTo then
 * writes every page of that document as a full-page image in a minimal PDF. Both keep their state
 * in companion objects, so it lasts across tests in the process.
 */
package com.alrenex.writeaday.entry_all

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream

/** The system's print service, which the test machine lacks: keeps the document handed to it. */
@Implements(PrintManager::class)
class PrintManagerShadow {
  @Implementation
  fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
    // The returned PrintJob is null, so callers get no job to track.
    printed = documentAdapter
    return null
  }

  companion object {
    var printed: PrintDocumentAdapter? = null
  }
}

/**
 * PdfDocument's native PDF writer, which Robolectric lacks: each page is drawn on a bitmap, and
 * the document is written as a PDF whose pages are those bitmaps.
 */
@Implements(PdfDocument::class)
class PdfDocumentShadow {
  @Implementation
  fun nativeCreateDocument(): Long = (documents.size + 1L).also { documents[it] = ArrayList() }

  @Implementation
  fun nativeFinishPage(document: Long) {}

  @Implementation
  fun nativeClose(document: Long) {}

  @Implementation
  fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
    val pages = documents.getValue(document)
    val offsets = ArrayList<Int>()
    val pdf = ByteArrayOutputStream()
    // Writes one numbered indirect object and records its byte offset for the xref table; numbers
    // follow call order, starting at 1.
    fun obj(body: String, stream: ByteArray? = null) {
      offsets.add(pdf.size())
      pdf.write("${offsets.size} 0 obj\n$body\n".toByteArray())
      if (stream != null) pdf.write("stream\n".toByteArray() + stream + "\nendstream\n".toByteArray())
      pdf.write("endobj\n".toByteArray())
    }
    pdf.write("%PDF-1.4\n".toByteArray())
    // Object 1 is the catalog and 2 the page tree; page i then takes objects 3+3i (page), 4+3i
    // (content) and 5+3i (image), so the second page uses 6, 7 and 8.
    obj("<< /Type /Catalog /Pages 2 0 R >>")
    obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
    for ((i, page) in pages.withIndex()) {
      // Pixels come as ARGB ints row by row; only the red, green and blue bytes are kept, alpha is
      // dropped, and the bytes are deflated to match /FlateDecode.
      val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
      val rgb = ByteArrayOutputStream().also { bytes ->
        DeflaterOutputStream(bytes).use { z -> pixels.forEach { z.write(Color.red(it)); z.write(Color.green(it)); z.write(Color.blue(it)) } }
      }.toByteArray()
      // The content stream scales the unit-square image to the page size and paints it, so one
      // bitmap pixel is one PDF unit.
      val draw = "q ${page.width} 0 0 ${page.height} 0 0 cm /Im Do Q".toByteArray()
      obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.width} ${page.height}] " +
          "/Resources << /XObject << /Im ${5 + 3 * i} 0 R >> >> /Contents ${4 + 3 * i} 0 R >>")
      obj("<< /Length ${draw.size} >>", draw)
      obj("<< /Type /XObject /Subtype /Image /Width ${page.width} /Height ${page.height} /ColorSpace /DeviceRGB " +
          "/BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>", rgb)
    }
    val xref = pdf.size()
    // The xref table starts with the free entry for object 0, then each object's offset as ten
    // digits, so /Size is the object count plus one.
    pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
    offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
    // startxref gives the byte offset where the xref table begins.
    pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
    out.write(pdf.toByteArray())
  }

  companion object {
    /**
     * Pages per document id, shared by every PdfDocument in the process.
     */
    val documents = HashMap<Long, MutableList<Bitmap>>()

    @JvmStatic
    @Implementation
    fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
      val page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
      documents.getValue(document).add(page)
      // The returned handle must be a native raster canvas over the page bitmap, made through
      // Canvas's private nInitRaster by reflection, so that what the app draws lands in that
      // bitmap.
      val initRaster = Canvas::class.java.getDeclaredMethod("nInitRaster", Long::class.javaPrimitiveType)
      return (initRaster.apply { isAccessible = true }.invoke(null, page.nativeInstance) as Long)
    }
  }
}
