/*
 * Implements l_2 by forwarding lock and unlock to a delegate Lock, a new ReentrantLock by default.
 * Subclasses cannot override unlock.
 */
package sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import sync.l_2

open class LockAdapter(val delegate: Lock = ReentrantLock()) : l_2 {

    override fun lock() {
        delegate.lock()
    }

    final override fun unlock() {
        delegate.unlock()
    }

}
