/*
 * An abstract Android fragment that shows a dashboard of daily readings (steps, distance,
 * calories, sleep, weight, exercise, nutrition, water) as the view half of a presenter pair.
 * onCreateView inflates the layout, binds the widgets with ButterKnife, gets a presenter from the
 * subclass, and then hides or shows each section by asking presenter.shouldDisplay for its
 * SectionType. The presenter then pushes values through the set* methods. Each of these takes an
 * allowed flag, and when that flag is false the row becomes a tap target that calls the subclass's
 * requestPermissions. Subclasses supply the presenter, the title, the permission request and the
 * settings handler. The presenter is told viewAttached from onActivityCreated and again from
 * onResume, and viewDetached in onDestroyView.
 */
package my.tracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Objects;

import my.tracker.R;
import my.tracker.presenters.HealthTrackerFragmentPresenter;
import my.tracker.presenters.HealthTrackerFragmentPresenter.SectionType;
import my.tracker.views.HealthTrackerFragmentView;

public abstract class HealthTrackerFragment extends Fragment implements HealthTrackerFragmentView {

  /**
   * These fields are filled by ButterKnife in bindViews. They stay null before onCreateView, and
   * ButterKnife's unbind sets them back to null, which is why the set* methods check for null
   * before touching views.
   */
  @BindView(R.id.loadingProgressView) ProgressBar loadingProgressView;
  @BindView(R.id.healthTrackerTitleView) TextView titleView;
  @BindView(R.id.stepsDataView) TextView stepsDataView;
  @BindView(R.id.weightDataContainer) LinearLayout weightDataContainer;
  @BindView(R.id.weightDataDivider) View weightDataDivider;
  @BindView(R.id.weightDataView) TextView weightDataView;
  @BindView(R.id.weightUnitView) TextView weightUnitView;
  @BindView(R.id.sleepDataContainer) LinearLayout sleepDataContainer;
  @BindView(R.id.sleepDataDivider) View sleepDataDivider;
  @BindView(R.id.sleepMinutesDataView) TextView sleepMinutesDataView;
  @BindView(R.id.sleepMinutesUnitView) TextView sleepMinutesUnitView;
  @BindView(R.id.sleepTotalTimeDataView) TextView sleepTotalTimeDataView;
  @BindView(R.id.sleepHoursUnitView) TextView sleepHoursUnitView;
  @BindView(R.id.sleepHoursDataView) TextView sleepHoursDataView;
  @BindView(R.id.distanceDataContainer) LinearLayout distanceDataContainer;
  @BindView(R.id.distanceDataView) TextView distanceDataView;
  @BindView(R.id.distanceTitleView) TextView distanceTitleView;
  @BindView(R.id.distanceUnitView) TextView distanceUnitView;
  @BindView(R.id.caloriesDataContainer) LinearLayout caloriesDataContainer;
  @BindView(R.id.caloriesTitleView) TextView caloriesTitleView;
  @BindView(R.id.caloriesUnitView) TextView caloriesUnitView;
  @BindView(R.id.caloriesDataView) TextView caloriesDataView;
  @BindView(R.id.exerciseDataContainer) LinearLayout exerciseDataContainer;
  @BindView(R.id.exerciseDataDivider) View exerciseDataDivider;
  @BindView(R.id.exerciseDetailsDataContainer) LinearLayout exerciseDetailsDataContainer;
  @BindView(R.id.exerciseCaloriesDataView) TextView exerciseCaloriesDataView;
  @BindView(R.id.exerciseDurationSecondsUnitView) TextView exerciseDurationSecondsUnitView;
  @BindView(R.id.exerciseDurationSecondsDataView) TextView exerciseDurationSecondsDataView;
  @BindView(R.id.exerciseDurationMinutesDataView) TextView exerciseDurationMinutesDataView;
  @BindView(R.id.exerciseDurationMinutesUnitView) TextView exerciseDurationMinutesUnitView;
  @BindView(R.id.exerciseDurationHourUnitView) TextView exerciseDurationHourUnitView;
  @BindView(R.id.exerciseDurationHoursDataView) TextView exerciseDurationHoursDataView;
  @BindView(R.id.exerciseDistanceUnitView) TextView exerciseDistanceUnitView;
  @BindView(R.id.exerciseDistanceDataView) TextView exerciseDistanceDataView;
  @BindView(R.id.nutritionDataContainer) LinearLayout nutritionDataContainer;
  @BindView(R.id.nutritionDataDivider) View nutritionDataDivider;
  @BindView(R.id.nutritionDetailsDataContainer) LinearLayout nutritionDetailsDataContainer;
  @BindView(R.id.nutritionCaloriesDataView) TextView nutritionCaloriesDataView;
  @BindView(R.id.nutritionCarbohydrateDataView) TextView nutritionCarbohydrateDataView;
  @BindView(R.id.nutritionFatDataView) TextView nutritionFatDataView;
  @BindView(R.id.nutritionProteinDataView) TextView nutritionProteinDataView;
  @BindView(R.id.waterUnitView) TextView waterUnitView;
  @BindView(R.id.waterDataContainer) LinearLayout waterDataContainer;
  @BindView(R.id.waterDataView) TextView waterDataView;
  @BindView(R.id.waterGlassesDataView) TextView waterGlassesDataView;
  @BindView(R.id.waterDataDivider) View waterDataDivider;
  @BindView(R.id.waterGlassesUnitView) TextView waterGlassesUnitView;

