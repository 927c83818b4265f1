package com.alrenex.etils.eui

/**
 * Posted on EventBus when a colour is picked, so every other colour picker updates its selection.
 */
class ColorSelectedEvent(val selectedColor: Int)
