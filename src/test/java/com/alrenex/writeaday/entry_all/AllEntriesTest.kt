/*
 * Checks the all-entries screen opened from the main screen: entries of several days are listed
 * oldest first, and printing yields a PDF of more than one page. Printing runs through
 * PrintManagerShadow, which keeps the adapter handed to print, and PdfDocumentShadow, which draws
 * pages on bitmaps under native graphics. The test calls the adapter's onLayout and onWrite
 * itself, as the print system would, and counts the pages in the written file.
 */
package com.alrenex.writeaday.entry_all

import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PrintManagerShadow::class, PdfDocumentShadow::class])
class AllEntriesTest {

  private fun store(daysAgo: Int, text: String) {
    // Moves today's calendar back by daysAgo days, so the entry is stored under that day's key.
    val day = Day.getTodayCalendar().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
    val entry = Entry.newInstance(Day.createDayKey(day))
    entry.isEditMode = false
    entry.updateTitle(RuntimeEnvironment.getApplication(), text)
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(entry) } }
  }

  @Test
  fun listsEntriesOfAllDaysInOrderAndPrintsThemAsAPdf() {
    store(0, "Today at the market")
    store(9, "Nine days ago, a storm")
    // Eighty extra lines make this entry long enough that the printed document needs more than one
    // page.
    store(2, "Two days ago, a letter\n" + "and a long reply\n".repeat(80))
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.all_entries_button).performClick()
    // The intent the button started is handed to a new controller, since Robolectric only records
    // started activities and does not launch them.
    val screen = Robolectric.buildActivity(AllEntriesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()

    val list = screen.findViewById<RecyclerView>(R.id.all_entries_recyclerview)
    // Children are sorted by their top edge rather than by child order, and only each title's
    // first line is compared, so the long entry matches by its opening line.
    val shown = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        .map { it.findViewById<TextView>(R.id.entry_title_text).text.lines().first() }
    assertEquals(listOf("Nine days ago, a storm", "Two days ago, a letter", "Today at the market"), shown)

    screen.findViewById<View>(R.id.print_button).performClick()
    val document = PrintManagerShadow.printed!!
    // A4 at 300 dpi with no margins; onLayout reports the page count for these attributes.
    val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        .setResolution(PrintAttributes.Resolution("pdf", "pdf", 300, 300))
        .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
    var info: PrintDocumentInfo? = null
    // Null old attributes mean a first layout; the test expects both callbacks to run before their
    // calls return, since info and written are read right after.
    document.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
      override fun onLayoutFinished(layoutInfo: PrintDocumentInfo, changed: Boolean) { info = layoutInfo }
    }, Bundle())
    val file = File.createTempFile("entries", ".pdf")
    var written: Array<PageRange>? = null
    val destination = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY)
    document.onWrite(arrayOf(PageRange.ALL_PAGES), destination, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
      override fun onWriteFinished(pages: Array<PageRange>) { written = pages }
    })

    assertTrue(info!!.pageCount > 1)
    assertTrue(written != null)
    // ISO-8859-1 maps each byte to one char, so the binary image streams cannot upset the text
    // search.
    val pdf = file.readBytes().toString(Charsets.ISO_8859_1)
    assertTrue(pdf.startsWith("%PDF"))
    // Page objects carry "/Type /Page " with a trailing space, which "/Type /Pages" does not
    // match, so the count is the number of pages written.
    assertEquals(info!!.pageCount, Regex("/Type /Page ").findAll(pdf).count())
  }
}
