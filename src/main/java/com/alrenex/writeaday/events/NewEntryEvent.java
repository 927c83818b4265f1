package com.alrenex.writeaday.events;

/**
 * Posted on the EventBus once an entry has been saved outside the day pages, so they show it.
 */
public class NewEntryEvent {
}
