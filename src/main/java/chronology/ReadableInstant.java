/*
 * Read-only instant: a count of milliseconds paired with the Chronology that interprets it,
 * comparable to other instants.
 */
package chronology;

public interface ReadableInstant extends Comparable<ReadableInstant> {

    Chronology getChronology();

    long getMillis();
}
