/*
 * Runs one deferred action chosen by an integer opcode. The target and three argument slots are
 * cast to the types that action expects, so the code that builds the runnable must pair each
 * opcode with matching values; a mismatch only shows up as a ClassCastException when run()
 * executes. Most branches forward to camera2 capture callbacks, Firestore client helpers, the
 * datatransport scheduler or the network manager. Two branches do more work: one initialises a
 * tracking component from persisted values, and one captures a view-hierarchy bitmap and then
 * posts DispatchRunnable opcode 15 to save it.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.View
import android.view.ViewGroup

import carbon.widget.t_2

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Query
import com.instabug.library.networkv2.NetworkManager

import java.util.Arrays
import java.util.concurrent.Executor

/**
 * The meaning of target and of the three argument slots depends on opcode. Any opcode outside 0 to
 * 10 falls through to the network branch at the end of run().
 */
class CallbackRunnable(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val opcode: Int
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                // Opcode 0 removes the session from z_3 and then asks y for a future for it. It
                // calls a() on the store, joins that future with one built from the store's e
                // field, and attaches the listener to the combined future, running it on the
                // executor returned by qd.a_2.k().
                val analyticsEtil = target as s_2
                val requestSession = firstArg as v0_2
                val sessionStore = secondArg as z.k0_2
                val fetchListener = thirdArg as Runnable
                analyticsEtil.z_3.remove(requestSession)
                val future = analyticsEtil.y(requestSession)
                sessionStore.a()
                val futures = ArrayList(Arrays.asList(future, c0.e_2.f(sessionStore.e)))
                val executor = qd.a_2.k()
                c0.l_2(futures, false, executor).addListener(fetchListener, qd.a_2.k())
            }
            // Opcodes 1 to 3 re-deliver camera2 capture progress, completion and failure to the
            // callback held in data.a. The callback therefore runs on whatever thread executes
            // this runnable.
            1 -> {
                val data = target as s.g_2.b_2
                val cameraCaptureSession = firstArg as CameraCaptureSession
                val request = secondArg as CaptureRequest
                val partialResult = thirdArg as CaptureResult
                data.a.onCaptureProgressed(cameraCaptureSession, request, partialResult)
            }
            2 -> {
                val data = target as s.g_2.b_2
                val cameraCaptureSession = firstArg as CameraCaptureSession
                val request = secondArg as CaptureRequest
                val result = thirdArg as TotalCaptureResult
                data.a.onCaptureCompleted(cameraCaptureSession, request, result)
            }
            3 -> {
                val data = target as s.g_2.b_2
                val cameraCaptureSession = firstArg as CameraCaptureSession
                val request = secondArg as CaptureRequest
                val failure = thirdArg as CaptureFailure
                data.a.onCaptureFailed(cameraCaptureSession, request, failure)
            }
            4 -> {
                val data = target as x.g0_2
                val request = firstArg as x.g0_2.n_2
                val executor = secondArg as Executor
                val callback = thirdArg as x.g0_2.m_2
                val timeoutSeconds = x.g0_2.H
                data.G(request, executor, callback)
            }
            // Opcode 5 turns the error type into a numeric code: FILE_IO_FAILED gives 1, and every
            // other type gives 0. That code, the message and the cause are wrapped in x.j0_2 and
            // passed to onError of the callback stored in data.f, which must be a g0_2$c.
            5 -> {
                val data = target as x.n0_2
                val errorType = firstArg as x.n0_2.b_2
                val message = secondArg as String
                val cause = thirdArg as Throwable
                val finalCallback = data.f as x.`g0_2$c`
                val code = if (errorType == x.n0_2.b_2.FILE_IO_FAILED) 1 else 0
                finalCallback.`val$a`.onError(x.j0_2(code, message, cause))
            }
            6 -> {
                val data = target as f3.e_2
                val customConfiguration = firstArg as dm.d_2.a_2?
                val callbackAmplitude = secondArg as String?
                val instance = thirdArg as f3.e_2
                // Initialisation runs only while data.h is false. data.h is set only as the last
                // step of a successful try, so if f3.n_2 is thrown the flag stays false and a
                // later run tries again.
                if (!data.h) {
                    try {
                        if (customConfiguration == null) {
                            // With no custom configuration, the t_2(17) provider is wrapped in
                            // h3.a_2 only when it is not already one, so it is never wrapped twice
                            // before f3.c_2 receives it.
                            var provider: h3.b_2 = t_2(17)
                            val uninitialized = h3.a_2.c
                            if (provider !is h3.a_2<*>) {
                                val doubleCheck = h3.a_2<Any?>()
                                doubleCheck.b = h3.a_2.c
                                doubleCheck.a = provider
                                provider = doubleCheck
                            }
                            data.b = f3.c_2(provider)
                        } else {
                            data.b = customConfiguration
                        }
                        // The helper gets its context and data.l before it is stored in data.t.
                        // data.g is computed before data.t.a() is called, so that call sees the
                        // new value.
                        val context = data.a
                        val helper = f3.q_2()
                        helper.b = context
                        helper.a = data.l
                        data.t = helper
                        data.g = data.c()
                        data.t.a()
                        // A user id passed in is both kept on the instance and persisted under
                        // "user_id". Without one, the id is read back from the "store" table while
                        // holding the storage lock.
                        if (callbackAmplitude != null) {
                            instance.f = callbackAmplitude
                            data.c.X("user_id", callbackAmplitude)
                        } else {
                            val storage = data.c
                            instance.f = synchronized(storage) {
                                storage.K("store", "user_id") as String?
                            }
                        }
                        // opt_out counts as set only when the stored value is exactly 1L. A
                        // missing value or any other number leaves data.i false.
                        val optedOut = data.c.E("opt_out")
                        data.i = optedOut != null && optedOut == 1L
                        // -1 means no previous session was stored. Only a stored value of 0 or
                        // more, such as 42, is copied into data.n; with -1, data.n keeps whatever
                        // it held before.
                        val previousSessionId = data.b(-1L, "previous_session_id")
                        data.s = previousSessionId
                        if (previousSessionId >= 0L) {
                            data.n = previousSessionId
                        }
                        // The sequence number defaults to 0, and the other counters default to -1
                        // when nothing is stored.
                        data.o = data.b(0L, "sequence_number")
                        data.p = data.b(-1L, "last_event_id")
                        data.q = data.b(-1L, "last_identify_id")
                        data.r = data.b(-1L, "last_event_time")
                        // f3.h_2 is installed on the storage before data.h marks the instance as
                        // initialised.
                        data.c.c = f3.h_2(data, instance)
                        data.h = true
                    } catch (e: f3.n_2) {
                        Log.e("f3.e", String.format("Failed to initialize Amplitude SDK due to: %s", e.message))
                        instance.d = null
                    }
                }
            }
            7 -> {
                val dataTransport = target as DefaultScheduler
                val transportContext = firstArg as TransportContext
                val transportScheduleCallback = secondArg as TransportScheduleCallback
                val eventInternal = thirdArg as EventInternal?
                DefaultScheduler.a(dataTransport, transportContext, transportScheduleCallback, eventInternal)
            }
            8 -> {
                val data = target as FirestoreClient
                val query = firstArg as Query
                val fieldPaths = secondArg as List<*>
                val source = thirdArg as TaskCompletionSource<*>
                FirestoreClient.p(data, query, fieldPaths, source)
            }
            9 -> {
                val data = target as FirestoreClient
                val source = firstArg as TaskCompletionSource<*>
                val context = secondArg as Context
                val settings = thirdArg as FirebaseFirestoreSettings?
                FirestoreClient.g(data, source, context, settings)
            }
            10 -> {
                val data = target as n7.f_2
                val viewHierarchyInfoList = firstArg as List<o7.b_2>
                val activity = secondArg as Activity
                val callback = thirdArg as mi.a_2
                // Opcode 10 does nothing while data.a is set. An empty list invokes the callback
                // at once. Otherwise only the first entry is captured, and when hd.b_2.a(activity)
                // returns true neither the capture nor the callback runs.
                if (!data.a) {
                    if (viewHierarchyInfoList.isNotEmpty()) {
                        val viewHierarchyInfo = viewHierarchyInfoList[0]

                        if (!hd.b_2.a(activity)) {
                            qd.a_2.y("IBG-BR", "staring capture viewHierarchy: " + viewHierarchyInfo.a)
                            val view = viewHierarchyInfo.n
                            // Visible direct children are set INVISIBLE during the capture, so the
                            // bitmap holds the group itself without them. The array records which
                            // children were visible so that only those are restored. For example,
                            // children that are visible, gone and visible give [true, false,
                            // true]: children 0 and 2 come back, and child 1 stays gone.
                            val bitmap = if (view is ViewGroup) {
                                val viewHierarchy = view
                                val childCount = viewHierarchy.childCount

                                // hide any visible view
                                val visibilityArray = BooleanArray(childCount)
                                for (i in 0 until viewHierarchy.childCount) {
                                    if (viewHierarchy.getChildAt(i).visibility == View.VISIBLE) {
                                        visibilityArray[i] = true
                                        viewHierarchy.getChildAt(i).visibility = View.INVISIBLE
                                    } else {
                                        visibilityArray[i] = false
                                    }
                                }
                                val captureBitmap = p7.b_2.a(viewHierarchyInfo)
                                // return visibility for hidden views
                                val viewHierarchyInfoView = viewHierarchyInfo.n as ViewGroup
                                for (i in 0 until childCount) {
                                    if (visibilityArray[i]) {
                                        viewHierarchyInfoView.getChildAt(i).visibility = View.VISIBLE
                                    }
                                }
                                captureBitmap
                            } else {
                                p7.b_2.a(viewHierarchyInfo)
                            }
                            // The bitmap is handed to DispatchRunnable opcode 15, which writes it
                            // to disk and clears j. The n7.c_2 callback runs once that save
                            // finishes.
                            viewHierarchyInfo.j = bitmap
                            qd.a_2.y("IBG-BR", "capture viewHierarchy done successfully: " + viewHierarchyInfo.a)
                            val imageSaveCallback = n7.c_2(data, activity, viewHierarchyInfoList, callback)
                            //Post runnable
                            jd.b_2.i(DispatchRunnable(data, 15, viewHierarchyInfo, imageSaveCallback))
                        }
                    } else {
                        callback.invoke()
                    }
                }
            }
            else -> {
                // Any opcode other than 0 to 10 reaches this branch, which forwards the request,
                // executor and callback holder to NetworkManager.a.
                val data = target as NetworkManager
                val requestData = firstArg as nc.a_2
                val networkExecutor = secondArg as mc.c_2
                val requestCallbackHolder = thirdArg as nc.a_2.b_2
                NetworkManager.a(data, requestData, networkExecutor, requestCallbackHolder)
            }
        }
    }
}