  /**
   * Assigned by createPresenter in each onCreateView and never reset here. setCalories, setWeight
   * and setWaterIntake still check it for null before using views.
   */
  protected HealthTrackerFragmentPresenter presenter;

  /**
   * Kept so onDestroyView can release the bindings made in bindViews.
   */
  private Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    final View view = inflater.inflate(R.layout.fragment_health_tracker, container, false);
    bindViews(view);
    presenter = createPresenter();
    // Must run after both bindViews and createPresenter, since it writes to bound views and asks
    // the presenter which sections to show.
    initializeWidgetViews();
    titleView.setText(getTitle());
    return view;
  }

  private void bindViews(View view) {
    unbinder = ButterKnife.bind(this, view);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On a first start this runs before onResume, which calls viewAttached again, so the presenter
    // gets two attach calls in a row.
    presenter.viewAttached();
  }

  @Override
  public void onDestroyView() {
    // Unbinding comes before viewDetached, so any view callback made during detachment finds null
    // fields and falls through the null checks.
    unbinder.unbind();
    presenter.viewDetached();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.viewAttached();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Every result goes to the presenter without a call to super; the presenter tells requests
    // apart by requestCode.
    presenter.activityResult(requestCode, resultCode, data);
  }

  @Override
  public void showError(String errorString) {
    // The steps view doubles as the error label. It drops to 14sp and stays visible, because
    // showWidgetLayouts does not touch it.
    stepsDataView.setTextSize(14);
    stepsDataView.setText(errorString);
    showWidgetLayouts(View.GONE);
    // requireNonNull throws if this is called after the fragment's view has been torn down.
    Objects.requireNonNull(getView()).invalidate();
  }

  @Override
  public void hideError() {
    // showWidgetLayouts makes everything visible without regard to settings, so
    // initializeWidgetViews must follow it to hide the sections the presenter turns off and to fix
    // the dividers again.
    showWidgetLayouts(View.VISIBLE);
    initializeWidgetViews();
  }

  @Override
  public void updateStepsValues(String stepCount, String distance, String calories) {
    // Nothing is written unless all three views are bound, so a partial update cannot happen.
    if (stepsDataView != null && distanceDataView != null && caloriesDataView != null) {
      stepsDataView.setText(stepCount);
      distanceDataView.setText(distance);
      caloriesDataView.setText(calories);
    }
  }

  @Override
  public void setStepCount(String stepCount, boolean isStepCountAllowed) {
    if (stepsDataView != null) {
      if (isStepCountAllowed) {
        // Undoes the denied branch below once the permission has been granted.
        if (distanceDataView.getVisibility() == View.GONE) {
          stepsDataView.setOnClickListener(null);
          stepsDataView.setTextSize(22);
          // Copies the title's color list to bring back normal text color after the light prompt
          // color set in the denied branch.
          stepsDataView.setTextColor(titleView.getTextColors());
          // The containers go back to what the presenter's settings say, not plainly visible, so a
          // section turned off in settings stays hidden after permission is granted.
          distanceDataContainer.setVisibility(presenter.shouldDisplay(SectionType.DISTANCE) ? View.VISIBLE : View.GONE);
          caloriesDataContainer.setVisibility(presenter.shouldDisplay(SectionType.CALORIES) ? View.VISIBLE : View.GONE);
          for (View view : new View[] {distanceUnitView, distanceTitleView, caloriesTitleView, caloriesUnitView, caloriesDataView, distanceDataView}) {
            view.setVisibility(View.VISIBLE);
          }
        }
        // For example, stepCount "1234" becomes "1234 " followed by the localized steps label.
        // requireNonNull throws if the fragment is detached from its activity.
        String stepCountValue =
            stepCount + " " + Objects.requireNonNull(getActivity()).getString(R.string.samsung_health_steps);
        stepsDataView.setText(stepCountValue);
      } else {
        // Without permission the steps row becomes a tap target for requestPermissions, and both
        // the distance and calories rows are hidden until the allowed branch shows them again.
        stepsDataView.setOnClickListener(view -> requestPermissions());
        stepsDataView.setTextSize(14);
        stepsDataView.setTextColor(getResources().getColor(R.color.colorTextLight));
        stepsDataView.setText(getResources().getString(R.string.samsung_health_need_permission));
        distanceDataContainer.setVisibility(View.GONE);
        caloriesDataContainer.setVisibility(View.GONE);
        distanceUnitView.setVisibility(View.GONE);
        distanceTitleView.setVisibility(View.GONE);
        caloriesTitleView.setVisibility(View.GONE);
        caloriesUnitView.setVisibility(View.GONE);
        caloriesDataView.setVisibility(View.GONE);
        distanceDataView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setDistance(String distance, String unit, boolean isDistanceAllowed) {
    // When distance is not allowed this does nothing; hiding the distance row for a missing
    // permission is done in setStepCount's denied branch.
    if (distanceDataView != null && isDistanceAllowed) {
      distanceDataView.setText(distance);
      distanceUnitView.setText(unit);
    }
  }

  @Override
  public void setCalories(String caloriesState, boolean isCaloriesAllowed) {
    // Like setDistance, a disallowed call is ignored, and setStepCount decides whether the
    // calories row shows.
    if (caloriesDataView != null && presenter != null && isCaloriesAllowed) {
      caloriesDataView.setText(caloriesState);
    }
  }

  @Override
  public void setSleep(String totalSleepTimeForDay, long sleepHours, long sleepMinutes, boolean isSleepAllowed
      , boolean shouldDisplay) {
    // Four outcomes: no data shows a small "0" placeholder; data shows hours, total time and,
    // optionally, minutes; turned off in settings hides the row and its divider; not allowed turns
    // the hours view into a centered permission prompt.
    if (sleepDataContainer != null) {
      if (isSleepAllowed) {
        if (shouldDisplay) {
          sleepDataContainer.setVisibility(View.VISIBLE);
          if (totalSleepTimeForDay == null) {
            // setMarginLeft builds fresh LayoutParams, which also replaces the full-width params
            // set by the denied branch. The margin is in pixels.
            sleepHoursDataView.setLayoutParams(setMarginLeft(40));
            sleepHoursDataView.setTextSize(14);
            sleepHoursDataView.setText("0");
            sleepMinutesDataView.setVisibility(View.GONE);
            sleepMinutesUnitView.setVisibility(View.GONE);
            sleepTotalTimeDataView.setVisibility(View.GONE);
            sleepHoursUnitView.setVisibility(View.GONE);
          } else {
            // Example: sleepHours 7 and sleepMinutes 0 show "7" with the hours unit and the
            // total-time text, while the minutes pair stays hidden by the check below.
            sleepHoursDataView.setLayoutParams(setMarginLeft(84));
            sleepHoursDataView.setTextSize(22);
            sleepHoursDataView.setText(String.valueOf(sleepHours));
            sleepTotalTimeDataView.setVisibility(View.VISIBLE);
            sleepHoursUnitView.setVisibility(View.VISIBLE);
            sleepTotalTimeDataView.setVisibility(View.VISIBLE);
            sleepTotalTimeDataView.setText(totalSleepTimeForDay);
            if (sleepMinutes == 0) {
              sleepMinutesDataView.setVisibility(View.GONE);
              sleepMinutesUnitView.setVisibility(View.GONE);
            } else {
              sleepMinutesUnitView.setVisibility(View.VISIBLE);
              sleepMinutesDataView.setVisibility(View.VISIBLE);
              sleepMinutesDataView.setText(String.valueOf(sleepMinutes));
            }
          }
        } else {
          sleepDataContainer.setVisibility(View.GONE);
          sleepDataDivider.setVisibility(View.GONE);
        }
      } else {
        // The listener and light color set here are not cleared by the allowed branches above,
        // which only reset layout, size, visibility and text.
        sleepHoursDataView.setOnClickListener(view -> requestPermissions());
        sleepHoursDataView.setLayoutParams(setMarginToMatchParent());
        sleepHoursDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sleepHoursDataView.setTextSize(14);
        sleepHoursDataView.setTextColor(getResources().getColor(R.color.colorTextLight));
        sleepHoursDataView.setText(getResources().getString(R.string.samsung_health_need_permission));
        sleepMinutesDataView.setVisibility(View.GONE);
        sleepMinutesUnitView.setVisibility(View.GONE);
        sleepTotalTimeDataView.setVisibility(View.GONE);
        sleepHoursUnitView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setWeight(String weightValue, String weightUnit, boolean isWeightAllowed, boolean shouldDisplay) {
    if (weightDataContainer != null && presenter != null) {
      if (isWeightAllowed) {
        if (shouldDisplay) {
          // A null weight is the no-data case. It shows a 14sp "0" placeholder and hides the unit,
          // leaving the container's visibility as it was.
          if (weightValue == null) {
            weightDataView.setTextSize(14);
            weightDataView.setLayoutParams(setMarginLeft(40));
            weightDataView.setText("0");
            weightUnitView.setVisibility(View.GONE);
          } else {
            // Width stays wrap-content but weight 1 lets the value take leftover room in the
            // parent LinearLayout; with end alignment, the number sits against the unit that
            // follows it.
            LinearLayout.LayoutParams linearLayoutParams = setMarginLeft(0);
            linearLayoutParams.weight = 1;
            weightDataView.setLayoutParams(linearLayoutParams);
            weightDataView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            weightDataContainer.setVisibility(View.VISIBLE);
            weightDataView.setTextSize(22);
            weightDataView.setText(weightValue);
            weightUnitView.setVisibility(View.VISIBLE);
            weightUnitView.setText(weightUnit);
          }
        } else {
          weightDataContainer.setVisibility(View.GONE);
        }
      } else {
        // Same prompt pattern as sleep: tapping the full-width weight view calls the subclass's
        // requestPermissions.
        weightDataView.setOnClickListener(view -> requestPermissions());
        weightDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        weightDataView.setLayoutParams(setMarginToMatchParent());
        weightDataView.setTextSize(14);
        weightDataView.setTextColor(getResources().getColor(R.color.colorTextLight));
        weightDataView.setText(getResources().getString(R.string.samsung_health_need_permission));
        weightUnitView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setExercise(String exerciseCalorie, String exerciseKey, String exerciseDistance,
      String exerciseDistanceUnit, long exerciseDurationHrsValue, long exerciseDurationMinValue,
      long exerciseDurationSecValue, boolean isExerciseAllowed, boolean shouldDisplay) {
    if (exerciseDataContainer != null) {
      if (isExerciseAllowed) {
        if (shouldDisplay) {
          // A null calorie string is the no-data case: the details row is hidden and the calories
          // view shows a start-aligned 14sp "0".
          if (exerciseCalorie == null) {
            exerciseDetailsDataContainer.setVisibility(View.GONE);
            exerciseCaloriesDataView.setTextSize(14);
            exerciseCaloriesDataView.setLayoutParams(setMarginLeft(40));
            exerciseCaloriesDataView.setText("0");
            exerciseCaloriesDataView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
          } else {
            exerciseDataContainer.setVisibility(View.VISIBLE);
            exerciseDetailsDataContainer.setVisibility(View.VISIBLE);
            exerciseCaloriesDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            exerciseCaloriesDataView.setLayoutParams(setMarginToMatchParent());
            exerciseCaloriesDataView.setTextSize(22);
            exerciseCaloriesDataView.setText(exerciseCalorie);
            // Both margins are first reset to 2 pixels. The branches below then move the first
            // shown unit to 84 pixels when the larger unit is zero.
            exerciseDurationSecondsDataView.setLayoutParams(setMarginLeft(2));
            exerciseDurationMinutesDataView.setLayoutParams(setMarginLeft(2));
            // Example: hours 0, minutes 5, seconds 30 hides the hour pair, puts "5" with the
            // plural minutes label at margin 84, and shows "30" at margin 2. Hours 1, minutes 0
            // shows "1" with the singular label, hides the minute pair, and gives seconds margin
            // 84.
            if (exerciseDurationHrsValue == 0) {
              showExerciseDurationHourView(View.GONE);
              exerciseDurationMinutesDataView.setLayoutParams(setMarginLeft(84));
            } else {
              showExerciseDurationHourView(View.VISIBLE);
              exerciseDurationHoursDataView.setText(String.valueOf(exerciseDurationHrsValue));
              // A value of exactly 1 takes the singular label; 0 never reaches here, so every
              // other value gets the plural.
              if (exerciseDurationHrsValue == 1) {
                exerciseDurationHourUnitView.setText(Objects.requireNonNull(getContext())
                    .getString(R.string.hr));
              } else {
                exerciseDurationHourUnitView.setText(Objects.requireNonNull(getContext())
                    .getString(R.string.hrs));
              }
            }
            if (exerciseDurationMinValue == 0) {
              showExerciseDurationMinuteView(View.GONE);
              exerciseDurationSecondsDataView.setLayoutParams(setMarginLeft(84));
            } else {
              showExerciseDurationMinuteView(View.VISIBLE);
              exerciseDurationMinutesDataView.setText(String.valueOf(exerciseDurationMinValue));
              if (exerciseDurationMinValue == 1) {
                exerciseDurationMinutesUnitView.setText(Objects.requireNonNull(getContext())
                    .getString(R.string.min));
              } else {
                exerciseDurationMinutesUnitView.setText(Objects.requireNonNull(getContext())
                    .getString(R.string.minutes));
              }
            }
            // Seconds are always shown when there is data, even when the value is 0.
            exerciseDurationSecondsDataView.setText(String.valueOf(exerciseDurationSecValue));
            exerciseDurationSecondsUnitView.setText(R.string.sec);
            exerciseDistanceDataView.setText(exerciseDistance);
            exerciseDistanceUnitView.setText(exerciseDistanceUnit);
          }
        } else {
          exerciseDataContainer.setVisibility(View.GONE);
        }
      } else {
        exerciseCaloriesDataView.setOnClickListener(view -> requestPermissions());
        exerciseCaloriesDataView.setTextSize(14);
        exerciseCaloriesDataView.setTextColor(getResources().getColor(R.color.colorTextLight));
        exerciseCaloriesDataView.setText(getResources().getString(R.string.samsung_health_need_permission));
        exerciseDetailsDataContainer.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setNutrition(String nutritionCalorie, float nutritionCarbohydrate, long nutritionFat,
      float nutritionProtein, boolean isNutritionAllowed, boolean shouldDisplay) {
    // The null check is on the exercise container, not the nutrition one.
    if (exerciseDataContainer != null) {
      if (isNutritionAllowed) {
        if (shouldDisplay) {
          if (nutritionCalorie == null) {
            nutritionDetailsDataContainer.setVisibility(View.GONE);
            nutritionCaloriesDataView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            nutritionCaloriesDataView.setTextSize(14);
            nutritionCaloriesDataView.setLayoutParams(setMarginLeft(40));
            nutritionCaloriesDataView.setText("0");
          } else {
            nutritionCaloriesDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            nutritionCaloriesDataView.setTextSize(22);
            nutritionCaloriesDataView.setLayoutParams(setMarginToMatchParent());
            nutritionDetailsDataContainer.setVisibility(View.VISIBLE);
            nutritionDataContainer.setVisibility(View.VISIBLE);
            nutritionCaloriesDataView.setText(nutritionCalorie);
            // The float fields go through String.valueOf, so 12f prints as "12.0" and 12.5f as
            // "12.5"; fat is a long and prints with no decimal point.
            nutritionCarbohydrateDataView.setText(String.valueOf(nutritionCarbohydrate));
            nutritionFatDataView.setText(String.valueOf(nutritionFat));
            nutritionProteinDataView.setText(String.valueOf(nutritionProtein));
          }
        } else {
          nutritionDataContainer.setVisibility(View.GONE);
          nutritionDetailsDataContainer.setVisibility(View.GONE);
        }
      } else {
        // Permission prompt on the calories view. The details row is hidden, but the container's
        // visibility is left as initializeWidgetViews set it.
        nutritionCaloriesDataView.setOnClickListener(view -> requestPermissions());
        nutritionCaloriesDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        nutritionCaloriesDataView.setTextSize(14);
        nutritionCaloriesDataView.setTextColor(getResources().getColor(R.color.colorTextLight));
        nutritionCaloriesDataView.setText(getResources().getString(R.string.samsung_health_need_permission));
        nutritionDetailsDataContainer.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setWaterIntake(String waterValue, String waterUnit, String waterStateValue, boolean isWaterAllowed,
      boolean shouldDisplay) {
    if (waterDataContainer != null && presenter != null) {
      if (isWaterAllowed) {
        if (shouldDisplay) {
          // The container is shown before the value check, so the no-data placeholder is visible
          // even if an earlier call hid the row.
          waterDataContainer.setVisibility(View.VISIBLE);
          if (waterValue == null) {
            // The amount, its unit and the glasses label are hidden, and only waterGlassesDataView
            // carries the "0" placeholder.
            setWaterViewsVisibility(View.GONE);
            waterGlassesDataView.setTextSize(14);
            waterGlassesDataView.setLayoutParams(setMarginLeft(40));
            waterGlassesDataView.setText("0");
            waterGlassesDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
          } else if (waterValue.equals("250")) {
            setWaterViewsVisibility(View.VISIBLE);
            waterGlassesDataView.setLayoutParams(setMarginLeft(84));
            waterGlassesDataView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            waterGlassesDataView.setTextSize(22);
            waterGlassesDataView.setText("1");
            waterGlassesUnitView.setText(Objects.requireNonNull(getContext()).getString(R.string.glass));
            waterDataView.setText(waterValue);
            waterUnitView.setText(waterUnit);
          } else {
            setWaterViewsVisibility(View.VISIBLE);
            waterGlassesDataView.setLayoutParams(setMarginLeft(84));
            waterGlassesDataView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            waterGlassesDataView.setTextSize(22);
            // Here the glass count comes from waterStateValue, not from waterValue. For example,
            // waterValue "500" shows waterStateValue with the plural label and "500" with
            // waterUnit beside it.
            waterGlassesDataView.setText(waterStateValue);
            waterGlassesUnitView.setText(Objects.requireNonNull(getContext()).getString(R.string.glasses));
            waterDataView.setText(waterValue);
            waterUnitView.setText(waterUnit);
          }
        } else {
          waterDataContainer.setVisibility(View.GONE);
        }
      } else {
        // Only the glasses view is changed for the prompt; the amount and unit views keep whatever
        // visibility they had.
        waterGlassesDataView.setOnClickListener(view -> requestPermissions());
        waterGlassesDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        waterGlassesDataView.setLayoutParams(setMarginToMatchParent());
        waterGlassesDataView.setTextSize(14);
        waterGlassesDataView.setTextColor(getResources().getColor(R.color.colorTextLight));
        waterGlassesDataView.setText(getResources().getString(R.string.samsung_health_need_permission));
      }
    }
  }

  /**
   * Despite the name, this sets nothing on a view. It returns new wrap-content LinearLayout params
   * whose left margin is leftMargin in raw pixels, and the other margins are zero.
   */
  private LinearLayout.LayoutParams setMarginLeft(int leftMargin) {
    LinearLayout.LayoutParams linearLayoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    linearLayoutParams.setMargins(leftMargin, 0, 0, 0);
    return linearLayoutParams;
  }

  /**
   * Full-width params with zero margins, used for centered permission prompts and for the exercise
   * and nutrition calorie totals.
   */
  private LinearLayout.LayoutParams setMarginToMatchParent() {
    LinearLayout.LayoutParams linearLayoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    linearLayoutParams.setMargins(0, 0, 0, 0);
    return linearLayoutParams;
  }

  /**
   * waterGlassesDataView is left out because it stays visible to carry the placeholder, the count
   * or the permission prompt.
   */
  private void setWaterViewsVisibility(int visibility) {
    waterDataView.setVisibility(visibility);
    waterUnitView.setVisibility(visibility);
    waterGlassesUnitView.setVisibility(visibility);
  }

  /**
   * Toggles the hour number and its unit label together so they never show apart.
   */
  private void showExerciseDurationHourView(int visibility) {
    exerciseDurationHoursDataView.setVisibility(visibility);
    exerciseDurationHourUnitView.setVisibility(visibility);
  }

  /**
   * Toggles the minute number and its unit label together.
   */
  private void showExerciseDurationMinuteView(int visibility) {
    exerciseDurationMinutesDataView.setVisibility(visibility);
    exerciseDurationMinutesUnitView.setVisibility(visibility);
  }

  /**
   * index counts the sections shown so far, top to bottom. A divider is shown above a section only
   * when some earlier section is visible, so the first visible section never has a line above it.
   * Example: with steps, distance and calories off and sleep on, the sleep divider is hidden and
   * index becomes 1, so a visible weight section then gets its divider.
   */
  private void initializeWidgetViews() {
    int index = 0;

    // Step count view setting
    if (presenter.shouldDisplay(SectionType.STEP_COUNT)) {
      // Steps, distance and calories have no dividers; they only add to index.
      stepsDataView.setVisibility(View.VISIBLE);
      index++;
    } else {
      stepsDataView.setVisibility(View.GONE);
    }

    // Distance view setting
    if (presenter.shouldDisplay(SectionType.DISTANCE)) {
      index++;
      distanceDataContainer.setVisibility(View.VISIBLE);
    } else {
      distanceDataContainer.setVisibility(View.GONE);
    }

    // Calories view setting
    if (presenter.shouldDisplay(SectionType.CALORIES)) {
      index++;
      caloriesDataContainer.setVisibility(View.VISIBLE);
    } else {
      caloriesDataContainer.setVisibility(View.GONE);
    }

    // Sleep view setting
    if (presenter.shouldDisplay(SectionType.SLEEP)) {
      sleepDataContainer.setVisibility(View.VISIBLE);
      if (index == 0) {
        sleepDataDivider.setVisibility(View.GONE);
      } else {
        sleepDataDivider.setVisibility(View.VISIBLE);
      }
      index++;
    } else {
      sleepDataContainer.setVisibility(View.GONE);
      sleepDataDivider.setVisibility(View.GONE);
    }

    // Weight view setting
    if (presenter.shouldDisplay(SectionType.WEIGHT)) {
      weightDataContainer.setVisibility(View.VISIBLE);
      if (index == 0) {
        weightDataDivider.setVisibility(View.GONE);
      } else {
        weightDataDivider.setVisibility(View.VISIBLE);
      }
      index++;
    } else {
      weightDataContainer.setVisibility(View.GONE);
      weightDataDivider.setVisibility(View.GONE);
    }

    // Exercise view setting
    if (presenter.shouldDisplay(SectionType.EXERCISE)) {
      exerciseDataContainer.setVisibility(View.VISIBLE);
      if (index == 0) {
        exerciseDataDivider.setVisibility(View.GONE);
      } else {
        exerciseDataDivider.setVisibility(View.VISIBLE);
      }
      index++;
    } else {
      exerciseDataContainer.setVisibility(View.GONE);
      exerciseDataDivider.setVisibility(View.GONE);
    }

    //Nutrition view setting
    if (presenter.shouldDisplay(SectionType.NUTRITION)) {
      nutritionDataContainer.setVisibility(View.VISIBLE);
      if (index == 0) {
        nutritionDataDivider.setVisibility(View.GONE);
      } else {
        nutritionDataDivider.setVisibility(View.VISIBLE);
      }
      index++;
    } else {
      nutritionDataContainer.setVisibility(View.GONE);
      nutritionDataDivider.setVisibility(View.GONE);
    }

    //Water View setting
    if (presenter.shouldDisplay(SectionType.WATER_INTAKE)) {
      // Water is the last section, so index is not increased after it.
      waterDataContainer.setVisibility(View.VISIBLE);
      if (index == 0) {
        waterDataDivider.setVisibility(View.GONE);
      } else {
        waterDataDivider.setVisibility(View.VISIBLE);
      }
    } else {
      waterDataContainer.setVisibility(View.GONE);
      waterDataDivider.setVisibility(View.GONE);
    }
  }

  private void showWidgetLayouts(int visibility) {
    // Applies one visibility to every container and divider without regard to settings.
    // stepsDataView is left out, so the error text set in showError stays visible.
    weightDataContainer.setVisibility(visibility);
    sleepDataContainer.setVisibility(visibility);
    distanceDataContainer.setVisibility(visibility);
    caloriesDataContainer.setVisibility(visibility);
    exerciseDataContainer.setVisibility(visibility);
    waterDataContainer.setVisibility(visibility);
    nutritionDataContainer.setVisibility(visibility);
    waterDataDivider.setVisibility(visibility);
    nutritionDataDivider.setVisibility(visibility);
    exerciseDataDivider.setVisibility(visibility);
    sleepDataDivider.setVisibility(visibility);
    weightDataDivider.setVisibility(visibility);
  }

  /**
   * Called once per onCreateView, right before initializeWidgetViews queries it, so it must return
   * a presenter that can answer shouldDisplay at once.
   */
  protected abstract HealthTrackerFragmentPresenter createPresenter();

  protected abstract String getTitle();

  /**
   * Runs when the user taps a row that is showing the permission prompt.
   */
  protected abstract void requestPermissions();

  /**
   * Returns this fragment itself. Results of activities it starts come back through
   * onActivityResult, which forwards them to the presenter.
   */
  @NonNull
  @Override
  public Fragment asPermissionHandler() {
    return this;
  }

  /**
   * ButterKnife wires the settingsButton click to this method during bind, and the call goes to
   * the subclass's implementation.
   */
  @OnClick(R.id.settingsButton)
  public abstract void onDisplaySettings();
}
