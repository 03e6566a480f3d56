/*
 * SamsungHealth is a Sugar ORM record with one row of health metrics per day, keyed by the date
 * string in sHealthDate. getEntryForDate is the way in: it returns the row for a day, inserting an
 * empty one first if needed, and callers then update metrics through the setters. The date has
 * only a private setter and no getter, so only getEntryForDate and fromArray set it. toArray and
 * fromArray convert a row to and from the seventeen fields of CSV_HEADING, in the same order, for
 * the file named by CSV_FILENAME.
 */
package my.tracker.models;

import com.orm.SugarRecord;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import my.tracker.util.DateUtil;

public class SamsungHealth extends SugarRecord {

    public static final String CSV_FILENAME = "samsung_health.csv";
    public static final String[] CSV_HEADING = {
            "ID", "DATE", "SAMSUNG HEALTH STEP COUNT", "SAMSUNG HEALTH DAILY STEP TREND", "SAMSUNG HEALTH DISTANCE",
            "SAMSUNG HEALTH CALORIES",
            "SAMSUNG HEALTH SLEEP START TIME",
            "SAMSUNG HEALTH SLEEP END TIME", "SAMSUNG HEALTH WATER INTAKE",
            "SAMSUNG HEALTH WEIGHT",
            "SAMSUNG HEALTH EXERCISE CALORIE",
            "SAMSUNG HEALTH EXERCISE DURATION","SAMSUNG HEALTH EXERCISE DISTANCE",
            "SAMSUNG HEALTH NUTRITION TOTAL FAT","SAMSUNG HEALTH NUTRITION CALORIE","SAMSUNG HEALTH NUTRITION CARBOHYDRATE",
            "SAMSUNG HEALTH NUTRITION PROTEIN"
    };

    /**
     * Holds the day key as written by DateUtil.cleanDate; queries refer to it as the column
     * s_health_date.
     */
    private String sHealthDate;
    private int sHealthStepCount;
    private int sHealthDailyStepTrend;
    private float sHealthDistance;
    private float sHealthCalories;
    /**
     * The heading labels this field and sHealthEndTime as sleep start and end time; they are
     * stored and exported as plain long values, with no conversion here.
     */
    private long sHealthStartTime;
    private long sHealthEndTime;
    private float sHealthWaterIntake;
    private float sHealthWeight;
    private float sHealthExerciseCalorie;
    /**
     * A long like the sleep times: exported with Long.toString and read back with Long.parseLong.
     */
    private long sHealthExerciseDuration;
    private float sHealthExerciseDistance;
    /**
     * Unlike the other nutrition values this is a long, so its CSV field must be a whole number or
     * Long.parseLong throws.
     */
    private long sHealthNutritionTotalFat;
    private float sHealthNutritionCalories;
    private float sHealthNutritionCarbohydrate;
    private float sHealthNutritionProtein;

    /**
     * Each getter and setter here and further down passes its private field through unchanged.
     * fromArray goes through the setters, so a setter that transformed its value would also change
     * imported rows.
     */
    public float getsHealthExerciseCalorie() {
        return sHealthExerciseCalorie;
    }

    public void setsHealthExerciseCalorie(float sHealthExerciseCalorie) {
        this.sHealthExerciseCalorie = sHealthExerciseCalorie;
    }

    public long getsHealthExerciseDuration() {
        return sHealthExerciseDuration;
    }

    public void setsHealthExerciseDuration(long sHealthExerciseDuration) {
        this.sHealthExerciseDuration = sHealthExerciseDuration;
    }

    public float getsHealthExerciseDistance() {
        return sHealthExerciseDistance;
    }

    public void setsHealthExerciseDistance(float sHealthExerciseDistance) {
        this.sHealthExerciseDistance = sHealthExerciseDistance;
    }

    public long getsHealthNutritionTotalFat() {
        return sHealthNutritionTotalFat;
    }

    public void setsHealthNutritionTotalFat(long sHealthNutritionTotalFat) {
        this.sHealthNutritionTotalFat = sHealthNutritionTotalFat;
    }

    public float getsHealthNutritionCalories() {
        return sHealthNutritionCalories;
    }

    public void setsHealthNutritionCalories(float sHealthNutritionCalories) {
        this.sHealthNutritionCalories = sHealthNutritionCalories;
    }

    public float getsHealthNutritionCarbohydrate() {
        return sHealthNutritionCarbohydrate;
    }

    public void setsHealthNutritionCarbohydrate(float sHealthNutritionCarbohydrate) {
        this.sHealthNutritionCarbohydrate = sHealthNutritionCarbohydrate;
    }

    public float getsHealthNutritionProtein() {
        return sHealthNutritionProtein;
    }

    public void setsHealthNutritionProtein(float sHealthNutritionProtein) {
        this.sHealthNutritionProtein = sHealthNutritionProtein;
    }

    public float getsHealthWaterIntake() {
        return sHealthWaterIntake;
    }

    public void setsHealthWaterIntake(float sHealthWaterIntake) {
        this.sHealthWaterIntake = sHealthWaterIntake;
    }

