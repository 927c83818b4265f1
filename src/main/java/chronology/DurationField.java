/*
 * Abstract unit of elapsed time that adds to or subtracts from millisecond instants and measures
 * the gap between two instants as an int or a long; it is Comparable with other DurationFields.
 */
package chronology;

import org.joda.time.DurationFieldType;

public abstract class DurationField implements Comparable<DurationField> {

    public abstract long add(int value, long instant);

    public abstract long subtract(long instant, long value);

    public abstract int getDifferenceAsInt(long instant, long otherInstant);

    public abstract long getDifferenceAsLong(long instant, long otherInstant);

    public abstract DurationFieldType getType();

    public abstract long getUnitMillis();

    public abstract boolean isPrecise();

    public abstract boolean isSupported();
}
