/*
 * Loads the stored safety plan into the edit screen and writes it back one section at a time.
 * Showing uses retrieveSafetyPlan and skips filling when no plan exists. Saving uses
 * createOrRetrieveSafetyPlan, so a plan exists before any field is set.
 */
package my.tracker.presenters;

import my.tracker.R;
import my.tracker.models.SafetyPlan;
import my.tracker.services.SafetyPlanPreferenceActivityService;
import my.tracker.views.SafetyPlanPreferenceActivityView;

public class SafetyPlanPreferenceActivityPresenter {
    private SafetyPlanPreferenceActivityView view;
    private SafetyPlanPreferenceActivityService service;

    public SafetyPlanPreferenceActivityPresenter(SafetyPlanPreferenceActivityView view, SafetyPlanPreferenceActivityService service) {
        this.view = view;
        this.service = service;

        initView();
    }

    private void initView() {
        SafetyPlan safetyPlan = service.retrieveSafetyPlan();
        if (safetyPlan != null) {
            view.fillPlanDetails(safetyPlan.warningSigns, safetyPlan.copingStrategies, safetyPlan.distractions, safetyPlan.environment, safetyPlan.people, safetyPlan.reasonsToLive);
        }
    }

    public void saveClicked(int viewId, String string) {

        SafetyPlan safetyPlan = service.createOrRetrieveSafetyPlan();

        // The pressed edit button picks the one field that the given text replaces; an id that
        // matches no button still saves the plan unchanged.
        switch(viewId) {
            case R.id.btn_edit_coping_strategies: safetyPlan.copingStrategies = string; break;
            case R.id.btn_edit_distractions: safetyPlan.distractions = string; break;
            case R.id.btn_edit_environment: safetyPlan.environment = string; break;
            case R.id.btn_edit_people: safetyPlan.people = string; break;
            case R.id.btn_edit_reasons_to_live: safetyPlan.reasonsToLive = string; break;
            case R.id.btn_edit_warning_signs: safetyPlan.warningSigns = string; break;
        }
        safetyPlan.save();
    }

}
