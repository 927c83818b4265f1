/*
 * Serves as an x0_2.a_2 callback that takes one item from the reader it is given, logs it and
 * closes it. Its companion object holds stateless helpers in a few groups. One builds and throws
 * the null-parameter exception from the call stack. Others map small integer codes to names or
 * flags, or forward option reads and writes to a k1_2's config. The rest build and log strings
 * with StringBuilder, or do small lookups for preferences, markup attributes and Bundles. The
 * companion has no fields of its own, so its helpers carry nothing from one call to the next.
 */
package app.callbacks

import android.os.Bundle
import android.util.Log
import app.dispatch.MultiPurposeCallback
import app.settings.CoreSettings
import app.settings.PreferencesHolder
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.b0_2
import logging.Logger
import org.xml.sax.Attributes
import parser.MarkupParser
import text.StringConcat
import z.d_2
import z.j0_2
import z.k1_2
import z.v0_2
import z.v1_2
import z.x0_2

class CameraUtils : x0_2.a_2 {

    /**
     * The use block closes the item even though it is only logged. An IllegalStateException from
     * b() or from closing is logged here instead of propagating.
     */
    override fun a(imageReader: x0_2) {
        try {
            imageReader.b().use { imageProxy -> Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: $imageProxy") }
        } catch (e: IllegalStateException) {
            Log.e("ImageCapture", "Failed to acquire latest image.", e)
        }
    }

    companion object {
        // Throws the null-parameter exception, naming the first caller outside Intrinsics.
        fun throwParameterNullException(parameterIndex: Int, parameterName: String) {
            if (parameterIndex == 0) {
                val stackTrace = Thread.currentThread().stackTrace
                val intrinsicsName = Intrinsics::class.java.name
                var index = 0
                // First skips the frames above the first Intrinsics frame, which include the
                // stack-trace call and this helper. Then it skips every consecutive Intrinsics
                // frame, so caller is the first frame after them. The stack must hold an
                // Intrinsics frame, or index runs past the array end.
                while (stackTrace[index].className != intrinsicsName) {
                    index++
                }
                while (stackTrace[index].className == intrinsicsName) {
                    index++
                }
                val caller = stackTrace[index]
                // Example: a caller frame com.x.Foo.bar with parameterName "id" yields "Parameter
                // specified as non-null is null: method com.x.Foo.bar, parameter id".
                val message = StringConcat.builder("Parameter specified as non-null is null: method ", caller.className, ".",
                        caller.methodName, ", parameter ").append(parameterName).toString()
                val exception = NullPointerException(message)
                Intrinsics.g(Intrinsics::class.java.name, exception)
                throw exception
            }
        }

        // Any non-null value fails the cast.
        fun failCastIfNotNull(value: Any?) {
            if (value != null) {
                throw ClassCastException()
            }
        }

        /**
         * Codes 1 to 3 map to constant names, e.g. varianceName(3) gives "OUT_VARIANCE". Any other
         * code, including 0, returns the four-letter text "null", not a null reference.
         */
        fun varianceName(variance: Int): String {
            return when (variance) {
                1 -> "INVARIANT"
                2 -> "IN_VARIANCE"
                3 -> "OUT_VARIANCE"
                else -> "null"
            }
        }

        /**
         * Follows the same pattern over codes 1 to 5: qualityName(4) gives "MAXIMUM", and unknown
         * codes give the text "null".
         */
        fun qualityName(quality: Int): String {
            return when (quality) {
                1 -> "VGA"
                2 -> "PREVIEW"
                3 -> "RECORD"
                4 -> "MAXIMUM"
                5 -> "NOT_SUPPORT"
                else -> "null"
            }
        }

        /**
         * This accessor and those below it only forward to the config of the given k1_2. They add
         * no checks, so results, nulls and exceptions are whatever that config produces.
         */
        fun retrieveValue(useCase: k1_2, option: j0_2.a_2): Any? {
            return useCase.config.p(option)
        }

        fun configContains(useCase: k1_2, option: d_2): Boolean {
            return useCase.config.x(option)
        }

        fun getOptionNames(color: k1_2): Set<*> {
            return color.config.d()
        }

        fun getOptionValueInfo(color: k1_2, option: j0_2.a_2): j0_2.b_2 {
            return color.config.c(option)
        }

        fun getOptionPriorities(color: k1_2, option: j0_2.a_2): Set<*> {
            return color.config.l(option)
        }

        fun putValue(useCase: k1_2, option: j0_2.a_2, value: Any?): Any? {
            return useCase.config.w(option, value)
        }

        fun removeOption(useCase: k1_2, color: MultiPurposeCallback) {
            useCase.config.k(color)
        }

        fun insertOption(useCase: k1_2, option: j0_2.a_2, value: j0_2.b_2): Any? {
            return useCase.config.m(option, value)
        }

        /**
         * The second argument to w (0 here, -1 and 0 in the next two, false in readBooleanOption)
         * is passed through unchanged. The result is then cast, so a value of another type throws
         * ClassCastException.
         */
        fun readCaptureIntOption(config: v1_2): Int {
            return config.w(v1_2.u, 0) as Int
        }

        fun readIntOption(config: v0_2): Int {
            return config.w(v0_2.l, -1) as Int
        }

        fun readIntOptionOrZero(config: v0_2): Int {
            return config.w(v0_2.k, 0) as Int
        }

        fun readBooleanOption(config: v1_2): Boolean {
            return config.w(v1_2.x, false) as Boolean
        }

        /**
         * Codes 1 and 3 both give true and 2 gives false. Every other code throws
         * NullPointerException instead of returning a default.
         */
        fun toBooleanFlag(i: Int): Boolean {
            return when (i) {
                1 -> true
                2 -> false
                3 -> true
                else -> throw NullPointerException()
            }
        }

        /**
         * Code 1 maps to the empty string. As in toBooleanFlag, unknown codes throw
         * NullPointerException.
         */
        fun directionName(direction: Int): String {
            return when (direction) {
                1 -> ""
                2 -> "in"
                3 -> "out"
                else -> throw NullPointerException()
            }
        }

        fun typeName(type: Int): String {
            return when (type) {
                1 -> "events"
                2 -> "people"
                else -> throw NullPointerException()
            }
        }

        /**
         * Only 1 and 2 are accepted here and in typeName, e.g. numberString(2) gives "2".
         */
        fun numberString(number: Int): String {
            return when (number) {
                1 -> "1"
                2 -> "2"
                else -> throw NullPointerException()
            }
        }

        /**
         * Appends the exception's message to the caller's builder and logs the whole buffer under
         * tag. A null message appends the text "null", and the builder keeps the added text
         * afterwards.
         */
        fun logException(exception: Exception, buf: StringBuilder, tag: String) {
            buf.append(exception.message)
            Logger.log(tag, buf.toString())
        }

        fun startBuilder(tag: String): StringBuilder {
            return StringBuilder().append(tag)
        }

        /**
         * Example: buildWithLong("took ", 42, " ms") gives a builder holding "took 42 ms", still
         * open for more appends.
         */
        fun buildWithLong(tag: String, number: Long, suffixes: String): StringBuilder {
            return StringBuilder(tag).append(number).append(suffixes)
        }

        /**
         * Works like logException but accepts any Throwable.
         */
        fun logThrowable(throwable: Throwable, buf: StringBuilder, tag: String) {
            buf.append(throwable.message)
            Logger.log(tag, buf.toString())
        }

        /**
         * Mutates builder in place, so repeated calls on one builder accumulate. A null
         * appendObject appends "null".
         */
        fun appendAndGet(builder: StringBuilder, appendObject: Any?, appendString: String): String {
            builder.append(appendObject)
            builder.append(appendString)
            return builder.toString()
        }

        fun appendTwoAndGet(builder: StringBuilder, text1: String, text2 : String): String {
            builder.append(text1)
            builder.append(text2)
            return builder.toString()
        }

        /**
         * Returns the builder's full contents, not only the text added from factory.b.
         */
        fun appendClassName(factory: b0_2, type: Class<*>, builder: StringBuilder): String {
            builder.append(factory.b(type))
            return builder.toString()
        }

        /**
         * The CoreSettings.getInstance() result is discarded; the call only ensures it runs before
         * the PreferencesHolder lookup.
         */
        fun getDefaultInstance(): PreferencesHolder {
            CoreSettings.getInstance()
            return PreferencesHolder.getInstance()
        }

        /**
         * Returns an enum ordinal, so reordering MarkupParser.AttributeName changes the number
         * callers receive for the same attribute name.
         */
        fun getElementTypeOrdinal(element: Attributes, index: Int): Int {
            return MarkupParser.AttributeName.fromString(element.getLocalName(index)).ordinal
        }

        /**
         * Example: concat3("a", "-", "b") gives "a-b"; no separators are inserted.
         */
        fun concat3(currSectionName: String, uniqueSectionId: String, tabName: String): String {
            return StringBuilder(currSectionName).append(uniqueSectionId).append(tabName).toString()
        }

        /**
         * Returns a new Bundle holding only the one string entry.
         */
        fun createBundle(key: String, value: String): Bundle {
            val bundle = Bundle()
            bundle.putString(key, value)
            return bundle
        }
    }
}
