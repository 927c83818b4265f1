/*
 * Describes a calendar system as a set of abstract accessors. Each unit of time is exposed either
 * as a DateTimeField, which reads, sets and rounds that unit within a millisecond instant, or as a
 * DurationField, which adds and measures spans of it. withZone and withUTC return another
 * Chronology for a different zone, and getZone reports the current one. Every member is abstract,
 * so subclasses supply all behaviour.
 */
package chronology;

import org.joda.time.DateTimeZone;

public abstract class Chronology {

    public abstract DurationField getHoursDuration();

    /**
     * Takes a partial, whose fields and values are read through ReadablePartial, together with a
     * base instant in milliseconds, and returns a millisecond instant.
     */
    public abstract long getDateTimeMillis(ReadablePartial partial, long instant);

    public abstract DateTimeField getYearField();

    public abstract DurationField getWeeksDuration();

    public abstract DateTimeField getDayOfMonthField();

    public abstract DateTimeField getDayOfWeekField();

    public abstract DurationField getDaysDuration();

    /**
     * Returns a Chronology bound to UTC; withZone below does the same for any given DateTimeZone.
     */
    public abstract Chronology withUTC();

    public abstract Chronology withZone(DateTimeZone zone);

    public abstract DateTimeField getHourOfDayField();

    public abstract DateTimeField getMinuteOfHourField();

    public abstract DateTimeField getSecondOfMinuteField();

    public abstract DurationField getYearsDuration();

    public abstract DurationField getMillisDuration();

    public abstract DateTimeField getMillisOfSecondField();

    public abstract DateTimeField getMillisOfDayField();

    public abstract DateTimeField getSecondOfDayField();

    public abstract DateTimeField getEraField();

    public abstract DateTimeField getCenturyField();

    public abstract DateTimeField getWeekyearField();

    public abstract DurationField getHalfdaysDuration();

    public abstract DateTimeField getYearOfCenturyField();

    public abstract DurationField getSecondsDuration();

    public abstract DateTimeZone getZone();

    public abstract DateTimeField getWeekOfWeekyearField();

    public abstract DurationField getMinutesDuration();

    public abstract DateTimeField getDayOfYearField();

    public abstract DateTimeField getMonthOfYearField();

    public abstract DurationField getWeeksField();

    public abstract DurationField getMonthsDuration();

    public abstract DateTimeField getYearOfEraField();

    public abstract DateTimeField getMinuteOfDayField();

    public abstract DateTimeField getSecondOfMinuteFieldUTC();

    public abstract DateTimeField getHourOfHalfdayField();

    public abstract DurationField getDayOfWeekDuration();

    public abstract DateTimeField getWeekyearDuration();

    public abstract DurationField getEraDuration();

    public abstract DateTimeField getCenturyDuration();

    public abstract DateTimeField getYearDuration();

}
