package connection

import concurrent.ScheduledTask
import util.closeQuietly

class ConnectionCleanupTask(val connectionPool: ConnectionPool, name: String) : ScheduledTask(name, true) {

    /**
     * Returns nanoseconds until the next run. 0 means run again at once, and -1 means the pool
     * held no connections at all.
     */
    override fun runOnce(): Long {
        val now = System.nanoTime()
        var idleCounter = 0
        // Starts at Long.MIN_VALUE so that the first idle connection found always becomes the
        // candidate.
        var maxIdleDurationNanos = Long.MIN_VALUE
        var selectedConnection: Connection? = null
        var currentAllocations = 0

        // Find either a connection to evict, or the time that the next eviction is due.
        for (connection in connectionPool.connections) {
            // The allocation count and idleAtNanos are read under the connection's lock, so they
            // are consistent with each other.
            synchronized(connection) {
                // If the connection is in use, keep searching.
                if (connectionPool.pruneAndGetAllocationCount(connection, now) > 0) {
                    currentAllocations++
                } else {
                    idleCounter++

                    // Remember the connection that has been idle the longest.
                    val duration: Long = now - connection.idleAtNanos
                    if (duration > maxIdleDurationNanos) {
                        selectedConnection = connection
                        maxIdleDurationNanos = duration
                    }
                }
            }
        }

        var delayNanos = connectionPool.keepAliveDurationNs
        // Example: with a 5-minute keep-alive and a longest idle of 3 minutes, the next run is due
        // in 2 minutes.
        if (maxIdleDurationNanos < delayNanos && idleCounter <= connectionPool.maxIdleConnections) {
            if (idleCounter > 0) {
                // A connection will be ready to evict soon.
                delayNanos -= maxIdleDurationNanos
            } else if (currentAllocations <= 0) {
                // No connections, idle or in use.
                delayNanos = -1L
            }
            // Otherwise all connections are in use. It'll be at least the keep alive duration 'til we run again.
        } else {
            // We've found a connection to evict. Remove it from the list, then close it below (outside
            // of the synchronized block).
            val connectionToRemove = selectedConnection!!
            // The lock is taken again because the connection may have been reused between the scan
            // and here.
            synchronized(connectionToRemove) {
                delayNanos = 0L
                if (connectionToRemove.calls.isNotEmpty()) {
                    return delayNanos
                }
                // If the idle time changed since the scan, the connection was used and released
                // again. Returning 0 makes a fresh scan happen right away.
                if (connectionToRemove.idleAtNanos + maxIdleDurationNanos != now) {
                    return delayNanos
                }
                connectionToRemove.noNewExchanges = true
                connectionPool.connections.remove(connectionToRemove)
            }

            // The socket is closed after the lock is released, so a slow close never blocks other
            // holders of the connection's lock.
            connectionToRemove.socket!!.closeQuietly()

            // With nothing left in the pool, pending cleanup runs are cancelled.
            if (connectionPool.connections.isEmpty()) {
                connectionPool.cleanupQueue.cancelAll()
            }
        }
        return delayNanos
    }

}
