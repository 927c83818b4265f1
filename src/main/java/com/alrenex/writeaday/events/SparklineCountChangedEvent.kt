package com.alrenex.writeaday.events

/** The number of entries of the day changed. */
class SparklineCountChangedEvent(val dayKey: String)
