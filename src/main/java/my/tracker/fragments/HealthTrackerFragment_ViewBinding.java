/*
 * Connects a HealthTrackerFragment to the views of an already inflated layout, and later releases
 * them. The constructor looks up each id under the given source view and stores the result in the
 * matching field on the fragment. It also gives the settings button a click listener that calls
 * the fragment's onDisplaySettings. unbind undoes this: it clears the stored target, nulls each
 * field the constructor assigned, and removes the listener. Calls must run constructor first, then
 * unbind once; a second unbind throws.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

/**
 * One instance serves one fragment and one view hierarchy; the Unbinder interface lets the
 * fragment hold it without knowing its type.
 */
public class HealthTrackerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null means this instance has already been
   * unbound.
   */
  private HealthTrackerFragment target;

  /**
   * Kept only so unbind can remove the settings button's listener, because the fragment has no
   * field for this button.
   */
  private View view7f0901f9;

  /**
   * source must be the root of a layout containing every id listed below. If an id is missing or
   * has an unexpected type, the lookup throws and its message uses the quoted description, so
   * binding fails at once instead of leaving a field null.
   */
  public HealthTrackerFragment_ViewBinding(final HealthTrackerFragment target, View source) {
    this.target = target;

    // Scratch variable for views that need a listener rather than a field; here that is only the
    // settings button.
    View view;
    // findRequiredViewAsType finds the view and also checks its class. For example, if
    // healthTrackerTitleView were not a TextView, this line would throw rather than the later code
    // failing on a cast.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.healthTrackerTitleView, "field 'titleView'", TextView.class);
    target.stepsDataView = Utils.findRequiredViewAsType(source, R.id.stepsDataView, "field 'stepsDataView'", TextView.class);
    target.distanceDataContainer = Utils.findRequiredViewAsType(source, R.id.distanceDataContainer, "field 'distanceDataContainer'", LinearLayout.class);
    target.distanceTitleView = Utils.findRequiredViewAsType(source, R.id.distanceTitleView, "field 'distanceTitleView'", TextView.class);
    target.distanceDataView = Utils.findRequiredViewAsType(source, R.id.distanceDataView, "field 'distanceDataView'", TextView.class);
    target.distanceUnitView = Utils.findRequiredViewAsType(source, R.id.distanceUnitView, "field 'distanceUnitView'", TextView.class);
    target.caloriesDataContainer = Utils.findRequiredViewAsType(source, R.id.caloriesDataContainer, "field 'caloriesDataContainer'", LinearLayout.class);
    target.caloriesTitleView = Utils.findRequiredViewAsType(source, R.id.caloriesTitleView, "field 'caloriesTitleView'", TextView.class);
    target.caloriesDataView = Utils.findRequiredViewAsType(source, R.id.caloriesDataView, "field 'caloriesDataView'", TextView.class);
    target.caloriesUnitView = Utils.findRequiredViewAsType(source, R.id.caloriesUnitView, "field 'caloriesUnitView'", TextView.class);
    // Dividers use the untyped findRequiredView, so the sleepDataDivider field is typed View and
    // no class check happens.
    target.sleepDataDivider = Utils.findRequiredView(source, R.id.sleepDataDivider, "field 'sleepDataDivider'");
    target.sleepDataContainer = Utils.findRequiredViewAsType(source, R.id.sleepDataContainer, "field 'sleepDataContainer'", LinearLayout.class);
    target.sleepTotalTimeDataView = Utils.findRequiredViewAsType(source, R.id.sleepTotalTimeDataView, "field 'sleepTotalTimeDataView'", TextView.class);
    target.sleepHoursDataView = Utils.findRequiredViewAsType(source, R.id.sleepHoursDataView, "field 'sleepHoursDataView'", TextView.class);
    target.sleepMinutesDataView = Utils.findRequiredViewAsType(source, R.id.sleepMinutesDataView, "field 'sleepMinutesDataView'", TextView.class);
    target.sleepHoursUnitView = Utils.findRequiredViewAsType(source, R.id.sleepHoursUnitView, "field 'sleepHoursUnitView'", TextView.class);
    target.sleepMinutesUnitView = Utils.findRequiredViewAsType(source, R.id.sleepMinutesUnitView, "field 'sleepMinutesUnitView'", TextView.class);
    target.weightDataDivider = Utils.findRequiredView(source, R.id.weightDataDivider, "field 'weightDataDivider'");
    target.weightDataContainer = Utils.findRequiredViewAsType(source, R.id.weightDataContainer, "field 'weightDataContainer'", LinearLayout.class);
    target.weightDataView = Utils.findRequiredViewAsType(source, R.id.weightDataView, "field 'weightDataView'", TextView.class);
    target.weightUnitView = Utils.findRequiredViewAsType(source, R.id.weightUnitView, "field 'weightUnitView'", TextView.class);
    target.exerciseDataDivider = Utils.findRequiredView(source, R.id.exerciseDataDivider, "field 'exerciseDataDivider'");
    target.exerciseDataContainer = Utils.findRequiredViewAsType(source, R.id.exerciseDataContainer, "field 'exerciseDataContainer'", LinearLayout.class);
    target.nutritionDataDivider = Utils.findRequiredView(source, R.id.nutritionDataDivider, "field 'nutritionDataDivider'");
    target.nutritionDataContainer = Utils.findRequiredViewAsType(source, R.id.nutritionDataContainer, "field 'nutritionDataContainer'", LinearLayout.class);
    target.waterDataDivider = Utils.findRequiredView(source, R.id.waterDataDivider, "field 'waterDataDivider'");
    target.waterDataContainer = Utils.findRequiredViewAsType(source, R.id.waterDataContainer, "field 'waterDataContainer'", LinearLayout.class);
    // The detail containers and their value and unit text views are bound the same way as the
    // summary rows above; each pair of data view and unit view is bound separately.
    target.exerciseDetailsDataContainer = Utils.findRequiredViewAsType(source, R.id.exerciseDetailsDataContainer, "field 'exerciseDetailsDataContainer'", LinearLayout.class);
    target.exerciseCaloriesDataView = Utils.findRequiredViewAsType(source, R.id.exerciseCaloriesDataView, "field 'exerciseCaloriesDataView'", TextView.class);
    target.exerciseDistanceDataView = Utils.findRequiredViewAsType(source, R.id.exerciseDistanceDataView, "field 'exerciseDistanceDataView'", TextView.class);
    target.exerciseDistanceUnitView = Utils.findRequiredViewAsType(source, R.id.exerciseDistanceUnitView, "field 'exerciseDistanceUnitView'", TextView.class);
    target.exerciseDurationHoursDataView = Utils.findRequiredViewAsType(source, R.id.exerciseDurationHoursDataView, "field 'exerciseDurationHoursDataView'", TextView.class);
    target.exerciseDurationHourUnitView = Utils.findRequiredViewAsType(source, R.id.exerciseDurationHourUnitView, "field 'exerciseDurationHourUnitView'", TextView.class);
    target.exerciseDurationMinutesDataView = Utils.findRequiredViewAsType(source, R.id.exerciseDurationMinutesDataView, "field 'exerciseDurationMinutesDataView'", TextView.class);
    target.exerciseDurationMinutesUnitView = Utils.findRequiredViewAsType(source, R.id.exerciseDurationMinutesUnitView, "field 'exerciseDurationMinutesUnitView'", TextView.class);
    target.exerciseDurationSecondsDataView = Utils.findRequiredViewAsType(source, R.id.exerciseDurationSecondsDataView, "field 'exerciseDurationSecondsDataView'", TextView.class);
    target.exerciseDurationSecondsUnitView = Utils.findRequiredViewAsType(source, R.id.exerciseDurationSecondsUnitView, "field 'exerciseDurationSecondsUnitView'", TextView.class);
    target.nutritionDetailsDataContainer = Utils.findRequiredViewAsType(source, R.id.nutritionDetailsDataContainer, "field 'nutritionDetailsDataContainer'", LinearLayout.class);
    target.nutritionCaloriesDataView = Utils.findRequiredViewAsType(source, R.id.nutritionCaloriesDataView, "field 'nutritionCaloriesDataView'", TextView.class);
    target.nutritionCarbohydrateDataView = Utils.findRequiredViewAsType(source, R.id.nutritionCarbohydrateDataView, "field 'nutritionCarbohydrateDataView'", TextView.class);
    target.nutritionFatDataView = Utils.findRequiredViewAsType(source, R.id.nutritionFatDataView, "field 'nutritionFatDataView'", TextView.class);
    target.nutritionProteinDataView = Utils.findRequiredViewAsType(source, R.id.nutritionProteinDataView, "field 'nutritionProteinDataView'", TextView.class);
    target.waterGlassesDataView = Utils.findRequiredViewAsType(source, R.id.waterGlassesDataView, "field 'waterGlassesDataView'", TextView.class);
    target.waterGlassesUnitView = Utils.findRequiredViewAsType(source, R.id.waterGlassesUnitView, "field 'waterGlassesUnitView'", TextView.class);
    target.waterDataView = Utils.findRequiredViewAsType(source, R.id.waterDataView, "field 'waterDataView'", TextView.class);
    target.waterUnitView = Utils.findRequiredViewAsType(source, R.id.waterUnitView, "field 'waterUnitView'", TextView.class);
    // The loading indicator is checked as a ProgressBar; any other widget type under this id makes
    // binding throw.
    target.loadingProgressView = Utils.findRequiredViewAsType(source, R.id.loadingProgressView, "field 'loadingProgressView'", ProgressBar.class);
    // The description names the method rather than a field, so a missing settings button is
    // reported against onDisplaySettings.
    view = Utils.findRequiredView(source, R.id.settingsButton, "method 'onDisplaySettings'");
    view7f0901f9 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap calls onDisplaySettings once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not this.target, so clearing the field in
        // unbind does not stop the call. Only removing the listener in unbind stops clicks from
        // reaching the fragment.
        target.onDisplaySettings();
      }
    });
  }

  /**
   * Must be called at most once, after the fragment's views are no longer needed; the bound fields
   * are null afterwards.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work. A repeated
    // unbind therefore hits the null check and throws instead of nulling fields a second time.
    HealthTrackerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without keeping those
    // views reachable. The list matches the constructor's assignments one to one, so adding a
    // binding means adding a line here too.
    target.titleView = null;
    target.stepsDataView = null;
    target.distanceDataContainer = null;
    target.distanceTitleView = null;
    target.distanceDataView = null;
    target.distanceUnitView = null;
    target.caloriesDataContainer = null;
    target.caloriesTitleView = null;
    target.caloriesDataView = null;
    target.caloriesUnitView = null;
    target.sleepDataDivider = null;
    target.sleepDataContainer = null;
    target.sleepTotalTimeDataView = null;
    target.sleepHoursDataView = null;
    target.sleepMinutesDataView = null;
    target.sleepHoursUnitView = null;
    target.sleepMinutesUnitView = null;
    target.weightDataDivider = null;
    target.weightDataContainer = null;
    target.weightDataView = null;
    target.weightUnitView = null;
    target.exerciseDataDivider = null;
    target.exerciseDataContainer = null;
    target.nutritionDataDivider = null;
    target.nutritionDataContainer = null;
    target.waterDataDivider = null;
    target.waterDataContainer = null;
    target.exerciseDetailsDataContainer = null;
    target.exerciseCaloriesDataView = null;
    target.exerciseDistanceDataView = null;
    target.exerciseDistanceUnitView = null;
    target.exerciseDurationHoursDataView = null;
    target.exerciseDurationHourUnitView = null;
    target.exerciseDurationMinutesDataView = null;
    target.exerciseDurationMinutesUnitView = null;
    target.exerciseDurationSecondsDataView = null;
    target.exerciseDurationSecondsUnitView = null;
    target.nutritionDetailsDataContainer = null;
    target.nutritionCaloriesDataView = null;
    target.nutritionCarbohydrateDataView = null;
    target.nutritionFatDataView = null;
    target.nutritionProteinDataView = null;
    target.waterGlassesDataView = null;
    target.waterGlassesUnitView = null;
    target.waterDataView = null;
    target.waterUnitView = null;
    target.loadingProgressView = null;

    // The anonymous listener holds the fragment, so it is removed from the button to break the
    // link from the view back to the fragment. view7f0901f9 is then cleared as well.
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
  }
}
