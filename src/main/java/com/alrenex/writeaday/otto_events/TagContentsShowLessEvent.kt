package com.alrenex.writeaday.otto_events

/** The entries under a tag of the tags sheet were expanded with "show more". */
class TagContentsShowLessEvent(val tagName: String)
