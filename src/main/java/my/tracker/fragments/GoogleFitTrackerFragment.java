/*
 * Google Fit variant of the health tracker screen: it supplies the base HealthTrackerFragment with
 * a Google Fit presenter, a title, a settings screen and a policy dialog. When the activity is
 * created it asks for the activity-recognition runtime permission if that has not been granted.
 * Permission requests from the base go to the presenter, and reconnection requests are ignored.
 */
package my.tracker.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import my.tracker.R;
import my.tracker.preferences.GoogleFitPreference;
import my.tracker.presenters.GoogleFitTrackerPresenter;
import my.tracker.presenters.HealthTrackerFragmentPresenter;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.services.GoogleFitTrackerService;
import my.tracker.services.JournalFragmentService;
import my.tracker.util.PreferencesUtil;

public class GoogleFitTrackerFragment extends HealthTrackerFragment {

    /**
     * Request code sent with the permission request so its result can be matched.
     */
    private static final int ACTIVITY_RECOGNITION_PERMISSION = 17714;

    static HealthTrackerFragment newInstance() {
        return new GoogleFitTrackerFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // The activity can be null if the fragment is detached; then the check is skipped.
        if (activity != null &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) !=
                        PackageManager.PERMISSION_GRANTED) {
            // This is the framework's two-argument requestPermissions; the no-argument override
            // below is a separate method that goes through the presenter.
            requestPermissions(
                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                    ACTIVITY_RECOGNITION_PERMISSION);
        }
    }

    @Override
    protected HealthTrackerFragmentPresenter createPresenter() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The journal presenter is the shared instance from getInstance, while each call builds
        // new Google Fit and journal services.
        return new GoogleFitTrackerPresenter(this, new GoogleFitTrackerService(getContext()),
                JournalFragmentPresenter.getInstance(), new JournalFragmentService(),
                sharedPreferences, getResources());
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.google_fit_fragment_title);
    }

    @Override
    public void onDisplaySettings() {
        Intent intent = new Intent(getContext(), GoogleFitPreference.class);
        startActivity(intent);
    }

    @Override
    protected void requestPermissions() {
        presenter.requestPermissions();
    }

    @Override
    public void requestReconnection() {
        //ignore do nothing
    }

    @Override
    public void showPolicy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(PreferencesUtil.getIconImage(getContext()));
        builder.setTitle(getString(R.string.google_fit_dialog_title));
        builder.setMessage(getString(R.string.google_fit_policy_message));
        // The only button just closes the dialog.
        builder.setPositiveButton(getString(R.string.health_tracker_dialog_ok_button), (dialog, id) -> dialog.dismiss());
        builder.create();
        builder.show();
    }
}
