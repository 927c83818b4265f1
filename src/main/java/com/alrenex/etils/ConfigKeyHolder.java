/*
 * Immutable pair of a string key and an int kind, both fixed in the constructor.
 */
package com.alrenex.etils;

public final class ConfigKeyHolder {
    public final int kind;
    public final String key;

    public ConfigKeyHolder(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }
}
