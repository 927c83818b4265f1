/*
 * StringKey subtype that only forwards its key to the parent, giving a separate key type.
 */
package app.util;

public final class SecondaryKey extends StringKey {

    public SecondaryKey(final String key) {
                super(key);
    }
}
