// Part of the Google Fit stand-in (play-services-fitness is not served here, and its data lives
// on Google's servers): the small local store that history and session reads answer from. It is
// the file google_fit_store.jsonl in the app's files folder, one JSON object a line; without the
// file the store is empty. A data point names its DataType and holds its fields under their
// Field names; a session names its activity. Times are epoch milliseconds, and "start" may be
// left out for a point taken at one instant:
//   {"type":"com.google.step_count.delta","start":1714550400000,"end":1714554000000,"steps":1200}
//   {"type":"com.google.distance.delta","start":1714550400000,"end":1714554000000,"distance":850.5}
//   {"type":"com.google.weight","end":1714550400000,"weight":70.5}
//   {"type":"com.google.nutrition","end":1714550400000,"nutrients":{"calories":520,"protein":21.5}}
//   {"session":"sleep","start":1714517400000,"end":1714545000000}
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class FitStore {

    static final String FILE_NAME = "google_fit_store.jsonl";

    private static final DataType[] TYPES = {
            DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_STEP_COUNT_CUMULATIVE, DataType.TYPE_DISTANCE_DELTA,
            DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_ACTIVITY_SEGMENT, DataType.TYPE_WORKOUT_EXERCISE,
            DataType.TYPE_WEIGHT, DataType.TYPE_HYDRATION, DataType.TYPE_NUTRITION
    };

    private final List<DataPoint> points = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();

    private FitStore() {
    }

    static FitStore read(Context context) throws IOException, JSONException {
        FitStore store = new FitStore();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return store;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JSONObject json = new JSONObject(line);
            long end = json.getLong("end");
            long start = json.optLong("start", end);
            if (json.has("session")) {
                store.sessions.add(new Session(json.getString("session"), start, end));
            } else {
                DataType type = typeNamed(json.getString("type"));
                Map<Field, Value> values = new HashMap<>();
                for (Field field : type.getFields()) {
                    values.put(field, valueOf(field, json));
                }
                store.points.add(new DataPoint(type, end, values));
            }
        }
        Collections.sort(store.points, Comparator.comparingLong(p -> p.getEndTime(TimeUnit.MILLISECONDS)));
        Collections.sort(store.sessions, Comparator.comparingLong(s -> s.getStartTime(TimeUnit.MILLISECONDS)));
        return store;
    }

    private static DataType typeNamed(String name) throws JSONException {
        for (DataType type : TYPES) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        throw new JSONException("Unknown data type " + name);
    }

    /** A field missing from the line reads as 0, or as an empty map. */
    private static Value valueOf(Field field, JSONObject json) throws JSONException {
        Map<String, Float> map = new HashMap<>();
        if (field.getFormat() == Field.FORMAT_MAP) {
            JSONObject nutrients = json.optJSONObject(field.getName());
            if (nutrients != null) {
                for (Iterator<String> keys = nutrients.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, (float) nutrients.getDouble(key));
                }
            }
            return new Value(field.getFormat(), 0, map);
        }
        return new Value(field.getFormat(), (float) json.optDouble(field.getName(), 0), map);
    }

    /**
     * A point belongs to a range when its end time lies in it, start inclusive, end exclusive.
     */
    private List<DataPoint> pointsOf(DataType type, long start, long end) {
        List<DataPoint> result = new ArrayList<>();
        for (DataPoint point : points) {
            long time = point.getEndTime(TimeUnit.MILLISECONDS);
            if (point.getDataType() == type && time >= start && time < end) {
                result.add(point);
            }
        }
        return result;
    }

    /**
     * Raw reads give one data set per type, in time order; a limit keeps the latest points.
     * Aggregated reads give one bucket per period from the range start, each with one data set
     * per type that holds the sum of the period's points, or no point when it had none.
     */
    DataReadResponse answer(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            List<DataPoint> found = pointsOf(type, start, end);
            int limit = request.getLimit();
            if (limit > 0 && found.size() > limit) {
                found = new ArrayList<>(found.subList(found.size() - limit, found.size()));
            }
            dataSets.add(new DataSet(type, found));
        }
        List<Bucket> buckets = new ArrayList<>();
        long bucketLength = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (!request.getAggregatedDataTypes().isEmpty()) {
            for (long bucketStart = start; bucketStart < end; bucketStart += bucketLength) {
                long bucketEnd = Math.min(bucketStart + bucketLength, end);
                List<DataSet> bucketSets = new ArrayList<>();
                for (DataType type : request.getAggregatedDataTypes()) {
                    List<DataPoint> found = pointsOf(type, bucketStart, bucketEnd);
                    List<DataPoint> sum = new ArrayList<>();
                    if (!found.isEmpty()) {
                        sum.add(sum(type, found, bucketEnd));
                    }
                    bucketSets.add(new DataSet(type, sum));
                }
                buckets.add(new Bucket(bucketSets));
            }
        }
        return new DataReadResponse(dataSets, buckets);
    }

    /** The types summed here have one numeric field each; the sum keeps its format. */
    private static DataPoint sum(DataType type, List<DataPoint> found, long end) {
        Map<Field, Value> values = new HashMap<>();
        for (Field field : type.getFields()) {
            float total = 0;
            for (DataPoint point : found) {
                Value value = point.getValue(field);
                total += field.getFormat() == Field.FORMAT_INT32 ? value.asInt() : value.asFloat();
            }
            values.put(field, new Value(field.getFormat(), total, null));
        }
        return new DataPoint(type, end, values);
    }

    /**
     * The sessions that end within the interval, by start time, each with one data set per requested
     * type holding the points that end within the session.
     */
    SessionReadResponse answer(SessionReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<Session> found = new ArrayList<>();
        Map<Session, List<DataSet>> dataSets = new HashMap<>();
        for (Session session : sessions) {
            long sessionStart = session.getStartTime(TimeUnit.MILLISECONDS);
            long sessionEnd = session.getEndTime(TimeUnit.MILLISECONDS);
            if (sessionEnd >= start && sessionEnd < end) {
                found.add(session);
                List<DataSet> sets = new ArrayList<>();
                for (DataType type : request.getDataTypes()) {
                    sets.add(new DataSet(type, pointsOf(type, sessionStart, sessionEnd + 1)));
                }
                dataSets.put(session, sets);
            }
        }
        return new SessionReadResponse(found, dataSets);
    }
}
