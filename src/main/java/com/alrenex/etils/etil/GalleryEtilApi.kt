/*
 * Declares a single hook for attaching a gallery to a RecyclerView.
 */
package com.alrenex.etils.etil

import androidx.recyclerview.widget.RecyclerView

interface GalleryEtilApi {

  fun bindGalleryView(recyclerView: RecyclerView)

}
