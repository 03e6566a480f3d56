/*
 * Keeps the custom symptoms list view in step with the visible symptoms from the service, and lets
 * the add button open its dialog only for patrons.
 */
package my.tracker.presenters;

import java.util.List;

import my.tracker.models.CustomSymptom;
import my.tracker.services.CustomSymptomsFragmentService;
import my.tracker.views.CustomSymptomsFragmentView;

public class CustomSymptomsFragmentPresenter implements RefreshablePresenter {
    private CustomSymptomsFragmentView view;
    private CustomSymptomsFragmentService service;

    /**
     * Registers with the shared journal presenter and loads the list at once, so the view must be
     * ready to show content when it is passed in.
     */
    public CustomSymptomsFragmentPresenter(CustomSymptomsFragmentView view, CustomSymptomsFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void addCustomSymptomButtonClicked() {
        if (service.isPatron()) {
            view.showAddCustomSymptomDialog();
        } else {
            view.showUpgradeCustomSymptom();
        }
    }

    public void triggerRefresh() {
        view.triggerRefreshCustomSymptoms();
    }

    public boolean getVisible() {
        // The visibility of the fragment
        return true;
    }

    @Override
    public void refreshView() {
        List<CustomSymptom> customSymptoms = service.getVisibleCustomSymptoms();
        // An empty list shows the empty state rather than an empty listing.
        if (customSymptoms.isEmpty()) {
            view.showNoCustomSymptoms();
        } else {
            view.showCustomSymptoms(customSymptoms);
        }
    }
}
