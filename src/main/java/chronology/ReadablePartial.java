/*
 * Read-only set of field values with no full instant, addressed by index; indexOf and isSupported
 * look up a field type, and the getters read the entry at an index.
 */
package chronology;

import org.joda.time.DateTimeFieldType;

public interface ReadablePartial extends Comparable<ReadablePartial> {

    boolean isSupported(DateTimeFieldType field);

    int indexOf(DateTimeFieldType field);

    Chronology getChronology();

    DateTimeField getField(int index);

    int getValue(int index);

    DateTimeFieldType getFieldType(int index);

    void size();

}
