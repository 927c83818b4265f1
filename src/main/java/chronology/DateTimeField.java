/*
 * Models one calendar unit, such as a day or an hour, within a millisecond instant. get reads the
 * unit, set and add change it, the round methods move the instant to unit boundaries, and the text
 * methods render the value for a locale. getMinimumValue and getMaximumValue give its range, and
 * getDurationField and getRangeDurationField give its own span and the enclosing one. Only
 * addWrapped and getMaximumValueAt have bodies, and both delegate to abstract members.
 */
package chronology;

import java.util.Locale;

import org.joda.time.DateTimeFieldType;

public abstract class DateTimeField {

    public abstract long add(int value, long instant);

    public abstract long set(long instant, String value, Locale locale);

    /**
     * The argument order is swapped here: instant comes first in this method but second in add, so
     * amount is passed as add's value.
     */
    public long addWrapped(long instant, int amount) {
        return add(amount, instant);
    }

    public abstract long addDuration(int duration, long instant);

    public abstract int get(long instant);

    public abstract long roundFloor(long instant);

    public abstract boolean isLeap(long instant);

    /**
     * Ignores the instant and returns the fixed maximum, so a subclass whose range changes from
     * instant to instant has to override this.
     */
    public int getMaximumValueAt(long instant) {
        return getMaximumValue();
    }

    public abstract long roundCeiling(long instant);

    public abstract DateTimeFieldType getType();

    public abstract String getAsShortTextFor(int value, Locale locale);

    public abstract long remainder(long instant);

    public abstract DurationField getDurationField();

    public abstract String getAsText(long instant, Locale locale);

    public abstract String getAsShortText(int value, Locale locale);

    public abstract DurationField getRangeDurationField();

    public abstract DurationField getLeapDurationField();

    public abstract long roundHalfEven(long instant);

    public abstract String getAsShortTextAt(long instant, Locale locale);

    public abstract boolean isLenient();

    public abstract int getMaximumTextLength(Locale locale);

    public abstract boolean isSupported();

    public abstract long roundHalfFloor(long instant);

    public abstract String getAsTextForPartial(ReadablePartial partial, Locale locale);

    public abstract int getMaximumValue();

    public abstract String getAsShortTextForPartial(ReadablePartial partial, Locale locale);

    public abstract int getMinimumValue();

    public abstract long roundHalfCeiling(long instant);

    public abstract String getName();

}
