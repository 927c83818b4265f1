/*
 * Routes many unrelated callback interfaces through one object. The constructor stores an integer
 * tag and two untyped payloads. Each interface method casts first and second to the types its tag
 * expects and forwards them, with the callback's own argument, to a static helper or a member
 * call. The tag is read only inside whichever method the caller actually invokes, so the creator
 * must pair each tag with the interface it will be called through. A wrong pairing, or a payload
 * of another type, makes a cast throw, and methods that switch on tag send every unlisted value to
 * their else branch.
 */
package app.dispatch

import android.content.Context
import android.os.SystemClock
import android.util.Size
import com.alrenex.writeaday.entry.EntryAndPlusRecyclerAdapter
import com.alrenex.writeaday.firebase_models.HashtagRTDB
import com.alrenex.writeaday.five_min.FiveMinExerciseTextWatcher
import com.alrenex.writeaday.hashtag.HashtagNamesRepository
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.Label
import com.alrenex.writeaday.month.MonthRowViewHolder
import com.alrenex.writeaday.moods.Mood
import com.alrenex.writeaday.moods.MoodViewHelper
import com.alrenex.writeaday.otto_events.PictureSelectedEvent
import com.alrenex.writeaday.ui.TimeMachineView
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.instabug.library.annotation.ColorPickerPopUpView
import java.util.Collections
import java.util.Date

/**
 * first and second are declared Any?, so every method below has to cast them back to a type. A
 * null payload fails any cast to a non-nullable type.
 */
