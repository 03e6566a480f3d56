/*
 * Drives a yes/no selector view that is reused for several questions, picking the question from
 * the view's fragment tag. A click maps the button to a YesNo value, saves it through the service
 * method chosen by the tag, and recolours the indicator. A refresh loads the stored value, label
 * and button state for the same tag. getVisible hides some questions based on SharedPreferences.
 * All colour choices go through getIndicatorLevelDrawableId, which uses the view's scheme flags.
 */
package my.tracker.presenters;

import android.content.SharedPreferences;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.YesNo;
import my.tracker.services.YesNoFragmentService;
import my.tracker.views.SelectorFragmentView;

public class YesNoFragmentPresenter implements RefreshablePresenter {

    private SelectorFragmentView view;
    private YesNoFragmentService service;

    public YesNoFragmentPresenter(SelectorFragmentView view, YesNoFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void levelSelectorClicked(int buttonId) {

        YesNo yesNo;
        // Any button id other than yes is treated as NO.
        switch (buttonId) {
            case R.id.no:
                yesNo = YesNo.NO;
                break;
            case R.id.yes:
                yesNo = YesNo.YES;
                break;
            default:
                yesNo = YesNo.NO;
                break;
        }

        // Starts as true, so a tag with no matching case saves nothing but still recolours the
        // indicator as if it had.
        boolean save = true;

        String tag = view.getFragmentTag();
        switch (tag) {
            case "tag_custom_symptom":
                save = service.saveCustomSymptom(view.getCustomSymptomId(), yesNo);
                break;
            case "tag_yes_no_fragment_therapy":
                save = service.saveTherapy(yesNo);
                break;
            case "tag_yes_no_fragment_psychotic":
                save = service.savePsychotic(yesNo);
                break;
            case "tag_yes_no_fragment_menstruation":
                save = service.saveMenstruation(yesNo);
                break;
        }

        // When the service reports false, the choice is shown as unspecified and the button
        // highlights are cleared. With custom symptoms this happens when the level already stored
        // is picked again, which removes the stored value.
        if(!save) {
            yesNo = YesNo.UNSPECIFIED;
            view.clearButtonBackgrounds();
        }

        // Update the color
        Integer indicatorLevel = getIndicatorLevelDrawableId(
                view.isReversed(), view.isDark(), view.isNeutral(), view.isContrast(), yesNo);

        view.setIndicatorLevel(indicatorLevel);
    }

    /**
     * Each tag is checked against its own preference key. Therapy and psychotic default to shown,
     * while menstruation defaults to hidden until enabled. The custom-symptom tag and any unknown
     * tag are always visible.
     */
    public boolean getVisible(SharedPreferences prefs) {

        String tag = view.getFragmentTag();
        switch (tag) {
            case "tag_yes_no_fragment_therapy":
                if(!prefs.getBoolean("SHOW_THER", true)) {
                    return false;
                }
                break;
            case "tag_yes_no_fragment_psychotic":
                if(!prefs.getBoolean("SHOW_PS", true)) {
                    return false;
                }
                break;
            case "tag_yes_no_fragment_menstruation":
                if(!prefs.getBoolean("SHOW_MENSTRUAL", false)) {
                    return false;
                }
                break;
        }
        return true;
    }

    public void refreshView() {

        YesNo yesNo = null;

        String tag = view.getFragmentTag();
        switch (tag) {
            case "tag_custom_symptom":
                // A custom symptom that no longer exists keeps its current label and falls back to
                // UNSPECIFIED.
                CustomSymptom customSymptom = service.getCustomSymptom(view.getCustomSymptomId());
                if(customSymptom != null) {
                    view.setLabelString(customSymptom.name);
                    yesNo = service.getCustomSymptomLevel(customSymptom);
                } else {
                    yesNo = YesNo.UNSPECIFIED;
                }
                break;
            case "tag_yes_no_fragment_therapy":
                view.setLabel(R.string.therapy_today);
                yesNo = service.getTherapy();
                break;
            case "tag_yes_no_fragment_psychotic":
                view.setLabel(R.string.psychotic_symptoms_today);
                yesNo = service.getPsychotic();
                break;
            case "tag_yes_no_fragment_menstruation":
                view.setLabel(R.string.menstruation_today);
                yesNo = service.getMenstruation();
                break;
        }

        // Update the indicator circle color
        Integer indicatorLevel = getIndicatorLevelDrawableId(
                view.isReversed(), view.isDark(), view.isNeutral(), view.isContrast(), yesNo);
        view.setIndicatorLevel(indicatorLevel);

        // The selector button, its backgrounds and visibility are updated after the indicator,
        // using the same loaded value.
        view.setSelectorButton(yesNo.buttonLayoutId());
        view.updateButtonBackgrounds(view.isReversed(), view.isNeutral());

        view.setVisibleOrHidden();
    }

    /**
     * The inverseScheme argument receives view.isDark(). The dark scheme takes priority and
     * contrast applies only when the scheme is not dark. In each non-contrast branch, a neutral
     * layout is used only if the value supplies one (non-null); otherwise it falls back to the
     * reverse or the plain layout. For example, with dark false, contrast true and neutral true,
     * the contrast layout wins and neutral is ignored. The Integer result is unboxed on return.
     */
    private int getIndicatorLevelDrawableId(boolean reverseScheme, boolean inverseScheme,
                                            boolean neutralScheme, boolean contrastScheme,
                                            YesNo yesNo) {
        Integer backgroundId = null;

        if(inverseScheme) {
            if (neutralScheme) {
                backgroundId = yesNo.inverseNeutralBackgroundLayoutId();
            }
            if(backgroundId == null) {
                if (reverseScheme) {
                    backgroundId = yesNo.inverseReverseBackgroundLayoutId();
                } else {
                    backgroundId = yesNo.inverseBackgroundLayoutId();
                }
            }
        } else if (contrastScheme) {
            backgroundId = yesNo.contrastBackgroundLayoutId();
        } else {
            if (neutralScheme) {
                backgroundId = yesNo.neutralBackgroundLayoutId();
            }
            if(backgroundId == null) {
                if (reverseScheme) {
                    backgroundId = yesNo.reverseBackgroundLayoutId();
                } else {
                    backgroundId = yesNo.backgroundLayoutId();
                }
            }
        }
        return backgroundId;
    }
}
