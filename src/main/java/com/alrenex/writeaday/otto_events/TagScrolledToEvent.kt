package com.alrenex.writeaday.otto_events

/** The tags sheet scrolled to the tag at this position of its list. */
class TagScrolledToEvent(val position: Int)
