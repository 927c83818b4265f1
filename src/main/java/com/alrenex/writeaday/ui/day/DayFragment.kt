/*
 * Builds one day's page. onCreate reads the day key, and onCreateView opens a Realm and loads that
 * day's entries into a DayEntryRepository. It hands the repository to an
 * EntryAndPlusRecyclerAdapter, which also draws the "+" row. The page and the adapter share the
 * repository's list, so every change to it here is followed by an adapter notification. The realm
 * and the EventBus registration live from onCreateView to onDestroyView. ShareDayHelper calls back
 * into one of the three share methods, and images go out through a cached file and a FileProvider
 * URI.
 */
package com.alrenex.writeaday.ui.day

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.ClipboardEtil
import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.ShareDayHelper
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.ai.ChatGptLayout
import com.alrenex.writeaday.entry.EntryAndPlusRecyclerAdapter
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.events.NewEntryEvent
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.util.DateUtil
import com.alrenex.writeaday.util.Util
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.Calendar

/**
 * One day's page of the week pager: its entries, the "+" row, and the share button.
 */
class DayFragment : Fragment(), EntryAndPlusRecyclerAdapter.Listener, ShareDayHelper.Listener {

  private lateinit var dayKey: String
  private lateinit var realm: Realm
  private lateinit var entryRepository: DayEntryRepository
  private lateinit var entriesRecyclerView: RecyclerView
  lateinit var adapter: EntryAndPlusRecyclerAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    dayKey = requireArguments().getString(ARG_DAY_KEY)!!
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val rootView = inflater.inflate(R.layout.day_fragment, container, false)
    realm = Realm.getDefaultInstance()
    entryRepository = DayEntryRepository(realm, dayKey).apply { loadAll() }

    val calendar = Day.getCalendar(dayKey)
    // Turns Calendar's Sunday=1..Saturday=7 into a Monday-based index: Monday (2) gives (2+5)%7=0,
    // Sunday (1) gives 6.
    val dayOfWeekIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
    rootView.findViewById<TextView>(R.id.day_title_text).text = DateUtil.getDayLongFormatString(calendar)

    entriesRecyclerView = rootView.findViewById(R.id.entries_recycler_view)
    entriesRecyclerView.layoutManager = LinearLayoutManager(context)
    adapter = EntryAndPlusRecyclerAdapter(parentFragmentManager, entryRepository, requireActivity() as MainActivity,
        entriesRecyclerView, rootView, dayKey, dayOfWeekIndex, rootView, this)
    entriesRecyclerView.adapter = adapter

