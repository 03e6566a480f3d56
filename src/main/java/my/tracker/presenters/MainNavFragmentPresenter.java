/*
 * Forwards navigation requests straight to the view: each method calls the matching view method
 * without consulting the service.
 */
package my.tracker.presenters;

import my.tracker.services.MainNavFragmentService;
import my.tracker.views.MainNavFragmentView;

public class MainNavFragmentPresenter
{
    private MainNavFragmentService service;
    private MainNavFragmentView view;

    public MainNavFragmentPresenter(MainNavFragmentView view, MainNavFragmentService service)
    {
        this.view = view;
        this.service = service;
    }

    public void displayUpgradeScreen()
    {
        view.displayUpgradeScreen();
    }

    public void displayJournalScreen()
    {
        view.displayJournalScreen();
    }
}
