/*
 * Reacts to Caldroid calendar events. It restyles the arrow buttons and title whenever a view is
 * created or the month changes, paints day backgrounds when the month changes, and passes a tapped
 * date to the journal presenter. fillDataForMonth first gives each day in a 57-day window a blank
 * DayStatesDrawable that carries the today, future and moon-phase markers. It then sets drawables
 * for the stored entries in the range from that window's start to an end date. Because the entry
 * drawables are set last, they are the final call for their dates. Theme and display preferences
 * are read from PreferencesUtil on every pass.
 */
package my.tracker.fragments.caldroid;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import my.tracker.R;
import my.tracker.drawables.DayStatesDrawable;
import my.tracker.models.EntryV2;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.services.JournalFragmentService;
import my.tracker.util.DateUtil;
import my.tracker.util.DimensionsUtil;
import my.tracker.util.MoonPhaseUtil;
import my.tracker.util.PreferencesUtil;

public class CalendarCaldroidListener extends CaldroidListener {

    CaldroidFragment caldroidFragment;
    /**
     * Used only to decide whether the right arrow is disabled: the arrow is disabled while the
     * shown month is this calendar's month.
     */
    Calendar nowCal;
    Context context;

    public CalendarCaldroidListener(final CaldroidFragment caldroidFragment, Calendar nowCal, Context context) {
        super();
        this.caldroidFragment = caldroidFragment;
        this.nowCal = nowCal;
        this.context = context;
    }

    @Override
    public void onCaldroidViewCreated() {
        int month = caldroidFragment.getMonth();
        int year = caldroidFragment.getYear();
        // Only the title bar is set up here; in this class, day backgrounds are filled only from
        // onChangeMonth.
        updateTitleBar(month, year);
    }

    @Override
    public void onChangeMonth(int month, int year) {
        updateTitleBar(month, year);

        try {
            fillDataForMonth(month, year);
        } catch (ParseException e) {
            // The exception is logged and not rethrown, so the calendar still moves to the new
            // month.
            Log.e("EMOODS",e.getMessage());
        }
    }

    @Override
    public void onSelectDate(Date date, View view) {
        // Tapping a date only forwards it to the presenter singleton; nothing on the calendar
        // changes here.
        JournalFragmentPresenter.getInstance().journalActivatedFromCalendar(date);
    }