    /**
     * The order must stay in step with CSV_HEADING and fromArray. Floats print through
     * Float.toString, e.g. 1.5f as 1.5 and zero as 0.0, which the float parsers read back.
     * Long.toString(getId()) needs the row to have an id.
     */
    public String[] toArray() {
        return new String[] {
                Long.toString(getId()), sHealthDate, Integer.toString(sHealthStepCount), Integer.toString(sHealthDailyStepTrend),
                Float.toString(sHealthDistance), Float.toString(sHealthCalories),
                Long.toString(sHealthStartTime), Long.toString(sHealthEndTime),
                Float.toString(sHealthWaterIntake), Float.toString(sHealthWeight),
                Float.toString(sHealthExerciseCalorie),
                Long.toString(sHealthExerciseDuration),Float.toString(sHealthExerciseDistance),
                Long.toString(sHealthNutritionTotalFat),Float.toString(sHealthNutritionCalories),
                Float.toString(sHealthNutritionCarbohydrate),Float.toString(sHealthNutritionProtein)
        };
    }

    /**
     * Returns null unless there are exactly seventeen fields. Otherwise each field is parsed in
     * heading order, and a malformed number throws NumberFormatException before any record is
     * returned. The id from the file is set on the record rather than left for the database to
     * assign.
     */
    public static SamsungHealth fromArray(String[] parts) throws ParseException {
        SamsungHealth entry = new SamsungHealth();
        if (parts == null || parts.length != 17) {
            return null;
        }
        entry.setId(Long.parseLong(parts[0]));
        entry.setsHealthDate(parts[1]);
        entry.setsHealthStepCount(Integer.parseInt(parts[2]));
        entry.setsHealthDailyStepTrend(Integer.parseInt(parts[3]));
        entry.setsHealthDistance(Float.parseFloat(parts[4]));
        entry.setsHealthCalories(Float.parseFloat(parts[5]));
        entry.setsHealthStartTime(Long.parseLong(parts[6]));
        entry.setsHealthEndTime(Long.parseLong(parts[7]));
        entry.setsHealthWaterIntake(Float.parseFloat(parts[8]));
        entry.setsHealthWeight(Float.parseFloat(parts[9]));
        entry.setsHealthExerciseCalorie(Float.parseFloat(parts[10]));
        entry.setsHealthExerciseDuration(Long.parseLong(parts[11]));
        entry.setsHealthExerciseDistance(Float.parseFloat(parts[12]));
        entry.setsHealthNutritionTotalFat(Long.parseLong(parts[13]));
        entry.setsHealthNutritionCalories(Float.parseFloat(parts[14]));
        entry.setsHealthNutritionCarbohydrate(Float.parseFloat(parts[15]));
        entry.setsHealthNutritionProtein(Float.parseFloat(parts[16]));
        return entry;
    }

    /**
     * Works as find-or-create for one day. The date is normalised with DateUtil.cleanDate and
     * matched against s_health_date with a limit of one. When nothing matches, a new row with only
     * that date set and every metric zero is saved at once, so a second call for the same day
     * returns that saved row instead of adding another.
     */
    public static SamsungHealth getEntryForDate(Date date) {
        String niceDate = DateUtil.cleanDate(date);
        List<SamsungHealth> entries = find(SamsungHealth.class, "s_health_date = ?",
                new String[]{niceDate}, null, null, "1");
        if (entries.isEmpty()) {
            SamsungHealth entry = new SamsungHealth();
            entry.setsHealthDate(niceDate);
            entry.save();
            return entry;
        } else {
            return entries.get(0);
        }
    }

    public int getsHealthStepCount() {
        return sHealthStepCount;
    }

    public void setsHealthStepCount(int sHealthStepcount) {
        this.sHealthStepCount = sHealthStepcount;
    }

    public int getsHealthDailyStepTrend() {
        return sHealthDailyStepTrend;
    }

    public void setsHealthDailyStepTrend(int sHealthDailyStepTrend) {
        this.sHealthDailyStepTrend = sHealthDailyStepTrend;
    }

    private void setsHealthDate(String sHealthDate) {
        this.sHealthDate = sHealthDate;
    }

    public float getsHealthWeight() {
        return sHealthWeight;
    }

    public void setsHealthWeight(float sHealthWeight) {
        this.sHealthWeight = sHealthWeight;
    }

    public float getsHealthDistance() {
        return sHealthDistance;
    }

    public void setsHealthDistance(float sHealthDistance) {
        this.sHealthDistance = sHealthDistance;
    }

    public float getsHealthCalories() {
        return sHealthCalories;
    }

    public void setsHealthCalories(float sHealthCalories) {
        this.sHealthCalories = sHealthCalories;
    }

    public long getsHealthStartTime() {
        return sHealthStartTime;
    }

    public void setsHealthStartTime(long sHealthStartTime) {
        this.sHealthStartTime = sHealthStartTime;
    }

    public long getsHealthEndTime() {
        return sHealthEndTime;
    }

    public void setsHealthEndTime(long sHealthEndTime) {
        this.sHealthEndTime = sHealthEndTime;
    }

}
