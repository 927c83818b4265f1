package com.alrenex.etils

import java.util.Locale

object NumberEtil {

    // ========== DECIMAL FORMATTING ==========

    /**
     * Formats a float value to a decimal string.
     *
     * @param value The float value to format
     * @param formatNumDecimals The format string specifying number of decimals (e.g., "%.3f" for 3 decimals)
     * @return A formatted string representation of the float
     */
    fun getDecimalString(value: Float, formatNumDecimals: String = "%.3f"): String {
        // Uses the default locale, so the separator may differ: 1.5 gives "1,500" where a comma is
        // the decimal mark.
        return String.format(Locale.getDefault(), formatNumDecimals, value)
    }

}
