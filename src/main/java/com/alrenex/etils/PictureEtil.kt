/*
 * Helpers that turn bitmaps into stored images. Two methods build a g_2 request for a network URI
 * and pass it to the object returned by k_2.a. The bitmap callback then either writes a JPEG temp
 * file and hands its path to a listener, or saves the bitmap through FileEtil into an external
 * folder. insertImage creates a MediaStore image row first, streams the JPEG into it, then derives
 * a 50x50 micro thumbnail from the mini thumbnail through storeThumbnail.
 * loadAndInsertImageIntoGallery decodes a file, applies its EXIF orientation and feeds the result
 * to insertImage.
 */
package com.alrenex.etils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.widget.ImageView
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.FileEtil
import m3.g_2
import m3.k_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object PictureEtil {

  /**
   * The id is the temp file's prefix, so File.createTempFile throws IllegalArgumentException if it
   * is shorter than three characters. The file gets a random middle part and ends in "suffix", not
   * ".jpg".
   */
  fun downloadNetworkUri(context: Context, id: String, networkUri: String, filesDir: File, listener: (String) -> Unit) {
    val imageLoader = k_2.a(context)
    val imageRequest = g_2(
      networkUri,
      { bitmap ->
        // Write the downloaded bitmap into a temp file and hand its path to the listener
        val file = File.createTempFile(id, "suffix", filesDir)
        // Quality 100 keeps the JPEG as close to the bitmap as JPEG allows, and use closes the
        // stream even if compress throws.
        FileOutputStream(file!!).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        listener(file.path)
      },
      ImageView.ScaleType.CENTER_CROP, // ImageView.ScaleType doesn't matter
      Bitmap.Config.ARGB_8888, // ARGB_8888 is the "high quality" one because there's _4444 and _565
      { error ->
        kn.a_2.a.d("Failed to download network uri $networkUri, error message: ${error.message}")
      },
    )
    imageLoader.a(imageRequest)
  }

  /**
   * shouldAddDateSuffix is passed to FileEtil unchanged. The toast shows only when successMessage
   * is non-null, and only after the save call returns.
   */
  fun downloadNetworkUriAndAddToGallery(
    context: Context,
    networkUri: String,
    folderName: String,
    filename: String,
    shouldAddDateSuffix: Boolean,
    successMessage: String? = null
  ) {
    val imageLoader = k_2.a(context)
    val imageRequest = g_2(
      networkUri,
      { bitmap ->
        FileEtil.saveBitmapToExternalFolder(context, bitmap!!, folderName, filename, shouldAddDateSuffix)
        if (successMessage != null) {
          Etil.showCustomToast(context, successMessage)
        }
      },
      ImageView.ScaleType.CENTER_CROP, // ImageView.ScaleType doesn't matter
      Bitmap.Config.ARGB_8888, // ARGB_8888 is the "high quality" one because there's _4444 and _565
      { error ->
        kn.a_2.a.d("Failed to download network uri $networkUri, error message: ${error.message}")
      },
    )
    imageLoader.a(imageRequest)
  }

  /**
   * Inserts an image into the gallery [MediaStore] with built-in thumbnail creation
   */
  fun insertImage(cr: ContentResolver,
                  source: Bitmap?,
                  title: String?,
                  description: String?): String? {

    val values = ContentValues()
    values.put(Images.Media.TITLE, title)
    values.put(Images.Media.DISPLAY_NAME, title)
    values.put(Images.Media.DESCRIPTION, description)
    values.put(Images.Media.MIME_TYPE, "image/jpeg")
    // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so the same clock reading
    // differs by a factor of 1000; for example 5,250 ms gives DATE_ADDED 5 after integer division.
    values.put(Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
    values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis())
    var url: String? = null
    var uri: Uri? = null

    try {
      // The row is created before any bytes exist. Each path that fails to fill it (a null source
      // or an exception) deletes it again so no empty gallery entry is left, and the method then
      // returns null.
      uri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values)
      if (source != null) {
        uri?.let { nonNullUri ->
          var imageOut: OutputStream? = cr.openOutputStream(nonNullUri)
          try {
            // The gallery copy is written at JPEG quality 50, lower than the 100 used by the other
            // writes in this object.
            source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut)
          } finally {
            imageOut?.close()
          }
          // parseId reads the numeric last path segment of the new row's URI, and that id links
          // the thumbnails to this image.
          val id = ContentUris.parseId(uri)
          // Wait until MINI_KIND thumbnail to be found...
          val miniThumb = Images.Thumbnails.getThumbnail(
            cr,
            id,
            Images.Thumbnails.MINI_KIND, null
          )
          // The mini thumbnail is scaled again to 50 by 50 and stored as a micro thumbnail under
          // the same image id.
          storeThumbnail(cr, miniThumb, id, 50f, 50f, Images.Thumbnails.MICRO_KIND)
        }
      } else {
        uri?.let { cr.delete(it, null, null) }
        uri = null
      }
    } catch (e: Exception) {
      // Any exception lands here, including one from the thumbnail steps after the JPEG was
      // already written, and the whole row is removed.
      CrashEtil.logAndShowToast("Exception while inserting using content resolver: " + e.message)

      if (uri != null) {
        cr.delete(uri, null, null)
        uri = null
      }
    }

    if (uri != null) {
      url = uri.toString()
    }

    return url
  }

  fun loadAndInsertImageIntoGallery(contentResolver: ContentResolver, file: File, uniqueFilename: String, description: String = "") {
    // Get its orientation
    val filePath = file.getPath()
    // decodeFile returns null for an unreadable or non-image file; nothing is inserted then.
    val bitmap = BitmapFactory.decodeFile(filePath) ?: return
    // The orientation defaults to ORIENTATION_UNDEFINED when the file has no EXIF tag, and is
    // passed to BitmapEtil.rotateBitmap as is.
    val exifInterface = ExifInterface(filePath)
    val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
    val rotatedBitmap = BitmapEtil.rotateBitmap(bitmap, orientation)

    // uniqueFilename becomes both the title and the display name of the gallery row, and the
    // returned URI string is dropped.
    PictureEtil.insertImage(contentResolver, rotatedBitmap, uniqueFilename, description)
  }

  private fun storeThumbnail(
    cr: ContentResolver,
    source: Bitmap,
    id: Long,
    width: Float,
    height: Float,
    kind: Int
  ): Bitmap? {
    // Create the thumbnail
    val matrix = Matrix()
    // Each axis scales on its own, so the aspect ratio is not kept: a 512x384 source gives scaleX
    // 50/512 ≈ 0.098 and scaleY 50/384 ≈ 0.130, and both sides land on 50 pixels.
    val scaleX = width / source.width
    val scaleY = height / source.height
    matrix.setScale(scaleX, scaleY)
    var thumb: Bitmap? = Bitmap.createBitmap(
      source, 0, 0,
      source.width,
      source.height, matrix,
      true
    )
    val values = ContentValues(4)
    values.put(Images.Thumbnails.KIND, kind)
    values.put(Images.Thumbnails.IMAGE_ID, id.toInt())
    values.put(Images.Thumbnails.HEIGHT, thumb!!.height)
    values.put(Images.Thumbnails.WIDTH, thumb!!.width)
    // The thumbnail row is inserted before its bytes are written. A null URI or a null stream
    // makes the method return null without writing anything.
    val url = cr.insert(Images.Thumbnails.EXTERNAL_CONTENT_URI, values)
    var thumbOut: OutputStream?
    try {
      thumbOut = url?.let { cr.openOutputStream(it) }
      if (thumbOut != null) {
        thumb!!.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut)
        thumbOut!!.close()
        // The scaled bitmap is returned only after a successful write; an IOException yields null.
        return thumb
      }
    } catch (ex: IOException) {
      return null
    }

    return null
  }

}
