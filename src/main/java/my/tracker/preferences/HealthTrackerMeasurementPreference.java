/*
 * Shows the measurement system as a list preference with its own row layout, printing either a
 * metric label or US standard in that row. onBindView sets the label from the US_MEASUREMENTS
 * flag, which counts as US when unset. onClick updates the label when called with 2 for metric or
 * 1 for US.
 */
package my.tracker.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import my.tracker.R;

public class HealthTrackerMeasurementPreference extends ListPreference {

    /**
     * Default shared preferences, read on each bind to pick the label.
     */
    private final SharedPreferences preferences;

    /**
     * Set only in onBindView, so onClick expects the row to have been bound first.
     */
    private TextView healthTrackerMeasurementType;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Values other than 1 and 2 leave the label unchanged.
        switch (which) {
            case 2:
                healthTrackerMeasurementType.setText(getContext().getString(R.string.metric_measurement));
                break;
            case 1:
                healthTrackerMeasurementType.setText(("US" + "\n" + "standard"));
                break;
        }
    }

    public HealthTrackerMeasurementPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.health_tracker_measurement_preference);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        healthTrackerMeasurementType = (TextView) view.findViewById(R.id.health_tracker_measurement_type);
        // An unset flag counts as US, so the row reads US standard before any choice is stored.
        if (preferences.getBoolean("US_MEASUREMENTS", true)) {
            healthTrackerMeasurementType.setText(("US" + "\n" + "standard"));
        } else {
            healthTrackerMeasurementType.setText(getContext().getString(R.string.metric_measurement));
        }
    }
}
