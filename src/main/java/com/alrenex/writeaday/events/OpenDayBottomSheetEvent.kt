package com.alrenex.writeaday.events

/** Asks MainActivity to show the day: a search result or a month-view day was tapped. */
class OpenDayBottomSheetEvent(val dayKey: String)
