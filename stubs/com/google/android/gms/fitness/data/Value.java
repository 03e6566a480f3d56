// Stand-in for Google Fit's Value (play-services-fitness, not served here): one field's value of
// a data point, read from a line of the local store.
package com.google.android.gms.fitness.data;

import java.util.Map;

public final class Value {

    private final int format;
    private final float number;
    private final Map<String, Float> map;

    public Value(int format, float number, Map<String, Float> map) {
        this.format = format;
        this.number = number;
        this.map = map;
    }

    public int getFormat() {
        return format;
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return number;
    }

    public int asInt() {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        return (int) number;
    }

    /** The value under a key of a map field, or null when the key is absent. */
    public Float getKeyValue(String key) {
        if (format != Field.FORMAT_MAP) {
            throw new IllegalStateException("Value is not in map format");
        }
        return map.get(key);
    }
}
