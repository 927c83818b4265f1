/*
 * Holds the newly chosen text size model for delivery as an update event.
 */
package com.alrenex.writeaday

class SettingsTextSizeUpdateEvent(val textSizeModel: TextSizeModel)
