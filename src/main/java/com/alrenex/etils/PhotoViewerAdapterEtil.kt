/*
 * Turns a fixed list of ImageInfoEtil entries into RecyclerView rows. Each row inflates an item
 * binding into a view holder that carries the shared margin and corner radius, and binding passes
 * the holder the entry at its position.
 */
package com.alrenex.etils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.PhotoViewerEtilItemBinding
import com.alrenex.etils.etil.layoutInflater

class PhotoViewerAdapterEtil(
    private val imageInfos: List<PhotoViewerDialogEtil.ImageInfoEtil>,
    private val overrideMarginHorizontal: Int,
    private val cornerRadius: Int): RecyclerView.Adapter<PhotoViewerViewHolderEtil>() {

  override fun getItemCount(): Int {
    return imageInfos.size
  }

  override fun onBindViewHolder(holder: PhotoViewerViewHolderEtil, position: Int) {
    holder.bind(imageInfos[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewerViewHolderEtil {
    // attachToParent is false because RecyclerView attaches the row itself; parent is still passed
    // so the layout params resolve.
    val binding = PhotoViewerEtilItemBinding.inflate(parent.layoutInflater, parent, false)
    return PhotoViewerViewHolderEtil(binding, overrideMarginHorizontal, cornerRadius)
  }

}
