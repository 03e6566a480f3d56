/*
 * Turns a chosen report period option into a view action, using the service for dates, labels and
 * patron status.
 */
package my.tracker.presenters;

import java.util.Date;

import my.tracker.services.EmailReportDialogFragmentService;
import my.tracker.views.EmailReportDialogFragmentView;

public class EmailReportDialogFragmentPresenter {
    private EmailReportDialogFragmentView view;
    private EmailReportDialogFragmentService service;

    public EmailReportDialogFragmentPresenter(EmailReportDialogFragmentView view, EmailReportDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void optionClicked(int number) {
        // Options above 9 need patron status, so 10 from a non-patron shows the upgrade prompt. 0
        // calls the view's last-30 option, and any other number gets a date and its formatted
        // label from the service.
        if (number > 9 && !service.isPatron()) {
            view.showUpgrade();
        } else if (number == 0) {
            view.clickOptionLast30();
        } else {
            Date date = service.getDateForOptionNumber(number);
            String dateString = service.formatDate(date);
            view.clickOption(date, dateString, false);
        }
    }

    public String[] getMenuOptions() {
        return service.getMenuOptions();
    }

}
