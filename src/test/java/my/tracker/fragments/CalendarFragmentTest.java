/*
 * Drives the calendar tab end to end. A day with a severe depression entry must show a coloured
 * dot in its cell, and a day without one must not. Tapping the day must switch to the journal tab
 * with that day's entry loaded. Cells are checked by rendering each day's background drawable to a
 * small bitmap and reading one pixel, and the tap goes straight to the grid page that shows the
 * displayed month.
 */
package my.tracker.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import hirondelle.date4j.DateTime;
import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.models.ChoiceLevel;
import my.tracker.models.EntryV2;
import my.tracker.services.JournalFragmentService;
import my.tracker.util.DateUtil;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarFragmentTest {

    /**
     * Searches a fragment manager and each fragment's child managers depth first, and returns the
     * first fragment of the given type or null if there is none; GraphFragmentTest reuses it.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour at (x%, y%) of the day's cell as the calendar paints it. */
    private static int pixel(CaldroidFragment calendar, Date day, int x, int y) {
        Drawable cell = calendar.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(day));
        // The background may depend on drawable state, so the enabled state is set before drawing.
        cell.setState(new int[]{android.R.attr.state_enabled});
        // With 100 by 100 bounds, pixel coordinates read as percentages of the cell.
        cell.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void marksDaysWithEntriesAndATapOpensTheDayInTheJournal() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(yesterday.getTime());
        entry.dep = ChoiceLevel.SEVERE.dbVal();
        entry.save();
        Calendar dayBefore = (Calendar) yesterday.clone();
        dayBefore.add(Calendar.DATE, -1);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CaldroidFragment calendar = find(activity.getSupportFragmentManager(), CalendarFragment.class).caldroidFragment;
        // Caldroid's months run from 1 to 12 while Calendar.MONTH runs from 0 to 11, hence the +1.
        // When today is the 1st, yesterday lies in the month before, so the calendar is paged back
        // once.
        if (calendar.getMonth() != yesterday.get(Calendar.MONTH) + 1) {
            calendar.getLeftArrowButton().performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the depressed dot sits at a fifth of the width, at 80% of the height
        assertEquals(ContextCompat.getColor(activity, R.color.colorSevere), pixel(calendar, yesterday.getTime(), 20, 80));
        // The day before has no saved entry, so its cell shows only white at the dot's spot.
        assertEquals(Color.WHITE, pixel(calendar, dayBefore.getTime(), 20, 80));

        DateTime day = CalendarHelper.convertDateToDateTime(yesterday.getTime());
        DateTime mid = new DateTime(calendar.getYear(), calendar.getMonth(), 15, 0, 0, 0, 0);
        // Caldroid keeps several month pages whose grids also show days from neighbouring months.
        // Only the page that contains the 15th of the displayed month is clicked, which leaves
        // exactly one click on yesterday's cell.
        for (int page = 0; page < calendar.getDatePagerAdapters().size(); page++) {
            List<DateTime> days = calendar.getDatePagerAdapters().get(page).getDatetimeList();
            if (days.contains(mid)) {
                GridView grid = calendar.getFragments().get(page).getGridView();
                int position = days.indexOf(day);
                grid.performItemClick(grid.getChildAt(position), position, position);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Page 0 of the main view pager is the journal tab, which the tap must have opened.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(DateUtil.cleanDate(yesterday.getTime()), JournalFragmentService.getCurrentEntry().date);
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(yesterday.getTime()),
                ((TextView) activity.findViewById(R.id.date_indicator)).getText().toString());
    }
}
