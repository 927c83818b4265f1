/*
 * Shows a list of images as a horizontally paging floating dialog, one image per page, with
 * tap-to-dismiss, previous and next buttons and an optional delete button. The margins and
 * animation overrides go to ContentFloatingFragmentEtil, while onCreateView builds the
 * RecyclerView with its layout manager, adapter and snap helper. Click listeners are attached in
 * onResume and removed in onPause, so they exist only while the fragment is resumed. Delete
 * reports the current image's id to DeleteListener, then dismisses.
 */
package com.alrenex.etils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.alrenex.etils.databinding.PhotoViewerDialogEtilBinding
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.ContentFloatingFragmentEtil

/**
 * shouldReverseRecyclerView is both the layout manager's reverseLayout and the switch that flips
 * the previous and next directions; a null deleteListener hides the delete button.
 */
class PhotoViewerDialogEtil(
    /**
     * Corners will automatically be rounded with a hard-coded radius. To override this,
     * call this [PhotoViewerDialogEtil] constructor (not the top-level factory function)
     */
    private val imageInfos: List<ImageInfoEtil>,
    private val initialPosition: Int,
    private val shouldReverseRecyclerView: Boolean = false,
    private val overrideMarginHorizontal: Int = 0,
    private val cornerRadius: Int = 12.dpToPx,
    private val overrideEnterAnimDurationMillis: Long? = null,
    private val overrideExitAnimDurationMillis: Long? = null,
    private val overrideMarginVertical: Int = 0,
    private val deleteListener: DeleteListener? = null,
) : ContentFloatingFragmentEtil(
  overrideMarginHorizontal,
  overrideMarginVertical,
  overrideEnterAnimDurationMillis,
  overrideExitAnimDurationMillis,
) {

  private lateinit var binding: PhotoViewerDialogEtilBinding

  private lateinit var layoutManager: LinearLayoutManager

  companion object {
    val TAG: String = PhotoViewerDialogEtil::class.java.simpleName
  }

  override val defaultViewModelCreationExtras: CreationExtras
    get() = CreationExtras.Empty

  private fun attachListeners() {
    binding.root.setBouncyClickListener { dismissWithExitAnimation() }
    binding.deleteButton.setBouncyClickListener {
      // This is NO_POSITION (-1) while no page is fully visible, for example mid-swipe; getOrNull
      // then gives null and the click does nothing.
      val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
      val imageInfo = imageInfos.getOrNull(firstVisibleItemPosition) ?: return@setBouncyClickListener
      deleteListener?.let {
        it.onDeleted(imageInfo.id!!)
      }
      dismissWithExitAnimation()
    }
    binding.previousButton.setOnClickListener {
      VibrationEtil.vibrate(requireContext(), 1)
      // Flashes the button to 0.2 alpha over 100 ms, then fades it to fully transparent over 50
      // ms.
      binding.previousButton.animate()
          .setDuration(100)
          .alpha(0.2f)
          .withEndAction {
            binding.previousButton.animate()
                .setDuration(50)
                .alpha(0f)
          }

      // A reversed layout runs positions opposite to screen order, so previous means +1: from
      // position 3 this scrolls to 4 when reversed and to 2 otherwise.
      val offset = if (shouldReverseRecyclerView) 1 else -1
      binding.photosRecyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition() + offset)
    }
    binding.nextButton.setOnClickListener {
      VibrationEtil.vibrate(requireContext(), 1)
      binding.nextButton.animate()
          .setDuration(100)
          .alpha(0.2f)
          .withEndAction {
            binding.nextButton.animate()
                .setDuration(50)
                .alpha(0f)
          }

      val offset = if (shouldReverseRecyclerView) -1 else 1
      binding.photosRecyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition() + offset)
    }
  }

  private fun detachListeners() {
    binding.root.setBouncyClickListener(null)
    binding.deleteButton.setBouncyClickListener(null)
    binding.previousButton.setOnClickListener(null)
    binding.nextButton.setOnClickListener(null)
  }

  override fun getContentRootView(): View {
    return binding.root
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  override fun onResume() {
    super.onResume()
    attachListeners()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The third argument is reverseLayout, so with the flag set items are laid out from the end
    // edge toward the start.
    layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, shouldReverseRecyclerView)

    binding = PhotoViewerDialogEtilBinding.inflate(inflater, container, false)

    binding.photosRecyclerView.layoutManager = layoutManager
    binding.photosRecyclerView.adapter = PhotoViewerAdapterEtil(imageInfos, overrideMarginHorizontal, cornerRadius)

    // Snaps each drag or fling to one page, so a single image is fully visible at rest, which the
    // delete button's position lookup relies on.
    PagerSnapHelper().attachToRecyclerView(binding.photosRecyclerView)

    // The list stays hidden for 200 ms, then appears already scrolled to initialPosition.
    binding.photosRecyclerView.visibility = View.GONE
    binding.photosRecyclerView.postDelayed(
        {
          binding.photosRecyclerView.visibility = View.VISIBLE
          binding.photosRecyclerView.scrollToPosition(initialPosition)
        },
        200
    )

    binding.deleteButton.visibility = if (deleteListener == null) View.GONE else View.VISIBLE
    // Keep a minimum right margin on the delete button
    val RIGHT_MARGIN_FORCED = 5
    // Coerces the margin to at least 5: an override of 0 gives 5, an override of 12 stays 12.
    val rightMargin = if (overrideMarginHorizontal < RIGHT_MARGIN_FORCED) RIGHT_MARGIN_FORCED else overrideMarginHorizontal
    ViewEtil.setMargin(binding.deleteButton, ViewEtil.Position.RIGHT, rightMargin)

    // getContentRootView reads the lateinit binding, so it only works once the inflation above has
    // run.
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  interface DeleteListener {
    fun onDeleted(id: String)
  }

  data class ImageInfoEtil(
    var id: String? = null,
    var firstUri: String? = null,
    var finalUri: String?,
  )
}

/**
 * Single-image factory starting at position 0 with every other default kept, so there is no delete
 * button and the corner radius is the default.
 */
fun PhotoViewerDialogEtil(
    imageInfo: PhotoViewerDialogEtil.ImageInfoEtil,
    overrideMarginHorizontal: Int = 0,
): PhotoViewerDialogEtil {
  return PhotoViewerDialogEtil(
      imageInfos = listOf(imageInfo),
      initialPosition = 0,
      overrideMarginHorizontal = overrideMarginHorizontal,
  )
}
