/*
 * Works like MultiPurposeCallback but adds a Long startTime to the two untyped payloads. Each
 * interface method casts first and second and forwards them with startTime to a helper. Only run_2
 * reads tag, so b, then and execute behave the same whatever the tag is.
 */
package app.dispatch

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

public class TaggedCallback(val first: Any?, val second: Any?, val startTime: Long, val tag: Int) :
    androidx.concurrent.futures.b_2.c_2,
    SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>,
    x9.b_2 {
        /**
         * Fixes tag at 2 and moves the header map into second. In run_2, tag 2 takes the getLong
         * path.
         */
        constructor(first: ConfigFetchHandler, startTime: Long, second: HashMap<*, *>)
        : this(first, second, startTime, 2)



    public override fun b(m: androidx.concurrent.futures.b_2.a_2): Any {
        val camera = first as r.k1_2
        val action = second as x.a0_2
        val future = camera.b
        // startTime travels with camera, action and m into h1_2, which is run on camera.b. The
        // method returns its fixed string without waiting for that work.
        val camera2Interop = r.h1_2(startTime, camera, action, m)
        future.execute(camera2Interop)
        return "startFocusAndMetering"
    }

    override fun then(task: Task<Any?>): Any? {
        val handler = first as ConfigFetchHandler
        val customHeaders = second as Map<*, *>
        val unimportant = task
        return ConfigFetchHandler.c(handler, startTime, customHeaders, unimportant)
    }

    override fun execute(): Any? {
        return Uploader.f(first as Uploader, second as TransportContext, startTime)
    }

    override fun run_2(): Any? {
        // Tag 3 stores startTime under putKey and returns the editor itself. Any other tag reads
        // the key with startTime as the default, so a missing key with startTime 5000 returns
        // 5000.
        if (tag == 3) {
            val editor = first as hb.c_2
            val putKey = second as String
            editor.a.putLong(putKey, startTime)
            return editor
        }
        else {
            val preferences = first as hb.f_2
            val contextKey: String = second as String
            return preferences.a.getLong(contextKey, startTime)
        }

    }
}
