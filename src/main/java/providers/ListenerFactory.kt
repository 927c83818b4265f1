/*
 * Declares one method that turns an l_2 listener into a j_2.a_2.
 */
package providers

import gj.j_2
import rj.l_2

interface ListenerFactory {
    fun createRegistration(listener: l_2): j_2.a_2
}
