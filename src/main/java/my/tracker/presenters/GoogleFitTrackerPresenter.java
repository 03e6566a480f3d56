/*
 * Supplies Google Fit health data to the tracker screen on top of the shared base presenter. On
 * construction it becomes the service's listener, clears stored error flags and asks for
 * permissions while a stored flag allows it. Each refresh reads the journal's date and asks the
 * service for every daily metric, with the base update methods as callbacks. Permission, display
 * and error decisions come from Google Fit data types and SharedPreferences keys.
 */
package my.tracker.presenters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.gms.fitness.data.DataType;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import my.tracker.services.GoogleFitTrackerService;
import my.tracker.services.JournalFragmentService;
import my.tracker.views.HealthTrackerFragmentView;

public class GoogleFitTrackerPresenter extends BaseHealthFragmentPresenter {

    private GoogleFitTrackerService service;

    public GoogleFitTrackerPresenter(HealthTrackerFragmentView view, GoogleFitTrackerService service,
                                     JournalFragmentPresenter journalPresenter,
                                     JournalFragmentService journalService, SharedPreferences preferences,
                                     Resources resources) {
        super(view, journalPresenter, journalService, preferences, resources);
        this.service = service;
        this.service.setListener(this);
        initialize();
    }

    /**
     * All flag changes go through one editor that is applied at the end. Permissions are requested
     * only while the requested flag is absent or true; the flag is then stored as false, so later
     * constructions skip the request.
     */
    private void initialize() {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("there_is_a_google_fit_error", false);
        editor.putBoolean("just_showed_google_fit_error", false);
        if (preferences.getBoolean("google_fit_permissions_requested", true)) {
            requestPermissions();
            editor.putBoolean("google_fit_permissions_requested", false);
        }
        editor.apply();
    }

    @Override
    public void requestPermissions() {
        service.requestPermissions(view.asPermissionHandler());
    }

    /**
     * Results the service does not recognize as its permission request are ignored. After a
     * recognized one all sections are reloaded. If at least one section now has access, the data
     * policy is shown, but only the first time, because its flag is then set to false.
     */
    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (service.checkPermissionRequest(requestCode)) {
            refreshView();

            if (hasPermissionFor(SectionType.WEIGHT) || hasPermissionFor(SectionType.WATER_INTAKE)
                    || hasPermissionFor(SectionType.EXERCISE) || hasPermissionFor(SectionType.NUTRITION)
                    || hasPermissionFor(SectionType.SLEEP) || hasPermissionFor(SectionType.STEP_COUNT)
                    || hasPermissionFor(SectionType.DISTANCE) || hasPermissionFor(SectionType.CALORIES)) {

                if (preferences.getBoolean("show_google_fit_policy", true)) {
                    view.showPolicy();

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("show_google_fit_policy", false);
                    editor.apply();
                }
            }
        }
    }

    @Override
    public void refreshView() {
        if (view == null) {
            return;
        }
        Date currentDate;
        // If the journal date cannot be parsed, the refresh stops quietly and the sections keep
        // their previous values.
        try {
            currentDate = journalService.getDate();
        } catch (ParseException exception) {
            return;
        }
        // Each metric is fetched by its own call and delivered through a callback to the matching
        // base update method, which formats it and sets that section on the view.
        service.getDailyStepCount(currentDate, stepCount -> updateStepCount(stepCount));
        service.getDailyDistance(currentDate, this::updateDistance);
        service.getDailyCalories(currentDate, this::updateCalories);
        service.getDailySleep(currentDate, this::updateSleep);
        service.getDailyWeight(currentDate, this::updateWeight);
        service.getDailyExercise(currentDate, this::updateExercise);
        service.getDailyNutrition(currentDate, this::updateNutrition);
        service.getDailyWaterIntake(currentDate, this::updateWaterIntake);
    }

    @Override
    protected boolean hasPermissionFor(SectionType section) {
        DataType dataType = null;
        // Sleep and exercise both map to the activity segment type, so they share one permission.
        // ERROR has no data type and throws.
        switch (section) {
            case WEIGHT:
                dataType = DataType.TYPE_WEIGHT;
                break;
            case WATER_INTAKE:
                dataType = DataType.TYPE_HYDRATION;
                break;
            case SLEEP:
            case EXERCISE:
                dataType = DataType.TYPE_ACTIVITY_SEGMENT;
                break;
            case NUTRITION:
                dataType = DataType.TYPE_NUTRITION;
                break;
            case CALORIES:
                dataType = DataType.TYPE_CALORIES_EXPENDED;
                break;
            case STEP_COUNT:
                dataType = DataType.TYPE_STEP_COUNT_CUMULATIVE;
                break;
            case DISTANCE:
                dataType = DataType.TYPE_DISTANCE_DELTA;
                break;
            case ERROR:
                throw new IllegalStateException();
        }
        return service.hasPermission(dataType);
    }

    @Override
    public boolean shouldDisplay(SectionType section) {
        String preferenceName = null;
        // Each section reads its own preference and defaults to hidden. ERROR instead reports
        // whether the Google Fit error flag is set.
        switch (section) {
            case WEIGHT:
                preferenceName = "preference_weight_google_fit";
                break;
            case WATER_INTAKE:
                preferenceName = "preference_water_google_fit";
                break;
            case SLEEP:
                preferenceName = "preference_sleep_google_fit";
                break;
            case EXERCISE:
                preferenceName = "preference_exercise_google_fit";
                break;
            case NUTRITION:
                preferenceName = "preference_nutrition_google_fit";
                break;
            case CALORIES:
                preferenceName = "preference_calories_google_fit";
                break;
            case STEP_COUNT:
                preferenceName = "preference_steps_google_fit";
                break;
            case ERROR:
                return preferences.getBoolean("there_is_a_google_fit_error", false);
            case DISTANCE:
                preferenceName = "preference_distance_google_fit";
                break;
        }
        return preferences.getBoolean(preferenceName, false);
    }

    @Override
    protected String getErrorToDisplay() {
        // Returns an empty string when no error flag is set. Otherwise the message last recorded
        // is compared with the current one; their defaults differ, so a first error with nothing
        // stored counts as new. A new message is recorded and the just-showed flag is set, and the
        // current message is returned either way.
        if (!shouldDisplay(SectionType.ERROR)) {
            return "";
        } else {
            String justOccurred = preferences.getString("google_fit_compare_error", "compare error");
            String newError = preferences.getString("google_fit_error_message", "unknown error");
            if (!Objects.requireNonNull(justOccurred).equals(newError)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("just_showed_google_fit_error", true);
                editor.putString("google_fit_compare_error", newError);
                editor.apply();
            }
            return newError;
        }
    }

    /**
     * Replaces the base check, which asks the journal for later dates: this presenter always
     * treats its date as today.
     */
    @Override
    public boolean isItToday() {
        return true;
    }
}
