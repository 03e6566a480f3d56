/*
 * Keeps the navigation state for a graph view and builds the per-day data for the range it shows.
 * The range is either a rolling window that starts 30 days ago at midnight, or one whole calendar
 * month. Constructing an instance resets the view to the window. prevMonth leaves the window on
 * its first call and then steps back one month per call. nextDateIfNotFuture steps forward a
 * month, or falls back to the window when the next month would be in the future.
 * getDatesForCurrentRange decides the days; the entry, symptom, medication and change maps are all
 * keyed by its days or by the entries found in them. All fields are static, so every instance
 * reads and changes the same state.
 */
package my.tracker.services;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.tracker.drawables.Last30DaysDTO;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.util.DateUtil;

public class GraphFragmentService {


    /**
     * Scratch calendar used by almost every method; each method sets its time before reading it.
     */
    private static Calendar cal;
    /**
     * Any instant inside the month shown; in month view only its month and year matter, because
     * getDatesForCurrentRange moves it to day 1.
     */
    private static Date currentMonth;

    // non-null while the last 30 days are shown; null once switched to a calendar month view
    private static Last30DaysDTO last30Days;

    public GraphFragmentService() {
        // currentMonth is taken as now, before cal moves back 30 days, so the first prevMonth from
        // the window shows the current month.
        currentMonth = (cal = Calendar.getInstance()).getTime();
        // Example: on 31 May the window starts 1 May at midnight, and the DTO gets that date,
        // month MAY (zero-based 4), day 1 and month length 31.
        cal.add(Calendar.DAY_OF_MONTH, -30);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        last30Days = new Last30DaysDTO(cal.getTime(),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Date getCurrentMonth() {
        return currentMonth;
    }

    /**
     * Called from the window, this only clears last30Days and keeps currentMonth, so the month
     * shown is the one already held; later calls subtract a month.
     */
    public void prevMonth() {
        cal.setTime(currentMonth);
        if (last30Days != null) {
            last30Days = null;  // flag last30 days as 'closed'
        } else {
            cal.add(Calendar.MONTH, -1);
        }
        currentMonth = cal.getTime();
    }

    /**
     * Returns false and reopens the window when DateUtil.isFuture reports the following month;
     * currentMonth is then left as it was.
     */
    public boolean nextDateIfNotFuture() {
        cal.setTime(currentMonth);
        cal.add(Calendar.MONTH, 1);
        if (DateUtil.isFuture(cal.getTime())) {
            // return to last 30 days view
            cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -30);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            last30Days = new Last30DaysDTO(cal.getTime(),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            return false;
        }
        currentMonth = cal.getTime();
        return true;
    }

    /**
     * Same test as nextDateIfNotFuture, but the only state it changes is the time held by cal.
     */
    public boolean futureMonthsAvailable() {
        cal.setTime(currentMonth);
        cal.add(Calendar.MONTH, 1);
        return !DateUtil.isFuture(cal.getTime());
    }

    public boolean isLast30Days() {
        return last30Days != null;
    }

    public Last30DaysDTO getLast30Days() {
        return last30Days;
    }

    /**
     * Every day in the range is first put in with a null value, so days without a row still appear
     * as keys. Found entries then replace those nulls. Both steps use niceDateFormat strings, so
     * the keys match. An empty range makes dates.get(0) throw IndexOutOfBoundsException.
     */
    public Map<String, EntryV2> getCurrentMonthEntries() throws ParseException {

        List<String> dates = getDateStringsForCurrentRange();

        Map<String, EntryV2> entries = new HashMap<>();
        for (String date : dates) {
            entries.put(date, null);
        }

        for (EntryV2 entry : EntryV2.getEntriesForDateRange(dates.get(0), dates.get(dates.size()-1))) {
            entries.put(EntryV2.niceDateFormat.format(entry.getDate()), entry);
        }

        return entries;
    }

    /**
     * Groups symptom rows into entry id, then symptom id, then value; a later row for the same
     * pair overwrites the earlier one.
     */
    public Map<Long, Map<Long, Double>> getCustomSymptomEntries(Collection<EntryV2> entries) {

        List<EntryCustomSymptom> entryCustomSymptoms = EntryCustomSymptom.getCustomSymptomsForEntries(entries);
        Map<Long, Map<Long, Double>> entryCustomSymptoms2 = new HashMap<>();

        for (EntryCustomSymptom entOptSymp : entryCustomSymptoms) {
            Map<Long, Double> symptomValues = entryCustomSymptoms2.get(entOptSymp.entry);
            if (symptomValues == null) {
                symptomValues = new HashMap<>();
            }

            symptomValues.put(entOptSymp.symptom, entOptSymp.value);
            // Putting the inner map back matters only when it was just created; for an existing
            // map it is the same object.
            entryCustomSymptoms2.put(entOptSymp.entry, symptomValues);
        }

        return entryCustomSymptoms2;
    }

    public List<CustomSymptom> getLowHighCustomSymptoms() {
        return CustomSymptom.getAvailableLowHighCustomSymptoms();
    }

    public List<CustomSymptom> getYesNoCustomSymptoms() {
        return CustomSymptom.getAvailableYesNoCustomSymptoms();
    }

    public List<CustomSymptom> getNumberCustomSymptoms() {
        return CustomSymptom.getAvailableNumberCustomSymptoms();
    }

    public List<Medication> getMedications() {
        return Medication.getAvailableMedications();
    }

    /**
     * Groups medication rows into entry id, then medication id, then row; a duplicate pair keeps
     * the last row.
     */
    public Map<Long, Map<Long, EntryMedication>> getMedicationsTaken(Collection<EntryV2> entries) {

        List<EntryMedication> entryMedications = EntryMedication.getMedicationsForEntries(entries);
        Map<Long, Map<Long, EntryMedication>> entryMedications2 = new HashMap<>();

        for (EntryMedication entryMedication : entryMedications) {
            Map<Long, EntryMedication> medicationValues = entryMedications2.get(entryMedication.entry);
            if (medicationValues == null) {
                medicationValues = new HashMap<>();
            }

            medicationValues.put(entryMedication.medication, entryMedication);
            entryMedications2.put(entryMedication.entry, medicationValues);
        }

        return entryMedications2;
    }

    /**
     * Starts at the first of the month or at the window start, both at midnight. Stops before the
     * first of the next month, or before tomorrow at midnight in the window, and also stops before
     * the current instant. Example: in month view of April with today in May, this gives 1 to 30
     * April; in the window on 31 May it gives 1 to 31 May.
     */
    public List<Date> getDatesForCurrentRange() {

        if (last30Days == null) {
            cal.setTime(currentMonth);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        } else {
            cal.setTime(last30Days.getStartDate());
        }

        Date startDate = cal.getTime();
        Calendar endDateCal  = Calendar.getInstance();
        Date endDateExclusive = null;
        // Captured before endDateCal is moved, so it holds the current instant and stops days that
        // have not yet begun.
        final Date endDate = endDateCal.getTime();

        if (last30Days == null) {
            endDateCal.setTime(cal.getTime());
            endDateCal.add(Calendar.MONTH, 1);
        } else {
            endDateCal.add(Calendar.DAY_OF_MONTH, 1);
            endDateCal.set(Calendar.HOUR_OF_DAY, 0);
            endDateCal.set(Calendar.MINUTE, 0);
            endDateCal.set(Calendar.SECOND, 0);
            endDateCal.set(Calendar.MILLISECOND, 0);
        }

        endDateExclusive = endDateCal.getTime();

        List<Date> dateList = new ArrayList<>();

        // Both bounds are needed: the first ends the month or window, and the second drops days
        // after today in the current month.
        while (cal.before(endDateCal) && cal.getTime().before(endDate)) {
            dateList.add(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dateList;
    }

    /**
     * Uses EntryV2.niceDateFormat so the strings match the keys built in getCurrentMonthEntries.
     */
    private List<String> getDateStringsForCurrentRange() {
        List<Date> dates = getDatesForCurrentRange();
        List<String> dateStrings = new ArrayList<>();
        for (Date date : dates) {
            dateStrings.add(EntryV2.niceDateFormat.format(date));
        }
        return dateStrings;
    }

    /**
     * Groups changes by date string, then medication id; a null query result gives an empty map.
     */
    public Map<String, Map<Long, MedicationChange>> getMedicationChanges() {

        List<MedicationChange> medicationChanges = MedicationChange.getMedicationChangesForDates(getDateStringsForCurrentRange());
        Map<String, Map<Long, MedicationChange>> medicationChanges2 = new HashMap<>();

        if (medicationChanges == null) {
            return medicationChanges2;
        }

        for (MedicationChange medicationChange : medicationChanges) {
            Map<Long, MedicationChange> changeValues = medicationChanges2.get(medicationChange.date);
            if (changeValues == null) {
                changeValues = new HashMap<>();
            }

            changeValues.put(medicationChange.medication, medicationChange);
            medicationChanges2.put(medicationChange.date, changeValues);
        }

        return medicationChanges2;
    }
}
