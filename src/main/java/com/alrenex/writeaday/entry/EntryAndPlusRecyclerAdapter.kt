/*
 * Drives a day's list of journal entries plus a trailing "plus" row in a RecyclerView, sizing
 * every row as an equal share of the list height and animating heights and background colors with
 * Rebound springs. Entry holders report taps, long clicks, time edits, deletions and posts back
 * through EntryViewHolder.EntryListener. The adapter then writes the entry through Realm, edits
 * the repository list and calls the matching notify method. Row height and color depend on the
 * current item count, so each insert or removal is followed by updateRows. Layout changes of the
 * fragment root reach onGlobalLayout, which schedules updateRows after a 100 ms debounce.
 */
package com.alrenex.writeaday.entry

import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.dimen
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.BusProvider
import com.alrenex.writeaday.Crash
import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.Mixpanel
import com.alrenex.writeaday.PlusButtonViewHolder
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.WriteadayParam
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.databinding.EntryItemBinding
import com.alrenex.writeaday.databinding.PlusButtonBinding
import com.alrenex.writeaday.events.SparklineCountChangedEvent
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.User
import com.alrenex.writeaday.otto_events.PictureSelectedEvent
import com.alrenex.writeaday.premium.PremiumUpsellActivity
import com.alrenex.writeaday.ui.day.DayEntryRepository
import com.alrenex.writeaday.util.Util
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus
import io.realm.Realm
import timber.log.Timber
import java.util.Calendar
import java.util.Collections
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The entry list is read live from entryRepository.allEntries, so every position-based lookup here
 * assumes that list and the adapter positions agree, with the plus row always sitting one past the
 * last entry.
 */
