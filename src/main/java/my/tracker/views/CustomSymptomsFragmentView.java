/*
 * Callbacks for the custom symptoms list: show the symptoms or an empty state, refresh, prompt an
 * upgrade, or open the add dialog.
 */
package my.tracker.views;

import java.util.List;

import my.tracker.models.CustomSymptom;

public interface CustomSymptomsFragmentView {

    void showNoCustomSymptoms();

    void showUpgradeCustomSymptom();

    void triggerRefreshCustomSymptoms();

    void showCustomSymptoms(List<CustomSymptom> customSymptoms);

    void showAddCustomSymptomDialog();

}
