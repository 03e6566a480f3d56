/*
 * Callback through which one onChanged call delivers a full set of health readings: steps, sleep
 * span, weight, water, exercise and nutrition.
 */
package my.tracker.services;

public interface HealthTrackerServiceListener {

    void onChanged(int stepCount, float distance, float calories,
                   long sleepStart, long sleepEnd,
                   float weight, float waterIntake, float exerciseCalorie,
                   long exerciseDuration, float exerciseDistance,
                   long nutritionTotalFat, float nutritionCalories,
                   float nutritionCarbohydrate, float nutritionProtein);
}