class EntryAndPlusRecyclerAdapter(
    private val fragmentManager: FragmentManager,
    private val entryRepository: DayEntryRepository,
    val mainActivity: MainActivity,
    var entryRecyclerView: RecyclerView,
    var rootView: View,
    private val dayKey: String,
    private val dayOfWeekIndex: Int,
    private val dayFragmentRootView: View,
    private val listener: Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
  ViewTreeObserver.OnGlobalLayoutListener,
  EntryViewHolder.EntryListener {

  /**
   * Callbacks to the hosting screen, for creating a new entry and for asking for a writing prompt
   * after an entry has been posted.
   */
  interface Listener {
    fun onPlusButtonClicked()

    /**
     * entryToIgnoreId is the id of the entry that was just posted, and color is the day's theme
     * color.
     */
    fun requestChatGptPromptFrom(entryToIgnoreId: Int, inputText: String, color: Int)
  }

  private val context: Context = entryRecyclerView.context
  /**
   * Runs on the main looper, so the delayed updateRowsRunnable always touches views on the UI
   * thread.
   */
  private val handler: Handler = Handler(mainActivity.mainLooper)
  private val springSystem: SpringSystem = SpringSystem.create()
  private var disableRootClick = false // Tells us whether to disable being able to click into entries, set to true on Long-click
  /**
   * Last seen height of dayFragmentRootView, so onGlobalLayout only reacts when that height
   * actually changes.
   */
  private var lastDayFragmentRootViewHeight = 0
  /**
   * Wall-clock time of the previous accepted or rejected long click, used by the 100 ms debounce
   * in onEntryLongClick.
   */
  private var lastEntryLongClick = 0L
  /**
   * Id of the entry waiting for a picture; it stays -1 until set, and updateEntryUris does nothing
   * while no entry matches it.
   */
  var entryIdRequestedPicture = -1
  var focusableEditText: EditText? = null
  /**
   * Time of the last plus-button click, kept to report how long creating an entry took; -1 means
   * no click has been recorded.
   */
  private var analyticsPlusButtonClickedTime = -1L
  @JvmField
  var isDetachedFromRecyclerView = false // Set to true when removed from recyclerview
  private val entryCornerRadius = context.dimen(R.dimen.entry_corner_radius)

  init {
    // Height changes of the fragment root, such as the keyboard opening, resize the rows through
    // onGlobalLayout, while the root is attached to the window.
    dayFragmentRootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnGlobalLayoutListener(this@EntryAndPlusRecyclerAdapter)
      override fun onViewDetachedFromWindow(v: View) {
        v.viewTreeObserver.removeOnGlobalLayoutListener(this@EntryAndPlusRecyclerAdapter)
        handler.removeCallbacks(updateRowsRunnable)
      }
    })
    // Only inserts and removals change the number of entries, so only those two callbacks post
    // SparklineCountChangedEvent for this day; the other callbacks just log.
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        super.onChanged()
        Timber.d("onChanged()")
      }

      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        Timber.d("onItemRangeInserted()")
        EventBus.getDefault().post(SparklineCountChangedEvent(dayKey))
      }

      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        Timber.d("onItemRangeRemoved()")
        EventBus.getDefault().post(SparklineCountChangedEvent(dayKey))
      }

      override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        Timber.d("onItemRangeChanged 1()")
      }

      override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        super.onItemRangeChanged(positionStart, itemCount, payload)
        Timber.d("onItemRangeChanged 2()")
      }

      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        Timber.d("onItemRangeMoved()")
      }
    })
  }

  override fun getItemCount(): Int {
    // The row count is always at least 1, even with no entries, because the plus row is always
    // present.
    return entryRepository.allEntries.size + 1 // +1 because of the "plus" button row
  }

  override fun getItemViewType(position: Int): Int {
    // The last position is the plus row, so with 3 entries position 3 is TYPE_PLUS_BUTTON and
    // positions 0 to 2 are entries.
    return if (position == itemCount - 1) {
      TYPE_PLUS_BUTTON
    } else {
      TYPE_ENTRY
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == TYPE_ENTRY) {
      val binding = EntryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      EntryViewHolder(fragmentManager, entryRepository, binding, this)
    } else {
      val binding = PlusButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      PlusButtonViewHolder(binding)
    }
  }

  override fun onBindViewHolder(rowHolder: RecyclerView.ViewHolder, position: Int) {
    if (getItemViewType(position) == TYPE_ENTRY) {
      val entryViewHolder = rowHolder as EntryViewHolder
      val entry = entryRepository.allEntries[position]
      Timber.d("onBindViewHolder():  position: %d entry.getColor(): %d", position, entry.color)
      // The color animation runs before bind and uses the position, so a row takes on its gradient
      // color whenever it is rebound after an insert or removal.
      animateColor(entryViewHolder, position)
      entryViewHolder.bind(entry, object : EntryViewHolder.Listener {
        override fun onRootViewClicked(entryViewHolder: EntryViewHolder) {
          // Taps are dropped while disableRootClick is set, which keeps the synthetic touch sent
          // after a long click from also expanding the row.
          if (!disableRootClick) this@EntryAndPlusRecyclerAdapter.onRootViewClicked(entryViewHolder)
        }

        override fun notifyItemChanged(index: Int) {
          this@EntryAndPlusRecyclerAdapter.notifyItemChanged(index)
        }

        override fun getDefaultEntryHeight(): Int {
          return equalRowHeight
        }

        override fun isDetachedFromRecyclerView(): Boolean {
          return this@EntryAndPlusRecyclerAdapter.isDetachedFromRecyclerView
        }

        override fun findEntryFromId(entryId: Int): Entry? {
          return this@EntryAndPlusRecyclerAdapter.findEntryFromId(entryId)
        }

        override fun updateToEditMode(entryViewHolder: EntryViewHolder) {
          makeEnoughSpaceForWriting_editMode(entryViewHolder)
        }
      })
    } else {
      val plusButtonViewHolder = rowHolder as PlusButtonViewHolder
      plusButtonViewHolder.bind(object : PlusButtonViewHolder.Listener {
        override fun onPlusButtonClicked() {
          // The click time is recorded before notifying the host so onCheckButtonClick can later
          // report the seconds taken to create the entry.
          analyticsPlusButtonClickedTime = System.currentTimeMillis()
          this@EntryAndPlusRecyclerAdapter.listener.onPlusButtonClicked()
        }
      })
    }
  }

  /**
   * Linear scan that returns the first entry with a matching id, or null when no entry has that
   * id.
   */
  fun findEntryFromId(entryId: Int): Entry? {
    entryRepository.allEntries.forEach {
      if (it.id == entryId) {
        return it
      }
    }
    return null
  }

  fun makeEnoughSpaceForWriting_editMode(entryViewHolder: EntryViewHolder) {
    // Edit mode asks for at least 200 dp, so a short entry still gets room to type.
    // expandEntryView may grow the row further to fit its text.
    expandEntryView(entryViewHolder, 200.dpToPx)
  }

  fun findLast_entryInEditMode_requestFocus() {
    (0 until itemCount).reversed().forEach {
      val entryViewHolder  = entryRecyclerView.findViewHolderForAdapterPosition(it) as? EntryViewHolder
      if (entryViewHolder == null) return@forEach

      val entry = entryRepository.allEntries[it]
      if (entry.isEditMode) {
        entryViewHolder.requestFocusOnEditText()
        return
      }
    }
  }

  /**
   * Called when the user finishes typing an entry and
   * presses the post button
   */
  override fun onCheckButtonClick(
    displayedEntryIndex: Int,
    entry: Entry,
    entryInputText: String,
    updateToViewModeCallback: () -> Unit
  ) {
    // The name is kept as written: the flag is the negation of isPictureAttached, so the
    // empty-text branch deletes the entry only when isPictureAttached returns false.
    val hasAttachedUri = !entry.isPictureAttached(context)
    if (TextUtils.isEmpty(entryInputText) && hasAttachedUri) {
      // Empty touched check: Consider it's basically deleted
      findAndDeleteEntry(entry.id, entry.dayKey)
      KeyboardEtil.hideKeyboard(mainActivity)
      return
    } else {
      // Onboarding when the user writes an entry
      maybeShowEntryWrittenOnboarding()

      // The title is updated before the transaction, and the transaction then saves the entry with
      // edit mode cleared. The holder's view-mode callback runs only after that write.
      Realm.getDefaultInstance().use { realm ->
        entry.updateTitle(context, entryInputText)

        // Update the row object and leave edit mode
        realm.executeTransaction {
          entry.isEditMode = false
          it.copyToRealmOrUpdate(entry)
          Timber.d("New entry saved isEditMode: " + entry.isEditMode)
        }

        updateToViewModeCallback.invoke()

        Util.updateAllWidgets(mainActivity)
      }

      val params = Bundle()
      params.putString("entry_name", entryInputText)
      // The duration is truncated to whole seconds by the Long division before rounding, so a
      // 12,600 ms gap reports 12. It reports -1 when the plus button was never clicked.
      val timeToCreateSeconds =
        if (analyticsPlusButtonClickedTime == -1L) {
          -1
        } else {
          ((System.currentTimeMillis() - analyticsPlusButtonClickedTime) / 1000).toFloat().roundToInt()
        }
      val timeToCreateSecondsString = timeToCreateSeconds.toString()
      params.putString("time_to_create_seconds", timeToCreateSecondsString)
      params.putString(FirebaseAnalytics.Param.VALUE, timeToCreateSecondsString)

      val instance = FirebaseAnalytics.getInstance(context)
      instance.logEvent("create_button_clicked", params)
      Mixpanel.logEvent("create_button_clicked", "time_seconds", timeToCreateSeconds)

      // Posting an entry returns every row to the equal share of the list height, which undoes any
      // expansion made for editing.
      animateAllRowHeights()

      val sharedPrefs = WriteadayApplication.sharedPrefs
      // Prompt requests are on by default and are only skipped when the preference has been stored
      // as false.
      val chatGptEnabled = sharedPrefs.getBoolean("pref_chat_gpt_enabled", true)
      if (chatGptEnabled) {
        listener.requestChatGptPromptFrom(entryToIgnoreId = entry.id, inputText = entryInputText, color = DayThemeHelper.getDayColor(context, dayOfWeekIndex))
      }
    }
  }

  override fun onEntryTimeClick(entryIndex: Int, entry: Entry) {
    Etil.showToast(context, context.string(R.string.long_click_edit_time_toast))
  }

  /**
   * Stores the entry on the activity, which is also the time-set listener of the
   * dialog, so that the picked time can be applied to this entry
   */
  override fun onEntryTimeLongClick(position: Int, entry: Entry) {
    mainActivity.setEntryBeingTimeEdited(entry, this, position)
    val calendar = entry.calendar
    // The activity is both the dialog's context and its OnTimeSetListener, and the final false
    // asks for a 12-hour picker. The picker starts at the entry's current hour and minute.
    val timePickerDialog = TimePickerDialog(
        mainActivity, R.style.TimePickerDialogTheme, mainActivity,
        calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false
    )
    timePickerDialog.show()
  }

  /**
   * Pictures are allowed while the day is below the remote-config free limit, or at any count for
   * premium or god users. For example, with a limit of 2 and 2 pictured entries, only those users
   * may add more.
   */
  private val isUserAllowedToAddPictures: Boolean
    get() {
      val isGodUser = Util.isGodUser(mainActivity, Util.getUUID())
      val isPremiumUser = WriteadayApplication.sharedPrefs.getBoolean("pref_premium_user_bought", false)
      val hasReachedMaxFreePictures = numPicturesCurrentDayEntries >= WriteadayApplication.remoteConfigInt(WriteadayParam.NUM_FREE_PICTURES_ALLOWED)
      val isAllowedToAddPictures = !hasReachedMaxFreePictures || isGodUser || isPremiumUser
      return isAllowedToAddPictures
    }

  /**
   * Counts entries, not files: an entry with both an internal and an external attachment still
   * adds 1, and one whose files no longer exist adds nothing.
   */
  val numPicturesCurrentDayEntries: Int
    get() {
      var numPictures = 0
      entryRepository.allEntries.forEach {
        if (it.hasInternalAttachmentAndExists(context) || it.hasExternalAttachmentAndExists(context)) {
          numPictures++
        }
      }
      return numPictures
    }

  private fun showPremiumUpsellForAddingMorePictures() {
    DialogEtil.showCustomDialog(
        context,
        context.string(R.string.dialog_adding_more_pictures_is_premium_title),
        context.string(R.string.dialog_adding_more_pictures_is_premium_description),
        positiveButtonEtil = DialogEtil.PositiveButtonEtil(
            context.string(R.string.generic_dialog_positive_label)
        ) {
          // The upsell opens from the positive button, and the attempt is tracked at the same
          // moment; the negative button only closes the dialog.
          PremiumUpsellActivity.launch(mainActivity)
          Analytics.track(mainActivity, "picture_selector_attempted")
        },
        negativeButtonEtil = DialogEtil.NegativeButtonEtil(
            context.string(R.string.generic_dialog_negative_label)
        )
    )
  }

  override fun onEntryDelete(position: Int, entry: Entry) {
    Timber.d("aa Deleted " + entry.dayKey)
    // Deletion goes through findAndDeleteEntry, which also updates the list, the adapter and the
    // remaining rows; the keyboard is hidden because the deleted row may have held focus.
    findAndDeleteEntry(entry.id, entry.dayKey)
    KeyboardEtil.hideKeyboard(mainActivity)
    Analytics.track(context, "delete_button_clicked")
  }

  override fun onEntryLongClick(entryPosition: Int, entry: Entry, entryViewHolder: EntryViewHolder) {
    val deltaTime = System.currentTimeMillis() - lastEntryLongClick
    // Long clicks less than 100 ms apart are dropped. The timestamp is still refreshed, so a burst
    // of repeated calls keeps being ignored until a 100 ms gap occurs.
    if (deltaTime < 100) {
      Timber.d("Entry long click was too fast, ignoring.")
      lastEntryLongClick = System.currentTimeMillis()
      return
    }
    lastEntryLongClick = System.currentTimeMillis()

    // Edit mode is saved before the view changes, so a rebind during the following animations
    // already sees the entry as editable.
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        Timber.d("Entry is being set to edit mode")
        entry.isEditMode = true
        it.copyToRealmOrUpdate(entry)
      }
    }

    // Root taps are blocked for 300 ms, which covers the synthetic ACTION_UP dispatched below.
    disableRootClick = true

    // Forward new touch event to setup editText focus
    val event = MotionEvent.obtain(
        SystemClock.uptimeMillis(),
        SystemClock.uptimeMillis(),
        MotionEvent.ACTION_UP,
        entryViewHolder.itemView.x,
        entryViewHolder.itemView.y,
        0
    )
    entryViewHolder.itemView.dispatchTouchEvent(event)
    entryViewHolder.itemView.postDelayed( { disableRootClick = false }, 300)

    // The row is expanded to fit its text without the 200 dp edit-mode minimum that
    // makeEnoughSpaceForWriting_editMode applies.
    expandEntryView(entryViewHolder = entryViewHolder)
    entryViewHolder.updateToEditMode(entry)
  }

  override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
    Timber.d("onViewDetachedFromWindow")
    super.onViewDetachedFromWindow(viewHolder)

    // Clean up spring listeners
    val existingSpring = viewHolder.itemView.getTag(R.id.entry_recycler_height_spring)
    (existingSpring as? Spring)?.destroy()
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    isDetachedFromRecyclerView = true
    // Pairs with a registration made outside this adapter. After this point holders see
    // isDetachedFromRecyclerView as true.
    BusProvider.getInstance().unregister(this)
  }

  private fun updateEntryUris(pictureSelectedEvent: PictureSelectedEvent) {
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction { currentRealm ->
        // Determine the index position
        var requestedEntryIndex = -1
        // The loop does not break, so if several entries shared the requested id the last one
        // would be chosen.
        for (i in 0 until entryRepository.allEntries.size) {
          val id = entryRepository.allEntries[i].id
          if (id == entryIdRequestedPicture) requestedEntryIndex = i
        }

        // Ensure the entry ID exists, which would cause a positionIndex of -1
        if (requestedEntryIndex == -1) return@executeTransaction
        val entry = entryRepository.allEntries[requestedEntryIndex]
        val externalUri = pictureSelectedEvent.externalUri
        // The external and internal URIs are applied independently, so an event carrying only one
        // leaves the other stored value unchanged.
        if (externalUri != null) entry.setExternalUriString(externalUri.toString())
        val internalUri = pictureSelectedEvent.internalUri
        if (internalUri != null) {
          deleteOldPictureIfExists(entry, internalUri)
          entry.setInternalUriString(pictureSelectedEvent.internalUri.toString())
        }
        currentRealm.copyToRealmOrUpdate(entry)
        // Only the external-only case refreshes the row here; events that carry an internal URI do
        // not call notifyItemChanged from this method.
        if (pictureSelectedEvent.internalUri == null) notifyItemChanged(requestedEntryIndex)
      }
    }
  }

  private fun deleteOldPictureIfExists(entry: Entry, newUri: Uri) {
    if (entry.internalUriString != null) {
      // Old pictures are kept; only the comparison is made
      TextUtils.equals(entry.internalUriString, newUri.toString())
    }
  }

  /**
   * The second parameter is named promptText, and callers pass the entry's day key. First the id
   * is found in the list. If Entry.delete has already shrunk the list past that index, the id is
   * searched for again. If it is still out of range, the attempt is logged to Crashlytics and the
   * method returns before touching the adapter.
   */
  private fun findAndDeleteEntry(entryId: Int, promptText: String) {
    var i = 0
    while (i < entryRepository.allEntries.size) {
      val entry = entryRepository.allEntries[i]
      if (entry.id != entryId) {
        i++
        continue
      }
      Entry.delete(context, entryId)

      // Deleting may already have shrunk the list, so locate the entry again
      if (i >= entryRepository.allEntries.size) {
        val size = entryRepository.allEntries.size
        for (j in 0 until size) {
          if (entryRepository.allEntries[j].id == entryId) {
            i = j
            break
          }
        }
        if (i >= entryRepository.allEntries.size) {
          FirebaseCrashlytics.getInstance().log("Index i: " + i + " is still greater than total size: " + entryRepository.allEntries.size)
          return
        }
      }
      break
    }

    Timber.d("aa removing at i:$i")
    // An index outside the list is only reported through Crash.logException. After that, the view
    // removal, the notify call and updateRows still run with that index.
    if (i >= 0 && i < entryRepository.allEntries.size) {
      entryRepository.allEntries.removeAt(i)
    } else {
      val errorMessage = "Index i=" + i + " allEntries.size=" + entryRepository.allEntries.size +
          " deleting weird index"
      Crash.logException(context, Throwable(errorMessage))
    }

    // The view is removed and notifyItemRemoved is called before updateRows. updateRows then
    // resizes and recolors the remaining holders using the reduced itemCount.
    removeView(i)
    notifyItemRemoved(i)
    updateRows()
  }

  private fun removeView(entryIndex: Int) {
    entryRecyclerView.removeViewAt(entryIndex)
  }

  fun onEntryAdded() {
    // The new entry is the last entry, one before the plus row, so with 4 rows in total it is at
    // position 2.
    val position = itemCount - 2
    Timber.d("eee onEntryAdded() secondToLast:$position total:$itemCount")
    // When this is the first entry, the whole data set is refreshed instead of a single insert.
    if (itemCount == 2) { // 2 = 1 new entry + plus button row
      notifyDataSetChanged()
    } else {
      notifyItemInserted(position)
    }
    // The new holder can only be looked up once the list has been laid out with no pending layout.
    // Otherwise the lookup waits for the next layout change.
    if (ViewCompat.isLaidOut(entryRecyclerView) && !entryRecyclerView.isLayoutRequested) {
      val viewHolder = entryRecyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder != null) {
        val entryViewHolder = viewHolder as? EntryViewHolder
        if (entryViewHolder != null) {
          // Waiting for pre-draw gives the new row a measured height before the edit-mode
          // expansion and the expanded prompt are applied.
          entryViewHolder.itemView.doOnPreDraw {
            makeEnoughSpaceForWriting_editMode(entryViewHolder)
            entryViewHolder.updatePromptForExpandedEntry()
          }
        }
      }
    } else {
      entryRecyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int
        ) {
          // The listener removes itself first, so it handles only the single layout pass that
          // follows the insert.
          view.removeOnLayoutChangeListener(this)
          val viewHolder = entryRecyclerView.findViewHolderForAdapterPosition(position)
          if (viewHolder != null) {
            val entryViewHolder = viewHolder as? EntryViewHolder
            if (entryViewHolder != null) {
              entryViewHolder.itemView.doOnPreDraw {
                makeEnoughSpaceForWriting_editMode(entryViewHolder)
                entryViewHolder.updatePromptForExpandedEntry()
              }
            }
          }
        }
      })
    }
  }

  private fun maybeShowEntryWrittenOnboarding() {
    // Onboarding
    val sharedPrefs = WriteadayApplication.sharedPrefs
    var isFirstEntryOnboarding: Boolean
    // A missing preference counts as true, so the first-entry dialog can show until it is saved as
    // false.
    isFirstEntryOnboarding = sharedPrefs.getBoolean("pref_onboarding_is_first_entry", true)
    Realm.getDefaultInstance().use { realm ->
      val user = realm.where(User::class.java).findFirst()
      val totalEntryCount = realm.where(Entry::class.java).findAll().size
      // The first-entry dialog needs the flag set and a user less than 3 days old. user!! requires
      // a User row to exist in Realm.
      if (isFirstEntryOnboarding && user!!.ageInDays < 3) {
        showFirstEntryOnboarding()
        isFirstEntryOnboarding = false
        sharedPrefs.edit { putBoolean("pref_onboarding_is_first_entry", isFirstEntryOnboarding) }
      }
      // This check uses the total number of entries across all days and fires only when it is
      // exactly 3. It then stores the flag read by hasShownThirdEntryWrittenOnboarding, so the
      // dialog shows once.
      if (totalEntryCount == 3 && !hasShownThirdEntryWrittenOnboarding) {
        showFirstEntryOnboarding()
        WriteadayApplication.setSharedPrefsBoolean("pref_entry_written_onboarding", true)
      }
    }
  }

  private val hasShownThirdEntryWrittenOnboarding: Boolean
    get() = WriteadayApplication.getSharedPrefsBoolean("pref_entry_written_onboarding", false)

  private fun showFirstEntryOnboarding() {
    DialogEtil.showCustomDialog(
        context,
        context.string(R.string.onboarding_first_entry_title),
        context.string(R.string.onboarding_first_entry_description)
    )
  }

  /**
   * Toggles a row: it expands when the height needed to show all its text is larger than its
   * current height, and otherwise it returns to the equal share.
   */
  private fun onRootViewClicked(entryViewHolder: EntryViewHolder) {
    VibrationEtil.vibrate(context)
    Timber.d("eee maybeExpandEntryView()")

    val newHeight = max(
        EntryHeightHelper.getFullyVisibleHeightWithMargin(context, entryViewHolder),
        equalRowHeight
    )
    val currentHeight = entryViewHolder.itemView.height
    val title = entryViewHolder.entry!!.title
    Timber.d(
        "aa maybeExpandEntryView() newHeight:$newHeight currentHeight:$currentHeight for entry title: $title"
    )

    val doExpandEntry = newHeight > entryViewHolder.itemView.height
    val newEntryHeight = if (doExpandEntry) newHeight else equalRowHeight
    // The other rows, the plus row included, split what is left of totalHeight. For example, with
    // 5 rows of 200 px and an entry needing 400 px, each of the other 4 rows goes to (1000 - 400)
    // / 4 = 150 px.
    val newUnexpandedHeight = if (doExpandEntry) {
      // [itemCount - 1] to account for the expanded entry that takes up newHeight
      (totalHeight - newHeight) / (itemCount - 1)
    } else {
      equalRowHeight
    }

    // The visibility of the bottom fade overlay depends on
    // whether this entry is expanded or not

    // Show the overlay first on all other rows before it is hidden on this one
    for (otherEntryHolder in getAllEntryViewHoldersExceptPosition(entryViewHolder.adapterPosition)) {
      // Every other row shows its bottom fade overlay before this row's own overlay is set, so
      // only an expanded row ends up without one.
      otherEntryHolder.showBottomFadeOverlay()
    }
    animateRowHeight(entryViewHolder, newEntryHeight)
    if (doExpandEntry) {
      entryViewHolder.hideBottomFadeOverlay()
    } else {
      entryViewHolder.showBottomFadeOverlay()
    }
    if (doExpandEntry) {
      entryViewHolder.updatePromptForExpandedEntry()
    } else {
      entryViewHolder.updatePromptForCollapsedEntry()
    }
    entryViewHolder.binding.root.alpha = 1f
    // While a row is expanded, the other entry rows are dimmed to 85 % opacity; collapsing
    // restores full opacity for all of them.
    doToAllRowsExceptEntryAtPosition(entryViewHolder.adapterPosition) { otherEntryHolder ->
      otherEntryHolder.binding.root.alpha =
          if (doExpandEntry) 0.85f else 1f
    }
    animateAllRowHeightsExcept(entryViewHolder.adapterPosition, newUnexpandedHeight)
  }

  /**
   * Only rows with an attached EntryViewHolder are visited, so the plus row and off-screen
   * positions are skipped.
   */
  private fun doToAllRowsExceptEntryAtPosition(except: Int, l: (EntryViewHolder) -> Unit) {
    for (i in 0 until itemCount) {
      if (i == except) continue
      val entryViewHolder = entryRecyclerView.findViewHolderForAdapterPosition(i) as? EntryViewHolder
      entryViewHolder?.let { l(entryViewHolder) }
    }
  }

  /**
   * Small targets are raised to the view-mode minimum. Larger targets are only held to the
   * absolute minimum, so a target just above the view-mode minimum passes through unchanged when
   * it also exceeds the absolute minimum.
   */
  private fun getTargetOrMinimumHeight(targetHeight: Float): Float {
    val minEntryViewModeHeight = context.dimen(R.dimen.entry_view_mode_height_minimum)
        .toFloat()
    return if (targetHeight < minEntryViewModeHeight) {
      minEntryViewModeHeight
    } else {
      max(
          targetHeight,
          context.dimen(R.dimen.entry_absolute_min_height).toFloat()
      )
    }
  }

  /**
   * @param except only animates the rows of holders not at this index
   */
  private fun animateAllRowHeightsExcept(except: Int, newHeight: Int) {
    Timber.d("eee animateAllRowsExcept($except, $newHeight)")
    for (i in 0 until itemCount) {
      if (i == except) continue
      // The plus row's holder is included, since it is not filtered by type, so it resizes along
      // with the entries.
      val viewHolder = entryRecyclerView.findViewHolderForAdapterPosition(i)
      viewHolder?.let { animateRowHeight(it, newHeight) }
    }
  }

  private val totalHeight: Int
    get() = itemCount * equalRowHeight

  private val equalRowHeight: Int
    get() = entryRecyclerView.height / itemCount

  /**
   * Note that numEntries does not include the plus button
   */
  private val numEntries: Int
    get() = itemCount - 1

  /**
   * Animates one row from its current height to targetHeight. Entry holders first update their
   * centering, fade overlay, bottom stroke and collapsed prompt for the new height.
   */
  private fun animateRowHeight(viewHolder: RecyclerView.ViewHolder, targetHeight: Int) {
    Timber.d("eee animateRowHeight() targetHeight=$targetHeight")

    // Nothing to animate before the rows have been laid out
    val currentHeight = viewHolder.itemView.height
    val equalRowHeight = equalRowHeight
    // Skipped only when both the row and the list still report zero height, that is, before any
    // layout has taken place.
    if (currentHeight == 0 && equalRowHeight == 0) {
      return
    }

    (viewHolder as? EntryViewHolder)?.apply {
      centerIfEntryTextHeightLessThanThisHeight(targetHeight)
      updateBottomFadeOverlay()
      updateBottomStroke()
      updatePromptForCollapsedEntry()
    }

    // currentHeight is captured before posting, so the animation starts from the height the row
    // had when it was requested. Any spring already on the row is destroyed first, so two
    // animations never write to the same row.
    viewHolder.itemView.postOnAnimation {
      val existingSpring = viewHolder.itemView.getTag(R.id.entry_recycler_height_spring)
      (existingSpring as? Spring)?.destroy()
      val heightSpring = createSpringAndSetTag(viewHolder.itemView)
      heightSpring.setSpringConfig(SpringConfig(/*tension*/400.0, /*friction*/40.0))
      // Tension 400 and friction 40 settle quickly, and the clamp stops the spring at its end
      // value, so the row never grows past targetHeight.
      heightSpring.setOvershootClampingEnabled(true)
      heightSpring.addListener(object : SimpleSpringListener() {
        override fun onSpringUpdate(spring: Spring) {
          val animatedFraction = spring.currentValue.toFloat()
          // The spring runs from 0 to 1, and that fraction is mapped linearly onto the heights.
          // Going from 200 to 400 px, a fraction of 0.5 sets the row to 300 px.
          val animatedValue = Etil.mapValue(animatedFraction, 0f, 1f, currentHeight.toFloat(), targetHeight.toFloat()).roundToInt()
          ViewEtil.setLayoutHeight(viewHolder.itemView, animatedValue)
        }
      })
      heightSpring.setEndValue(1.0)
    }
  }

  /**
   * Keeps only entry rows from the attached holders, which drops the plus row.
   */
  private fun getAllEntryViewHoldersExceptPosition(position: Int): List<EntryViewHolder> {
    return allViewHoldersExceptPosition(position)
        .filter { it is EntryViewHolder }
        .map { item -> item as EntryViewHolder }
  }

  /**
   * Positions without an attached holder, such as rows scrolled off screen, are left out, so the
   * result can be shorter than itemCount - 1.
   */
  private fun allViewHoldersExceptPosition(except: Int): List<RecyclerView.ViewHolder> {
    val indices: MutableList<Int> = ArrayList()
    for (i in 0 until itemCount) {
      if (i == except) continue
      indices.add(i)
    }
    val viewHolders: MutableList<RecyclerView.ViewHolder> = ArrayList()
    for (index in indices) {
      val rowViewHolder = entryRecyclerView.findViewHolderForAdapterPosition(index)
      if (rowViewHolder != null) viewHolders.add(rowViewHolder)
    }
    return viewHolders
  }

  /**
   * Does not expand if the entry already exists as big as it needs to be to fit the text
   */
  private fun expandEntryView(entryViewHolder: EntryViewHolder, minimumHeightToExpandTo: Int? = null) {
    Timber.d("eee expandEntryView()")

    // The row needs whichever is larger: the height that shows all its text, or the equal share.
    var newHeight = max(
        EntryHeightHelper.getFullyVisibleHeightWithMargin(context, entryViewHolder),
        equalRowHeight
    )
    if (minimumHeightToExpandTo != null && newHeight < minimumHeightToExpandTo) {
      newHeight = minimumHeightToExpandTo
    }
    entryViewHolder.centerIfEntryTextHeightLessThanThisHeight(newHeight)
    // The other rows split what remains. With a 1000 px total, 5 rows and a 400 px target, each
    // gets 150 px.
    val newUnexpandedHeight = (totalHeight - newHeight) / (itemCount - 1)
    // The method only ever grows a row: if the row is already at least as tall as the target, no
    // height changes, although the centering above has already been applied.
    if (newHeight > entryViewHolder.itemView.height) {
      Timber.d("aa expanding? new: $newHeight current: ${entryViewHolder.itemView.height}")
      animateRowHeight(entryViewHolder, newHeight)
      animateAllRowHeightsExcept(entryViewHolder.adapterPosition, newUnexpandedHeight)
    }
  }

  private fun removeTextShadowFromAll() {
    // Loops over the number of attached children but looks holders up by adapter position, so it
    // covers positions 0 up to childCount - 1.
    for (i in 0 until entryRecyclerView.childCount) {
      val entryViewHolder = entryRecyclerView.findViewHolderForAdapterPosition(i) as? EntryViewHolder
      entryViewHolder?.let { removeTextShadowFromEntry(entryViewHolder) }
    }
  }

  private fun removeTextShadowFromEntry(entryViewHolder: EntryViewHolder) {
    entryViewHolder.binding.entryTitleText.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
  }

  /**
   * Stores the spring under R.id.entry_recycler_height_spring, which is where animateRowHeight and
   * onViewDetachedFromWindow look to destroy it.
   */
  private fun createSpringAndSetTag(rootView: View): Spring {
    val spring = springSystem.createSpring()
    rootView.setTag(R.id.entry_recycler_height_spring, spring)
    return spring
  }

  /**
   * A soft spring (tension 50, friction 5) blends the row background from colorFrom to colorTo.
   * The spring destroys itself once it comes to rest.
   */
  private fun animateEntryColor(entryViewHolder: EntryViewHolder, colorFrom: Int, colorTo: Int) {
    val spring = springSystem.createSpring()
    spring.setSpringConfig(SpringConfig(/*tension*/50.0, /*friction*/5.0))
    spring.addListener(object : SimpleSpringListener() {
      override fun onSpringAtRest(spring: Spring) {
        super.onSpringAtRest(spring)
        spring.destroy()
      }

      override fun onSpringUpdate(spring: Spring) {
        val fraction = spring.currentValue.toFloat()
        val newColor = ColorEtil.getIntermediateColor(colorFrom, colorTo, fraction)
        DayThemeHelper.getDayColor(context, entryViewHolder.entry!!.computeDayOfWeekIndex())
        entryViewHolder.binding.entryRootBackgroundColor.setBackgroundColor(newColor)
      }
    })
    spring.setEndValue(1.0)
  }

  private fun getCurrentRootBackgroundViewColor(oldEntryHolder: EntryViewHolder): Int {
    // View.setBackgroundColor installs a ColorDrawable, which animateEntryColor uses, and this
    // cast relies on that kind of background.
    val backgroundColorDrawable = oldEntryHolder.binding.entryRootBackgroundColor.background as ColorDrawable
    return backgroundColorDrawable.color
  }

  /**
   * Colors a row by its place in the day: the start color is the current background if one exists,
   * else the entry's stored color when its color is not -1, else the target itself.
   */
  private fun animateColor(entryViewHolder: EntryViewHolder?, position: Int) {
    val entry = entryRepository.allEntries[position]
    if (entryViewHolder == null || entryViewHolder.binding.root == null) {
      return
    }
    val newColor = getEntryColor(context, position, numEntries, dayOfWeekIndex)

    val oldColorTo: Int = if (entryViewHolder.binding.entryRootBackgroundColor.background != null) {
      getCurrentRootBackgroundViewColor(entryViewHolder)
    } else if (entry.color != -1) {
      entry.computeColor_colorFraction_elseColor(context)
    } else {
      newColor
    }
    animateEntryColor(entryViewHolder, oldColorTo, newColor)
    entryViewHolder.updateTimeTextBackground(oldColorTo)
    // The fraction is stored on the in-memory entry and also on the Realm copy looked up by id. If
    // no stored row has that id, only the in-memory value changes.
    val colorFraction = getColorFraction(position, numEntries).toDouble()
    Timber.d("sparkline fraction $colorFraction position:$position numEntries:$numEntries")
    entry.setColorFraction(colorFraction)

    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        val query = it.where(Entry::class.java)
        query.equalTo("id", entry.id)
        val entryFromRealm = query.findFirst()
        entryFromRealm?.setColorFraction(colorFraction)
      }
    }
  }

  /**
   * Used after deletions and after a debounced change in root height. Heights are updated first,
   * then colors are recalculated for the new positions.
   */
  private fun updateRows() {
    Timber.d("eee updateRows() total count including plus: $itemCount")

    animateAllRowHeights()
    animateAllRowColors()
  }

  private fun animateAllRowHeights() {
    Timber.d("eee animateAllRowHeights()")
    for (i in 0 until itemCount) {
      val viewHolder = entryRecyclerView.findViewHolderForAdapterPosition(i)
      // Every attached row, plus row included, returns to the equal share of the current list
      // height.
      viewHolder?.let { animateRowHeight(viewHolder, equalRowHeight) }
    }
  }

  private fun animateAllRowColors() {
    Timber.d("after deletion animateAllRowColors() itemCount=$itemCount")
    for (i in 0 until itemCount) {
      val entryViewHolder = entryRecyclerView.findViewHolderForAdapterPosition(i) as? EntryViewHolder
      entryViewHolder?.let { animateColor(entryViewHolder, i) }
    }
  }

  fun sort() {
    // Orders entries by creation time, oldest first. The list is sorted in place, and nothing here
    // calls a notify method.
    val entryCreatedAtComparator = Comparator<Entry> { o1, o2 ->
      Math.round((o1.createdAtMillis - o2.createdAtMillis).toFloat())
    }
    Collections.sort(entryRepository.allEntries, entryCreatedAtComparator)
  }

  override fun onGlobalLayout() {
    // Global layout fires often, so only a real height change of the fragment root counts.
    // Repeated changes within 100 ms collapse into a single updateRows call.
    if (lastDayFragmentRootViewHeight != dayFragmentRootView.height) {
      lastDayFragmentRootViewHeight = dayFragmentRootView.height
      handler.removeCallbacks(updateRowsRunnable)
      handler.postDelayed(updateRowsRunnable, 100)
    }
  }

  /**
   * Kept as one instance so the same Runnable can be cancelled in onGlobalLayout and when the root
   * detaches.
   */
  private val updateRowsRunnable = Runnable { updateRows() }

  companion object {
    private const val DEBUG_HEIGHT = true
    const val TYPE_ENTRY = 0
    const val TYPE_PLUS_BUTTON = 1

    /**
     * Position spread over 0 to 1 across the day's entries, so with 5 entries position 2 gives 2 /
     * 4 = 0.5. Position 0 always returns 0, which also covers a single entry.
     */
    fun getColorFraction(entryPosition: Int, numEntries: Int): Float {
      return if (entryPosition > 0) {
        entryPosition / (numEntries - 1).toFloat()
      } else {
        0f
      }
    }

    @JvmStatic
    fun getEntryColor(context: Context, entryPosition: Int, numEntries: Int, dayOfWeekIndex: Int): Int {
      val weekColors = DayThemeHelper.getWeekColors(context)
      return ColorEtil.getIntermediateColor(
          weekColors[dayOfWeekIndex],
          weekColors[dayOfWeekIndex + 1],
          getColorFraction(entryPosition, numEntries)
      )
    }
  }
}
