/*
 * Holds the font used when a view's fontface attribute is -1.
 */
package com.alrenex.etils.eui

object FontConstants {
  val DEFAULT_FONT = FontCacheEtil.FontCode.INTER_REGULAR
}
