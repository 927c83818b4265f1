/*
 * Maps each FontCode to an asset file and loads it as a Typeface on its first request. It keeps
 * each loaded typeface in a process-wide SparseArray keyed by the code's int value, so later
 * requests for the same code return the same object. Codes travel as ints, for example through XML
 * attributes, and getFontCodeFromInt and Int.toFontCode turn them back into enum values. A failed
 * load is logged, shown as a toast and answered with Inter Regular.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import com.alrenex.etils.etil.Etil
import timber.log.Timber

object FontCacheEtil {

  /**
   * Keyed by FontCode.value; it holds only typefaces that loaded from the requested path, so a
   * code whose load failed is tried again on each call.
   */
  private val typefaceArray: SparseArray<Typeface> = SparseArray()

  @JvmStatic
  operator fun get(context: Context, fontCode: FontCode): Typeface {
    var typeface: Typeface? = typefaceArray.get(fontCode.value)
    if (typeface == null) {
      // ERROR is the only code without a branch, so it falls to else, loads Inter Regular, and
      // that typeface is cached under -1.
      val assetPath = when (fontCode) {
        FontCode.MONTSERRAT_HAIRLINE -> "Montserrat-Hairline.otf"
        FontCode.MONTSERRAT_ULTRALIGHT -> "Montserrat-UltraLight.otf"
        FontCode.MONTSERRAT_LIGHT -> "Montserrat-Light.otf"
        FontCode.MONTSERRAT_REGULAR -> "Montserrat-Regular.otf"
        FontCode.MONTSERRAT_SEMIBOLD -> "Montserrat-SemiBold.otf"
        FontCode.MONTSERRAT_BOLD -> "Montserrat-Bold.otf"
        FontCode.MONTSERRAT_EXTRABOLD -> "Montserrat-ExtraBold.otf"
        FontCode.MONTSERRAT_BLACK -> "Montserrat-Black.otf"

        FontCode.MANROPE_EXTRA_LIGHT -> "Manrope-ExtraLight.ttf"
        FontCode.MANROPE_LIGHT -> "Manrope-Light.ttf"
        FontCode.MANROPE_REGULAR -> "Manrope-Regular.ttf"
        FontCode.MANROPE_MEDIUM -> "Manrope-Medium.ttf"
        FontCode.MANROPE_SEMI_BOLD -> "Manrope-SemiBold.ttf"
        FontCode.MANROPE_BOLD -> "Manrope-Bold.ttf"
        FontCode.MANROPE_EXTRA_BOLD -> "Manrope-ExtraBold.ttf"

        FontCode.RUBIK_LIGHT -> "Rubik-Light.ttf"
        FontCode.RUBIK_REGULAR -> "Rubik-Regular.ttf"
        FontCode.RUBIK_MEDIUM -> "Rubik-Medium.ttf"
        FontCode.RUBIK_BOLD -> "Rubik-Bold.ttf"
        FontCode.RUBIK_BLACK -> "Rubik-Black.ttf"

        FontCode.JOST_THIN -> "Jost-Thin.ttf"
        FontCode.JOST_EXTRA_LIGHT -> "Jost-ExtraLight.ttf"
        FontCode.JOST_LIGHT -> "Jost-Light.ttf"
        FontCode.JOST_REGULAR -> "Jost-Regular.ttf"
        FontCode.JOST_MEDIUM -> "Jost-Medium.ttf"
        FontCode.JOST_SEMI_BOLD -> "Jost-SemiBold.ttf"
        FontCode.JOST_BOLD -> "Jost-Bold.ttf"
        FontCode.JOST_EXTRA_BOLD -> "Jost-ExtraBold.ttf"
        FontCode.JOST_BLACK -> "Jost-Black.ttf"

        FontCode.ROBOTO_SLAB_LIGHT -> "RobotoSlab-Light.ttf"
        FontCode.ROBOTO_SLAB_REGULAR -> "RobotoSlab-Regular.ttf"
        FontCode.ROBOTO_SLAB_MEDIUM -> "RobotoSlab-Medium.ttf"
        FontCode.ROBOTO_SLAB_SEMIBOLD -> "RobotoSlab-SemiBold.ttf"
        FontCode.ROBOTO_SLAB_BOLD -> "RobotoSlab-Bold.ttf"
        FontCode.ROBOTO_SLAB_EXTRABOLD -> "RobotoSlab-ExtraBold.ttf"

        FontCode.INTER_EXTRA_LIGHT -> "Inter-ExtraLight.ttf"
        FontCode.INTER_LIGHT -> "Inter-Light.ttf"
        FontCode.INTER_REGULAR -> "Inter-Regular.ttf"
        FontCode.INTER_MEDIUM -> "Inter-Medium.ttf"
        FontCode.INTER_SEMI_BOLD -> "Inter-SemiBold.ttf"
        FontCode.INTER_BOLD -> "Inter-Bold.ttf"
        FontCode.INTER_EXTRA_BOLD -> "Inter-ExtraBold.ttf"
        FontCode.INTER_BLACK -> "Inter-Black.ttf"

        FontCode.ZILLA_LIGHT -> "ZillaSlab-Light.ttf"
        FontCode.ZILLA_REGULAR -> "ZillaSlab-Regular.ttf"
        FontCode.ZILLA_MEDIUM -> "ZillaSlab-Medium.ttf"
        FontCode.ZILLA_SEMI_BOLD -> "ZillaSlab-SemiBold.ttf"
        FontCode.ZILLA_BOLD -> "ZillaSlab-Bold.ttf"

        FontCode.DARUMA -> "Daruma.ttf"

        FontCode.SHADOWS_INTO_LIGHT_TWO -> "ShadowsIntoLightTwo.ttf"

        FontCode.FIGTREE_LIGHT -> "Figtree-Light.ttf"
        FontCode.FIGTREE_REGULAR -> "Figtree-Regular.ttf"
        FontCode.FIGTREE_MEDIUM -> "Figtree-Medium.ttf"
        FontCode.FIGTREE_SEMIBOLD -> "Figtree-SemiBold.ttf"
        FontCode.FIGTREE_BOLD -> "Figtree-Bold.ttf"
        FontCode.FIGTREE_EXTRABOLD -> "Figtree-ExtraBold.ttf"
        FontCode.FIGTREE_BLACK -> "Figtree-Black.ttf"

        else -> "Inter-Regular.ttf"
      }
      try {
        // createFromAsset throws a RuntimeException when the asset cannot be found or read.
        typeface = Typeface.createFromAsset(context.assets, assetPath)
        typefaceArray.put(fontCode.value, typeface)
      } catch (e: RuntimeException) {
        val message = "Runtime Exception for path: $assetPath id: $fontCode e: $e"
        Timber.e(message)
        Etil.showToast(context, message)
        // This load sits outside the try, so a missing Inter-Regular.ttf throws from here; its
        // result is not cached.
        typeface = Typeface.createFromAsset(context.assets, "Inter-Regular.ttf")
      }
    }
    // Non-null on every path that reaches this line: a cache hit, a successful load or the
    // fallback.
    return typeface!!
  }

  /**
   * Does the same lookup as Int.toFontCode; first throws NoSuchElementException when no code has
   * the value.
   */
  fun getFontCodeFromInt(value: Int): FontCode =
      FontCode.values().first { it.value == value }

  /**
   * These ints are the SparseArray keys and the values carried in XML attributes, so renumbering
   * an entry changes which font an existing int selects.
   */
  enum class FontCode(val value: Int) {
    ERROR(-1),

    MONTSERRAT_HAIRLINE(0),
    MONTSERRAT_ULTRALIGHT(1),
    MONTSERRAT_LIGHT(2),
    MONTSERRAT_REGULAR(3),
    MONTSERRAT_SEMIBOLD(4),
    MONTSERRAT_BOLD(5),
    MONTSERRAT_EXTRABOLD(6),
    MONTSERRAT_BLACK(7),

    MANROPE_EXTRA_LIGHT(8),
    MANROPE_LIGHT(9),
    MANROPE_REGULAR(10),
    MANROPE_MEDIUM(11),
    MANROPE_SEMI_BOLD(12),
    MANROPE_BOLD(13),
    MANROPE_EXTRA_BOLD(14),

    RUBIK_LIGHT(15),
    RUBIK_REGULAR(16),
    RUBIK_MEDIUM(17),
    RUBIK_BOLD(18),
    RUBIK_BLACK(19),

    JOST_THIN(20),
    JOST_EXTRA_LIGHT(21),
    JOST_LIGHT(22),
    JOST_REGULAR(23),
    JOST_MEDIUM(24),
    JOST_SEMI_BOLD(25),
    JOST_BOLD(26),
    JOST_EXTRA_BOLD(27),
    JOST_BLACK(28),

    ROBOTO_SLAB_LIGHT(29),
    ROBOTO_SLAB_REGULAR(30),
    ROBOTO_SLAB_MEDIUM(31),
    ROBOTO_SLAB_SEMIBOLD(32),
    ROBOTO_SLAB_BOLD(33),
    ROBOTO_SLAB_EXTRABOLD(34),

    INTER_EXTRA_LIGHT(35),
    INTER_LIGHT(36),
    INTER_REGULAR(37),
    INTER_MEDIUM(38),
    INTER_SEMI_BOLD(39),
    INTER_BOLD(40),
    INTER_EXTRA_BOLD(41),
    INTER_BLACK(42),

    ZILLA_LIGHT(43),
    ZILLA_REGULAR(44),
    ZILLA_MEDIUM(45),
    ZILLA_SEMI_BOLD(46),
    ZILLA_BOLD(47),

    DARUMA(48),

    SHADOWS_INTO_LIGHT_TWO(49),

    FIGTREE_LIGHT(50),
    FIGTREE_REGULAR(51),
    FIGTREE_MEDIUM(52),
    FIGTREE_SEMIBOLD(53),
    FIGTREE_BOLD(54),
    FIGTREE_EXTRABOLD(55),
    FIGTREE_BLACK(56),
  }

}

/**
 * Scans all values on each call and throws NoSuchElementException for an int with no code, such as
 * 57.
 */
fun Int.toFontCode(): FontCacheEtil.FontCode =
    FontCacheEtil.FontCode.values().first { it.value == this }
