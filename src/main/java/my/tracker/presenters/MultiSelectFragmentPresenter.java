/*
 * Presents one severity selector row. The view's fragment tag picks which stored value it shows
 * and saves: one of four fixed mood measures, or a custom symptom looked up by the view's id. A
 * button press becomes a ChoiceLevel, is saved through the service, and then the indicator
 * drawable and button backgrounds are redrawn. refreshView reloads the label and the saved level,
 * and both paths choose the indicator drawable by the same dark, contrast and neutral rules. The
 * constructor registers with the shared JournalFragmentPresenter and refreshes at once, so the
 * view must already report its tag and theme flags.
 */
package my.tracker.presenters;

import android.content.SharedPreferences;

import my.tracker.R;
import my.tracker.models.ChoiceLevel;
import my.tracker.models.CustomSymptom;
import my.tracker.services.MultiSelectFragmentService;
import my.tracker.views.SelectorFragmentView;

public class MultiSelectFragmentPresenter implements RefreshablePresenter {

    private SelectorFragmentView view;
    private MultiSelectFragmentService service;

    public MultiSelectFragmentPresenter(SelectorFragmentView view, MultiSelectFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        refreshView();
    }

    /**
     * Any id other than the four level buttons maps to UNSPECIFIED.
     */
    public void levelSelectorClicked(int buttonId) {
        ChoiceLevel level;
        switch (buttonId) {
            case R.id.mild: level = ChoiceLevel.MILD; break;
            case R.id.moderate: level = ChoiceLevel.MODERATE; break;
            case R.id.none: level = ChoiceLevel.NONE; break;
            case R.id.severe: level = ChoiceLevel.SEVERE; break;
            default: level = ChoiceLevel.UNSPECIFIED; break;
        }

        // Starts true, so a tag that matches no case counts as saved and the chosen level is still
        // drawn.
        boolean levelSaved = true;
        switch(view.getFragmentTag()) {
            case "tag_selector_fragment_elevated":
                levelSaved = service.saveElevated(level);
                break;
            case "tag_selector_fragment_anxiety":
                levelSaved = service.saveAnxiety(level);
                break;
            case "tag_selector_fragment_depressed":
                levelSaved = service.saveDepressed(level);
                break;
            case "tag_selector_fragment_irritability":
                levelSaved = service.saveIrritability(level);
                break;
            case "tag_custom_symptom":
                levelSaved = service.saveCustomSymptom(view.getCustomSymptomId(), level); break;
        }
        // If the level wasn't saved, show it as unspecified and clear the button backgrounds.
        if (!levelSaved) {
            level = ChoiceLevel.UNSPECIFIED;
            view.clearButtonBackgrounds();
        }

        // Uses the chosen level, or UNSPECIFIED when saving failed, so the indicator shows
        // UNSPECIFIED rather than a level the service did not save.
        Integer indicatorId = getIndicatorLevelDrawableId(view.isNeutral(), view.isDark(), view.isContrast(), level);

        view.setIndicatorLevel(indicatorId);
        view.updateButtonBackgrounds(view.isReversed(), view.isNeutral());
    }

    /**
     * Each fixed measure reads its own preference flag and is shown when the flag is unset; a
     * custom symptom or an unknown tag is always visible.
     */
    public boolean getVisible(SharedPreferences preferences) {
        switch(view.getFragmentTag()) {
            case "tag_selector_fragment_anxiety":
                if (!preferences.getBoolean("SHOW_ANX", true)) return false;
                break;
            case "tag_selector_fragment_depressed":
                if (!preferences.getBoolean("SHOW_DEP", true)) return false;
                break;
            case "tag_selector_fragment_elevated":
                if (!preferences.getBoolean("SHOW_ELEV", true)) return false;
                break;
            case "tag_selector_fragment_irritability":
                if (!preferences.getBoolean("SHOW_IRR", true)) return false;
                break;
        }
        return true;
    }

    @Override
    public void refreshView() {
        ChoiceLevel level = null;
        switch(view.getFragmentTag()) {
            case "tag_selector_fragment_elevated":
                view.setLabel(R.string.todays_elevated_mood);
                level = service.getElevatedLevel();
                break;
            case "tag_selector_fragment_anxiety":
                view.setLabel(R.string.todays_anxiety);
                level = service.getAnxietyLevel();
                break;
            case "tag_selector_fragment_depressed":
                view.setLabel(R.string.todays_depressed_mood);
                level = service.getDepressedLevel();
                break;
            case "tag_selector_fragment_irritability":
                view.setLabel(R.string.todays_irritability);
                level = service.getIrritabilityLevel();
                break;
            // A custom symptom id that getCustomSymptom cannot resolve returns early, leaving the
            // label, indicator and buttons as they were.
            case "tag_custom_symptom":
                CustomSymptom customSymptom = service.getCustomSymptom(view.getCustomSymptomId());
                if (customSymptom != null) {
                    view.setLabelString(customSymptom.name);
                    level = service.getCustomSymptomLevel(customSymptom);
                    view.setCustomSymptomLabels();
                } else {
                    return;
                }
                break;
        }

        Integer indicatorId = getIndicatorLevelDrawableId(view.isNeutral(), view.isDark(), view.isContrast(), level);

        view.setIndicatorLevel(indicatorId);
        // The saved level also picks which selector button is marked.
        view.setSelectorButton(level.buttonLayoutId());
        view.updateButtonBackgrounds(view.isReversed(), view.isNeutral());
        view.setVisibleOrHidden();
    }

    /**
     * Dark wins over contrast, and the neutral flag matters only in dark and plain modes. For
     * example, dark true, contrast true and neutral false gives inverseBackgroundLayoutId, while
     * dark false, contrast true and neutral true gives contrastBackgroundLayoutId.
     */
    private int getIndicatorLevelDrawableId(boolean neutral, boolean dark, boolean contrast, ChoiceLevel level) {
        if (dark) return neutral ? level.inverseNeutralBackgroundLayoutId() : level.inverseBackgroundLayoutId();
        if (contrast) return level.contrastBackgroundLayoutId();
        return neutral ? level.neutralBackgroundLayoutId() : level.backgroundLayoutId();
    }
}
