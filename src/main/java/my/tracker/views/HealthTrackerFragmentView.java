package my.tracker.views;

import androidx.fragment.app.Fragment;

/**
 * View for health tracker values; every set method takes isDark, and weight, sleep, water,
 * nutrition and exercise also take isHistogram.
 */
public interface HealthTrackerFragmentView {
    void showError(String message);

    void hideError();

    void requestReconnection();

    /**
     * Exposes the view as an androidx Fragment for permission handling.
     */
    Fragment asPermissionHandler();

    void showPolicy();

    void setStepCount(String value, boolean isDark);

    void updateStepsValues(String walkingText, String goalStr, String timeLeftText);

    void setCalories(String value, boolean isDark);

    void setDistance(String value, String unit, boolean isDark);

    void setWeight(String value, String unit, boolean isDark, boolean isHistogram);

    /**
     * Sleep arrives both as a display string and as separate hour and minute counts.
     */
    void setSleep(String value, long hours, long minutes, boolean isDark, boolean isHistogram);

    void setWaterIntake(String value, String unit, String percentage, boolean isDark, boolean isHistogram);

    void setNutrition(String value, float carbs, long calories, float caloriesPercentage, boolean isDark, boolean isHistogram);

    void setExercise(String date, String calories, String duration, String distance, long minutes, long progress, long time, boolean isDark, boolean isHistogram);
}
