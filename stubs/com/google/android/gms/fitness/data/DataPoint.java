// Stand-in for Google Fit's DataPoint (play-services-fitness, not served here): one reading of a
// data type over a time interval, read from a line of the local store.
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataType dataType;
    private final long endMillis;
    private final Map<Field, Value> values;

    public DataPoint(DataType dataType, long endMillis, Map<Field, Value> values) {
        this.dataType = dataType;
        this.endMillis = endMillis;
        this.values = values;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        return values.get(field);
    }
}
