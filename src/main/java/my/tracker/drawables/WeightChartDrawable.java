/*
 * Feeds the number chart with weights. The constructor copies each entry's weight into entries
 * and, when tracker data is given, puts the tracker value for the same date into
 * healthTrackerEntryByDay under the same key, so both series line up by day.
 */
package my.tracker.drawables;

import android.content.Context;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import my.tracker.models.EntryV2;
import my.tracker.uimodels.HealthTrackerGraphData;

public class WeightChartDrawable extends NumberChartDrawable {

    private boolean whiteBg;

    public WeightChartDrawable(Context context, Map<String, EntryV2> entries, HealthTrackerGraphData healthTrackerGraphData, Last30DaysDTO last30DaysDTO, boolean whiteBg, boolean darkTheme, boolean contrastTheme) {
        super(context, healthTrackerGraphData, last30DaysDTO, darkTheme, contrastTheme);

        // This map is always created, so drawing the tracker series depends only on
        // healthTrackerGraphData being non-null.
        healthTrackerEntryByDay = new HashMap<>();
        this.entries = new HashMap<String, Double>();
        this.whiteBg = whiteBg;

        for (String key : entries.keySet()) {
            EntryV2 e = entries.get(key);
            if (e != null) {
                if(healthTrackerGraphData != null){
                    try {
                        // A date that fails to parse leaves that day without a tracker value.
                        healthTrackerEntryByDay.put(key, healthTrackerGraphData.getValue(e.getDate()));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                }
                // A null weight is kept; NumberChartDrawable skips null values when ranging and
                // drawing.
                this.entries.put(key, e.weight);
            }
        }
    }

    @Override
    protected int getColorBackground() {
        if(whiteBg){
            return colorWhite;
        }else{
            return colorGreyBackground;
        }
    }
}
