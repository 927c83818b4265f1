/*
 * Puts a subclass's content view inside a shared floating-dialog layout. onCreateView inflates
 * that layout, adds the subclass view to its container, and sets the container's margins from the
 * constructor's dp values. The base fragment reaches the scrim and the container through the two
 * overridden properties. Both read the binding, so they work only between onCreateView and
 * onDestroyView.
 */
package com.alrenex.etils.eui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrenex.etils.databinding.ContentFloatingFragmentBinding
import com.alrenex.etils.etil.dpToPx

/**
 * A floating fragment that shows the subclass's content view centred over the scrim, inset by the
 * given margins (in dp).
 */
abstract class ContentFloatingFragmentEtil(
    private val overrideMarginHorizontal: Int,
    private val overrideMarginVertical: Int,
    overrideEnterAnimDurationMillis: Long?,
    overrideExitAnimDurationMillis: Long?,
) : FloatingBaseFragmentEtil(
    overrideEnterAnimDurationMillis = overrideEnterAnimDurationMillis,
    overrideExitAnimDurationMillis = overrideExitAnimDurationMillis,
) {

  /**
   * Set in onCreateView and cleared in onDestroyView; the !! accessors below throw outside that
   * span.
   */
  private var contentBinding: ContentFloatingFragmentBinding? = null

  /** The subclass's own view; it must exist when super.onCreateView runs. */
  abstract fun getContentRootView(): View

  override val blackScrim: View
    get() = contentBinding!!.blackScrim
  override val mainDialogContainer: View
    get() = contentBinding!!.mainDialogContainer

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val binding = ContentFloatingFragmentBinding.inflate(inflater, container, false)
    contentBinding = binding
    binding.mainDialogContainer.addView(getContentRootView())
    val lp = binding.mainDialogContainer.layoutParams as ViewGroup.MarginLayoutParams
    // Each axis uses one value on both sides: 24 horizontal and 40 vertical give 24 dp left and
    // right and 40 dp top and bottom, each converted to pixels.
    lp.setMargins(overrideMarginHorizontal.dpToPx, overrideMarginVertical.dpToPx, overrideMarginHorizontal.dpToPx, overrideMarginVertical.dpToPx)
    // Assigning the params back makes the container lay out again with the new margins.
    binding.mainDialogContainer.layoutParams = lp
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    contentBinding = null
  }
}
