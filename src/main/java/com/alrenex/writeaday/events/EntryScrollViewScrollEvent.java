/*
 * Carries one public, mutable year-month-day string given at construction.
 */
package com.alrenex.writeaday.events;

public class EntryScrollViewScrollEvent {

  public String yearMonthDay;

  public EntryScrollViewScrollEvent(String yearMonthDay) {
    this.yearMonthDay = yearMonthDay;
  }

}
