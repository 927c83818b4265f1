/*
 * PassThroughHandler keeps one untyped target, and each interface method casts it to the type that
 * method needs, so a method works only on an instance built by the matching constructor and
 * otherwise throws ClassCastException. Depending on that target, it forwards a billing activity's
 * result and closes the activity, copies a stream into a file through a borrowed buffer, wraps
 * resources, forwards exceptions, fans a database callback out to several loggers, collects
 * supertype scopes, counts calls, and reads typed values from maps.
 */
package app.bridge

import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.android.billingclient.api.ProxyBillingActivity
import com.google.android.gms.internal.play_billing.zzb
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import cg.q1_2

class PassThroughHandler : ActivityResultCallback<ActivityResult>, s3.d_2, f4.b_2, ub.a_2, lb.a_2, q1_2, zk.a_2.c_2 {
    @JvmField
    var target: Any? = null

    constructor(target: Any?, i: Int) {
        this.target = target
    }

    constructor(timeUnit: TimeUnit) {
        target = hm.j_2(gm.d_2.i, timeUnit)
    }

    constructor(connectionPool: hm.j_2) {
        target = connectionPool
    }

    /**
     * The selector picks a fresh holder: 24 gives a ConcurrentHashMap, 20 gives the AtomicLong
     * used by h(), 3 gives a HashMap fit for ensureLength, 9 leaves target null, and any unlisted
     * value, such as 0, gives an ArrayDeque.
     */
    constructor(i: Int) {
        target = when (i) {
            1 -> u.k_2.a.b(u.n_2::class.java)
            10 -> m0.b_2<Any>()
            15 -> y8.a_2(3)
            23 -> hm.j_2(gm.d_2.i, TimeUnit.MINUTES)
            24 -> ConcurrentHashMap<Any, Any>()
            25 -> ThreadLocal<Any>()
            20 -> AtomicLong()
            9 -> null
            3 -> HashMap<Any, Any>()
            else -> ArrayDeque<Any>()
        }
    }

    constructor(res: Resources) {
        target = res
    }

    /**
     * A null argument throws NullPointerException here, before target is set.
     */
    constructor(enabled: Boolean?) {
        target = y8.b_2(enabled!!)
    }

    /**
     * Reads a response code from the result intent and sends it with the intent's extras to the
     * activity's receiver when one is set, then always finishes the activity.
     */
    override fun onActivityResult(result: ActivityResult) {
        var responseCode: Int
        val proxyBillingActivity = target as ProxyBillingActivity
        val data = result.data
        responseCode = zzb.zzc(data, "ProxyBillingActivity")
        val resultReceiver = proxyBillingActivity.e
        resultReceiver?.send(responseCode, data?.extras)
        val resultCode = result.resultCode
        // -1 is Activity.RESULT_OK, so this logs only a non-OK result or a nonzero response code;
        // the receiver has already been sent the code either way.
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzk("ProxyBillingActivity", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        proxyBillingActivity.finish()
    }

    /**
     * Copies the InputStream into the file in chunks and returns false only if an IOException was
     * caught. Any other exception propagates.
     */
    override fun c(data: Any, file: File, options: s3.g_2): Boolean {
        var success: Boolean = true
        val stream = data as InputStream
        val byteArray = (target as v3.b_2).b(ByteArray::class.java, 65536) as ByteArray
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            while (true) {
                val len = stream.read(byteArray)
                // read returns -1 at end of stream and may fill only part of the array, so only
                // the first len bytes are written; a read of 4464 bytes writes exactly 4464.
                if (len == -1) break
                fileOutputStream.write(byteArray, 0, len)
            }
            // Closing inside try counts a failed flush or close as a failure; the second close in
            // finally has no effect on a closed FileOutputStream.
            fileOutputStream.close()
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            success = false
        } finally {
            fileOutputStream?.let { stream ->
                try {
                    stream.close()
                } catch (e: IOException) {
                }
            }
            (target as v3.b_2).put(byteArray)
        }

        return success
    }

    /**
     * Null input gives null; otherwise the data is wrapped together with the Resources held in
     * target.
     */
    override fun d(data: u3.w_2?, options: s3.g_2): u3.w_2? {
        val actualXSize = target as Resources
        return if (data == null) null else b4.d_2(actualXSize, data)
    }

    /**
     * An exception without a message is reported with fixed fallback text.
     */
    override fun e(e: Exception) {
        (target as s6.a_2).b(e.message ?: "An Exception has occurred", e)
    }

    /**
     * With an empty logger array the call goes to a.b_2.x(3, db); otherwise each logger receives
     * db in array order.
     */
    override fun f(db: SQLiteDatabase?) {
        val loggers = target as Array<lb.a_2>
        if (loggers.isEmpty()) {
            a.b_2.x(3, db)
        } else {
            for (logger in loggers) {
                logger.f(db)
            }
        }
    }

    /**
     * Returns one scope per supertype whose J0().b()?.a() is a bj.e_2 and for which scope.f
     * returns non-null, in supertype order, so the list can be shorter than the supertypes or
     * empty.
     */
    override fun g(node: Any?): Iterable<Any?> {
        val scope = target as aj.m_2
        val classDescriptor = node as bj.e_2
        val supertypes = classDescriptor.h().c()

        val destination = ArrayList<Any?>()

        for (supertype in supertypes) {
            val descriptor = supertype.J0().b()?.a()

            // only supertypes that resolve to a class descriptor contribute a scope
            val result: oj.e_2? = (descriptor as? bj.e_2)?.let { scope.f(it) }

            if (result != null) {
                destination.add(result)
            }
        }

        return destination
    }

    /**
     * getAndAdd is atomic, so concurrent callers each add exactly one.
     */
    override fun h() {
        (target as AtomicLong).getAndAdd(1L)
    }

    /**
     * The stored value wins only if it is non-null and fallback is an instance of its class: value
     * 5 with fallback 0 gives 5, with fallback "x" gives "x", and a null fallback returns null.
     */
    fun lookup(fallback: Any?, key: String?): Any? {
        val result = (target as Map<*, *>)[key]
        return if (result != null && result::class.java.isInstance(fallback)) result else fallback
    }

    /**
     * A null result or any Exception yields defaultObj; exceptions are first passed to target's e,
     * so target must implement ub.a_2.
     */
    fun executeOrDefault(task: tb.a_2, defaultObj: Any?): Any? {
        return try {
            task.execute() ?: defaultObj
        } catch (e2: Exception) {
            (target as ub.a_2).e(e2)
            defaultObj
        }
    }

    /**
     * Two-level lookup: outer map by fallback, inner map by reference, then the first float. With
     * {"a": {"w": [2f, 3f]}}, ("a","w") gives 2f and ("a","h") gives NaN, as does a null or empty
     * array.
     */
    fun ensureLength(fallback: Any?, reference: String?): Float {
        var result = Float.NaN
        if ((target as HashMap<*, *>).containsKey(fallback)) {
            val componentReference = (target as HashMap<*, *>)[fallback] as HashMap<*, *>?;
            if (componentReference != null && componentReference.containsKey(reference)) {
                val mediaCreditLine = componentReference[reference] as FloatArray?;
                if (mediaCreditLine != null && mediaCreditLine.isNotEmpty()) {
                    return mediaCreditLine[0];
                }
            }
        }
        return result;
    }

    companion object {
        /**
         * A shared static slot that starts null and is assigned by nothing in this class.
         */
        @JvmField
        var instance: PassThroughHandler? = null
    }
}
