/*
 * Holds the calendar view and its service, both passed in through the constructor, and defines no
 * behavior of its own.
 */
package my.tracker.presenters;

import my.tracker.services.CalendarFragmentService;
import my.tracker.views.CalendarFragmentView;

public class CalendarFragmentPresenter {
    private CalendarFragmentView view;
    private CalendarFragmentService service;

    public CalendarFragmentPresenter(CalendarFragmentView view, CalendarFragmentService service) {
        this.view = view;
        this.service = service;
    }

}
