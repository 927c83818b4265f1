/*
 * Builds an ffmpeg command line as text in four StringBuilders: options before the input, the
 * input, options after the input, and the output. toString joins them in that order whatever order
 * the append calls came in. The first three append methods expect each piece to end in a space,
 * since nothing else separates the pieces. Without one they post a toast through CrashEtil on the
 * main looper, but they still append. preset and vf go through appendAfterInput, and preset names
 * come from toStringValue.
 */
package com.alrenex.etils

import android.os.Handler
import android.os.Looper
import com.alrenex.etils.etil.CrashEtil
import java.util.Locale

object FFmpegEtil {

  enum class FFmpegPreset {
    ULTRAFAST,
    SUPERFAST,
    VERYFAST,
    FASTER,
    FAST,
    MEDIUM,
    SLOW,
    SLOWER,
    VERYSLOW;
  }

  class FFmpegCommandBuilderEtil {

    var beforeInputBuilder = StringBuilder()
    var inputBuilder = StringBuilder()
    var afterInputBuilder = StringBuilder()
    var outputBuilder = StringBuilder()

    fun overwriteExistingOutputFile(): FFmpegCommandBuilderEtil {
      return appendBeforeInput("-y ")
    }

    fun appendBeforeInput(value: String): FFmpegCommandBuilderEtil {
      // An empty value makes last() throw NoSuchElementException before any check or append.
      if (value.last() != ' ') {
        Handler(Looper.getMainLooper()).post {
          CrashEtil.logAndShowToast("Did not include space at end of ffmpeg command append")
        }

      }
      beforeInputBuilder.append(value)
      return this
    }

    fun appendInput(value: String): FFmpegCommandBuilderEtil {
      if (value.last() != ' ') {
        Handler(Looper.getMainLooper()).post {
          CrashEtil.logAndShowToast("Did not include space at end of ffmpeg command append")
        }
      }
      inputBuilder.append(value)
      return this
    }

    fun appendAfterInput(value: String): FFmpegCommandBuilderEtil {
      if (value.last() != ' ') {
        Handler(Looper.getMainLooper()).post {
          CrashEtil.logAndShowToast("Did not include space at end of ffmpeg command append")
        }
      }
      afterInputBuilder.append(value)
      return this
    }

    /**
     * No trailing-space check here, since the output is the last part of the command.
     */
    fun appendOutput(value: String): FFmpegCommandBuilderEtil {
      outputBuilder.append(value)
      return this
    }

    fun preset(presetValue: FFmpegPreset): FFmpegCommandBuilderEtil {
      return appendAfterInput(
          "-preset ${presetValue.toStringValue()} "
      )
    }

    fun vf(value: String): FFmpegCommandBuilderEtil {
      // For example, vf("scale=640:-1") appends -vf "scale=640:-1" with a trailing space.
      return appendAfterInput(
          "-vf \"$value\" "
      )
    }

    override fun toString(): String {
      return "$beforeInputBuilder$inputBuilder$afterInputBuilder$outputBuilder"
    }
  }

  /**
   * For example, VERYFAST gives "veryfast"; Locale.ROOT keeps the lowercasing the same on every
   * device locale.
   */
  fun FFmpegPreset.toStringValue(): String {
    return toString().lowercase(Locale.ROOT)
  }

}
