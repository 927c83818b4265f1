/*
 * Declares methods that return d_2 nested types, e_2 and f_2. Five take a mi.l_2 or mi.a_2
 * argument, two take none, and createRunner combines _b, an h_2.c mode and _d.
 */
package sync

import sync._b
import sync._d
import sync.d_2
import sync.e_2
import sync.f_2
import rk.h_2

interface SyncPrimitiveFactory {

    fun createMapper(listener: mi.l_2<*, *>): d_2.k_2

    fun createNotifier(): d_2.b_2

    fun createSupplier(callback: mi.a_2<*>): d_2.h_2

    fun createConsumer(listener: mi.l_2<*, *>): d_2.j_2

    fun createNoOpLock(): d_2.c_2

    fun createFuture(callback: mi.a_2<*>): d_2.f_2

    fun createDeferred(callback: mi.a_2<*>): e_2

    fun createRunner(coroutineContext: _b, mode: h_2.c, work: _d): f_2

}
