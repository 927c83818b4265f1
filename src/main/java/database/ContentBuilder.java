package database;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

import app.background.Core;
import app.background.Feature;
import crypto.StringCipher;

/**
 * Collects column values for one write. Every non-null value is stored as a String, encrypted
 * unless the caller opts out or encryption is off.
 */
public final class ContentBuilder {
    public final HashMap<String, Object> values;

    public final boolean encryptionEnabled;

    public ContentBuilder() {
        values = new HashMap<>();
        Core.getInstance();
        // The crypto mode is read once here, so a mode change after construction does not affect
        // this builder.
        encryptionEnabled = Core.getCryptoMode() == Feature.CryptoMode.ENABLED;
    }

    /**
     * Inserts a {@link Long} value into the content.
     *
     * @param key             the key to be associated with the value
     * @param value           the value to be added
     * @param shouldNotEncode Whether the value should be encoded or not, {@code false} means encoded, {@code true}
     *                        means will not be encoded.
     */
    public void putLong(String key, Long value, boolean shouldNotEncode) {
        // Encrypted values use first argument 2. CursorWrapper decrypts with the same 2, so the
        // two must stay in step.
        if (shouldNotEncode || !encryptionEnabled)
            values.put(key, value == null ? null : String.valueOf(value));
        else
            values.put(key, value == null ? null : StringCipher.encrypt(2, String.valueOf(value)));
    }

    /**
     * Inserts a {@link String} value into the content.
     *
     * @param key             the key to be associated with the value
     * @param value           the value to be added
     * @param shouldNotEncode Whether the value should be encoded or not, {@code false} means encoded, {@code true}
     *                        means will not be encoded.
     */
    public void putString(String key, String value, boolean shouldNotEncode) {
        if (shouldNotEncode || !encryptionEnabled)
            values.put(key, value == null ? null : value);
        else
            values.put(key, value == null ? null : StringCipher.encrypt(2, value));
    }

    /**
     * Creates {@link ContentValues} from the {@link HashMap values}, after iterating over it and map all its
     * {@link ContentValues values} {@link Object values} into {@link String} values.
     *
     * @return The {@link ContentValues content values}.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Null entries are skipped, so a key put with null is left out entirely rather than
            // written as SQL NULL. An update then keeps the old column value.
            if (entry.getValue() != null) {
                contentValues.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return contentValues;
    }
}
