/*
 * Chart of one custom symptom's numeric value per day. The parent gets null as its entry source,
 * and the constructor builds entries itself. For each date it takes that day's entry id, looks it
 * up in entriesForMonth, then looks up the symptom's id inside. Dates with no entry, no value map
 * or no value for this symptom are left out.
 */
package my.tracker.drawables;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryV2;

/**
 * Number chart for the values of a custom symptom
 */
public class CustomNumbersChartDrawable extends NumberChartDrawable {
    private CustomSymptom symptom;
    private boolean whiteBg;

    public CustomNumbersChartDrawable(Context context, Map<String, EntryV2> month, CustomSymptom symptom, Map<Long, Map<Long, Double>> entriesForMonth, Last30DaysDTO last30Days, boolean whiteBackground, boolean darkTheme, boolean contrastTheme) {
        super(context, null, last30Days, darkTheme, contrastTheme);
        this.symptom = symptom;
        this.whiteBg = whiteBackground;

        this.entries = new HashMap<String, Double>();
        this.healthTrackerEntryByDay = null;
        // The parent's allowZeros flag is switched on, and health-tracker data is cleared to null.
        this.allowZeros = true;

        for (String date: month.keySet()) {
            EntryV2 entry = month.get(date);
            if (entry != null) {
                Map<Long, Double> values = entriesForMonth.get(entry.getId());
                if (values != null) {
                    Double value = values.get(symptom.getId());
                    if (value != null) entries.put(date, value);
                }
            }
        }
    }

    @Override
    protected int getColorBackground() {
        // whiteBackground picks plain white; otherwise the theme's grey background is used.
        return this.whiteBg ? colorWhite : colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return symptom.name;
    }
}
