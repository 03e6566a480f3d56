/*
 * Navigation contract: reports the active screen id, exposes its presenter, and switches between
 * graph, journal and upgrade screens.
 */
package my.tracker.views;

import my.tracker.presenters.MainNavFragmentPresenter;

public interface MainNavFragmentView {
    int getActiveScreenId();

    MainNavFragmentPresenter getPresenter();

    void displayGraphScreen();

    void displayJournalScreen();

    void displayUpgradeScreen();
}
