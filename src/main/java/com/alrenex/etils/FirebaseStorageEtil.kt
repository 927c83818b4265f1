/*
 * Uploads and deletes photos in Firebase Storage under paths of the form uuid/folder/documentId,
 * where the full-size copy goes to a folder with a "_photos" suffix and the thumbnail to one with
 * a "_thumbnails" suffix. uploadPhoto turns a content or file uri into a file path, then calls
 * uploadPhotoWithDownSample twice, once per folder, each with its own JPEG quality. Each of those
 * calls decodes the file, rotates it by its EXIF orientation, compresses it, uploads the bytes and
 * then asks for a download url before calling back. Deletes use the same folder suffixes.
 * Callbacks run from Firebase task listeners, so they arrive later and in no fixed order between
 * the two copies.
 */
package com.alrenex.etils

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.ByteArrayOutputStream
import java.io.IOException
import kn.a_2

object FirebaseStorageEtil {
  private fun getFolderNameExternal(folderName: String) = folderName + "_photos"
  private fun getFolderNameThumbnails(folderName: String) = folderName + "_thumbnails"

  /**
   * Deletes the photo that the [externalDocumentId] refers to from storage.
   * The callback runs whether or not the delete succeeded.
   */
  fun deletePhoto(uuid: String,
                  folderName: String,
                  externalDocumentId: String?,
                  externalCallback: (() -> Unit)? = null) {
    // A null id skips storage entirely, but the callback still runs at once if one is given, so
    // callers can count on it in every case.
    externalDocumentId ?: return externalCallback?.invoke() ?: Unit
    getFirebaseStorageReference(uuid, getFolderNameExternal(folderName), externalDocumentId)
        .delete()
        .addOnCompleteListener { task ->
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(task,
              "Failed to delete $externalDocumentId")) {
            externalCallback?.invoke()
            return@addOnCompleteListener
          }
          a_2.a.a("Successfully deleted $externalDocumentId from firebase storage")
          externalCallback?.invoke()
        }
  }

  /**
   * Deletes the photos with the document ids given. Thumbnail callback runs after
   * thumbnail delete, whereas external callback runs after external photo deletion.
   */
  fun deletePhoto_thumbnailAndExternal(
      uuid: String,
      folderName: String,
      thumbnailDocumentId: String,
      externalDocumentId: String,
      thumbnailCallback: ((Boolean) -> Unit)? = null,
      externalCallback: ((Boolean) -> Unit)? = null) {

    // The two deletes are started independently, so the thumbnail result and the full-size result
    // can arrive in either order, and one may fail while the other succeeds.
    getFirebaseStorageReference(uuid, getFolderNameThumbnails(folderName), thumbnailDocumentId)
        .delete()
        .addOnCompleteListener { task ->
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to delete $thumbnailDocumentId")) {
            thumbnailCallback?.invoke(false) // Failed
            return@addOnCompleteListener
          }
          a_2.a.a("Successfully deleted $thumbnailDocumentId from firebase storage")
          thumbnailCallback?.invoke(true) // Success!
        }

    getFirebaseStorageReference(uuid, getFolderNameExternal(folderName), externalDocumentId)
        .delete()
        .addOnCompleteListener { task ->
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to delete $externalDocumentId")) {
            externalCallback?.invoke(false) // Failed
            return@addOnCompleteListener
          }
          a_2.a.a("Successfully deleted $externalDocumentId from firebase storage")
          externalCallback?.invoke(true) // Success!
        }
  }

  /**
   * Ids are unique only to the millisecond. For example, prefix "img" at time 1234 gives
   * "img-1234", so two calls in the same millisecond with the same prefix give the same id.
   */
  fun generateDocumentId(documentPrefix: String): String {
    return "$documentPrefix-${System.currentTimeMillis()}"
  }

  fun generatePhotoUUID(uuidPrefix: String): String {
    return "$uuidPrefix-${System.currentTimeMillis()}"
  }

  fun getFirebaseStorageReference(uuid: String, folderName: String, documentId: String): StorageReference {
    // For example, uuid "u1", folder "cars_thumbnails" and id "img-1234" give the path
    // "u1/cars_thumbnails/img-1234".
    return FirebaseStorage.getInstance().getReference("$uuid/$folderName/$documentId")
  }

  fun getRealPathFromURI(contentResolver: ContentResolver, contentUri: Uri): String? {
    var cursor: Cursor? = null
    try {
      val proj = arrayOf(MediaStore.Images.Media.DATA)
      // Asks the content provider for only the DATA column, which holds a file system path.
      cursor = contentResolver.query(contentUri, proj, null, null, null)
      val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
      // If the query returns no cursor or no rows, the result is null, and the caller then skips
      // the upload.
      if (cursor?.moveToFirst() != true) return null
      return cursor?.getString(column_index!!)
    } finally {
      // Runs on every exit, including the early null return, so the cursor is always closed.
      cursor?.close()
    }
  }

  /**
   * Internal uri is the uri of the photo inside this app. It is a content or file uri.
   */
  fun uploadPhoto(
      contentResolver: ContentResolver,
      internalUri: Uri, extra: String? = null,
      uuid: String,
      documentIdPrefix: String,
      folderName: String,
      thumbnailPhotoQuality: Int = 30,
      externalPhotoQuality: Int = 70,
      thumbnailCallback_storageId_thumbnailUri: (String, Uri) -> Unit,
      externalCallback_storageId_externalUri: (String, Uri) -> Unit
  ) {
    // Content uris are resolved through the MediaStore query, while file uris already carry their
    // path.
    val filePath = if (internalUri.toString().startsWith("content:")) {
      getRealPathFromURI(contentResolver, internalUri)
    } else if (internalUri.toString().startsWith("file:")) {
      internalUri.path
    } else {
      a_2.a.d("Uh oh some other uri detected other than content: or file:")
      null
    }

    // With no path, nothing is uploaded and neither callback is ever called.
    filePath ?: return

    uploadPhotoWithDownSample(uuid, documentIdPrefix,
        getFolderNameThumbnails(folderName = folderName), filePath, quality = thumbnailPhotoQuality) { thumbnailId, thumbnailUri ->
      a_2.a.a("Successfully upload thumbnail: $thumbnailId $thumbnailUri")
      thumbnailCallback_storageId_thumbnailUri.invoke(thumbnailId, thumbnailUri)
    }
    // Both uploads read the same file and each makes its own document id, so the two ids can
    // differ by a few milliseconds. Even if they are equal, the paths still differ by folder
    // suffix.
    uploadPhotoWithDownSample(uuid, documentIdPrefix,
        getFolderNameExternal(folderName = folderName), filePath, quality = externalPhotoQuality) { externalId, externalUri ->
      a_2.a.a("Successfully upload photo: $externalId $externalUri")
      externalCallback_storageId_externalUri.invoke(externalId, externalUri)
    }
  }

  fun uploadPhotoWithDownSample(
      uuid: String,
      documentIdPrefix: String,
      firebaseStorageFolderName: String,
      filePath: String,
      quality: Int = 30,
      callback: (String, Uri) -> Unit
  ) {
    val documentId = generateDocumentId(documentIdPrefix)
    val firebaseStorageReference = getFirebaseStorageReference(uuid, firebaseStorageFolderName, documentId)

    try {
      val exif: ExifInterface
      exif = ExifInterface(filePath)

      // The default of 0 is used when the file has no orientation tag.
      val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
      // A file that cannot be decoded ends the upload with a toast, and the callback is never
      // called.
      val photoBitmap = BitmapFactory.decodeFile(filePath) ?: run {
        CrashEtil.logAndShowToast("Could not decode image: $filePath")
        return
      }
      val stream = ByteArrayOutputStream()
      BitmapEtil.rotateBitmap(photoBitmap!!, orientation).compress(Bitmap.CompressFormat.JPEG, quality, stream)
      val byteArray = stream.toByteArray()

      a_2.a.a("Uploading photo...")
      // The callback fires only after both the byte upload and the download url lookup succeed; a
      // failure at either step is logged and the callback is not called.
      firebaseStorageReference.putBytes(byteArray)
          .addOnSuccessListener({
            firebaseStorageReference.downloadUrl
                .addOnSuccessListener { uri ->
                  a_2.a.a("Successfully uploaded photo with uri: " + uri)
                  callback.invoke(documentId, uri)
                }
                .addOnFailureListener { e -> a_2.a.d("Failed to upload photo with error message: ${e?.message}") }
          })
          .addOnFailureListener { e -> a_2.a.d("Failed to upload photo with error message: ${e?.message}") }
    } catch (e: IOException) {
      CrashEtil.logAndShowToast("IOException: " + e.message)
    }
  }

  /**
   * Uploads the file at [internalUri] as it is and hands its download uri to
   * [externalUriCallback]. [uploadSizeMbCallback] gets the uploaded size in megabytes.
   */
  fun uploadPhotoWithoutDownsample(
      storageReference: StorageReference,
      internalUri: Uri,
      externalUriCallback: (Uri) -> Unit,
      uploadSizeMbCallback: ((Float) -> Unit)? = null
  ) {
    val uploadTask = storageReference.putFile(internalUri)
    uploadTask
        .addOnSuccessListener { snapshot ->
          val metadata = snapshot.metadata ?: return@addOnSuccessListener
          // Converts bytes to decimal megabytes. For example, 2,500,000 bytes gives 2.5. If the
          // snapshot has no metadata, the size callback is skipped.
          val sizeMb = metadata.sizeBytes / 1000f / 1000f
          a_2.a.a("Successfully uploaded " + sizeMb)
          uploadSizeMbCallback?.invoke(sizeMb)
        }
        .addOnFailureListener { e -> CrashEtil.log(String.format("Failed to upload image %s", internalUri)) }
        .addOnProgressListener { taskSnapshot ->
          val progress = taskSnapshot.bytesTransferred * 100.0 / taskSnapshot.totalByteCount
          a_2.a.a("Image upload progress %s", progress)
        }

    a_2.a.a("Uploading, will get an external uri as a result")
    // A second chain on the same upload task. Rethrowing the upload exception makes the chained
    // task fail, so the complete listener skips the uri callback instead of asking for a url that
    // does not exist.
    uploadTask
        .continueWithTask { task ->
          if (!task.isSuccessful) {
            throw task.exception!!
          }
          // Returns a downloadable external uri.
          storageReference.downloadUrl
        }
        .addOnCompleteListener { task ->
          if (task.isSuccessful) {
            val externalUri = task.result
            a_2.a.a("Photo upload path %s", task.result.path)

            externalUriCallback.invoke(externalUri)
          }
        }
  }
}
