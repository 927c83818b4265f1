/*
 * Declares an r0_2 contract that also exposes a defaultScope value.
 */
package providers

import bj.r0_2
import hj.v_2

interface ComponentProvider : r0_2 {
    val defaultScope: v_2
}
