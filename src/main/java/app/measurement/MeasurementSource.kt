/*
 * MeasurementSource declares suspend versions of the Android attribution measurement calls, and
 * its implementation turns each callback-based MeasurementManager call into a suspension. Each
 * call is made inside suspendCancellableCoroutine with an l.a_2 built from a small integer and an
 * f_2 built around the continuation, and the caller waits until that continuation is resumed. The
 * web-source, web-trigger and deletion methods throw inside the block, so they never finish
 * normally.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import c1.f_2
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Abstract class holding operations for measurement API.
 */
abstract class MeasurementSource {

    /** @see MeasurementManager#registerSource */
    abstract suspend fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    )

    /** @see MeasurementManager#registerTrigger */
    abstract suspend fun registerTrigger(trigger: Uri)

    /** @see MeasurementManager#getMeasurementApiStatus */
    abstract suspend fun getMeasurementApiStatus(): Int

    class MeasurementManagerImpl(context: Context): MeasurementSource() {

        /**
         * getSystemService returns null where the service is absent, and the cast then throws, so
         * construction fails on such devices.
         */
        val manager =
            context.getSystemService(MeasurementManager::class.java) as MeasurementManager

        override suspend fun registerSource(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ) {
            // The value the continuation resumes with is discarded, and the caller only waits for
            // completion.
            suspendCancellableCoroutine<Any> { continuation ->
                manager.registerSource(
                    attributionSource,
                    inputEvent,
                    l.a_2(6),
                    f_2(continuation)
                )
            }
        }

        override suspend fun registerTrigger(trigger: Uri) {
            suspendCancellableCoroutine<Any> { continuation ->
                manager.registerTrigger(trigger, l.a_2(3), f_2(continuation))
            }
        }

        override suspend fun getMeasurementApiStatus(): Int {
            // The status returned is whatever value the callback resumes the continuation with.
            return suspendCancellableCoroutine { continuation ->
                manager.getMeasurementApiStatus(l.a_2(2), f_2(continuation))
            }
        }

        suspend fun registerWebSource(registerSourceRequest: g2.a_2) {
            suspendCancellableCoroutine<Any> {
                // always ends in an exception
                com.facebook.flipper.plugins.uidebugger.core.b_2.f()
                // The throw happens inside the block, before any MeasurementManager call, so the
                // suspend call fails at once with it instead of suspending.
                throw NullPointerException()
            }
        }

        suspend fun registerWebTrigger(webTriggerRequest: g2.c_2) {
            suspendCancellableCoroutine<Any> {
                // always ends in an exception
                com.facebook.flipper.plugins.uidebugger.core.c_2.d()
                throw NullPointerException()
            }
        }

        suspend fun deleteRegistrations(deletionRequest: g2.d_2) {
            suspendCancellableCoroutine<Any> {
                // always ends in an exception
                com.facebook.flipper.plugins.uidebugger.core.b_2.k()
                throw NullPointerException()
            }
        }
    }
}
