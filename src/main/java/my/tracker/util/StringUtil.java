package my.tracker.util;

import android.content.Context;

import java.text.DecimalFormat;

import my.tracker.R;
import my.tracker.models.Frequency;
import my.tracker.models.TimeOfDay;

/**
 * Builds the medication labels from string resources, and checks the number dialog's text.
 */
public class StringUtil {

    private static final DecimalFormat doseFormat = new DecimalFormat("0.###");

    private Context context;

    public StringUtil(Context context) {
        this.context = context;
    }

    /**
     * "name dose units", then AM or PM when the time of day is set, then the as-needed mark, e.g.
     * "Lithium 300 mg PM (As needed)". A given doseTaken is shown in place of the dose.
     */
    public String getMedicationLabel(String name, double dose, String units, TimeOfDay timeOfDay,
                                     Frequency frequency, Double doseTaken) {
        String shownDose = doseFormat.format(doseTaken != null ? doseTaken : dose);
        String label = context.getString(R.string.medication_label, name, shownDose,
                units == null ? "" : units).trim();
        label = addTimeOfDay(context, label, timeOfDay);
        if (frequency == Frequency.ASNEEDED) {
            label = context.getString(R.string.medication_label_as_needed, label,
                    context.getString(R.string.frequency_asneeded_choice));
        }
        return label;
    }

    /**
     * The report's label has no dose, since the report's grid shows the doses: "name (units)",
     * then AM or PM, then PRN for an as-needed medication, which the report's legend explains.
     */
    public String getMedicationReportLabel(Context context, String name, String units,
                                           TimeOfDay timeOfDay, Frequency frequency) {
        String label = context.getString(R.string.medication_report_label, name,
                units == null ? "" : units);
        label = addTimeOfDay(context, label, timeOfDay);
        if (frequency == Frequency.ASNEEDED) {
            label = context.getString(R.string.medication_label_with, label,
                    context.getString(R.string.medication_report_prn));
        }
        return label;
    }

    private static String addTimeOfDay(Context context, String label, TimeOfDay timeOfDay) {
        switch (timeOfDay) {
            case AM:
                return context.getString(R.string.medication_label_with, label,
                        context.getString(R.string.am_pm_am_choice));
            case PM:
                return context.getString(R.string.medication_label_with, label,
                        context.getString(R.string.am_pm_pm_choice));
            default:
                return label;
        }
    }

    /**
     * Empty text passes, since an empty number clears the value. Otherwise the text must be a
     * number from min to max, both included.
     */
    public static boolean checkStringInRange(String value, double min, double max) {
        if (value.isEmpty()) {
            return true;
        }
        try {
            double number = Double.parseDouble(value);
            return number >= min && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
