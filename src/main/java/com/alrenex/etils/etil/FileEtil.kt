package com.alrenex.etils.etil

import android.content.ContentResolver
import android.net.Uri
import java.io.File

object FileEtil {

  /**
   * Copies the content at srcUri into a new file in tempDir and returns that file. Throws if the
   * content can't be opened.
   */
  @JvmStatic
  fun saveTemporaryFile_internalStorage(contentResolver: ContentResolver, srcUri: Uri, tempDir: File): File {
    tempDir.mkdirs()
    val file = File.createTempFile("temp_", null, tempDir)
    val input = contentResolver.openInputStream(srcUri) ?: throw IllegalStateException("Can't open $srcUri")
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file
  }
}
