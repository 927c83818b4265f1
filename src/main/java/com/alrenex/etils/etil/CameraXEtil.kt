/*
 * Stores the views and app name for CameraXEtilActivity in companion-object state, then asks the
 * listener to start that activity. Each bind method stores its views and sets the matching enabled
 * flag, so binding must happen before show. rootView is lateinit and throws if read before
 * bindView. Every construction overwrites the shared appName, and this state outlives any single
 * instance.
 */
package com.alrenex.etils.etil

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import j0.b_2

class CameraXEtil(
  appName: String,
  private val listener: Listener
) : ControllerEtilApi, CameraEtilApi, GalleryEtilApi {

  companion object {
    var isCameraEnabled: Boolean = false
    var isGalleryEnabled: Boolean = false

    lateinit var appName: String

    lateinit var rootView: View
    var viewFinder: b_2? = null
    var captureButton: View? = null
    var galleryRecyclerView: RecyclerView? = null
  }
  
  init {
    Companion.appName = appName
  }

  interface Listener {
    fun onStartActivity(activityClass: Class<CameraXEtilActivity>)
  }

  override fun bindCameraView(viewFinder: b_2, captureButton: View) {
    isCameraEnabled = true
    CameraXEtil.viewFinder = viewFinder
    CameraXEtil.captureButton = captureButton
  }

  override fun bindGalleryView(galleryRecyclerView: RecyclerView) {
    isGalleryEnabled = true
    CameraXEtil.galleryRecyclerView = galleryRecyclerView
  }

  fun bindView(rootView: View) {
    CameraXEtil.rootView = rootView
  }

  override fun show() {
    listener.onStartActivity(CameraXEtilActivity::class.java)
  }
}
