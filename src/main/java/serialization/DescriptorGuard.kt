/*
 * Returns the serializer unchanged when descriptor.b() holds, and otherwise wraps it in g0_2.
 */
package serialization

import tl.g0_2

fun <T> pl.a_2<T>.toSafeSerializer(): pl.a_2<T> {
    if (descriptor.b()) return this
    return g0_2(this)
}
