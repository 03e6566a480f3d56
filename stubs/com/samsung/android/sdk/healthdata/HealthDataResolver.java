// Stand-in for the Samsung Health SDK's HealthDataResolver (not served here; the real one reads
// from the Samsung Health app). Reads answer from a small local store: the file
// samsung_health_store.jsonl in the app's files folder, one JSON record a line, naming its data
// type under "type" and holding its properties under their HealthConstants names (times are
// epoch milliseconds); without the file the store is empty. For example:
//   {"type":"com.samsung.health.step_count","start_time":1714550400000,"count":1200,"distance":850.5,"calorie":40}
//   {"type":"com.samsung.shealth.step_daily_trend","day_time":1714521600000,"source_type":-2,"count":5400}
//   {"type":"com.samsung.health.sleep","start_time":1714517400000,"end_time":1714545000000}
//   {"type":"com.samsung.health.weight","start_time":1714550400000,"weight":70.5}
// A read gives the records of its data type that pass its filter, in the file's order.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HealthDataResolver {

    static final String FILE_NAME = "samsung_health_store.jsonl";

    private final HealthDataStore store;
    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    /**
     * The store is read at once; the result reaches its listener on this resolver's handler. A
     * store file that can't be read or parsed throws IllegalStateException.
     */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        List<HealthData> found = new ArrayList<>();
        File file = new File(store.context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject record = new JSONObject(line);
                    if (record.getString("type").equals(request.dataType)
                            && (request.filter == null || request.filter.matches(record))) {
                        found.add(new HealthData(record));
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Can't read " + FILE_NAME, e);
            }
        }
        return new HealthResultHolder<>(new ReadResult(found), handler);
    }

    public static class ReadRequest {
        private final String dataType;
        private final Filter filter;

        private ReadRequest(String dataType, Filter filter) {
            this.dataType = dataType;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(dataType, filter);
            }
        }
    }

    /**
     * A condition on a record's numeric properties; a record without the property fails it.
     */
    public abstract static class Filter {

        abstract boolean matches(JSONObject record);

        public static Filter eq(String property, Number value) {
            return compare(property, value, 0, 0);
        }

        public static Filter greaterThanEquals(String property, Number value) {
            return compare(property, value, 0, 1);
        }

        public static Filter lessThan(String property, Number value) {
            return compare(property, value, -1, -1);
        }

        /** Passes when the comparison of the property with the value lies in [low, high]. */
        private static Filter compare(String property, Number value, int low, int high) {
            return new Filter() {
                @Override
                boolean matches(JSONObject record) {
                    if (!record.has(property)) {
                        return false;
                    }
                    int comparison = Integer.signum(Double.compare(record.optDouble(property), value.doubleValue()));
                    return comparison >= low && comparison <= high;
                }
            };
        }

        public static Filter and(Filter filter, Filter... filters) {
            return new Filter() {
                @Override
                boolean matches(JSONObject record) {
                    if (!filter.matches(record)) {
                        return false;
                    }
                    for (Filter other : filters) {
                        if (!other.matches(record)) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }
    }

    public static class ReadResult implements Iterable<HealthData> {
        private final List<HealthData> records;

        ReadResult(List<HealthData> records) {
            this.records = records;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return records.iterator();
        }

        /** Nothing stays open here; the records were read at once. */
        public void close() {
        }
    }
}
