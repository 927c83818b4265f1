/*
 * Carries no data; posting it signals that the font setting changed.
 */
package com.alrenex.writeaday

class SettingsFontUpdateEvent
