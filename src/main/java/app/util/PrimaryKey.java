/*
 * StringKey subtype that only forwards its key to the parent, giving a distinct key type.
 */
package app.util;

public final class PrimaryKey extends StringKey {

    public PrimaryKey(final String key) {
        super(key);
    }
}
