/*
 * Exposes DateEtil.getYearMonthDay(this) as a read-only ymd property on Calendar.
 */
package com.alrenex.etils.etil

import java.util.Calendar

val Calendar.ymd: String
  get() = DateEtil.getYearMonthDay(this)
