/*
 * Reads one day of Samsung Health data into running totals and hands them on, either saved into
 * that day's SamsungHealth row or passed to a listener. readDay fixes the day's local start and
 * end, then starts seven independent reads through one resolver. Each read's callback folds its
 * records into a shared Day and lowers its pending count, and the callback that brings it to zero
 * calls the finishing step. Callbacks are delivered through a handler on the main looper, so they
 * run one at a time and the Day needs no locking.
 */
package my.tracker.util;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.sdk.healthdata.HealthConstants;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataResolver.Filter;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Consumer;

import my.tracker.models.SamsungHealth;

/**
 * Reads one day from the Samsung Health data store: steps with their distance and calories, the
 * daily step trend, the sleep that ended that day, the day's last weight, water intake, exercise
 * and nutrition (the data types SamsungHealthPermissionUtil asks for). Each type is read on its
 * own; the day is handed on once all of them have answered, on the main thread.
 */
public class SamsungHealthUtil {

    /**
     * Receives a day's readings, in the order SamsungHealthTrackerPresenter.onChanged reads them.
     */
    public interface SamsungHealthListener {
        void onChanged(int steps, float distance, float calories, long sleepStart, long sleepEnd,
                       float weight, float waterIntake, float exerciseCalorie, long exerciseDuration,
                       float exerciseDistance, long nutritionTotalFat, float nutritionCalories,
                       float nutritionCarbohydrate, float nutritionProtein);
    }

    // The SDK has no constants for the daily step trend. Its rows are keyed by day_time, the
    // day's midnight in UTC, and source_type -2 is the row that merges all devices.
    private static final String STEP_DAILY_TREND = "com.samsung.shealth.step_daily_trend";
    private static final String DAY_TIME = "day_time";
    private static final String SOURCE_TYPE = "source_type";
    private static final int SOURCE_TYPE_ALL = -2;
    private static final String COUNT = "count";

    /**
     * Must equal the number of read calls in readDay, seven now; with fewer the day is handed on
     * before the last read answers, with more it is never handed on.
     */
    private static final int DATA_TYPES_READ = 7;

    private final Context mContext;

    /**
     * Only the context is kept; the store is passed again to getResultsForWorkManager.
     */
    public SamsungHealthUtil(HealthDataStore store, Context context) {
        mContext = context;
    }

    /**
     * The nightly run starts just after midnight, so it stores the day that has just ended.
     */
    public void getResultsForWorkManager(HealthDataStore store) {
        getAllReadings(1, store, mContext);
    }

    /**
     * Reads the day daysAgo days before today and saves it in that day's SamsungHealth row.
     */
    public static void getAllReadings(int daysAgo, HealthDataStore store, Context context) {
        // Runs once all seven reads have answered; the row is looked up by the day's local
        // midnight, and each total comes from a fresh Day, so it covers only this read.
        readDay(daysAgo, store, context, day -> {
            SamsungHealth entry = SamsungHealth.getEntryForDate(new Date(day.start));
            entry.setsHealthStepCount(day.steps);
            entry.setsHealthDailyStepTrend(day.stepTrend);
            entry.setsHealthDistance(day.distance);
            entry.setsHealthCalories(day.calories);
            entry.setsHealthStartTime(day.sleepStart);
            entry.setsHealthEndTime(day.sleepEnd);
            entry.setsHealthWeight(day.weight);
            entry.setsHealthWaterIntake(day.water);
            entry.setsHealthExerciseCalorie(day.exerciseCalorie);
            entry.setsHealthExerciseDuration(day.exerciseDuration);
            entry.setsHealthExerciseDistance(day.exerciseDistance);
            // The fat total is summed as a float and cut to a whole number here, so 12.7 becomes
            // 12.
            entry.setsHealthNutritionTotalFat((long) day.nutritionTotalFat);
            entry.setsHealthNutritionCalories(day.nutritionCalories);
            entry.setsHealthNutritionCarbohydrate(day.nutritionCarbohydrate);
            entry.setsHealthNutritionProtein(day.nutritionProtein);
            entry.save();
        });
    }

    /**
     * Reads today and hands the readings to the listener; without a listener nothing is read.
     */
    public static void start(SamsungHealthListener listener, HealthDataStore store, Context context) {
        // Returning before readDay means no resolver is built and no read is started.
        if (listener == null) {
            return;
        }
        // Arguments follow the interface's order; the fat total is cut to a whole number as in
        // getAllReadings.
        readDay(0, store, context, day -> listener.onChanged(day.steps, day.distance, day.calories,
                day.sleepStart, day.sleepEnd, day.weight, day.water, day.exerciseCalorie,
                day.exerciseDuration, day.exerciseDistance, (long) day.nutritionTotalFat,
                day.nutritionCalories, day.nutritionCarbohydrate, day.nutritionProtein));
    }

    /**
     * Totals for one day, shared by the seven read callbacks of a single readDay call; the summed
     * fields start at zero, so a type with no records stays 0.
     */
    private static class Day {
        long start;
        long end;
        /**
         * Counts down as each read answers; zero means every type is in.
         */
        int pending = DATA_TYPES_READ;

        int steps;
        float distance;
        float calories;
        int stepTrend;
        long sleepStart;
        long sleepEnd;
        /**
         * Time of the weight reading kept so far, so a later reading in the day replaces an
         * earlier one.
         */
        long weightTime;
        float weight;
        float water;
        float exerciseCalorie;
        long exerciseDuration;
        float exerciseDistance;
        float nutritionTotalFat;
        float nutritionCalories;
        float nutritionCarbohydrate;
        float nutritionProtein;
    }

