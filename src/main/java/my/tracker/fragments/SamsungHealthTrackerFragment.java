/*
 * Connects a health tracker screen to the Samsung Health data store and passes its readings to a
 * SamsungHealthTrackerPresenter. onActivityCreated creates the store with a connection listener
 * and connects. Once connected, the listener clears the stored error flags, then starts reading
 * data if permission is held or asks for permission the first time. Readings reach the presenter
 * only while the Samsung Health tracker is visible and patronage is active; otherwise the view is
 * just refreshed. createPresenter sets a static preferences field that the connection listener
 * reads, and onDestroyView disconnects the store.
 */
package my.tracker.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.work.WorkManager;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.Objects;

import my.tracker.R;
import my.tracker.preferences.SamsungHealthPreference;
import my.tracker.presenters.HealthTrackerFragmentPresenter;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.SamsungHealthTrackerPresenter;
import my.tracker.services.JournalFragmentService;
import my.tracker.services.SamsungHealthFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.util.SamsungHealthPermissionUtil;
import my.tracker.util.SamsungHealthUtil;

public class SamsungHealthTrackerFragment extends HealthTrackerFragment {

  /**
   * Created in onActivityCreated. onDestroyView, requestPermissions and requestReconnection all
   * use it and assume that has run.
   */
  private HealthDataStore mStore;

  /**
   * Static, so it is shared by all instances and overwritten whenever createPresenter runs.
   */
  private static SharedPreferences preferences;

  static HealthTrackerFragment newInstance() {
    return new SamsungHealthTrackerFragment();
  }

  /** Used during service connection callbacks */
  private final HealthDataStore.ConnectionListener mConnectionListener =
          new HealthDataStore.ConnectionListener() {

            @Override
            public void onConnected() {
              // The connection succeeded, so both error flags are reset before anything else.
              SharedPreferences.Editor editor = preferences.edit();
              editor.putBoolean("there_is_a_samsung_health_error", false);
              editor.putBoolean("just_showed_samsung_health_error", false);
              editor.apply();

              // With permission held, reading starts and results go to mListener. Without it,
              // permission is requested only while the first-time flag is absent or true; once it
              // is stored as false, nothing happens here.
              if (SamsungHealthPermissionUtil.isPermissionAcquired(mStore)) {
                SamsungHealthUtil.start(mListener, mStore, getContext());
              } else if (preferences.getBoolean("mSamsungHealthPermissionsFirstTime", true)){
                SamsungHealthPermissionUtil.requestPermission(
                        mStore, getActivity(), mListener);
              }
            }

            @Override
            public void onConnectionFailed(
                    HealthConnectionErrorResult error) {
              // requireNonNull throws if the fragment is no longer attached to an activity.
              SamsungHealthPermissionUtil.showConnectionFailureDialog(error, Objects.requireNonNull(getActivity()));
            }

            @Override
            public void onDisconnected() {
              // Reconnects after a disconnect unless the activity is finishing, so the store is
              // reconnected while the screen is still in use.
              if (!Objects.requireNonNull(getActivity()).isFinishing()) {
                mStore.connectService();
              }
            }
          };

  /** Listener for Samsung Health changes received */
  private final SamsungHealthUtil.SamsungHealthListener mListener =
          new SamsungHealthUtil.SamsungHealthListener() {
            @Override
            public void onChanged(int steps, float distance,
                                  float calories, long sleepStart,
                                  long sleepEnd, float weight, float waterIntake, float exerciseCalorie,
                                  long exerciseDuration, float exerciseDistance,
                                  long nutritionTotalFat,
                                  float nutritionCalories, float nutritionCarbohydrate,
                                  float nutritionProtein) {
              // A null activity means the fragment is detached, and the readings are dropped.
              if (getActivity() != null) {
                // Both settings checks must pass for the readings to be passed on; otherwise the
                // presenter only refreshes the view.
                if (PreferencesUtil.isVisibleSamsungHealth(getContext(), true)
                        && PreferencesUtil.isPatronageActive(getContext())) {
                  presenter.onChanged(steps, distance, calories, sleepStart,
                          sleepEnd, weight, waterIntake, exerciseCalorie,
                          exerciseDuration, exerciseDistance, nutritionTotalFat,
                          nutritionCalories, nutritionCarbohydrate,
                          nutritionProtein);
                } else {
                  presenter.refreshView();
                }
              }
            }
          };


  @Override
  protected HealthTrackerFragmentPresenter createPresenter() {
    // Also fills the static preferences field that the connection listener reads.
    preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    return new SamsungHealthTrackerPresenter(this, new SamsungHealthFragmentService(),
            JournalFragmentPresenter.getInstance(), new JournalFragmentService(),
            preferences, getResources());
  }

  @Override
  protected String getTitle() {
    return getResources().getString(R.string.samsung_health_fragment_title);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Get the HealthDataStore instance and set its listener
    mStore = new HealthDataStore(Objects.requireNonNull(getActivity()),
            mConnectionListener);
    // Connecting starts before super.onActivityCreated is called.
    mStore.connectService();
    super.onActivityCreated(savedInstanceState);

    if (PreferencesUtil.isVisibleSamsungHealth(getContext())
            && PreferencesUtil.isPatronageActive(getContext())) {
      // The cast relies on presenter being the SamsungHealthTrackerPresenter built in
      // createPresenter.
      WorkManager.getInstance(getActivity().getApplicationContext())
              .enqueue(((SamsungHealthTrackerPresenter) presenter).getOneTimeWorkRequest());
    }
  }

  @Override
  public void onDisplaySettings() {
    startActivity(new Intent(getContext(), SamsungHealthPreference.class));
  }

  @Override
  public void onDestroyView() {
    mStore.disconnectService();
    super.onDestroyView();
  }

  @Override
  protected void requestPermissions() {
    // Unlike the first-time request in onConnected, no listener is passed here.
    SamsungHealthPermissionUtil.requestPermission(mStore, getActivity(), null);
  }

  @Override
  public void showPolicy() {
  }

  @Override
  public void requestReconnection() {
    mStore.connectService();
  }
}
