/*
 * Shows a month's worth of tracked health data as a stack of chart images and handles month
 * navigation, the overview dialog and medication detail popups. onCreateView picks which health
 * tracker source to use, builds the presenter with it and binds the layout. The presenter then
 * calls back through the GraphFragmentView methods to set the month label, toggle the next-month
 * button and fill each container with a freshly built ChartDrawable. Most draw methods decide
 * visibility from PreferencesUtil flags or from whether health data or list entries exist. The
 * medications chart also reacts to taps by rebuilding its drawable with the touch point, which can
 * lead to displayMedicationChangeDetails.
 */
package my.tracker.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.drawables.ChartDrawable;
import my.tracker.drawables.CustomNumbersChartDrawable;
import my.tracker.drawables.HealthTackerDrawable;
import my.tracker.drawables.Last30DaysDTO;
import my.tracker.drawables.LowHighChartDrawable;
import my.tracker.drawables.MedicationsChartDrawable;
import my.tracker.drawables.MenstrualChartDrawable;
import my.tracker.drawables.MoonPhaseChartDrawable;
import my.tracker.drawables.SleepChartDrawable;
import my.tracker.drawables.WeightChartDrawable;
import my.tracker.drawables.YesNoChartDrawable;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.presenters.GraphFragmentPresenter;
import my.tracker.services.GoogleFitTrackerService;
import my.tracker.services.GraphFragmentService;
import my.tracker.uimodels.HealthTrackerGraphData;
import my.tracker.util.DimensionsUtil;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.GraphFragmentView;

/**
 * Acts both as the Fragment shown to the user and as the GraphFragmentView the presenter drives;
 * every view field below is filled by binding in onCreateView and cleared again in onDestroyView.
 */