    private void fillDataForMonth(int month, int year) throws ParseException {
        Calendar now = Calendar.getInstance();

        Calendar minusTwo = DateUtil.cleanCalendar(Calendar.getInstance());
        minusTwo.set(Calendar.MONTH, month - 1);
        minusTwo.set(Calendar.YEAR, year);
        // Calendar is lenient, so day 0 is the last day of the previous month and -14 is 14 days
        // before that. For March this gives the 14th of February in a common year, or the 15th in
        // a leap year.
        minusTwo.set(Calendar.DAY_OF_MONTH, -14);
        Date start = minusTwo.getTime();

        boolean darkTheme = PreferencesUtil.getDarkTheme(context);
        boolean colorblindTheme = PreferencesUtil.getColorblindTheme(context);

        Integer moonLastPlaced = null;
        // 57 days starting at start covers the days before the month, the month itself and the
        // start of the next one. From the 14th of February, the last painted day is the 11th of
        // April.
        for (int i=0; i<57; i++) {
            boolean newMoon = false;
            boolean fullMoon = false;
            boolean firstMoonQuarter = false;
            boolean lastMoonQuarter = false;
            // Skips the day right after a marker was placed, so a phase that the utility reports
            // on two consecutive days gets only one marker. The null check comes first so the
            // Integer is never unboxed while null.
            if (PreferencesUtil.getShowMoon(context) && (moonLastPlaced == null || moonLastPlaced != i - 1)) {
                String phase = MoonPhaseUtil.getMoonPhase(minusTwo.getTime()).getPhaseName();
                if ("New".equals(phase)) {
                    newMoon = true;
                    moonLastPlaced = i;
                } else if ("Full".equals(phase)) {
                    fullMoon = true;
                    moonLastPlaced = i;
                } else if ("First Quarter".equals(phase)) {
                    firstMoonQuarter = true;
                    moonLastPlaced = i;
                } else if ("Last Quarter".equals(phase)) {
                    lastMoonQuarter = true;
                    moonLastPlaced = i;
                }
            }

            // Days are matched by day of year together with year, so the same day in another year
            // does not count as today.
            boolean today = (now.get(Calendar.DAY_OF_YEAR) == minusTwo.get(Calendar.DAY_OF_YEAR))
                    && (now.get(Calendar.YEAR) == minusTwo.get(Calendar.YEAR));
            // A blank day with no entry and no open-entry highlight. The last argument is true for
            // days after the current moment.
            caldroidFragment.setBackgroundDrawableForDate(
                    new DayStatesDrawable(context,
                            null,
                            darkTheme,
                            colorblindTheme,
                            today,
                            false,
                            PreferencesUtil.getShowMenstrual(context),
                            fullMoon,
                            newMoon,
                            firstMoonQuarter,
                            lastMoonQuarter,
                            minusTwo.after(now)),
                    minusTwo.getTime()
            );
            // After the loop this calendar stands one day past the last painted day.
            minusTwo.add(Calendar.DATE, 1);
        }

        // This is the same Calendar object as minusTwo, not a copy. start was already captured as
        // a Date, so mutating it here does not change start.
        Calendar plusTwo = minusTwo;
        // In 0-based terms month is the month after the shown one. With day 14, month 3 gives 14
        // April as the end of the entry query, and month 12 gives 14 January of the next year.
        plusTwo.set(Calendar.YEAR, year);
        plusTwo.set(Calendar.MONTH, month);
        plusTwo.set(Calendar.DAY_OF_MONTH, 14);
        Date end = plusTwo.getTime();

        List<EntryV2> entries = EntryV2.getEntriesForDateRange(
                start,
                end
        );

        // Tracked by day of year, so the adjacent-day check compares positions within one year.
        Integer lastEntryMoonPlaced = null;
        Calendar currentEntry = Calendar.getInstance();
        // The day of the entry JournalFragmentService returns as current gets the entryDate
        // highlight.
        currentEntry.setTime(JournalFragmentService.getCurrentEntry().getDate());
        for (EntryV2 e: entries) {
            // plusTwo is reused as scratch space for each entry's date.
            plusTwo.setTime(e.getDate());
            int dayOfYear = plusTwo.get(Calendar.DAY_OF_YEAR);
            boolean newMoon = false;
            boolean fullMoon = false;
            boolean firstMoonQuarter = false;
            boolean lastMoonQuarter = false;
            if (PreferencesUtil.getShowMoon(context) && (lastEntryMoonPlaced == null || lastEntryMoonPlaced != dayOfYear - 1)) {
                String phase = MoonPhaseUtil.getMoonPhase(plusTwo.getTime()).getPhaseName();
                if ("New".equals(phase)) {
                    newMoon = true;
                    lastEntryMoonPlaced = dayOfYear;
                } else if ("Full".equals(phase)) {
                    fullMoon = true;
                    lastEntryMoonPlaced = dayOfYear;
                } else if ("First Quarter".equals(phase)) {
                    firstMoonQuarter = true;
                    lastEntryMoonPlaced = dayOfYear;
                } else if ("Last Quarter".equals(phase)) {
                    lastMoonQuarter = true;
                    lastEntryMoonPlaced = dayOfYear;
                }
            }
            boolean today = (now.get(Calendar.DAY_OF_YEAR) == plusTwo.get(Calendar.DAY_OF_YEAR))
                    && (now.get(Calendar.YEAR) == plusTwo.get(Calendar.YEAR));
            boolean entryDate = (currentEntry.get(Calendar.DAY_OF_YEAR) == plusTwo.get(Calendar.DAY_OF_YEAR))
                    && (currentEntry.get(Calendar.YEAR) == plusTwo.get(Calendar.YEAR));
            // Set after the blank pass, so for any date both loops reach, this call comes last.
            // Entry days never get the future marker.
            caldroidFragment.setBackgroundDrawableForDate(
                    new DayStatesDrawable(
                            context,
                            e,
                            darkTheme,
                            colorblindTheme,
                            today,
                            entryDate,
                            PreferencesUtil.getShowMenstrual(context),
                            fullMoon,
                            newMoon,
                            firstMoonQuarter,
                            lastMoonQuarter,
                            false),
                    e.getDate()
            );
        }
    }

    private void updateTitleBar(int month, int year) {

        // Both arrows are restyled on every call: their text is cleared so only the background
        // icon shows, and their margins are set in dp.
        Button btn = caldroidFragment.getLeftArrowButton();
        btn.setText("");
        // The cast requires the button's parent to give it margin layout params.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
        mlp.leftMargin = DimensionsUtil.getDp(20, context.getResources());
        mlp.topMargin = DimensionsUtil.getDp(10, context.getResources());
        btn.setLayoutParams(mlp);
        boolean darkTheme = PreferencesUtil.getDarkTheme(context);
        if (darkTheme) {
            btn.setBackgroundResource(R.drawable.ic_chevron_left);
        } else {
            btn.setBackgroundResource(R.drawable.ic_chevron_left_dark);
        }

        btn = caldroidFragment.getRightArrowButton();
        btn.setText("");
        mlp = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
        mlp.rightMargin = DimensionsUtil.getDp(20, context.getResources());
        mlp.topMargin = DimensionsUtil.getDp(10, context.getResources());
        btn.setLayoutParams(mlp);

        // month is 1-based here, so it is shifted before it is compared. With nowCal in March,
        // month 3 gives 2 == 2 and the right arrow is disabled; any other month enables it.
        boolean today = (nowCal.get(Calendar.MONTH) == month - 1) && (nowCal.get(Calendar.YEAR) == year);
        if (today) {
            if (darkTheme) {
                btn.setBackgroundResource(R.drawable.ic_chevron_right_disabled);
            } else {
                btn.setBackgroundResource(R.drawable.ic_chevron_right_disabled_dark);
            }
            btn.setEnabled(false);
        } else {
            if (darkTheme) {
                btn.setBackgroundResource(R.drawable.ic_chevron_right);
            } else {
                btn.setBackgroundResource(R.drawable.ic_chevron_right_dark);
            }
            btn.setEnabled(true);
        }

        TextView tv = caldroidFragment.getMonthTitleTextView();
        // Title size is given in dp, so it does not follow the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

        mlp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        mlp.bottomMargin = DimensionsUtil.getDp(10, context.getResources());
        mlp.topMargin = DimensionsUtil.getDp(10, context.getResources());
        tv.setLayoutParams(mlp);
    }
}
