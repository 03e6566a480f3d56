/*
 * Number symptom view that also has a tag, symptom id and label, and shows a dialog to set a
 * number.
 */
package my.tracker.views;

public interface NumberFragmentView extends HasCustomSymptomView, HasLabelView {
    void updateNumberDisplay(String value);

    void updateEditButtonBackground(boolean todayShown);

    void setVisibleOrHidden();

    void showSetNumberDialog(Double oldNumber, String numberLabel);
}
