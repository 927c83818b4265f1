/*
 * Binds one page of the photo viewer: the constructor applies the corner radius and horizontal
 * margin once per holder, and bind loads both URIs of an ImageInfoEtil into two image views.
 */
package com.alrenex.etils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.PhotoViewerEtilItemBinding
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.extensions.attrColor

class PhotoViewerViewHolderEtil(
  private val binding: PhotoViewerEtilItemBinding,
  private val overrideMarginHorizontal: Int,
  private val cornerRadius: Int
) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context = binding.root.context

  init {
    binding.root.setCornerRadius(cornerRadius.toFloat())

    ViewEtil.setMargin(binding.root, ViewEtil.Position.HORIZONTAL, overrideMarginHorizontal)
  }

  fun bind(imageInfo: PhotoViewerDialogEtil.ImageInfoEtil) {
    with (binding) {
      // firstUri is loaded with the theme's fgPrimary color, while finalUri goes to its own view
      // using the loader's remaining defaults.
      ImageEtil.loadImage(
        firstLoadImageView,
        imageInfo.firstUri,
        context.attrColor(R.attr.fgPrimary),
        false
      )

      ImageEtil.loadImage(
        finalLoadImageView,
        imageInfo.finalUri
      )
    }
  }

}
