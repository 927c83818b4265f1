/*
 * Names three editable properties as enum constants: width, height and alpha.
 */
package com.alrenex.etils.etil

enum class LiveEditorProperty{
    /**
     * Declaration order sets ordinals: WIDTH is 0, ALPHA is 2.
     */
    WIDTH, HEIGHT, ALPHA
}
