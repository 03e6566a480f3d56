/*
 * Sleep view callbacks for the label, visibility, value text and int progress.
 */
package my.tracker.views;

public interface SleepFragmentView {

    void setLabel(int labelId);

    void setVisibleOrHidden();

    void setSleepVal(String text);

    void setSleepProgress(int progress);

}
