/*
 * Builds the graph screen for the selected month or the last-30-days range. refreshGraphs pulls
 * entries, custom symptoms, medications and moon-phase dates from the graph service and hands them
 * to the view's draw methods. The month buttons first move the service's range and then redraw.
 * The health-tracker setting picks where the sleep, weight and steps series come from: per-date
 * SamsungHealth lookups, Google Fit history callbacks spanning the first to the last entry date,
 * or no series at all. The theme flags are read once per refresh and passed to every draw call.
 */
package my.tracker.presenters;

import android.content.res.Resources;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.SamsungHealth;
import my.tracker.services.GoogleFitTrackerService;
import my.tracker.services.GraphFragmentService;
import my.tracker.uimodels.HealthTrackerGraphData;
import my.tracker.util.DateUtil;
import my.tracker.views.GraphFragmentView;

public class GraphFragmentPresenter
{
    /**
     * Shared by all instances; gives the full month name and four-digit year in US English
     * whatever the device locale.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);

    /**
     * Chooses the source of the external sleep, weight and steps series; NONE makes those three
     * graphs draw with null tracker data.
     */
    public enum HealthTracker
    {
        NONE,
        SAMSUNG_HEALTH,
        GOOGLE_FIT
    }

    private GoogleFitTrackerService googleFitTrackerService;
    private GraphFragmentService service;
    private GraphFragmentView view;
    private Resources resources;
    private HealthTracker healthTracker;

    public GraphFragmentPresenter(GraphFragmentView view, GraphFragmentService service, GoogleFitTrackerService googleFitTrackerService, HealthTracker healthTracker, Resources resources)
    {
        this.view = view;
        this.service = service;
        this.googleFitTrackerService = googleFitTrackerService;
        this.healthTracker = healthTracker;
        this.resources = resources;
    }

    /**
     * The screen starts on the last-30-days range, which has nothing later, so the next-month
     * button starts disabled.
     */
    public void createView()
    {
        view.setLast30DaysIndicatorText();
        view.disableNextMonthButton();
    }

