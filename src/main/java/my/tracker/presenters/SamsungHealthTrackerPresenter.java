/*
 * Shows Samsung Health data in the health tracker fragment, passing values to the inherited
 * BaseHealthFragmentPresenter update methods section by section. refreshView loads the stored
 * entry for the journal's current date, while onChanged takes live values for today and falls back
 * to refreshView for other days. Permission and display checks read per-section flags from
 * SharedPreferences. getErrorToDisplay remembers the last error shown, so a new error asks the
 * view to reconnect. getOneTimeWorkRequest builds a HealthTrackerWorker job timed for just after
 * the next midnight.
 */
package my.tracker.presenters;

import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import my.tracker.models.SamsungHealth;
import my.tracker.services.JournalFragmentService;
import my.tracker.services.SamsungHealthFragmentService;
import my.tracker.views.HealthTrackerFragmentView;
import my.tracker.workers.HealthTrackerWorker;

public class SamsungHealthTrackerPresenter extends BaseHealthFragmentPresenter {

    private SamsungHealthFragmentService service;

    public SamsungHealthTrackerPresenter(HealthTrackerFragmentView view, SamsungHealthFragmentService shs,
                                         JournalFragmentPresenter journalPresenter, JournalFragmentService journalService,
                                         SharedPreferences preferences, Resources resources) {
        super(view, journalPresenter, journalService, preferences, resources);
        this.service = shs;
        // Runs after the service is set, since refreshView skips all work while view or service is
        // null.
        refreshView();
    }


    @Override
    public void refreshView() {
        if (view != null && service != null) {
            SamsungHealth entry =
                    service.getSamsungHealthEntryForDate(
                            service.getCurrentEntryV2Date()
                    );

            // Today shows the live step count; any other date shows the stored daily step trend
            // instead.
            if (isItToday())
                updateStepCount(entry.getsHealthStepCount());
            else
                updateStepCount(entry.getsHealthDailyStepTrend());

            updateDistance(entry.getsHealthDistance());
            updateCalories(entry.getsHealthCalories());

            updateSleep(entry.getsHealthStartTime(), entry.getsHealthEndTime());
            updateWeight(entry.getsHealthWeight());

            updateExercise(entry.getsHealthExerciseCalorie(), entry.getsHealthExerciseDistance(),
                    entry.getsHealthExerciseDuration());

            updateNutrition(entry.getsHealthNutritionCalories(), entry.getsHealthNutritionCarbohydrate(),
                    entry.getsHealthNutritionTotalFat(), entry.getsHealthNutritionProtein());

            updateWaterIntake(entry.getsHealthWaterIntake());
        }
    }

    @Override
    public void requestPermissions() {
    }

    @Override
    protected boolean hasPermissionFor(HealthTrackerFragmentPresenter.SectionType sectionType) {

        // Calories, distance and step count share the step count flag, and a missing flag counts
        // as permitted. ERROR is not a permission and throws IllegalStateException.
        String preferenceKey = null;

        switch(sectionType) {
            case WEIGHT:
                preferenceKey = "com.samsung.health.weight";
                break;
            case WATER_INTAKE:
                preferenceKey = "com.samsung.health.water_intake";
                break;
            case EXERCISE:
                preferenceKey = "com.samsung.health.exercise";
                break;
            case NUTRITION:
                preferenceKey = "com.samsung.health.nutrition";
                break;
            case SLEEP:
                preferenceKey = "com.samsung.health.sleep";
                break;
            case CALORIES:
            case DISTANCE:
            case STEP_COUNT:
                preferenceKey = "com.samsung.health.step_count";
                break;
            case ERROR:
                throw new IllegalStateException();
        }

        return this.preferences.getBoolean(preferenceKey, true);
    }

