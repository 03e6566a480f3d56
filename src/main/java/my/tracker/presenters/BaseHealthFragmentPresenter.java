/*
 * Shared presenter logic for the health tracker screen: it turns raw daily totals into display
 * strings and pushes them to the view. Subclasses fetch the data, call the package-private update
 * methods, and supply the permission, display and error decisions through the abstract hooks,
 * which the update methods consult before setting a section. The US_MEASUREMENTS preference
 * chooses the units, and number formatting uses Locale.US so decimals use a dot.
 */
package my.tracker.presenters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import my.tracker.R;
import my.tracker.services.JournalFragmentService;
import my.tracker.views.HealthTrackerFragmentView;

public abstract class BaseHealthFragmentPresenter implements HealthTrackerFragmentPresenter {

    protected JournalFragmentService journalService;
    protected final SharedPreferences preferences;
    protected final HealthTrackerFragmentView view;
    protected final Resources resources;


    /**
     * Registers this presenter with the journal presenter before any subclass constructor body has
     * run, so subclass fields are still unset at that moment.
     */
    BaseHealthFragmentPresenter(HealthTrackerFragmentView view,
                                JournalFragmentPresenter journalPresenter,
                                JournalFragmentService journalService, SharedPreferences preferences,
                                Resources resources) {
        this.view = view;
        this.journalService = journalService;
        this.preferences = preferences;
        this.resources = resources;
        journalPresenter.registerFragmentPresenter(this);
    }

    /**
     * No-op by default; subclasses that start permission requests override it to handle the
     * result.
     */
    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onChanged(int dailySteps, float dailyCalories, float dailyDistance, long dailyExercise,
                          long dailySleep, float dailyNutrition, float dailyNutritionProteins,
                          float dailyNutritionFats, long lastSleepStartTime,
                          float lastSleepHoursAsleep, long lastSleepEndTime, float latestWeightValue,
                          float latestWaterIntakeValue, float latestRestingHeartMinValue) {
    }

    @Override
    public void viewAttached() {
        // When an error is to be shown it replaces the data refresh entirely. Otherwise the error
        // is hidden and the sections are reloaded.
        if (shouldDisplay(SectionType.ERROR)) {
            view.showError(getErrorToDisplay());
        } else {
            view.hideError();
            refreshView();
        }
    }

    @Override
    public void viewDetached() {
    }

    /**
     * Today means the journal offers no later dates. If the journal date cannot be parsed, the
     * date is treated as today.
     */
    boolean isItToday() {
        try {
            return !journalService.futureDatesAvailable();
        } catch (ParseException exception) {
            exception.printStackTrace();
            return true;
        }
    }

    /**
     * Splits the duration in milliseconds into hours, leftover minutes and leftover seconds:
     * 3,725,000 ms gives 1 h, then the remaining 125,000 ms gives 2 min, then the last 5,000 ms
     * gives 5 s. A zero calorie total is sent as null text.
     */
    void updateExercise(float totalCalories, float totalDistanceMeters, long totalDuration) {
        long hours = getExerciseHourDuration(totalDuration);
        long minutes = getExerciseMinuteDuration(totalDuration, hours);
        long seconds = getExerciseSecondsDuration(totalDuration, minutes, hours);
        String caloriesText = totalCalories == 0 ? null : formatCaloriesResume(totalCalories);
        view.setExercise(caloriesText, resources.getString(R.string.calories), formatDistance(totalDistanceMeters),
                distanceUnit(), hours, minutes, seconds,
                hasPermissionFor(SectionType.EXERCISE), shouldDisplay(SectionType.EXERCISE));
    }

    private long getExerciseHourDuration(long totalDuration) {
        return TimeUnit.MILLISECONDS.toHours(totalDuration);
    }