public class GraphFragment extends Fragment implements GraphFragmentView {
    /**
     * Created in onCreateView and kept after onDestroyView, so onResume can still reach it when
     * the view is recreated.
     */
    GraphFragmentPresenter presenter;
    /**
     * Returned by ButterKnife.bind and used once in onDestroyView; calling unbind twice on it
     * throws.
     */
    private Unbinder unbinder;
    @BindView(R.id.month_indicator)
    TextView mMonthIndicator;
    @BindView(R.id.month_next)
    ImageButton mBtnMonthNext;
    @BindView(R.id.weight_graph_fragment_container)
    ImageView mWeightGraphFragmentContainer;
    @BindView(R.id.yes_no_graph_fragment_container)
    ImageView mYesNoGraphFragmentContainer;
    @BindView(R.id.low_high_graph_fragment_container)
    ImageView mLowHighGraphFragmentContainer;
    @BindView(R.id.moon_phase_fragment_container)
    ImageView mMoonPhasesGraphFragmentContainer;
    @BindView(R.id.sleep_graph_fragment_container)
    ImageView mSleepGraphFragmentContainer;
    @BindView(R.id.custom_numbers_graph_fragment_container)
    LinearLayout mCustomNumbersGraphFragmentContainer;
    @BindView(R.id.medications_graph_fragment_container)
    ImageView mMedicationsGraphFragmentContainer;
    @BindView(R.id.menstrual_graph_fragment_container)
    ImageView mMenstrualGraphFragmentContainer;
    @BindView(R.id.health_tracker_steps_graph_fragment_container)
    ImageView mHealthTrackerStepsGraphFragmentContainer;
    /**
     * The chart drawables are kept in fields only so the current chart of each kind stays
     * referenced; each draw call replaces the previous one.
     */
    ChartDrawable mMoonPhasesDrawable;
    ChartDrawable mSleepBarDrawable;
    ChartDrawable mHealthTrackerStepsDrawable;
    ChartDrawable mWeightDrawable;
    ChartDrawable mYesNoDrawable;
    ChartDrawable mLowHighDrawable;
    /**
     * Only holds the drawable of the last custom symptom built in drawCustomNumbersGraph, because
     * that method creates one per symptom in a loop.
     */
    ChartDrawable mCustomNumbersDrawable;
    /**
     * Typed as MedicationsChartDrawable rather than ChartDrawable because the touch and dismiss
     * handlers replace it with variants built from the touch point.
     */
    MedicationsChartDrawable mMedicationsDrawable;
    ChartDrawable mMenstrualDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        // Samsung Health is checked first, so when both it and Google Fit are visible Samsung
        // wins; with neither, NONE is passed on.
        GraphFragmentPresenter.HealthTracker healthTracker = GraphFragmentPresenter.HealthTracker.NONE;
        if (PreferencesUtil.isVisibleSamsungHealth(getContext())) {
            healthTracker = GraphFragmentPresenter.HealthTracker.SAMSUNG_HEALTH;
        } else if(PreferencesUtil.isVisibleGoogleFitHealth(getContext())){
            healthTracker = GraphFragmentPresenter.HealthTracker.GOOGLE_FIT;
        }
        presenter = new GraphFragmentPresenter(this, new GraphFragmentService(),new GoogleFitTrackerService(getContext()), healthTracker, getResources());
        // Binding happens before createView so the bound fields are already set if the presenter
        // calls back into the draw or label methods during it.
        unbinder = ButterKnife.bind(this, view);
        presenter.createView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null; a draw callback arriving after this point would hit
        // a null container.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against onResume running before onCreateView has built the presenter.
        if (presenter != null) {
            try {
                // Redraws all charts on each resume, so changes made on other screens appear on
                // return; a ParseException skips the patron dialog as well, since it is thrown
                // before that check.
                presenter.refreshGraphs();
                if (PreferencesUtil.shouldDisplayPatronDialog(getContext())) {
                    FragmentUtil fragmentUtil = new FragmentUtil(getChildFragmentManager());
                    fragmentUtil.showPatronDialogFragment();
                }
            } catch(ParseException pe) {
                Toast.makeText(getContext(), "Misformatted data.  Can not display graphs.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick(R.id.month_prev)
    void prevMonthClicked() {
        try {
            // Any parse failure while stepping to the previous month is reported with a toast
            // instead of crashing.
            presenter.prevMonthClicked();
        } catch(ParseException pe) {
            Toast.makeText(getContext(), "Misformatted data.  Can not display graphs for previous month.", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.month_next)
    void nextMonthClicked() {
        try {
            presenter.nextMonthClicked();
        } catch(ParseException pe) {
            Toast.makeText(getContext(), "Misformatted data.  Can not display graphs for next month.", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.overview_graph_launcher, R.id.overview_graph_label})
    void overviewGraphClicked() {
        presenter.overviewGraphClicked();
    }

    @Override
    public void showOverviewGraph(Date lastDate) {
        // A new FragmentUtil is made around the child fragment manager on each call, so the
        // overview dialog belongs to this fragment.
        FragmentUtil fragmentUtil = new FragmentUtil(getChildFragmentManager());
        fragmentUtil.showOverviewGraphDialogFragment(lastDate);
    }

    @Override
    public void disableNextMonthButton() {
        // The arrow drawable is picked from the dark theme preference at the moment of the call,
        // then the button is disabled so it can no longer trigger nextMonthClicked.
        if (PreferencesUtil.getDarkTheme(getActivity())) {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right_disabled);
        } else {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right_disabled_dark);
        }
        mBtnMonthNext.setEnabled(false);
    }

    @Override
    public void setMonthIndicatorText(String text) {
        mMonthIndicator.setText(text);
    }

    @Override
    public void setLast30DaysIndicatorText() {
        // Used in place of setMonthIndicatorText when the range shown is the rolling last thirty
        // days rather than a calendar month.
        mMonthIndicator.setText(getString(R.string.graph_last_30_days));
    }

    @Override
    public void drawMoonPhasesGraph(Last30DaysDTO startEndDateDTO, List<Date> moonPhaseDates, boolean darkTheme, boolean colorblindTheme) {
        // The moon chart is built only when the moon preference is on; otherwise the container is
        // hidden and no drawable is made.
        if (PreferencesUtil.getShowMoon(getContext())) {
            mMoonPhasesDrawable = new MoonPhaseChartDrawable(getContext(), startEndDateDTO, moonPhaseDates, darkTheme, colorblindTheme);
            if (mMoonPhasesGraphFragmentContainer != null) {
                mMoonPhasesGraphFragmentContainer.setVisibility(View.VISIBLE);
                mMoonPhasesGraphFragmentContainer.setImageDrawable(mMoonPhasesDrawable);
            }
        } else {
            mMoonPhasesGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawSleepBarGraph(Map<String, EntryV2> entries, Last30DaysDTO startEndDateDTO, HealthTrackerGraphData healthData, boolean darkTheme,
                                  boolean colorblindTheme) {
        // Hidden only when the sleep preference is off and there is no health data; health data
        // alone is enough to show the chart, e.g. sleep off with Google Fit data still draws it.
        if (!PreferencesUtil.getShowSleep(getContext()) && healthData == null) {
            mSleepGraphFragmentContainer.setVisibility(View.GONE);
        } else {
            mSleepBarDrawable = new SleepChartDrawable(getContext(), entries, healthData, startEndDateDTO, darkTheme, colorblindTheme);
            if (mSleepGraphFragmentContainer != null) {
                mSleepGraphFragmentContainer.setVisibility(View.VISIBLE);
                mSleepGraphFragmentContainer.setImageDrawable(mSleepBarDrawable);
            }
        }
    }

    @Override
    public void drawLowHighGraph(Map<String, EntryV2> entryMap, List<CustomSymptom> symptoms,
                                  Map<Long, Map<Long, Double>> symptomsMap, Last30DaysDTO startEndDateDTO,
                                  boolean darkTheme, boolean colorblindTheme) {
        // Height grows with the symptom count before the drawable is set: 85 per symptom plus 300,
        // so two symptoms give 470 handed to DimensionsUtil.getDp.
        ViewGroup.LayoutParams lp = mLowHighGraphFragmentContainer.getLayoutParams();
        lp.height = DimensionsUtil.getDp(symptoms.size() * 85 + 300, getResources());
        mLowHighGraphFragmentContainer.setLayoutParams(lp);
        // Unlike the other draw methods this chart is never hidden here; it is always built and
        // set, even with an empty symptom list.
        mLowHighDrawable = new LowHighChartDrawable(getContext(), entryMap, symptoms, symptomsMap, startEndDateDTO, darkTheme, colorblindTheme);
        mLowHighGraphFragmentContainer.setImageDrawable(mLowHighDrawable);
    }

    @Override
    public void drawYesNoGraph(Map<String, EntryV2> entries, List<CustomSymptom> symptoms,
                                Map<Long, Map<Long, Double>> symptomsMap, Last30DaysDTO startEndDateDTO,
                                boolean darkTheme, boolean colorblindTheme) {
        ViewGroup.LayoutParams lp = mYesNoGraphFragmentContainer.getLayoutParams();
        // Height is 80 per symptom plus 200, e.g. three symptoms give 440; it is set even when the
        // chart is about to be hidden.
        lp.height = DimensionsUtil.getDp(symptoms.size() * 80 + 200, getResources());
        mYesNoGraphFragmentContainer.setLayoutParams(lp);
        // Hidden only when both the Ther and Ps preferences are off and there are no symptoms; any
        // one of the three keeps the chart visible.
        if (!PreferencesUtil.getShowTher(getContext()) &&
                !PreferencesUtil.getShowPs(getContext()) &&
                symptoms.size() <= 0) {
            mYesNoGraphFragmentContainer.setVisibility(View.GONE);
        } else {
            mYesNoGraphFragmentContainer.setVisibility(View.VISIBLE);
            mYesNoDrawable = new YesNoChartDrawable(getContext(), entries, symptoms, symptomsMap, startEndDateDTO, darkTheme, colorblindTheme);
            mYesNoGraphFragmentContainer.setImageDrawable(mYesNoDrawable);
        }
    }

    @Override
    public void drawWeightGraph(Map<String, EntryV2> entryMap, Last30DaysDTO startEndDateDTO, HealthTrackerGraphData healthData, boolean darkTheme, boolean colorblindTheme) {
        // Read before the visibility check and passed to the drawable, which receives it as a flag
        // about the menstrual preference.
        boolean showMenstrual = PreferencesUtil.getShowMenstrual(getContext());
        // Same rule as sleep: weight off with no health data hides the chart, while health data
        // alone still draws it.
        if (!PreferencesUtil.getShowWeight(getContext()) && healthData == null) {
            mWeightGraphFragmentContainer.setVisibility(View.GONE);
        } else {
            mWeightDrawable = new WeightChartDrawable(getContext(), entryMap, healthData, startEndDateDTO, showMenstrual, darkTheme, colorblindTheme);
            if (mWeightGraphFragmentContainer != null) {
                mWeightGraphFragmentContainer.setVisibility(View.VISIBLE);
                mWeightGraphFragmentContainer.setImageDrawable(mWeightDrawable);
            }
        }
    }

    @Override
    public void drawCustomNumbersGraph(Map<String, EntryV2> entries, List<CustomSymptom> customSymptoms,
                                        Map<Long, Map<Long, Double>> symptomsMap, Last30DaysDTO startEndDateDTO,
                                        boolean darkTheme, boolean colorblindTheme) {
        // The outer container is sized to 260 per custom symptom, e.g. three symptoms give 780,
        // matching the 260 each child view gets below.
        ViewGroup.LayoutParams lp = mCustomNumbersGraphFragmentContainer.getLayoutParams();
        lp.height = DimensionsUtil.getDp(customSymptoms.size() * 260, getResources());
        mCustomNumbersGraphFragmentContainer.setLayoutParams(lp);

        // Old child views are cleared first so repeated draws, such as month changes, do not stack
        // duplicate charts.
        mCustomNumbersGraphFragmentContainer.removeAllViews();
        // Starts as the inverse of the menstrual preference and flips after each symptom, so with
        // menstrual shown the flags run false, true, false and adjacent charts alternate text
        // colour.
        boolean alternateTextColor = !PreferencesUtil.getShowMenstrual(getContext());
        for (CustomSymptom symptom: customSymptoms) {
            // Each child copies the container's layout params so it keeps their width, then takes
            // its own fixed height of 260.
            ViewGroup.LayoutParams graphLP = new ViewGroup.LayoutParams(lp);
            graphLP.height = DimensionsUtil.getDp(260, getResources());

            ImageView tracker = new ImageView(getContext());
            tracker.setLayoutParams(graphLP);
            mCustomNumbersDrawable = new CustomNumbersChartDrawable(getContext(), entries, symptom, symptomsMap, startEndDateDTO, alternateTextColor, darkTheme, colorblindTheme);
            tracker.setImageDrawable(mCustomNumbersDrawable);

            mCustomNumbersGraphFragmentContainer.addView(tracker);
            alternateTextColor = !alternateTextColor;
        }
    }

    @Override
    public void drawMedicationsGraph(Map<String, EntryV2> entryMap, List<Medication> medications, Map<String, Map<Long, MedicationChange>> medications_changes, Map<Long, Map<Long, EntryMedication>> medications_taken, Last30DaysDTO startEndDateDTO, boolean darkTheme, boolean colorblindTheme) {
        // An empty medication list hides the chart and attaches no touch listener.
        if (medications.size() > 0) {
            ViewGroup.LayoutParams lp = mMedicationsGraphFragmentContainer.getLayoutParams();
            // Height is 55 per medication plus 140, e.g. four medications give 360.
            lp.height = DimensionsUtil.getDp(medications.size() * 55 + 140, getResources());
            mMedicationsGraphFragmentContainer.setLayoutParams(lp);
            mMedicationsGraphFragmentContainer.setVisibility(View.VISIBLE);
            mMedicationsDrawable = new MedicationsChartDrawable(getContext(), entryMap, medications, medications_changes, medications_taken, startEndDateDTO, darkTheme, colorblindTheme);
            mMedicationsGraphFragmentContainer.setImageDrawable(mMedicationsDrawable);
            // The listener closes over this call's data, so a tap always redraws against the month
            // that was drawn last.
            mMedicationsGraphFragmentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // On finger lift the chart is rebuilt with the touch coordinates and this
                    // fragment, letting that drawable act on the tapped spot; other actions change
                    // nothing.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        mMedicationsDrawable = new MedicationsChartDrawable(getContext(), entryMap, medications,
                                medications_changes, medications_taken,
                                startEndDateDTO, darkTheme, colorblindTheme,
                                motionEvent.getX(), motionEvent.getY(), GraphFragment.this);
                        mMedicationsGraphFragmentContainer.invalidate();
                        mMedicationsGraphFragmentContainer.setImageDrawable(mMedicationsDrawable);
                        return true;
                    }
                    // True is returned for every action, including ACTION_DOWN; Android only
                    // delivers the later ACTION_UP of a gesture to a listener that consumed its
                    // ACTION_DOWN.
                    return true;
                }
            });
        } else {
            mMedicationsGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows a dialog about one medication on one day, then redraws the plain chart when
     * it closes; the chart data arrives as parameters because the dismiss listener needs them to
     * rebuild the drawable.
     */
    @Override
    public void displayMedicationChangeDetails(String title, Medication medication,
                                                EntryMedication medicationTaken, MedicationChange change,
                                                final Map<String, EntryV2> entryMap,
                                                final List<Medication> medications,
                                                final Map<String, Map<Long, MedicationChange>> medications_changes,
                                                final Map<Long, Map<Long, EntryMedication>> medications_taken,
                                                final Last30DaysDTO startEndDateDTO,
                                                final boolean darkTheme,
                                                final boolean colorblindTheme) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout._dialog_medication_change_details, null);
        final TextView name = (TextView) layout.findViewById(R.id.medication_name);
        name.setText(medication.name);
        // The permanent change section is shown only when a change record exists; its texts come
        // from the change object itself.
        if (change != null) {
            LinearLayout permLayout = (LinearLayout)layout.findViewById(R.id.medication_change);
            permLayout.setVisibility(View.VISIBLE);
            TextView details_old = (TextView) layout.findViewById(R.id.permanent_change_details_old);
            TextView details_new = (TextView) layout.findViewById(R.id.permanent_change_details_new);
            details_old.setText(change.getOldDescription(getContext()));
            details_new.setText(change.getNewDescription(getContext()));
        }
        // took == 2: a different dose than prescribed was taken
        if (medicationTaken != null &&
                medicationTaken.doseprescribed > 0 && medicationTaken.took == 2 &&
                medicationTaken.dosetook != medicationTaken.doseprescribed) {
            LinearLayout todayLayout = (LinearLayout)layout.findViewById(R.id.medication_change_today);
            todayLayout.setVisibility(View.VISIBLE);
            TextView today_old = (TextView) layout.findViewById(R.id.today_change_old);
            TextView today_new = (TextView) layout.findViewById(R.id.today_change_new);
            today_old.setText(medicationTaken.doseprescribed + medicationTaken.unitsprescribed);
            today_new.setText(medicationTaken.dosetook + medicationTaken.unitstook);
        } else if (medicationTaken != null &&
                medicationTaken.doseprescribed == 0  && medicationTaken.took == 2 &&
                medicationTaken.dosetook != medication.dose) {
            LinearLayout todayLayout = (LinearLayout)layout.findViewById(R.id.medication_change_today_unknownrx);
            todayLayout.setVisibility(View.VISIBLE);
            TextView today_old = (TextView) layout.findViewById(R.id.today_change_unknownrx_old);
            TextView today_new = (TextView) layout.findViewById(R.id.today_change_unknownrx_new);
            today_old.setText(medication.dose + medication.units);
            today_new.setText(medicationTaken.dosetook + (medicationTaken.unitstook != null ? medicationTaken.unitstook : ""));
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.medication_change_title, title))
                .setView(layout)
                .setNegativeButton(R.string.upgrade_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Dismiss fires whether the dialog is closed with the cancel button or by other means, so
        // the chart always returns to its untapped form with the same data.
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mMedicationsDrawable = new MedicationsChartDrawable(getContext(), entryMap, medications, medications_changes, medications_taken, startEndDateDTO, darkTheme, colorblindTheme);
                mMedicationsGraphFragmentContainer.invalidate();
                mMedicationsGraphFragmentContainer.setImageDrawable(mMedicationsDrawable);
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public void drawMenstrualGraph(Map<String, EntryV2> entryMap, Last30DaysDTO startEndDateDTO, boolean darkTheme, boolean colorblindTheme) {
        // The menstrual chart depends only on its preference; no data check is made here.
        if (PreferencesUtil.getShowMenstrual(getContext())) {
            mMenstrualGraphFragmentContainer.setVisibility(View.VISIBLE);
            mMenstrualDrawable = new MenstrualChartDrawable(getContext(), entryMap, startEndDateDTO, darkTheme, colorblindTheme);
            mMenstrualGraphFragmentContainer.setImageDrawable(mMenstrualDrawable);
        } else {
            mMenstrualGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawHealthTrackerStepsGraph(Map<String, EntryV2> entryMap, Last30DaysDTO startEndDateDTO, HealthTrackerGraphData healthData, boolean darkTheme, boolean colorblindTheme) {
        // This chart exists only for health tracker data; with none it is hidden regardless of
        // preferences.
        if (healthData != null) {
            // Passed to the drawable as the inverse of the menstrual preference, while the weight
            // chart receives the preference itself.
            boolean hideMenstrual = !PreferencesUtil.getShowMenstrual(getContext());

            if (mHealthTrackerStepsGraphFragmentContainer != null) {
                mHealthTrackerStepsGraphFragmentContainer.setVisibility(View.VISIBLE);

                mHealthTrackerStepsDrawable = new HealthTackerDrawable(getContext(), entryMap, healthData, startEndDateDTO, hideMenstrual, darkTheme, colorblindTheme);
                mHealthTrackerStepsGraphFragmentContainer.setImageDrawable(mHealthTrackerStepsDrawable);
            }
        } else {
            mHealthTrackerStepsGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableNextMonthButton() {
        // Mirror of disableNextMonthButton: picks the enabled arrow for the current theme and
        // re-enables the button.
        if (PreferencesUtil.getDarkTheme(getActivity())) {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right);
        } else {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right_dark);
        }
        mBtnMonthNext.setEnabled(true);
    }

    @Override
    public boolean isDarkTheme() {
        // Read from preferences on each call rather than cached, so a theme change is seen at the
        // next redraw.
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrastTheme() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }
}