    private static void readDay(int daysAgo, HealthDataStore store, Context context, Consumer<Day> done) {
        Day day = new Day();
        Calendar calendar = Calendar.getInstance();
        // Works from today's local midnight rather than the current time, so start and end both
        // fall on midnights.
        calendar.setTimeInMillis(DateUtil.getStartTimeOfToday());
        // With daysAgo 1, start becomes yesterday's local midnight and end, one day later, today's
        // local midnight; the day covers start up to but not including end.
        calendar.add(Calendar.DATE, -daysAgo);
        day.start = calendar.getTimeInMillis();
        // The trend row is keyed by midnight UTC of the same calendar day, so year, month and day
        // are copied from the local calendar instead of reusing the local instant; at UTC+2 the
        // local midnight lies two hours before the key.
        Calendar utcMidnight = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields that getInstance filled from the current moment; without
        // it the key would carry the current time of day.
        utcMidnight.clear();
        utcMidnight.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The UTC key has already been set from the calendar before this step moves it to the next
        // day.
        calendar.add(Calendar.DATE, 1);
        day.end = calendar.getTimeInMillis();

        // One resolver serves all seven reads; its handler on the main looper is where the result
        // callbacks run.
        HealthDataResolver resolver = new HealthDataResolver(store, new Handler(context.getMainLooper()));
        // Steps, distance and calories are summed over every step record that started within the
        // day.
        read(resolver, HealthConstants.StepCount.HEALTH_DATA_TYPE, within(HealthConstants.StepCount.START_TIME, day), day, done, data -> {
            day.steps += data.getInt(HealthConstants.StepCount.COUNT);
            day.distance += data.getFloat(HealthConstants.StepCount.DISTANCE);
            day.calories += data.getFloat(HealthConstants.StepCount.CALORIE);
        });
        // Only the merged all-device row for that UTC key is asked for; with no such row the trend
        // stays 0.
        read(resolver, STEP_DAILY_TREND, Filter.and(Filter.eq(DAY_TIME, utcMidnight.getTimeInMillis()),
                Filter.eq(SOURCE_TYPE, SOURCE_TYPE_ALL)), day, done, data -> day.stepTrend = data.getInt(COUNT));
        // The night's sleep is the one that ended on this day; the latest one if there are several.
        read(resolver, HealthConstants.Sleep.HEALTH_DATA_TYPE, within(HealthConstants.Sleep.END_TIME, day), day, done, data -> {
            // sleepEnd starts at 0, so the first record is taken; another replaces it only if it
            // ends later, e.g. sleeps ending at 03:00 and 07:00 leave the 07:00 one whatever their
            // order. Start and end come from the same record, so they stay a pair.
            if (data.getLong(HealthConstants.Sleep.END_TIME) > day.sleepEnd) {
                day.sleepStart = data.getLong(HealthConstants.Sleep.START_TIME);
                day.sleepEnd = data.getLong(HealthConstants.Sleep.END_TIME);
            }
        });
        read(resolver, HealthConstants.Weight.HEALTH_DATA_TYPE, within(HealthConstants.Weight.START_TIME, day), day, done, data -> {
            // The >= lets a reading at the same time as the kept one replace it, so the last such
            // in result order wins; weightTime starts at 0, so any reading beats none.
            if (data.getLong(HealthConstants.Weight.START_TIME) >= day.weightTime) {
                day.weightTime = data.getLong(HealthConstants.Weight.START_TIME);
                day.weight = data.getFloat(HealthConstants.Weight.WEIGHT);
            }
        });
        // The amounts of all intake records in the day are added up.
        read(resolver, HealthConstants.WaterIntake.HEALTH_DATA_TYPE, within(HealthConstants.WaterIntake.START_TIME, day), day, done,
                data -> day.water += data.getFloat(HealthConstants.WaterIntake.AMOUNT));
        // Calories, duration and distance are summed over every session that started in the day.
        read(resolver, HealthConstants.Exercise.HEALTH_DATA_TYPE, within(HealthConstants.Exercise.START_TIME, day), day, done, data -> {
            day.exerciseCalorie += data.getFloat(HealthConstants.Exercise.CALORIE);
            day.exerciseDuration += data.getLong(HealthConstants.Exercise.DURATION);
            day.exerciseDistance += data.getFloat(HealthConstants.Exercise.DISTANCE);
        });
        read(resolver, HealthConstants.Nutrition.HEALTH_DATA_TYPE, within(HealthConstants.Nutrition.START_TIME, day), day, done, data -> {
            day.nutritionCalories += data.getFloat(HealthConstants.Nutrition.CALORIE);
            day.nutritionTotalFat += data.getFloat(HealthConstants.Nutrition.TOTAL_FAT);
            day.nutritionCarbohydrate += data.getFloat(HealthConstants.Nutrition.CARBOHYDRATE);
            day.nutritionProtein += data.getFloat(HealthConstants.Nutrition.PROTEIN);
        });
    }

    private static Filter within(String timeProperty, Day day) {
        // The range includes start and excludes end, so a record at exactly the next midnight
        // counts for the next day.
        return Filter.and(Filter.greaterThanEquals(timeProperty, day.start), Filter.lessThan(timeProperty, day.end));
    }

    private static void read(HealthDataResolver resolver, String dataType, Filter filter, Day day,
                             Consumer<Day> done, Consumer<HealthData> each) {
        resolver.read(new HealthDataResolver.ReadRequest.Builder()
                .setDataType(dataType)
                .setFilter(filter)
                .build())
                .setResultListener(result -> {
                    // The result is closed in finally, even if a callback throws, so its records
                    // are released.
                    try {
                        for (HealthData data : result) {
                            each.accept(data);
                        }
                    } finally {
                        result.close();
                    }
                    // Counting down only after the records are folded in means done sees this
                    // type's totals.
                    day.pending--;
                    if (day.pending == 0) {
                        done.accept(day);
                    }
                });
    }
}
