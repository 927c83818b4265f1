package com.alrenex.writeaday.events

/** The entry text colour setting changed. */
class TextColorSettingsEvent
