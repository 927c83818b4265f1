/*
 * Runs one deferred action chosen by an integer opcode, with the target and two argument slots
 * cast to the types that action expects. Most branches forward to helpers on camera, Firestore,
 * Remote Config, list and view-holder classes. Two branches form the view-hierarchy attachment
 * flow. Opcode 15 writes a captured bitmap to a PNG file and stores its Uri. Opcode 14 later zips
 * every such PNG into one archive, deletes the zipped PNGs, hands the archive to a reporter and
 * invokes the callback. Opcode 2 starts EmojiCompat font loading on a supplied thread pool.
 */
package app.dispatch

import android.app.Activity
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.emoji2.text.EmojiCompatInitializer

import com.alrenex.etils.GenericSelectableSectionHelperEtil
import com.alrenex.etils.ecamera.CameraXControllerEtil
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.month.MonthRowViewHolder
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor

import org.json.JSONException

/**
 * The types held in target, firstArg and secondArg depend on opcode. Any value outside 0 to 17
 * falls through to the q9.j_2 branch.
 */
class DispatchRunnable(
    val target: Any?,
    val opcode: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val camera = target as l_2
                val executor = firstArg as Executor
                val stateCallback = secondArg as z.j_2
                // The state callback is added to collection a, and its executor is recorded in map
                // b keyed by that callback, so the registry keeps both in step.
                val callbackRegistry = camera.x_3
                callbackRegistry.a.add(stateCallback)
                callbackRegistry.b.put(stateCallback, executor)
            }
            1 -> {
                val sessionCallback = target as s.g_2.c_2
                val session = firstArg as CameraCaptureSession
                val surface = secondArg as Surface
                s.b_2.a(sessionCallback.a, session, surface)
            }
            // Opcode 2 loads EmojiCompat fonts; failures are handled inside initEmojiCompat.
            2 -> initEmojiCompat()
            3 -> {
                val selectableSectionHelperEtil = target as GenericSelectableSectionHelperEtil
                val visitDatePicker = firstArg as View
                val headerView = secondArg as ViewGroup
                GenericSelectableSectionHelperEtil.positionPremiumBadge(selectableSectionHelperEtil, visitDatePicker, headerView)
            }
            4 -> {
                val cameraProviderFuture = target as ListenableFuture<*>
                val cameraController = firstArg as CameraXControllerEtil
                val cameraConfig = secondArg as x.s_2
                CameraXControllerEtil.bindCameraWhenReady(cameraProviderFuture, cameraController, cameraConfig)
            }
            5 -> {
                val fragmentEditEntryViewHolderEtil = target as EntryViewHolder
                val entry = firstArg as Entry
                val activity = secondArg as androidx.appcompat.app.e_2
                EntryViewHolder.finishCopyingImage(fragmentEditEntryViewHolderEtil, entry, activity)
            }
            6 -> {
                val view = target as String
                val holder = firstArg as MonthRowViewHolder
                val dayRow = secondArg as ViewGroup
                MonthRowViewHolder.addSparklinesForDay(view, holder, dayRow)
            }
            7 -> {
                val eventListener = target as s4.g_2
                val events = firstArg as List<*>?
                val subscription = secondArg as List<*>?
                val mListView = eventListener.a
                (mListView.a_5 as s4.j_2).O0(events, subscription)
                if (if (subscription != null) subscription.isEmpty() else events!!.isEmpty()) {
                    (mListView.a_5 as s4.j_2).p0()
                } else {
                    (mListView.a_5 as s4.j_2).N0(false)
                }
            }
            8 -> {
                val data = target as AsyncEventListener<Any?>
                // The value in firstArg is passed on uncast, alongside the nullable error.
                val error = secondArg as FirebaseFirestoreException?
                AsyncEventListener.a(data, firstArg, error)
            }
            9 -> {
                val data = target as FirestoreClient
                val reader = firstArg as BundleReader
                val result = secondArg as LoadBundleTask
                FirestoreClient.x(data, reader, result)
            }
            10 -> {
                val data = target as FirestoreClient
                val result = firstArg as String
                val source = secondArg as TaskCompletionSource<*>
                FirestoreClient.h(data, result, source)
            }
            11 -> {
                val data = target as FirestoreClient
                val result = firstArg as List<*>
                val source = secondArg as TaskCompletionSource<*>
                FirestoreClient.f(data, result, source)
            }
            12 -> {
                val runnable = target as Runnable
                val result = firstArg as Array<Throwable?>
                val highWaterMark = secondArg as Semaphore
                AsyncQueue.g(runnable, result, highWaterMark)
            }
            13 -> {
                val consumer = target as BiConsumer<String, ConfigContainer>
                val updated = firstArg as String
                val conf = secondArg as ConfigContainer
                ConfigGetParameterHandler.a(consumer, updated, conf)
            }
            14 -> {
                val data = target as o7.b_2
                val activity = firstArg as Activity
                val callback = secondArg as mi.a_2
                var zipFileUri: Uri? = null
                // Zipping holds the lock on the p7.c_2 class object, so it never overlaps other
                // code that locks the same object. Nothing is zipped unless the view and its
                // context are both present.
                synchronized(p7.c_2::class.java) {
                    val view = data.n
                    if (view != null && view.context != null) {
                        qd.a_2.y("IBG-BR", "zip viewHierarchy images just started")
                        var out: ZipOutputStream? = null
                        try {
                            // The archive name ends in the current time in milliseconds, such as
                            // view_hierarchy_attachment_<millis>.zip, so each run writes a new
                            // file in the directory given by ib.d_2.f.
                            val zipfileLocation = "${ib.d_2.f(view.context)}${File.separator}view_hierarchy_attachment_${System.currentTimeMillis()}.zip"
                            val zipFile = File(zipfileLocation)
                            out = ZipOutputStream(FileOutputStream(zipFile))
                            // Each image becomes an entry named after the info's a field plus
                            // ".png". Entries without a Uri or a path are skipped. A source PNG is
                            // deleted after it is copied, and the success line is logged only if
                            // the delete works.
                            for (viewHierarchyInfo in o7.d_2.b(data)) {
                                val imageUri = viewHierarchyInfo.k
                                if (imageUri != null && imageUri.path != null) {
                                    val fileToBeZipped = File(imageUri.path)
                                    //create zip entry and set it's name
                                    val ze = ZipEntry("${viewHierarchyInfo.a}.png")
                                    out.putNextEntry(ze)
                                    //read the file and write to ZipOutputStream
                                    p7.c_2.f(fileToBeZipped, out)
                                    //Close the entry for this file
                                    out.closeEntry()
                                    if (fileToBeZipped.delete())
                                        qd.a_2.y("IBG-BR", "file zipped successfully")
                                }
                            }
                            qd.a_2.y("IBG-BR", "zip viewHierarchy images done successfully")
                            zipFileUri = Uri.fromFile(zipFile)
                        } catch (e: IOException) {
                            qd.a_2.m("IBG-BR", "zip viewHierarchy images got error: " + e.message, e)
                        } finally {
                            try {
                                out?.close() // close the ZipOutputStream
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                            }
                        }
                    }
                }
                if (zipFileUri != null) {
                    qd.a_2.y("IBG-BR", "viewHierarchy images zipped successfully, zip file uri: $zipFileUri, time in MS: ${System.currentTimeMillis()}")
                }
                // The archive is passed to the reporter only when both the reporter and the Uri
                // exist.
                if (f7.d_2.d().a != null && zipFileUri != null) {
                    val reporter = f7.d_2.d().a
                    reporter?.d(zipFileUri, hc.b_2.b_3.VIEW_HIERARCHY, false)
                }
                // The directory from p7.c_2.d(activity) goes to ib.d_2.a, and the callback is then
                // invoked whether or not zipping succeeded.
                ib.d_2.a(p7.c_2.d(activity))
                callback.invoke()
            }
            15 -> {
                val data = target as n7.f_2
                val viewHierarchyInfo = firstArg as o7.b_2
                val callback = secondArg as mi.a_2
                // Opcode 15 skips everything, including the callback, while data.a is set. Without
                // a bitmap it goes straight to the callback.
                if (!data.a) {
                    if (viewHierarchyInfo.j != null) {
                        qd.a_2.y("ActivityViewInspectorTask", "Started saving image on disk, viewHierarchyId: " + viewHierarchyInfo.a)
                        val view = viewHierarchyInfo.n
                        if (view != null) {
                            // The file path is the directory from p7.c_2.d, a separator, the
                            // info's a field and ".png".
                            val viewImageFile: File = File(i0.c_2.v(StringBuilder().append(p7.c_2.d(view.context).absolutePath).append(File.separator), viewHierarchyInfo.a, ".png"))
                            try {
                                val bitmap = viewHierarchyInfo.j
                                if (bitmap != null) {
                                    ib.d_2.g(bitmap, viewImageFile)
                                    viewHierarchyInfo.k = Uri.fromFile(viewImageFile)
                                } else {
                                    qd.a_2.l("IBG-BR", "trying to save a null value bitmap")
                                }
                            } catch (e: IOException) {
                                qd.a_2.m("IBG-BR", "save viewHierarchy image got error: " + e.message, e)
                            }
                        }
                        // The bitmap reference is cleared even when saving failed. In that case k
                        // keeps its earlier value, normally null.
                        viewHierarchyInfo.j = null
                        qd.a_2.y("ActivityViewInspectorTask", "view hierarchy image saved successfully, uri: " + viewHierarchyInfo.k)
                    }
                    callback.invoke()
                }
            }
            16 -> {
                val data = target as f9.b_2
                val requestData = firstArg as e9.b_2
                val callback = secondArg as nc.a_2.b_2
                // The request is serialised and sent as "FEATURES_REQUEST" with the f9.a_2 wrapper
                // as callback. A JSONException from serialisation is passed to the callback
                // instead of being thrown.
                try {
                    val featuresRequestData = f9.b_2.a(requestData)
                    val requestCallback = f9.a_2(callback)
                    data.a.doRequest("FEATURES_REQUEST", 1, featuresRequestData, requestCallback)
                } catch (e: JSONException) {
                    callback.a(e)
                }
            }
            17 -> {
                val data = target as i9.h_2
                val from = firstArg as String
                val to = secondArg as String
                // Opcode 17 calls q with from and then a with to. The default branch below calls
                // them in the reverse pairing, a(from) then q(to). Both do nothing when no
                // listener is set.
                val listener = data.c
                if (listener != null) {
                    listener.q(from)
                    listener.a(to)
                }
            }
            else -> {
                val data = target as q9.j_2
                val from = firstArg as String
                val to = secondArg as String
                val listener = data.b
                if (listener != null) {
                    listener.a(from)
                    listener.q(to)
                }
            }
        }
    }

    /**
     * Gets the font provider holder from loader.a. A null result becomes a RuntimeException, so it
     * takes the same failure path as any other error.
     */
    private fun initEmojiCompat() {
        val loader = target as EmojiCompatInitializer.b_2
        val loaderCallback = firstArg as androidx.emoji2.text.f_2.h_2
        val threadPoolExecutor = secondArg as ThreadPoolExecutor

        try {
            val emojiCompat = androidx.emoji2.text.c_2.a(loader.a) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val provider = emojiCompat.a as androidx.emoji2.text.k_2.b_2
            // The executor is stored while holding the provider's d lock, before loading starts
            // through the g_2 wrapper around the callback and the pool.
            synchronized(provider.d) {
                provider.f = threadPoolExecutor
            }
            emojiCompat.a.a(androidx.emoji2.text.g_2(loaderCallback, threadPoolExecutor))
        } catch (e: Throwable) {
            loaderCallback.a(e)
            threadPoolExecutor.shutdown()
        }
    }
}
