/*
 * Marks a change to the timestamp setting and carries no data.
 */
package com.alrenex.writeaday

class SettingsTimestampUpdateEvent
