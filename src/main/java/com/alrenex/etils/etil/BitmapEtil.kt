/*
 * Stateless helpers that produce Bitmaps. They rotate or mirror an image by its EXIF orientation,
 * render a View or Drawable onto a new ARGB_8888 bitmap, scale by a factor, and save a View render
 * as a JPEG in MediaStore's external images. The save path builds on drawViewToBitmap and returns
 * the content Uri of the inserted row.
 */
package com.alrenex.etils.etil

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.roundToInt

object BitmapEtil {

  @JvmStatic
  fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap? {
    var rotatedBitmap: Bitmap? = null
    val matrix = Matrix()
    when (orientation) {
      ExifInterface.ORIENTATION_NORMAL -> return bitmap
      ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
      ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
      ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
      // A 180° turn followed by a horizontal mirror amounts to a vertical flip. TRANSPOSE and
      // TRANSVERSE likewise mirror after a ±90° turn.
      ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
        matrix.setRotate(180f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_TRANSPOSE -> {
        matrix.setRotate(90f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_TRANSVERSE -> {
        matrix.setRotate(-90f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
      else -> return bitmap
    }
    try {
      rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
      bitmap.recycle()
    } catch (e: OutOfMemoryError) {
      e.printStackTrace()
    }

    return rotatedBitmap
  }

  fun drawViewToBitmap(view: View): Bitmap {
    // Sized from the measured dimensions, so the view must already be measured; a zero width or
    // height makes createBitmap throw.
    val screenshot = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(screenshot)
    view.draw(canvas)
    canvas.drawBitmap(screenshot, 0f, 0f, null)
    return screenshot
  }

  fun drawViewToBitmapAndSaveToUri(context: Context, contentResolver: ContentResolver, view: View): Uri {
    val key = "image_${System.currentTimeMillis()}"
    val fileName = context.applicationContext.externalCacheDir.toString() + "/" + key + ".jpg"

    val bitmapToBeSaved = drawViewToBitmap(view)
    val values = ContentValues()
    values.put(MediaStore.Images.Media.TITLE, key)
    values.put(MediaStore.Images.Media.DISPLAY_NAME, key)
    values.put(MediaStore.Images.Media.DESCRIPTION, key)
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    // MediaStore keeps DATE_ADDED in seconds, hence the division, while DATE_TAKEN is in
    // milliseconds.
    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
    // The row is created before any bytes are written. A null Uri from insert fails at the !!
    // below.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

    val file: File
    file = File(fileName)

    try {
      val os = contentResolver.openOutputStream(uri!!)
      os!!.use {
        val status = bitmapToBeSaved.compress(Bitmap.CompressFormat.JPEG, 80, os)
        if (!status) throw IOException("Bitmap could not be written")
        os.flush()
      }
    } catch (e: FileNotFoundException) {
      // FileNotFoundException is caught first, so it is only printed and the Uri is still
      // returned. Any other IOException, including a failed compress, deletes the row and is
      // rethrown.
      e.printStackTrace()
    } catch (e: IOException) {
      e.printStackTrace()
      contentResolver.delete(uri!!, null, null)
      throw e
    }

    return uri!!
  }

  fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // The bounds cover the whole bitmap, so the drawable is stretched to width by height.
    drawable.setBounds(0, 0, width, height)
    drawable.draw(canvas)
    return bitmap
  }

  /**
   * Transparently scale the bitmap by multiplying the passed in factor by the bitmap width & height
   */
  fun getResizedBitmap(bitmap: Bitmap, factor: Float): Bitmap {
    // Example: 200x100 with factor 0.5 gives 100.0 by 50.0, which roundToInt turns into Ints.
    val resizedWidth = bitmap.width * factor
    val resizedHeight = bitmap.height * factor
    // The last argument turns on filtering while scaling.
    return Bitmap.createScaledBitmap(bitmap, resizedWidth.roundToInt(), resizedHeight.roundToInt(), true)
  }
}
