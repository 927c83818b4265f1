/*
 * One scanned row: its identifier column and value plus its timestamp column and value, which
 * build the delete filter.
 */
package disposal;

@Deprecated
public final class LogEntry {

    public final KeyValue<String> nameEntry;
    public final KeyValue<Long> timeEntry;

    public LogEntry(KeyValue<String> nameEntry, KeyValue<Long> timeEntry) {
        this.nameEntry = nameEntry;
        this.timeEntry = timeEntry;
    }
}
