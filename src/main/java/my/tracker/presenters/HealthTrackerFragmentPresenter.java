/*
 * Contract for a journal-section presenter that is also refreshable and a health tracker service
 * listener, adding activity-result, permission, view attach/detach hooks and a per-section display
 * check.
 */
package my.tracker.presenters;

import android.content.Intent;

import my.tracker.services.HealthTrackerServiceListener;

public interface HealthTrackerFragmentPresenter extends RefreshablePresenter, HealthTrackerServiceListener
{
    enum SectionType
    {
        WEIGHT,
        WATER_INTAKE,
        EXERCISE,
        NUTRITION,
        SLEEP,
        STEP_COUNT,
        DISTANCE,
        CALORIES,
        ERROR
    }

    void activityResult(final int requestCode, final int resultCode, final Intent data);
    void requestPermissions();
    void viewAttached();
    void viewDetached();
    boolean shouldDisplay(SectionType type);
}
