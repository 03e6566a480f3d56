/*
 * Holds per-date values for one graph together with a top and a bottom tracker name. The map is
 * kept as given, not copied, so later changes to it show through every getter.
 */
package my.tracker.uimodels;

import java.util.Date;
import java.util.Map;

public class HealthTrackerGraphData {
    private Map<Date, Float> values;
    private String trackerNameTop;
    private String trackerNameBottom;

    public HealthTrackerGraphData(Map<Date, Float> values,
                                  String trackerNameTop,
                                  String trackerNameBottom) {
        this.values = values;
        this.trackerNameTop = trackerNameTop;
        this.trackerNameBottom = trackerNameBottom;
    }

    /**
     * A date absent from the map reads as 0, so gaps plot at zero; a date present with a null
     * value still returns null.
     */
    public Float getValue(Date date) {
        if (this.values.containsKey(date)) {
            return this.values.get(date);
        } else {
            return 0f;
        }
    }

    public Map<Date, Float> getValues() {
        return values;
    }

    public String getTrackerNameTop() {
        return trackerNameTop;
    }

    public String getTrackerNameBottom() {
        return trackerNameBottom;
    }

    public int size() {
        return this.values.size();
    }
}
