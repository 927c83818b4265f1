/*
 * Immutable pairing of a column name with a value read from that column.
 */
package disposal;

@Deprecated
public final class KeyValue<T> {

    public final String key;
    public final T value;

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
