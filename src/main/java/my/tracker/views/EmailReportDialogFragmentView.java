package my.tracker.views;

import java.util.Date;

public interface EmailReportDialogFragmentView {
    /**
     * The month arrives both as a Date and as its label text.
     */
    void clickOption(Date date, String monthText, boolean lastThirty);

    void clickOptionLast30();

    void showUpgrade();
}
