/*
 * Read-only period that exposes its PeriodType and a single int value.
 */
package chronology;

import org.joda.time.PeriodType;

public interface ReadablePeriod {

    PeriodType getPeriodType();

    int getValue();
}
