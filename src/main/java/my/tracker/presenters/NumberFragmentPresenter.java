/*
 * Presents a numeric entry row that, by fragment tag, handles either the stored weight or a custom
 * symptom's number. The set button opens a dialog seeded with the current value and name.
 * numberRecorded then parses the dialog's text, saves it and calls refreshView to redraw the label
 * and number display. The constructor registers with the shared JournalFragmentPresenter and
 * refreshes immediately.
 */
package my.tracker.presenters;

import android.content.SharedPreferences;
import android.widget.EditText;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.services.NumberFragmentService;
import my.tracker.views.NumberFragmentView;

public class NumberFragmentPresenter implements RefreshablePresenter {

    private NumberFragmentView view;
    private NumberFragmentService service;

    public NumberFragmentPresenter(NumberFragmentView view, NumberFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        refreshView();
    }

    /**
     * Weight is hidden unless its flag is set, because the flag defaults to false; every other tag
     * is always visible.
     */
    public boolean getVisible(SharedPreferences preferences) {
        switch(view.getFragmentTag()) {
            case "tag_weight_fragment":
                if (!preferences.getBoolean("SHOW_WEIGHT", false)) return false;
                break;
        }
        return true;
    }

    public void setNumberButtonClicked() {
        Double number = null;
        String name = null;

        switch(view.getFragmentTag()) {
            case "tag_weight_fragment":
                number = service.getWeight();
                // falls through to the custom symptom lookup
            case "tag_custom_symptom":
                CustomSymptom customSymptom = service.getCustomSymptom(view.getCustomSymptomId());
                if (customSymptom != null) {
                    name = customSymptom.name;
                    number = service.getCustomSymptomNumber(customSymptom);
                } else {
                    // A custom symptom that cannot be found gives the dialog an empty name rather
                    // than null.
                    name = "";
                }
                break;
        }

        view.showSetNumberDialog(number, name);
    }

    public void numberRecorded(EditText txtNumber) {
        Double number = null;
        // Null, missing or blank text saves null. Double.parseDouble throws NumberFormatException
        // for text that is not a number.
        if (txtNumber != null && txtNumber.getText() != null && !"".equals(txtNumber.getText().toString().trim())) {
            String numString = txtNumber.getText().toString();
            number = Double.parseDouble(numString);
        }

        switch(view.getFragmentTag()) {
            case "tag_weight_fragment":
                service.saveWeight(number);
                break;
            case "tag_custom_symptom":
                service.saveCustomSymptom(view.getCustomSymptomId(), number);
                break;
        }

        refreshView();
    }

    @Override
    public void refreshView() {
        String numString = null;
        switch(view.getFragmentTag()) {
            case "tag_weight_fragment":
                Double number = service.getWeight();
                view.setLabel(R.string.todays_weight);
                // A weight of zero shows an empty display, the same as no weight at all; 72.5
                // shows as "72.5".
                if (number != null && number != 0) numString = number.toString();
                view.setVisibleOrHidden();
                break;
            case "tag_custom_symptom":
                Double customNumber = null;
                CustomSymptom customSymptom = service.getCustomSymptom(view.getCustomSymptomId());
                if (customSymptom != null) {
                    view.setLabelString(customSymptom.name);
                    customNumber = service.getCustomSymptomNumber(customSymptom);
                }

                // Custom symptom rows get their edit button background refreshed even when the
                // symptom cannot be found.
                view.updateEditButtonBackground(true);
                if (customNumber != null) numString = customNumber.toString();
                break;
        }
        view.updateNumberDisplay(numString);
    }
}
