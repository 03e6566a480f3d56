/*
 * Contract for presenters whose view can be redrawn by calling refreshView.
 */
package my.tracker.presenters;

public interface RefreshablePresenter {
    void refreshView();
}
