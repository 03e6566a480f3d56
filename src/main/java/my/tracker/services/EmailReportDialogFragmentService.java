/*
 * Builds the report-period menu for the email dialog and turns a chosen option back into a date.
 * Entries are formatted as month and year with one shared static formatter, using the default
 * locale.
 */
package my.tracker.services;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class EmailReportDialogFragmentService {

    private Context context;

    private static final SimpleDateFormat dateDialogFormat = new SimpleDateFormat("MMMM, yyyy",
            Locale.getDefault());
    /**
     * Replaced with a fresh calendar on each call, so no date carries over between calls.
     */
    Calendar cal;

    public EmailReportDialogFragmentService(Context context) {
        this.context = context;
    }

    /**
     * Index 0 is the last-30-days label. Indexes 1 to 36 are the current month and the 35 months
     * before it, newest first.
     */
    public String[] getMenuOptions() {
        String[] menu = new String[37];
        menu[0] = context.getString(R.string.email_report_last_30_days);
        cal = Calendar.getInstance();
        int i;
        for(i = 1; i < 37; i++) {
            menu[i] = dateDialogFormat.format(cal.getTime());
            cal.add(Calendar.MONTH, -1);
        }
        return menu;
    }

    /**
     * Option n gives the date n−1 months before now, so option 1 is the current month and option 3
     * is two months back. Option 0 gives one month ahead.
     */
    public Date getDateForOptionNumber(int option) {
        cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1 * (option-1));
        return cal.getTime();
    }

    public String formatDate(Date date) {
        return dateDialogFormat.format(date);
    }

    public boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }
}
