/*
 * Callbacks through which graph data reaches the graph screen. Most draw methods take the entries
 * keyed by String, a Last30DaysDTO for the dates covered, and the two theme flags. Custom symptom
 * graphs also get the symptoms and a nested map of logged doubles. Medication graphs get the
 * medications, their changes and entry medications. Weight, sleep and steps graphs add
 * HealthTrackerGraphData. Month navigation is handled through the indicator text and the
 * next-month button toggles.
 */
package my.tracker.views;

import java.util.Date;
import java.util.List;
import java.util.Map;

import my.tracker.drawables.Last30DaysDTO;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.uimodels.HealthTrackerGraphData;

public interface GraphFragmentView {

    /**
     * Sets the indicator for the 30-day view; unlike setMonthIndicatorText it takes no text
     * argument.
     */
    void setLast30DaysIndicatorText();

    /**
     * Takes darkTheme and contrastTheme, like drawWeightGraph.
     */
    void drawMoonPhasesGraph(Last30DaysDTO graphDatesBuilder, List<Date> moonPhaseDates, boolean darkTheme, boolean contrastTheme);

    void drawWeightGraph(Map<String, EntryV2> entries, Last30DaysDTO graphDatesBuilder, HealthTrackerGraphData healthTrackerGraphData, boolean darkTheme, boolean contrastTheme);

    /**
     * Takes the same maps as drawMedicationsGraph plus a date string and a single medication,
     * entry medication and change.
     */
    void displayMedicationChangeDetails(String extractedDate, Medication med, EntryMedication entryMedication, MedicationChange medicationChange, Map<String, EntryV2> entries, List<Medication> medications, Map<String, Map<Long, MedicationChange>> medicationChanges, Map<Long, Map<Long, EntryMedication>> entryMedications, Last30DaysDTO graphDatesBuilder, boolean darkTheme, boolean contrastTheme);

    /**
     * The logs map is keyed by Long at both levels and holds Double values; the numbers, yes/no
     * and low/high graphs share this signature.
     */
    void drawCustomNumbersGraph(Map<String, EntryV2> entries, List<CustomSymptom> customSymptoms, Map<Long, Map<Long, Double>> logs, Last30DaysDTO last30DaysBuilder, boolean darkTheme, boolean contrastTheme);

    void drawYesNoGraph(Map<String, EntryV2> entries, List<CustomSymptom> customSymptoms, Map<Long, Map<Long, Double>> logs, Last30DaysDTO last30DaysBuilder, boolean darkTheme, boolean contrastTheme);

    void drawLowHighGraph(Map<String, EntryV2> entries, List<CustomSymptom> customSymptoms, Map<Long, Map<Long, Double>> logs, Last30DaysDTO last30DaysBuilder, boolean darkTheme, boolean contrastTheme);

    /**
     * Changes are keyed by String then Long, and entry medications by Long then Long, matching
     * displayMedicationChangeDetails.
     */
    void drawMedicationsGraph(Map<String, EntryV2> entries, List<Medication> medications, Map<String, Map<Long, MedicationChange>> allMedicationChanges, Map<Long, Map<Long, EntryMedication>> allEntryMedications, Last30DaysDTO last30DaysBuilder, boolean darkTheme, boolean contrastTheme);

    /**
     * Takes a single Date, with no entries and no theme flags.
     */
    void showOverviewGraph(Date lastDate);

    /**
     * Takes only entries, the date range and theme flags, with no HealthTrackerGraphData, unlike
     * the sleep and steps graphs.
     */
    void drawMenstrualGraph(Map<String, EntryV2> entries, Last30DaysDTO last30DaysBuilder, boolean darkTheme, boolean isContrastTheme);

    void drawSleepBarGraph(Map<String, EntryV2> entries, Last30DaysDTO last30DaysBuilder, HealthTrackerGraphData healthTrackerGraphData, boolean darkTheme, boolean isContrastTheme);

    void drawHealthTrackerStepsGraph(Map<String, EntryV2> entries, Last30DaysDTO last30DaysBuilder, HealthTrackerGraphData healthTrackerGraphData, boolean darkTheme, boolean isContrastTheme);

    void setMonthIndicatorText(String dateString);

    void disableNextMonthButton();

    /**
     * Counterpart of disableNextMonthButton.
     */
    void enableNextMonthButton();

    /**
     * The view is asked whether it is dark, and the draw methods receive the answer as
     * darkTheme.
     */
    boolean isDarkTheme();

    /**
     * Counterpart of isDarkTheme for the contrast flag that the draw methods take.
     */
    boolean isContrastTheme();
}