    @Override
    public boolean shouldDisplay(HealthTrackerFragmentPresenter.SectionType sectionType) {
        // Each data section is shown when its checkbox flag is unset, whereas the error section
        // stays hidden unless the error flag is set.
        String preferenceKey = null;
        switch(sectionType) {
            case STEP_COUNT:
                preferenceKey = "check_box_preference_steps";
                break;
            case DISTANCE:
                preferenceKey = "check_box_preference_distance";
                break;
            case CALORIES:
                preferenceKey = "check_box_preference_calories";
                break;
            case SLEEP:
                preferenceKey = "check_box_preference_sleep";
                break;
            case WEIGHT:
                preferenceKey = "check_box_preference_weight";
                break;
            case EXERCISE:
                preferenceKey = "check_box_preference_exercise";
                break;
            case NUTRITION:
                preferenceKey = "check_box_preference_nutrition";
                break;
            case WATER_INTAKE:
                preferenceKey = "check_box_preference_water";
                break;
            case ERROR:
                return this.preferences.getBoolean("there_is_a_samsung_health_error", false);
        }
        return this.preferences.getBoolean(preferenceKey, true);
    }

    @Override
    protected String getErrorToDisplay() {

        // An empty string means no error is shown.
        if (!shouldDisplay(HealthTrackerFragmentPresenter.SectionType.ERROR)) return "";

        // The two defaults differ, so with neither key stored the messages mismatch and the first
        // error is treated as new.
        String lastErrorMessageShared = this.preferences.getString(
                "samsung_health_compare_error",
                "compare error"
        );
        String thisErrorMessage = this.preferences.getString(
                "samsung_health_error_message",
                "unknown error"
        );

        // Only a message that differs from the last one recorded is saved as the comparison value,
        // flagged as just shown and followed by a reconnection request. The same message again is
        // returned without a new prompt.
        if (!Objects.requireNonNull(lastErrorMessageShared).equals(thisErrorMessage)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("just_showed_samsung_health_error", true);
            editor.putString("samsung_health_compare_error", thisErrorMessage);
            editor.apply();
            view.requestReconnection();
        }

        return thisErrorMessage;
    }

    @Override
    public void onChanged(
            int stepCount,
            float distance,
            float calories,
            long start,
            long end,
            float weight,
            float waterIntake,
            float exerciseCalorie,
            long exerciseDuration,
            float exerciseDistance,
            long nutritionTotalFat,
            float nutritionCalories,
            float nutritionCarbohydrate,
            float nutritionProtein
    ) {
        // Live values are drawn directly only when the selected date is today; for any other date
        // the stored entry is reloaded, so today's live values do not replace it.
        if (isItToday()) {
            updateSleep(start, end);
            updateWeight(weight);
            updateStepsValues(stepCount, distance, calories);
            updateExercise(exerciseCalorie, exerciseDistance, exerciseDuration);
            updateNutrition(nutritionCalories, nutritionCarbohydrate, nutritionTotalFat, nutritionProtein);
            updateWaterIntake(waterIntake);
        } else {
            refreshView();
        }
    }

    public OneTimeWorkRequest getOneTimeWorkRequest() {
        Calendar c = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        // The constraints builder adds no conditions, so the work waits only for its initial
        // delay.
        Constraints constraints = new Constraints.Builder()
                .build();

        // next midnight (plus a few seconds)
        b.set(Calendar.HOUR_OF_DAY, 0);
        b.set(Calendar.MINUTE, 0);
        b.set(Calendar.SECOND, 10);
        // Worked example: at 22:00:00 the target is today's 00:00:10, which is earlier, so one day
        // is added and the delay is 2 h 0 min 10 s, or 7,210,000 ms. Only in the first ten seconds
        // after midnight does today's target still lie ahead.
        if (b.before(c)) {
            b.add(Calendar.HOUR_OF_DAY, 24);
        }
        long delay = (b.getTimeInMillis() - c.getTimeInMillis());

        return new OneTimeWorkRequest.Builder(HealthTrackerWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("oneTime")
                .build();
    }

}
