/*
 * Supplies the rows of a home-screen widget listing the entries whose day key matches the current
 * date. Entries are read from the default Realm into an in-memory list when the factory is built
 * and again on each onDataSetChanged call, and getCount, getItemId and getViewAt all index into
 * that list. Each row's background, border, text color and check icon derive from the entry's
 * computed color.
 */
package com.alrenex.writeaday.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.CheckboxHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.TextColorModel
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry

import io.realm.Realm
import io.realm.Sort

import java.util.Calendar

import timber.log.Timber

class TodayListRemoteViewsFactory(
    private val context: Context,
    private val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {

  /**
   * Holds detached copies of today's entries in display order; initTodayList clears and refills
   * it, so positions can shift after each reload.
   */
  private val entryList = mutableListOf<Entry>()

  /**
   * Fills the list as soon as the factory is built, before any onDataSetChanged call.
   */
  init {
    Timber.d("widget TodayListRemoteViewsFactory")
    initTodayList()
  }

  override fun onCreate() {
    Timber.d("TodayListRemoteViewsFactory onCreate()")
  }

  override fun onDataSetChanged() {
    initTodayList()
  }

  override fun onDestroy() { }

  override fun getCount(): Int {
    Timber.d("getCount() ${entryList.size}")
    return entryList.size
  }

  /**
   * Positions at or past the list end yield -1; otherwise the entry id is the row id, matching the
   * stable ids that hasStableIds declares.
   */
  override fun getItemId(position: Int): Long {
    if (position >= count) {
      return -1
    }
    val entry = entryList[position]
    return entry.id.toLong()
  }

  override fun getLoadingView(): RemoteViews {
    val views = RemoteViews(context.packageName, R.layout.widget_loading_item)

    val bgPrimaryColor = context.attrColor(R.attr.bgPrimary)
    val titleTextColor = context.attrColor(R.attr.fgPrimary)
    views.setInt(R.id.widget_loading_root_view,
      "setBackgroundColor",
      bgPrimaryColor)
    views.setTextViewText(R.id.widget_loading_text,
      context.string(R.string.widget_loading_description))
    views.setTextColor(R.id.widget_loading_text, titleTextColor)
    return views
  }

  /**
   * An out-of-range position leaves the entry null, and the bare row layout is returned with no
   * colors, text, click data or checkbox set.
   */
  override fun getViewAt(position: Int): RemoteViews {
    Timber.d("getViewAt() position: $position")

    val views = RemoteViews(context.packageName, R.layout.widget_item_entry)
    val entry = entryList.getOrNull(position)

    if (entry != null) {
      val entryText = entry.title
      val color = entry.computeColor_colorFraction_elseColor(context)

      // These extras are merged into the collection's click template, so tapping the row carries
      // this entry's id and title.
      val extras = Intent().apply {
        putExtra("EXTRA_ENTRY_ID", entry.id)
        putExtra("EXTRA_ENTRY_TEXT", entry.title)
      }
      views.setOnClickFillInIntent(R.id.today_widget_item_root_view, extras)

      // The top border takes the row color run through applySaturationValueMultiplier with factors
      // 0.9 and 1.1, so it differs slightly from the background set below.
      views.setInt(
        R.id.today_widget_entry_top_border,
        "setBackgroundColor",
        ColorEtil.applySaturationValueMultiplier(
          color,
          0.9f,
          1.1f
        )
      )

      initEntryText(views, entryText, entry)

      views.setInt(
        R.id.today_widget_item_root_view,
        "setBackgroundColor",
        color
      )

      initCheckbox(views, entry)
    }

    return views
  }

  override fun getViewTypeCount(): Int = 1

  override fun hasStableIds(): Boolean = true

  private fun getCheckBitmap(entry: Entry): Bitmap {
    return BitmapEtil.drawableToBitmap(
      CheckboxHelper.getCheckIconDrawable(
        context,
        entry.computeColor_colorFraction_elseColor(context)
      ),
      15.dpToPx,
      15.dpToPx
    )
  }

  /**
   * Renders the checkbox frame as an 18 dp square whose state follows isTodoCompleted and whose
   * color is the entry's current text color.
   */
  private fun getCheckboxBitmap(entry: Entry): Bitmap {
    return BitmapEtil.drawableToBitmap(
      CheckboxHelper.getCheckboxContainerDrawable(
        entry.isTodoCompleted,
        TextColorModel.getCurrentTextColor(context, entry),
        5f.dpToPx
      ),
      18.dpToPx,
      18.dpToPx
    )
  }

  private fun initCheckIcon(views: RemoteViews, entry: Entry) {
    views.setViewVisibility(
      R.id.today_widget_entry_check_icon,
      if (entry.isTodoCompleted) View.VISIBLE else View.GONE
    )
    if (!entry.isTodoCompleted) return

    // setViewLayoutMargin exists only from API 31, so on older devices the icon keeps its layout
    // margins.
    if (Build.VERSION.SDK_INT >= 31) {
      views.setViewLayoutMargin(R.id.today_widget_entry_check_icon, RemoteViews.MARGIN_LEFT, 1f.dpToPx, TypedValue.COMPLEX_UNIT_PX)
      views.setViewLayoutMargin(R.id.today_widget_entry_check_icon, RemoteViews.MARGIN_TOP, 1f.dpToPx, TypedValue.COMPLEX_UNIT_PX)
    }
    views.setImageViewBitmap(R.id.today_widget_entry_check_icon, getCheckBitmap(entry))
  }

  private fun initCheckbox(views: RemoteViews, entry: Entry) {
    views.setViewVisibility(
      R.id.today_widget_entry_checkbox_container,
      if (entry.isTodoMode) View.VISIBLE else View.GONE
    )
    if (!entry.isTodoMode) return

    views.setViewVisibility(R.id.today_widget_entry_checkbox_container, View.VISIBLE)
    views.setViewPadding(
      R.id.today_widget_entry_checkbox_container,
      12.dpToPx,
      12.dpToPx,
      0.dpToPx,
      12.dpToPx
    )
    views.setImageViewBitmap(R.id.today_widget_entry_checkbox_icon, getCheckboxBitmap(entry))
    initCheckIcon(views, entry)
  }

  private fun initEntryText(views: RemoteViews, entryText: String, entry: Entry) {
    views.setFloat(R.id.today_widget_entry_text, "setLetterSpacing", -0.04f)
    views.setTextViewText(R.id.today_widget_entry_text, entryText)
    // The text color comes from the model held by SettingsHelper, given the same entry color as
    // the row background.
    val textColor =
      SettingsHelper.currentTextColorModel.getColor(context, entry.computeColor_colorFraction_elseColor(context))
    views.setTextColor(R.id.today_widget_entry_text, textColor)
  }

  /**
   * Queries today's key in ascending createdAtMillis order and copies the results out of Realm so
   * they outlive the instance that use closes; Entry.sortEntries then sets the final order.
   */
  private fun initTodayList() {
    entryList.clear()
    val day = Day.createDayKey(Calendar.getInstance())

    val realm = Realm.getDefaultInstance()
    realm.use {
      val query = realm.where(Entry::class.java)
          .sort("createdAtMillis", Sort.ASCENDING)
          .equalTo("dayKey", day)
      val resultList = realm.copyFromRealm(query.findAll())

      for (result in resultList) {
        entryList.add(result)
      }

      Entry.sortEntries(entryList)
    }
  }
}
