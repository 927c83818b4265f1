package com.alrenex.etils.etil

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * One instance tracks one root view at a time. Call removeKeyboardStateListener on the same
 * instance to detach.
 */
class KeyboardEtil {
  interface KeyboardStateListener {
    fun onKeyboardChanged(isShowing: Boolean)
  }

  private var keyboardListenerRootView: View? = null
  private var keyboardStateListener: KeyboardStateListener? = null
  private var isKeyboardShowing = false
  /**
   * Runs on every layout pass and does nothing until both the view and the listener are set.
   */
  var keyboardGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
    val rootView = keyboardListenerRootView ?: return@OnGlobalLayoutListener
    val listener = keyboardStateListener ?: return@OnGlobalLayoutListener

    // Example: a root of 2000px and a view of 1400px gives a difference of 600. That is over 300
    // (15%), so the keyboard counts as showing.
    val heightDiff = rootView.rootView.height - rootView.height
    // Treat the keyboard as showing once the view has lost over 15% of the root view's height,
    // and notify the keyboard state listener only when the visibility changes
    if (heightDiff > (rootView.rootView.height * 0.15f)) {
      // If it was already changed, don't call it again (prevent duplicate calls)
      if (!isKeyboardShowing) {
        isKeyboardShowing = true
        listener.onKeyboardChanged(true)
      }
    } else {
      // If it was already changed, don't call it again (prevent duplicate calls)
      if (isKeyboardShowing) {
        isKeyboardShowing = false
        listener.onKeyboardChanged(false)
      }
    }
  }

  fun addKeyboardStateListener(
      keyboardListenerRootView: View?,
      keyboardStateListener: KeyboardStateListener?
  ) {
    this.keyboardListenerRootView = keyboardListenerRootView
    this.keyboardStateListener = keyboardStateListener
    // Throws if the view is null. Each call adds the layout listener again.
    keyboardListenerRootView!!.viewTreeObserver.addOnGlobalLayoutListener(keyboardGlobalLayoutListener)
  }

  fun removeKeyboardStateListener() {
    // Detaches only from the view passed most recently.
    keyboardListenerRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardGlobalLayoutListener)
  }

  companion object {
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      //Find the currently focused view, so we can grab the correct window token
      var view = activity.getCurrentFocus()
      //If no view currently has focus, create a new one, just so we can grab a window token
      if (view == null) {
        view = View(activity)
      }
      imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Clears focus from edit text to keep keyboard from showing at inconvenient times
     */
    @JvmStatic
    fun hideKeyboardWithRequestFocus(v: View) {
      v.requestFocus()
      v.clearFocus()
      val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
      imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(v: View) {
      v.clearFocus()
      val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
      imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(context: Context) {
      val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // toggleSoftInput flips the current state, so calling this while the keyboard is showing
      // hides it.
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }
  }
}