public class MultiPurposeCallback(val tag: Int, val first: Any?, val second: Any?) :
    androidx.concurrent.futures.b_2.c_2,
    io.realm.d0_2.a_2,
    HashtagRTDB.AllHashtagsListener,
    a5.a_2,
    SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>,
    x9.b_2,
    ColorPickerPopUpView.c_2
{

    // Hands realm to one of seven static helpers, passing first and second as that helper's
    // leading arguments. Tags 7, 8 and 10 through 13 each pick one helper. Any other tag, 9
    // included, reaches TimeMachineView.updateEntryInRealm.
    public override fun c(realm: io.realm.d0_2) {
        when(tag) {
            7 -> EntryAndPlusRecyclerAdapter.updateEntryUrisInRealm(first as EntryAndPlusRecyclerAdapter, second as PictureSelectedEvent, realm)
            8 -> FiveMinExerciseTextWatcher.saveTextInRealm(first as FiveMinExerciseTextWatcher, second as String, realm)
            10 -> Entry.updateEntriesInRealm(first as Set<Entry>, second as Set<String>, realm)
            11 -> Label.updateLabelInRealm(first as Label, second as String, realm)
            12 -> MonthRowViewHolder.clearDayMood(first as Day, second as String, realm)
            13 -> MoodViewHelper.runMoodUpdateTransaction(first as MoodViewHelper, second as Mood.MoodCode, realm)
            else -> TimeMachineView.updateEntryInRealm(first as Entry, second as TimeMachineView, realm)
        }
    }

    // Each listed branch passes m on to the objects it sets up and then returns a fixed string
    // naming the operation. The else branch instead returns second unchanged.
    public override fun b(m: androidx.concurrent.futures.b_2.a_2): Any? {
        when(tag) {
            0 -> {
                val captureConfigBuilder = this.second as z.g0_2.a_2
                captureConfigBuilder.b(r.d0_2(m))
                return "submitStillCapture"
            }
            4 -> {
                this.first as i0.a_2
                this.second as Size
                // Keeps m in first.m for later use by the i0.a_2 object. The returned text embeds
                // the Size and the object's hash code, for example a 640x480 size gives
                // "SettableFuture size: 640x480 hashCode: 12345".
                this.first.m = m
                return "SettableFuture size: $second hashCode: ${first.hashCode()}"
            }
            5 -> {
                this.first as androidx.camera.lifecycle.c_2
                this.second as x.v_2
                // The whole chain is built while holding first.a, so it is never set up twice at
                // once on the same object. The future from first.c is transformed with f_2(second,
                // 2), and the result gets a b_2(second, m) callback.
                synchronized(this.first.a) {
                    val f = c0.d_2.a(this.first.c)
                    val f2 = com.google.firebase.firestore.f_2(this.second, 2)
                    val f4 = qd.a_2.k()
                    val f5 = c0.e_2.h(f, f2, f4)
                    val f6 = androidx.camera.lifecycle.b_2(this.second, m)
                    c0.e_2.a(f5, f6, qd.a_2.k())
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
            // Tag 3 validates the capture stages, builds one request per stage, submits them as
            // one batch and ties the resulting future to m. Any validation failure leaves the run
            // block early with a future built around an IllegalArgumentException, and that future
            // still goes through the same completion and cancellation wiring below.
            3 -> {
                // issueTakePicture()

                val imageCapture = this.first as x.g0_2
                val imageOutputConfig: x.g0_2.i_2 = this.second as x.g0_2.i_2
                val terminationFuture = imageCapture.A
                // The listener built from m is attached to imageCapture.A before any validation,
                // so it is registered even when a check below fails.
                terminationFuture.f(com.google.firebase.firestore.f_2(m, 2), qd.a_2.u())
                imageCapture.F()
                x.q0_2.a("ImageCapture", "issueTakePicture")
                val captureList = ArrayList<z.g0_2>()
                val future: ListenableFuture<*> = run issue@{
                    val captureBundle: z.f0_2
                    val tagBundleKey: String?

                    if (imageCapture.B != null) {
                        // When imageCapture.B is present, the bundle is checked three ways: null
                        // stages, more than one stage while x_3 is null, and more than w stages.
                        // For example, w = 2 with three stages fails the last check even when x_3
                        // is set.
                        captureBundle = imageCapture.z(x.x_2.a())
                        val captureStages = (captureBundle as x.x_2.a_2).a
                        if (captureStages == null) {
                            return@issue c0.h_2.a_2<Any?>(IllegalArgumentException("ImageCapture has CaptureBundle with null capture stages"))
                        }
                        if (imageCapture.x_3 == null && captureStages.size > 1) {
                            return@issue c0.h_2.a_2<Any?>(IllegalArgumentException("No CaptureProcessor can be found to process the images captured for multiple CaptureStages."))
                        }
                        if (captureStages.size > imageCapture.w) {
                            return@issue c0.h_2.a_2<Any?>(IllegalArgumentException("ImageCapture has CaptureStages > Max CaptureStage size"))
                        }
                        imageCapture.B.k(captureBundle)
                        val imageReader = imageCapture.B
                        val readerExecutor = qd.a_2.k()
                        val readerListener = r.f_2(imageOutputConfig, 8)
                        // Both reader fields are replaced under imageReader.a, so other code that
                        // locks the same object sees them change together.
                        synchronized(imageReader.a) {
                            imageReader.u = readerExecutor
                            imageReader.t = readerListener
                        }
                        // tagBundleKey is non-null only in this branch, and only then does each
                        // request get its stage id stored under that key.
                        tagBundleKey = imageCapture.B.p
                    } else {
                        captureBundle = imageCapture.z(x.x_2.a())
                        val captureStages = (captureBundle as x.x_2.a_2).a
                        if (captureStages == null) {
                            return@issue c0.h_2.a_2<Any?>(IllegalArgumentException("ImageCapture has CaptureBundle with null capture stages"))
                        }
                        // Without B, a bundle of two or more stages is rejected here whatever w
                        // allows.
                        if (captureStages.size > 1) {
                            return@issue c0.h_2.a_2<Any?>(IllegalArgumentException("ImageCapture have no CaptureProcess set with CaptureBundle size > 1."))
                        }
                        tagBundleKey = null
                    }
                    // One request is built per stage, so a three-stage bundle yields three entries
                    // in captureList, all submitted in a single call below.
                    for (captureStage in (captureBundle as x.x_2.a_2).a) {
                        val captureConfigBuilder = z.g0_2.a_2()
                        val captureConfig = imageCapture.u
                        captureConfigBuilder.c = captureConfig.c
                        captureConfigBuilder.c(captureConfig.b)
                        // unmodifiableList passes a read-only view of z_3.f, not a copy.
                        captureConfigBuilder.a(Collections.unmodifiableList(imageCapture.z_3.f))
                        captureConfigBuilder.a_5.add(imageCapture.E)
                        // Options h and i are set only when f.b() returns 256. Option h is also
                        // skipped whenever the f0.b_2 lookup returns non-null.
                        if (imageCapture.f.b() == 256) {
                            if (f0.a_2.a.b(f0.b_2::class.java) == null) {
                                captureConfigBuilder.b.C(z.g0_2.h, imageOutputConfig.a)
                            }
                            captureConfigBuilder.b.C(z.g0_2.i, imageOutputConfig.b)
                        }
                        captureConfigBuilder.c(captureStage.a().b)
                        if (tagBundleKey != null) {
                            captureConfigBuilder.f.a.put(tagBundleKey, captureStage.getId())
                        }
                        captureConfigBuilder.b(imageCapture.D)
                        captureList.add(captureConfigBuilder.d())
                    }
                    pb.b_2.n()
                    // All requests go out together with o and q. The call's future is transformed
                    // through b2.h_2, and that transformed future becomes the run block's value.
                    val submitFuture = imageCapture.b().a(captureList, imageCapture.o, imageCapture.q)
                    val h = r.y_2(4)
                    val executor = qd.a_2.k()
                    c0.e_2.h(submitFuture, b2.h_2(h), executor)
                }
                // Completion of future, whether it comes from submission or from a failed
                // validation, is reported to x.h0_2(imageCapture, m) on the executor
                // imageCapture.t.
                c0.e_2.a(future, x.h0_2(imageCapture, m), imageCapture.t)
                val cancelTask = x.f0_2(future, 0)
                val executor1 = qd.a_2.k()
                val cancellationFuture = m.c
                // When m.c is null, the x.f0_2 cancel task is never registered.
                cancellationFuture?.addListener(cancelTask, executor1)

                return "takePictureInternal"

            }
            2 -> {
                // CameraX.initInternal
                first as x.v_2; second as Context
                val executor = first.d
                // The start time is taken on the calling thread before the hand-off, so queueing
                // delay on the executor is not counted. elapsedRealtime is monotonic milliseconds
                // since boot and does not move with wall-clock changes.
                val startInitTimeMillis: Long = SystemClock.elapsedRealtime()
                executor.execute(s.i_2(first, second, executor, m, startInitTimeMillis, 1))
                return "CameraX initInternal"
            }
            else -> {
                val job = first as dl.k0_2
                job.J(e2.a_2(m, job))
                // Unlike the other branches, this returns second rather than a fixed string, after
                // giving job a wrapper of m and job.
                return second
            }

        }
    }

    override fun a(result: b5.a_2) {
        (first as y4.a_2).c(second as a5.a_2, result)
    }

    override fun e(list: ArrayList<*>) {
        val picker = first as s4.h_2
        val pickerConfig = second as v4.a_2
        val mode = pickerConfig.b
        // Only the modes ALL and CAMERA_ONLY deliver list through L0. Any other mode calls t0(),
        // and list is dropped.
        if (mode != s4.k_2.ALL && mode != s4.k_2.CAMERA_ONLY) {
            (picker.a_5 as s4.j_2).t0()
        } else {
            (picker.a_5 as s4.j_2).L0(list)
        }
    }

    // Passes the fetched list, null labels included, unchanged to the repository helper together
    // with the stored listener.
    override fun onFetch(list: List<Label?>) {
        val repo = first as HashtagNamesRepository
        val listener = second as HashtagNamesRepository.Listener
        HashtagNamesRepository.deliverFetchedNames(repo, listener, list)
    }


    // This is the body of a SynchronizationGuard critical section. Tag 18 passes second as
    // persisted events to Uploader.g; any other tag treats second as a map and calls Uploader.c.
    // The helper's result is returned as is.
    override fun execute(): Any? {
        val uploader: Uploader = first as Uploader
        return if (tag == 18) {
            Uploader.g(uploader, second as Iterable<PersistedEvent>)
        } else {
            Uploader.c(uploader, second as Map<TransportContext?, Int?>)
        }
    }

    // Runs once the preceding Task completes. Tags 20 and 21 pass the task to ConfigFetchHandler
    // with a Date or a header map. Any other tag gives second and the completed task to
    // ConfigRealtimeHttpClient.a. The helper's value becomes the continuation's result.
    override fun then(task: Task<Any?>): Any? {
        when (tag) {

            20 -> {
                val handler = first as ConfigFetchHandler
                val fetchTime = second as Date
                val unimportant = task
                return ConfigFetchHandler.d(handler, fetchTime, unimportant)
            }
            21 -> {
                val handler = first as ConfigFetchHandler
                val customHeaders = second as Map<*, *>
                val unimportant = task
                return ConfigFetchHandler.e(handler, customHeaders, unimportant)
            }
            else -> {
                val configRealtime = first as ConfigRealtimeHttpClient
                val httpTask = second as Task<*>
                val any = ConfigRealtimeHttpClient.a(configRealtime, httpTask, task)
                return any
            }
        }
    }

    // Each tag returns a different kind of value: a collection or null, a preferences wrapper, the
    // hb.c_2 object itself, or a Boolean.
    override fun run_2(): Any? {
        return when (tag) {
            23 -> {
                val sessionStore = first as j6.b_2
                val sessionId = second as String
                val collection = sessionStore.a.h(sessionId)
                // An empty lookup result is turned into null, so tag 23 never returns an empty
                // collection.
                if (!collection.isEmpty()) collection else null
            }

            25 -> {
                val firebaseContext = first as Context
                val persistenceKey = second as String
                // Mode 0 is Context.MODE_PRIVATE, and second names the preferences file.
                val preferences = firebaseContext.getSharedPreferences(persistenceKey, 0)
                val sharedPreferencesFacade: hb.f_2? = preferences?.let { hb.f_2(it) }
                sharedPreferencesFacade
            }

            26 -> {
                val sharePrefEntryRemover = first as hb.c_2
                val entryName = second as String
                sharePrefEntryRemover.a.remove(entryName)
                // Returns the same hb.c_2 object after the removal so the caller can keep using
                // it.
                sharePrefEntryRemover
            }
            else -> {
                val sharedPreferencesFacade = first as hb.f_2
                val fullyQualifiedKey = second as String
                // Any tag other than 23, 25 and 26 lands here and reports only whether the key
                // exists, not its value.
                sharedPreferencesFacade.a.contains(fullyQualifiedKey)
            }
        }

    }
}