    /**
     * Redraws every graph for the service's current range; the entries map is fetched once and the
     * same map is passed to every draw call below.
     */
    public void refreshGraphs() throws ParseException
    {
        boolean darkTheme = view.isDarkTheme();
        boolean contrastTheme = view.isContrastTheme();

        Map<String, EntryV2> entries = service.getCurrentMonthEntries();

        List<CustomSymptom> lowHighCustomSymptoms = service.getLowHighCustomSymptoms();
        List<CustomSymptom> yesNoCustomSymptoms = service.getYesNoCustomSymptoms();
        List<CustomSymptom> numberCustomSymptoms = service.getNumberCustomSymptoms();
        // Symptom values and taken medications are looked up only for the entries of the current
        // range.
        Map<Long, Map<Long, Double>> customSymptomMap = service.getCustomSymptomEntries(entries.values());

        List<Medication> medications = service.getMedications();
        Map<Long, Map<Long, EntryMedication>> medicationsTaken = service.getMedicationsTaken(entries.values());
        Map<String, Map<Long, MedicationChange>> medicationChanges = service.getMedicationChanges();

        // Drawn first, whatever the health-tracker setting.
        view.drawMoonPhasesGraph(service.getLast30Days(), service.getDatesForCurrentRange(), darkTheme, contrastTheme);

        if (healthTracker != HealthTracker.NONE)
        {
            // A TreeSet sorts the entry dates and drops duplicates, so first() and last() below
            // give the earliest and latest dates; null entries in the map are skipped.
            NavigableSet<Date> dates = new TreeSet<>();
            for (EntryV2 entry : entries.values())
            {
                if (entry != null)
                {
                    dates.add(entry.getDate());
                }
            }

            // Filled only for Samsung Health; for Google Fit it stays empty and unused.
            Map<Date, SamsungHealth> sHealthMap = new HashMap<>();
            if (healthTracker == HealthTracker.SAMSUNG_HEALTH)
            {
                for (Date date : dates)
                {
                    // One lookup per distinct date; a null result is stored as-is and skipped by
                    // the loop below.
                    sHealthMap.put(date, SamsungHealth.getEntryForDate(date));
                }
            }

            switch (healthTracker)
            {
                case SAMSUNG_HEALTH:
                {
                    // Midnight today as a Date; Date.equals compares milliseconds, so only an
                    // entry date at exactly that instant counts as today.
                    Date todaysDate = new Date(DateUtil.getStartTimeOfToday());
                    Map<Date, Float> sleepGraphData = new HashMap<>();
                    Map<Date, Float> weightGraphData = new HashMap<>();
                    Map<Date, Float> stepsGraphData = new HashMap<>();

                    for (Date date : dates)
                    {
                        SamsungHealth sHealth = sHealthMap.get(date);

                        if (sHealth == null)
                        {
                            continue;
                        }

                        // Sleep length from the stored start and end times; for example 27,000,000
                        // ms / 1000 = 27,000 s, / 60 = 450 min, / 60 = 7.5 hours.
                        long timeInMillis = sHealth.getsHealthEndTime() - sHealth.getsHealthStartTime();
                        float sleepInHours = (((float) (timeInMillis) / 1000f) / 60) / 60;

                        // If it's the day for todays date we want to use latest steps count, otherwise use the daily trend.
                        float steps = (date.equals(todaysDate)) ? sHealth.getsHealthStepCount() : sHealth.getsHealthDailyStepTrend();

                        sleepGraphData.put(date, sleepInHours);
                        weightGraphData.put(date, sHealth.getsHealthWeight());
                        stepsGraphData.put(date, steps);
                    }

                    // Sleep and weight share the two-line Samsung Health legend; steps get a
                    // single label with a null second line.
                    HealthTrackerGraphData healthTrackerSleepGraphData = new HealthTrackerGraphData(sleepGraphData,
                            resources.getString(R.string.samsung_health_legend_first_line),
                            resources.getString(R.string.samsung_health_legend_second_line));

                    // The Samsung path always passes non-null graph data; with no readings the
                    // maps are simply empty.
                    view.drawSleepBarGraph(entries, service.getLast30Days(), healthTrackerSleepGraphData, darkTheme, contrastTheme);

                    HealthTrackerGraphData healthTrackerWeightGraphData = new HealthTrackerGraphData(weightGraphData,
                            resources.getString(R.string.samsung_health_legend_first_line),
                            resources.getString(R.string.samsung_health_legend_second_line));
                    view.drawWeightGraph(entries, service.getLast30Days(), healthTrackerWeightGraphData, darkTheme, contrastTheme);

                    HealthTrackerGraphData healthTrackerStepsGraphData = new HealthTrackerGraphData(stepsGraphData,
                            resources.getString(R.string.samsung_health_steps_chart_label),
                            null);
                    view.drawHealthTrackerStepsGraph(entries, service.getLast30Days(), healthTrackerStepsGraphData, darkTheme, contrastTheme);
                    break;
                }
                case GOOGLE_FIT:
                {
                    // With no entry dates there is no range to query, so the else branch draws the
                    // three graphs with null data instead.
                    if (!dates.isEmpty())
                    {
                        Date firstDate = dates.first();
                        Date lastDate = dates.last();
                        // Each graph is drawn inside its own history callback, so it is drawn only
                        // when the Google Fit service invokes that callback with the series.
                        googleFitTrackerService.getSleepHistory(firstDate, lastDate, sleepGraphData ->
                        {
                            HealthTrackerGraphData googleFitHealthTrackerGraphData = new HealthTrackerGraphData(sleepGraphData,
                                    resources.getString(R.string.google_fit_legend_first_line),
                                    resources.getString(R.string.google_fit_legend_second_line));

                            view.drawSleepBarGraph(entries, service.getLast30Days(), googleFitHealthTrackerGraphData, darkTheme, contrastTheme);
                        });

                        googleFitTrackerService.getWeightHistory(firstDate, lastDate, weightGraphData ->
                        {
                            HealthTrackerGraphData googleFitHealthTrackerGraphData = new HealthTrackerGraphData(weightGraphData,
                                    resources.getString(R.string.google_fit_legend_first_line),
                                    resources.getString(R.string.google_fit_legend_second_line));

                            view.drawWeightGraph(entries, service.getLast30Days(), googleFitHealthTrackerGraphData, darkTheme, contrastTheme);
                        });

                        googleFitTrackerService.getStepsHistory(firstDate, lastDate, stepsGraphData ->
                        {
                            HealthTrackerGraphData googleFitHealthTrackerGraphData = new HealthTrackerGraphData(stepsGraphData,
                                    resources.getString(R.string.google_fit_steps_chart_label),
                                    null);
                            view.drawHealthTrackerStepsGraph(entries, service.getLast30Days(), googleFitHealthTrackerGraphData, darkTheme, contrastTheme);
                        });
                    }
                    else
                    {
                        view.drawSleepBarGraph(entries, service.getLast30Days(), null, darkTheme, contrastTheme);
                        view.drawWeightGraph(entries, service.getLast30Days(), null, darkTheme, contrastTheme);
                        view.drawHealthTrackerStepsGraph(entries, service.getLast30Days(), null, darkTheme, contrastTheme);
                    }
                    break;
                }
            }
        }
        else
        {
            view.drawSleepBarGraph(entries, service.getLast30Days(), null, darkTheme, contrastTheme);
            view.drawWeightGraph(entries, service.getLast30Days(), null, darkTheme, contrastTheme);
            view.drawHealthTrackerStepsGraph(entries, service.getLast30Days(), null, darkTheme, contrastTheme);
        }

        // The three symptom graphs each get their own symptom list but share one value map.
        view.drawLowHighGraph(entries, lowHighCustomSymptoms, customSymptomMap, service.getLast30Days(), darkTheme, contrastTheme);
        view.drawYesNoGraph(entries, yesNoCustomSymptoms, customSymptomMap, service.getLast30Days(), darkTheme, contrastTheme);
        view.drawCustomNumbersGraph(entries, numberCustomSymptoms, customSymptomMap, service.getLast30Days(), darkTheme, contrastTheme);

        view.drawMedicationsGraph(entries, medications, medicationChanges, medicationsTaken, service.getLast30Days(), darkTheme, contrastTheme);
        view.drawMenstrualGraph(entries, service.getLast30Days(), darkTheme, contrastTheme);
    }

    /**
     * Stepping back always leaves a later range to return to, so the next button is re-enabled.
     */
    public void prevMonthClicked() throws ParseException
    {
        service.prevMonth();
        String val = formatDate(service.getCurrentMonth());
        view.setMonthIndicatorText(val);
        view.enableNextMonthButton();
        refreshGraphs();
    }

    public void nextMonthClicked() throws ParseException
    {
        // If the service moved to a later month the label shows that month; otherwise, if it is
        // now on the last-30-days range, the label and disabled button return to the createView
        // state. The graphs are redrawn in every case.
        if (service.nextDateIfNotFuture())
        {
            String val = formatDate(service.getCurrentMonth());
            view.setMonthIndicatorText(val);
        }
        else if (service.isLast30Days())
        {
            view.setLast30DaysIndicatorText();
            view.disableNextMonthButton();
        }
        refreshGraphs();
    }

    public void overviewGraphClicked()
    {
        view.showOverviewGraph(service.getCurrentMonth());
    }

    private String formatDate(Date date)
    {
        return dateFormat.format(date);
    }
}
