/*
 * Callbacks for a selector control: set the selected button and indicator level, style or clear
 * the button backgrounds, and report the reversed, neutral, dark and contrast flags.
 */
package my.tracker.views;

public interface HasSelectorView {
    void updateButtonBackgrounds(boolean reversed, boolean neutral);

    void setIndicatorLevel(int indicatorLevel);

    void setSelectorButton(int selectedOption);

    boolean isReversed();

    boolean isNeutral();

    boolean isDark();

    boolean isContrast();

    void clearButtonBackgrounds();

    void setVisibleOrHidden();

    void setCustomSymptomLabels();
}
