/*
 * Declares how a caller binds a view finder and a capture button.
 */
package com.alrenex.etils.etil

import android.view.View
import j0.b_2

interface CameraEtilApi {
  fun bindCameraView(viewFinder: b_2, captureButton: View)
}
