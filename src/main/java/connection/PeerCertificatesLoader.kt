/*
 * Returns the connection's peer certificates as X509Certificate, throwing if the handshake is null
 * or any certificate isn't X509.
 */
package connection

import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda

class PeerCertificatesLoader(val connection: Connection) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return connection.handshake!!.peerCertificates().map { it as X509Certificate }
    }

}
