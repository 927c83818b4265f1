/*
 * A single-method callback that receives a new snap position.
 */
package com.alrenex.etils

interface OnSnapPositionChangeListener {

    fun onSnapPositionChange(position: Int)
}
