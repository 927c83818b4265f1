/*
 * Builds and drives a search bottom sheet: the constructor inflates the sheet into the given
 * container, opens it expanded, and ties the scrim, the handle and the keyboard to its expand and
 * collapse states. Text typed in the composer feeds a debounced Rx stream that runs a
 * case-insensitive Realm title query and rebuilds the results list on each emission. The
 * subscription and the Realm instance it queries stay open until onDestroy() releases both, so the
 * owner must call onDestroy() when it is done with the sheet.
 */
package com.alrenex.writeaday

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.databinding.SearchBottomSheetBinding
import com.alrenex.writeaday.models.Entry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Case
import io.realm.Realm
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import timber.log.Timber

class SearchBottomSheetPresenter(private val context: Context,
                                private val searchBottomSheetContainer: ViewGroup,
                                private val scrim: View) {

  private lateinit var binding: SearchBottomSheetBinding
  private var disposable: Disposable? = null
  private var searchRealm: Realm? = null

  init {
    // Clearing the container first keeps a repeated construction from stacking a second sheet on
    // top of an earlier one.
    searchBottomSheetContainer.removeAllViews()
    // Sheet height is 93% of the screen; a 2000 px screen gives 1860f before rounding.
    ViewEtil.setLayoutHeight(searchBottomSheetContainer, (ScreenEtil.getScreenHeight(context) * 0.93f).roundToInt())
    binding = SearchBottomSheetBinding.inflate(context.layoutInflater, searchBottomSheetContainer, true)
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        Timber.d("search onStateChanged() newState=$newState")
        when (newState) {
          BottomSheetBehavior.STATE_EXPANDED -> {
            // State drives the keyboard: expanding focuses the composer and opens it, and
            // collapsing reverses both, whether the change came from a drag or from code.
            binding.searchComposer.requestFocus()
            KeyboardEtil.showKeyboard(context)
          }
          BottomSheetBehavior.STATE_COLLAPSED -> {
            binding.searchComposer.clearFocus()
            KeyboardEtil.hideKeyboard(binding.searchComposer)
          }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The scrim's alpha follows the sheet's slide offset as it moves.
        BottomSheetScrimHelper.updateScrimAlphaOnSlide(scrim, slideOffset)
      }
    })

    // consume clicks on the sheet itself so they don't fall through
    binding.root.setOnClickListener { }
    scrim.setOnClickListener {
      // The keyboard is hidden here right away rather than waiting for the collapsed-state
      // callback.
      binding.searchComposer.clearFocus()
      KeyboardEtil.hideKeyboard(binding.searchComposer)
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    // when the handle is tapped
    binding.searchBottomSheetHandle.setBouncyClickListener {
      binding.searchComposer.clearFocus()
      KeyboardEtil.hideKeyboard(binding.searchComposer)
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    initSearchComposerImeOptionsListener()
    initSearchListener()
    scrim.visibility = View.VISIBLE
  }

  /**
   * The behavior is looked up from the container on every access rather than stored, and having no
   * backing field it can be read in init above its declaration.
   */
  private val bottomSheetBehavior: BottomSheetBehavior<View> get() = BottomSheetBehavior.from(searchBottomSheetContainer)

  private fun initSearchComposerImeOptionsListener() {
    binding.searchComposer.setOnEditorActionListener { textView, actionId, keyEvent ->
      onSearchEditorAction(textView, actionId, keyEvent)
    }
  }

  private fun onSearchEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
    // Only the search action is consumed. Other actions return false so the TextView keeps its
    // default handling, and no query is started here because results come from the text stream.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Track search "go" button click
      Analytics.track(context, "search_composer_enter_button")

      KeyboardEtil.hideKeyboard(binding.searchComposer)

      return true
    }
    return false
  }

  private fun initSearchListener() {
    val realm = Realm.getDefaultInstance()
    try {
      // debounce emits on RxJava's computation scheduler, so observeOn brings values back to the
      // main thread before the query and the views run. Typing "ca" then "cat" within 500 ms
      // yields one query, for "cat". Empty text is dropped, so clearing the box leaves the last
      // results in place. switchMap drops an older query's results once newer text arrives.
      disposable = binding.searchComposer.textChanges()
          .debounce(500, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .map { it.toString() }
          .filter { !TextUtils.isEmpty(it) }
          .switchMap { editorText ->
            realm.where(Entry::class.java).contains("title", editorText, Case.INSENSITIVE)
                .findAllAsync()
                .sort("title")
                .asFlowable()
                .toObservable()
          }
          .doOnError { throwable ->
            Crash.logException(context, throwable)
          }
          .subscribe({ entries ->
            // Update the no entries found message
            if (!TextUtils.isEmpty(binding.searchComposer.text)) {
              // Empty text is filtered, yet the box may have been cleared after the query ran.
              // This check keeps the message hidden for an empty box.
              setNoEntriesFoundVisibility(entries.size)
            }

            // Update RecyclerView
            val searchText = binding.searchComposer.text?.toString() ?: ""
            // A new adapter and layout manager are set on every emission, so the list is rebuilt
            // from scratch for each result set.
            val searchResultsAdapter = SearchResultsDisplayAdapter(context, entries, searchText)
            binding.searchEntriesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.searchEntriesRecyclerView.adapter = searchResultsAdapter
            searchResultsAdapter.notifyDataSetChanged()
          }, { throwable -> Timber.e(throwable) })
      // The query stays live while the subscription runs, so the instance is closed in onDestroy().
      searchRealm = realm

      KeyboardEtil.showKeyboard(context)
    } finally {
      // searchRealm is set only once subscribing succeeds. If an earlier step throws, it stays
      // null and the instance is closed here; otherwise onDestroy() owns it.
      if (searchRealm == null) {
        realm.close()
      }
    }
  }

  private fun setNoEntriesFoundVisibility(resultCount: Int) {
    // A count of zero shows the message, and any other count hides it.
    binding.searchNoEntriesFoundMessage.visibility = if (resultCount == 0) View.VISIBLE else View.GONE
  }

  /** Returns true if the expanded sheet was collapsed */
  fun maybeHideBottomSheet(): Boolean {
    // A dragging, settling or collapsed sheet returns false.
    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      return true
    }
    return false
  }

  fun onDestroy() {
    // Disposing before the close stops the live query from delivering once its instance is gone.
    if (disposable != null && !disposable!!.isDisposed) {
      disposable!!.dispose()
    }
    searchRealm?.close()
    // Clearing the field makes a second onDestroy() call skip the close.
    searchRealm = null
  }
}
