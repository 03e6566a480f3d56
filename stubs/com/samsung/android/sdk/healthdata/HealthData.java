// Stand-in for the Samsung Health SDK's HealthData (not served here): one record that a read
// returned, its properties read by name; a property the record lacks reads as 0.
package com.samsung.android.sdk.healthdata;

import org.json.JSONObject;

public class HealthData {

    private final JSONObject record;

    HealthData(JSONObject record) {
        this.record = record;
    }

    public int getInt(String property) {
        return record.optInt(property);
    }

    public long getLong(String property) {
        return record.optLong(property);
    }

    public float getFloat(String property) {
        return (float) record.optDouble(property, 0);
    }
}
