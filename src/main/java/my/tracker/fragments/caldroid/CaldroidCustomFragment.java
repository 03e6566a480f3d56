/*
 * Extends the Caldroid calendar fragment so it draws its own month title and can be detached under
 * androidx. The title is rebuilt from Caldroid's year and month fields, formatted as month and
 * year in the default locale, with its first letter upper-cased. onDetach keeps the child fragment
 * manager in place across Caldroid's own detach.
 */
package my.tracker.fragments.caldroid;

import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;

import com.roomorama.caldroid.CaldroidFragment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CaldroidCustomFragment extends CaldroidFragment {

    /**
     * Shows the date with its year but without a day of the month, so one instant formats as month
     * plus year only.
     */
    private static final int MONTH_YEAR_FLAG = DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;

    private final StringBuilder monthYearStringBuilder = new StringBuilder(50);
    /**
     * The formatter writes into monthYearStringBuilder, so that buffer has to be cleared before
     * each use.
     */
    private Formatter monthYearFormatter = new Formatter(monthYearStringBuilder,Locale.getDefault());

    private GregorianCalendar monthTime = new GregorianCalendar();

    @Override
    protected void refreshMonthTitleTextView() {
        monthTime.set(Calendar.YEAR, year);
        // Caldroid's month is 1-based and Calendar's is 0-based: month 3 becomes Calendar.MONTH 2,
        // which is March. Day 15 exists in every month, so the instant cannot roll into the next
        // month.
        monthTime.set(Calendar.MONTH, month-1);
        monthTime.set(Calendar.DAY_OF_MONTH, 15);

        long millis = monthTime.getTimeInMillis();
        // Without this reset the formatter appends to the previous title.
        monthYearStringBuilder.setLength(0);
        String monthTitle = DateUtils.formatDateRange(getActivity(),monthYearFormatter, millis, millis, MONTH_YEAR_FLAG).toString();
        monthTitle = monthTitle.substring(0,1).toUpperCase()+monthTitle.substring(1);
        super.getMonthTitleTextView().setText(monthTitle);
    }

    /**
     * Caldroid's onDetach sets Fragment.mChildFragmentManager to null, which androidx's
     * performDetach still uses right after it: the manager is put back.
     */
    @Override
    public void onDetach() {
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            // Read before super.onDetach so the reference still exists to be written back
            // afterwards.
            Object childFragmentManager = field.get(this);
            super.onDetach();
            field.set(this, childFragmentManager);
        } catch (ReflectiveOperationException e) {
            // A reflective failure becomes unchecked, so detach fails instead of carrying on
            // without the manager.
            throw new RuntimeException(e);
        }
    }
}
