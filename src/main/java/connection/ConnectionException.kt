/*
 * Carries a connection's first IOException as its cause, plus a replaceable latest one.
 */
package connection

import java.io.IOException

class ConnectionException(val firstException: IOException) : RuntimeException(firstException) {

    var lastException: IOException = firstException

}