    private long getExerciseSecondsDuration(long totalDuration, long minutes, long hours) {
        return TimeUnit.MILLISECONDS.toSeconds(totalDuration
                - (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)));
    }

    private long getExerciseMinuteDuration(long totalDuration, long hours) {
        return TimeUnit.MILLISECONDS.toMinutes(totalDuration - TimeUnit.HOURS.toMillis(hours));
    }

    void updateNutrition(float totalCalories, float totalCarbs, long totalFats, float totalProteins) {
        String caloriesText = totalCalories == 0 ? null : formatCaloriesResume(totalCalories);
        view.setNutrition(caloriesText, totalCarbs, totalFats, totalProteins, hasPermissionFor(SectionType.NUTRITION), shouldDisplay(SectionType.NUTRITION));
    }

    void updateStepsValues(int steps, float distance, float caloriesBurned) {
        view.updateStepsValues(String.valueOf(steps), formatDistance(distance), formatCalories(caloriesBurned));
    }

    void updateCalories(float caloriesBurned) {
        view.setCalories(formatCalories(caloriesBurned), hasPermissionFor(SectionType.STEP_COUNT));
    }

    /**
     * Rounds to a whole number, so 123.6 becomes "124"; the resume variant below appends the
     * localized calories label.
     */
    private String formatCalories(double caloriesBurned) {
        return String.format(Locale.US, "%.0f", caloriesBurned);
    }

    private String formatCaloriesResume(float caloriesBurned) {
        return String.format(Locale.US, "%.0f", caloriesBurned) + " " + resources.getString(R.string.calories);
    }

    void updateDistance(float distance) {
        view.setDistance(formatDistance(distance), distanceUnit(), hasPermissionFor(SectionType.STEP_COUNT));
    }

    void updateStepCount(int stepCount) {
        view.setStepCount(String.valueOf(stepCount), hasPermissionFor(SectionType.STEP_COUNT));
    }

    /**
     * Input is in meters: 5000 becomes "3.11" miles (divided by 1609.344) or "5.00" km.
     */
    private String formatDistance(float distance) {
        if (isUSMeasurement()) {
            return String.format(Locale.US, "%.2f", distance / 1609.344);
        } else {
            return String.format(Locale.US, "%.2f", distance / 1000);
        }
    }

    private String distanceUnit() {
        if (isUSMeasurement()) {
            return resources.getString(R.string.miles);
        } else {
            return resources.getString(R.string.km);
        }
    }

    /**
     * A zero weight is sent as null text. The value is taken as kilograms, so 70 shows as "154.3"
     * lbs or "70.0" kgs.
     */
    void updateWeight(float weightValue) {
        String weightText = weightValue == 0 ? null : formatWeight(weightValue);
        view.setWeight(weightText, weightUnit(), hasPermissionFor(SectionType.WEIGHT), shouldDisplay(SectionType.WEIGHT));
    }

    private String formatWeight(float weightValue) {
        if (isUSMeasurement()) {
            return String.format(Locale.US, "%.1f", weightValue * 2.20462f);
        } else {
            return String.format(Locale.US, "%.1f", weightValue);
        }
    }

    private String weightUnit() {
        if (isUSMeasurement()) {
            return "lbs";
        } else {
            return "kgs";
        }
    }

    /**
     * The span from start to end in milliseconds is cut to whole seconds and then split:
     * 27,000,000 ms is 27,000 s, giving 7 h and 30 min. When both parts are zero, as with equal
     * times or a span under a minute, the time range text is sent as null.
     */
    void updateSleep(long startTime, long endTime) {
        String sleepText = formatSleep(startTime, endTime);
        long hours = getHoursFromTime(startTime, endTime);
        long minutes = getMinutesFromTime(startTime, endTime, hours);
        boolean hasSleep = hours + minutes != 0;
        view.setSleep(hasSleep ? sleepText : null, hours, minutes, hasPermissionFor(SectionType.SLEEP), shouldDisplay(SectionType.SLEEP));
    }

    /**
     * Each call creates a new formatter, giving 12-hour times such as "11:30 PM - 07:00 AM".
     */
    private String formatSleep(long startTime, long endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
        return formatter.format(new Date(startTime)) + " - " + formatter.format(new Date(endTime));
    }

    private long getHoursFromTime(long startTime, long endTime) {
        return TimeUnit.SECONDS.toHours((endTime - startTime) / 1000);
    }

    private long getMinutesFromTime(long startTime, long endTime, long hours) {
        return TimeUnit.SECONDS.toMinutes((endTime - startTime) / 1000 - TimeUnit.HOURS.toSeconds(hours));
    }

    /**
     * Intake is taken as milliliters: 500 shows as "16.9" oz (divided by 29.574) or "500" ml, and
     * as 2 glasses. Zero sends null intake text but still "0" glasses.
     */
    void updateWaterIntake(float waterIntake) {
        String waterText = waterIntake == 0 ? null : formatWaterIntake(waterIntake);
        String glassesText = formatWaterGlasses(waterIntake);
        view.setWaterIntake(waterText, waterIntakeUnit(), glassesText, hasPermissionFor(SectionType.WATER_INTAKE), shouldDisplay(SectionType.WATER_INTAKE));
    }

    private String formatWaterIntake(float waterIntake) {
        if (isUSMeasurement()) {
            return String.format(Locale.US, "%.1f", (float) (waterIntake / 29.574));
        } else {
            return String.valueOf((int) waterIntake);
        }
    }

    private String waterIntakeUnit() {
        if (isUSMeasurement()) {
            return "oz.";
        } else {
            return "ml";
        }
    }

    /**
     * The cast applies before the division, so fractions are dropped: 749 ml gives 2 glasses.
     */
    private String formatWaterGlasses(float waterIntake) {
        int glasses = (int) waterIntake / 250;
        return String.valueOf(glasses);
    }

    /**
     * An absent preference counts as US units.
     */
    private boolean isUSMeasurement() {
        return preferences.getBoolean("US_MEASUREMENTS", true);
    }

    /**
     * Hooks each subclass supplies: whether the data source granted access to a section, whether
     * the user enabled that section, and the error text used by viewAttached.
     */
    protected abstract boolean hasPermissionFor(SectionType section);

    @Override
    public abstract boolean shouldDisplay(SectionType section);

    protected abstract String getErrorToDisplay();

}
