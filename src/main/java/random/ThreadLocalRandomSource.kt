/*
 * Gives pi.a_2 the calling thread's ThreadLocalRandom each time a() is called.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : pi.a_2() {
    override fun a(): Random {
        return ThreadLocalRandom.current()
    }
}
