package my.tracker.views;

import java.util.Date;

public interface EmailReportDialogFragmentView {
    /**
     * The start day arrives as a Date but the end day as a String.
     */
    void clickOption(Date monday, String sunday, boolean includeNotes);

    void clickOptionLast30();

    void showUpgrade();
}
