/*
 * A singleton l_2 whose lock and unlock do nothing, so callers get no mutual exclusion.
 */
package sync

import sync.l_2

object NoOpLock : l_2 {

    override fun lock() {
    }

    override fun unlock() {
    }

}
