/*
 * Callbacks for the journal screen's date indicator, its next-date button and activation.
 */
package my.tracker.views;

public interface JournalFragmentView {
    void setDateIndicatorText(String dateString);

    void disableNextDateButton();

    void enableNextDateButton();

    void activateGraph();

    void activate();
}
