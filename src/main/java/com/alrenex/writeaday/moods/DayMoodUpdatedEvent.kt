package com.alrenex.writeaday.moods

/** The mood of the day was picked or removed (UNSET). */
class DayMoodUpdatedEvent(val dayKey: String, val updatedMoodCode: Mood.MoodCode)