    val shareDayButton = rootView.findViewById<View>(R.id.share_day_button)
    // Read once when the view is made, so a later theme change reaches the share button only after
    // the view is rebuilt.
    val isCurrentThemeDefault = DayThemeHelper.currentTheme == DayThemeHelper.DEFAULT_ENTRY_THEME
    shareDayButton.setOnClickListener {
      ShareDayHelper(requireContext(), rootView.findViewById(R.id.share_image_options_container), shareDayButton,
          isCurrentThemeDefault, this).handleShareButtonClick()
    }
    // For as long as the page has a view, also while another screen covers it
    EventBus.getDefault().register(this)
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    EventBus.getDefault().unregister(this)
    realm.close()
  }

  @Subscribe
  fun onNewEntryEvent(event: NewEntryEvent) {
    refreshEntries()
  }

  /** Entries written elsewhere (another screen, the AI sheet) show after a reload. */
  fun refreshEntries() {
    entryRepository.loadAll()
    adapter.notifyDataSetChanged()
  }

  override fun onPlusButtonClicked() {
    // The new entry is only appended to the in-memory list here; this method does not write it to
    // Realm.
    entryRepository.allEntries.add(Entry.newInstance(dayKey))
    adapter.onEntryAdded()
    Util.updateAllWidgets(requireContext())
  }

  /** A prompt from the model under the entry just written; "use" adds it as an entry to answer. */
  override fun requestChatGptPromptFrom(entryToIgnoreId: Int, inputText: String, color: Int) {
    ChatGptLayout(requireView().findViewById(R.id.chat_gpt_container), entryToIgnoreId, inputText,
        object : ChatGptLayout.Listener {
          override fun addPromptEntry(text: String) {
            val entry = Entry.newInstance(dayKey)
            // A separate short-lived realm stores the prompt entry, which is then also appended to
            // the page's list so it shows without a reload.
            Realm.getDefaultInstance().use { realm ->
              realm.executeTransaction {
                entry.isPromptMode = true
                entry.prompt = text
                it.copyToRealmOrUpdate(entry)
              }
            }
            entryRepository.allEntries.add(entry)
            adapter.onEntryAdded()
          }
        }, color)
  }

  /** The day's entries as they show on the page. */
  override fun shareDayImageOptionSummary() {
    shareImage(drawToBitmap(entriesRecyclerView, entriesRecyclerView.height))
  }

  /** Every entry of the day, each at the height that shows all of its text. */
  override fun shareDayImageOptionComplete() {
    val width = entriesRecyclerView.width
    // Every adapter position except the last is drawn, each in a fresh holder; with itemCount 4,
    // positions 0 to 2 become rows.
    val rows = (0 until adapter.itemCount - 1).map { position ->
      val holder = adapter.createViewHolder(entriesRecyclerView, adapter.getItemViewType(position))
      adapter.bindViewHolder(holder, position)
      // Binding fades the title in from alpha 0; this row is drawn at once, off the screen.
      (holder as EntryViewHolder).binding.entryTitleText.alpha = 1f
      EventBus.getDefault().unregister(holder) // a row registers itself when built; this one is only drawn
      // The width is fixed to the list's width and the height is left unbounded, so each row takes
      // the height its full text needs, not the height it had on screen.
      holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
      holder.itemView.layout(0, 0, width, holder.itemView.measuredHeight)
      holder.itemView
    }
    // Rows are stacked by moving the canvas down by each row's height; coerceAtLeast(1) keeps a
    // day with no rows from asking createBitmap for a zero height, which it rejects.
    val bitmap = Bitmap.createBitmap(width, rows.sumOf { it.height }.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    for (row in rows) {
      row.draw(canvas)
      canvas.translate(0f, row.height.toFloat())
    }
    shareImage(bitmap)
  }

  override fun shareTextClicked() {
    // Entries are joined in list order, oldest first, with a blank line between them.
    val text = entryRepository.allEntries.joinToString("\n\n") { it.textString }
    ClipboardEtil.copyTextToClipboard(requireContext(), getString(R.string.share_day_clipboard_label), text)
    Util.showCustomToast(requireContext(), R.string.copied_to_clipboard)
  }

  /**
   * Draws the view as it currently shows, so only the visible part of the list ends up in the
   * image.
   */
  private fun drawToBitmap(view: View, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(view.width, height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
  }

  private fun shareImage(bitmap: Bitmap) {
    val context = requireContext()
    // Every share of the same day overwrites the same file in the cache's "shared" folder.
    val file = File(File(context.cacheDir, "shared").apply { mkdirs() }, "day_$dayKey.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The authority must match the FileProvider declared for the app; the read grant on the intent
    // lets the chosen app open the content URI.
    val uri = FileProvider.getUriForFile(context, "com.alrenex.writeaday.fileprovider", file)
    val intent = Intent(Intent.ACTION_SEND)
        .setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, getString(R.string.share_day_chooser_title)))
  }

  companion object {
    private const val ARG_DAY_KEY = "day_key"

    @JvmStatic
    fun newInstance(dayKey: String): DayFragment {
      return DayFragment().apply {
        arguments = Bundle().apply { putString(ARG_DAY_KEY, dayKey) }
      }
    }
  }
}
