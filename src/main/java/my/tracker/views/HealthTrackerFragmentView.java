/*
 * Callbacks that show health tracker readings on screen, plus an error message, a reconnection
 * request, a policy screen and a Fragment to route permission requests through.
 */
package my.tracker.views;

import androidx.fragment.app.Fragment;

/**
 * View for health tracker values; every set method takes whether its data is allowed, and weight,
 * sleep, water, nutrition and exercise also take shouldDisplay.
 */
public interface HealthTrackerFragmentView {
    void showError(String message);

    void hideError();

    void requestReconnection();

    /**
     * Returns a Fragment so that permission requests can be routed through it.
     */
    Fragment asPermissionHandler();

    void showPolicy();

    void setStepCount(String stepCount, boolean isStepCountAllowed);

    /**
     * Updates steps, distance and calories together as strings, with no allowed flag, unlike the
     * separate set methods.
     */
    void updateStepsValues(String stepCount, String distance, String calories);

    void setCalories(String caloriesState, boolean isCaloriesAllowed);

    void setDistance(String distance, String unit, boolean isDistanceAllowed);

    void setWeight(String weightValue, String weightUnit, boolean isWeightAllowed, boolean shouldDisplay);

    /**
     * Sleep arrives both as a total string and split into hour and minute longs.
     */
    void setSleep(String totalSleepTimeForDay, long sleepHours, long sleepMinutes, boolean isSleepAllowed, boolean shouldDisplay);

    void setWaterIntake(String waterValue, String waterUnit, String waterStateValue, boolean isWaterAllowed, boolean shouldDisplay);

    /**
     * Nutrition values mix types: calories as a String, carbohydrate and protein as floats, and
     * fat as a long.
     */
    void setNutrition(String nutritionCalorie, float nutritionCarbohydrate, long nutritionFat, float nutritionProtein, boolean isNutritionAllowed, boolean shouldDisplay);

    /**
     * Exercise duration is split into hours, minutes and seconds as longs.
     */
    void setExercise(String exerciseCalorie, String exerciseKey, String exerciseDistance, String exerciseDistanceUnit, long exerciseDurationHrsValue, long exerciseDurationMinValue, long exerciseDurationSecValue, boolean isExerciseAllowed, boolean shouldDisplay);
}
