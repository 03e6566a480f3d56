/*
 * Exercises the graph tab with one entry saved for yesterday. Charts are drawn as their ImageViews
 * would draw them, both for the default last-30-days view and after paging back to the previous
 * month. The medication chart must appear once a medication is added while the tab is open. Each
 * test starts from openTheGraphTab, which seeds the entry, accepts the disclaimer and selects the
 * third tab.
 */
package my.tracker.fragments;

import static my.tracker.fragments.CalendarFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.drawables.LowHighChartDrawable;
import my.tracker.drawables.SleepChartDrawable;
import my.tracker.models.ChoiceLevel;
import my.tracker.models.EntryV2;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class GraphFragmentTest {
    /**
     * Chart ImageView ids, in order. drawCharts returns the drawables in this same order, so index
     * 1 is the low/high chart and index 3 is the sleep chart.
     */
    private static final int[] CHARTS = {R.id.moon_phase_fragment_container, R.id.low_high_graph_fragment_container,
            R.id.yes_no_graph_fragment_container, R.id.sleep_graph_fragment_container, R.id.weight_graph_fragment_container,
            R.id.medications_graph_fragment_container, R.id.menstrual_graph_fragment_container};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openTheGraphTab() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(yesterday.getTime());
        // A depression level and 7.5 sleep hours give the low/high and sleep charts something to
        // draw.
        entry.dep = ChoiceLevel.MODERATE.dbVal();
        entry.hrs = 7.5;
        entry.save();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // Tab index 2 is the graph tab; idling the main looper lets its fragments attach and fill
        // their views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws every shown chart as its ImageView would and returns the drawables. */
    private Drawable[] drawCharts() {
        Drawable[] charts = new Drawable[CHARTS.length];
        for (int i = 0; i < CHARTS.length; i++) {
            ImageView view = activity.findViewById(CHARTS[i]);
            // Hidden charts are skipped and leave a null slot, so callers index only charts they
            // know are shown.
            if (view.getVisibility() == View.VISIBLE) {
                charts[i] = view.getDrawable();
                // A drawable has zero-size bounds until it is given some; the fixed 480 by 600
                // size mimics an ImageView layout.
                charts[i].setBounds(0, 0, 480, 600);
                charts[i].draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
            }
        }
        return charts;
    }

    @Test
    public void drawsItsChartsForTheLast30DaysAndForTheMonthBefore() {
        TextView indicator = activity.findViewById(R.id.month_indicator);
        assertEquals(activity.getString(R.string.graph_last_30_days), indicator.getText().toString());
        Drawable[] last30Days = drawCharts();
        assertTrue(last30Days[1] instanceof LowHighChartDrawable);
        assertTrue(last30Days[3] instanceof SleepChartDrawable);

        // Per the assertions below, two presses leave the last-30-days view and land on the
        // calendar month before the current one.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.month_prev).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Calendar monthBefore = Calendar.getInstance();
        monthBefore.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(monthBefore.getTime()), indicator.getText().toString());
        Drawable[] previous = drawCharts();
        for (int i : new int[]{1, 3}) {
            assertEquals(last30Days[i].getClass(), previous[i].getClass());
            // Each page gets freshly built chart drawables of the same kinds rather than reusing
            // the old ones.
            assertNotSame(last30Days[i], previous[i]);
        }
    }

    @Test
    public void showsTheMedicationChartOnceAFirstMedicationIsAddedWhileItIsOpen() {
        ImageView medications = activity.findViewById(R.id.medications_graph_fragment_container);
        assertEquals(View.GONE, medications.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the add menu's choice list opens the add-medication dialog.
        choice.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_medication_name)).setText("Lithium");
        ((EditText) add.findViewById(R.id.add_medication_dosage)).setText("300");
        ((EditText) add.findViewById(R.id.add_medication_units)).setText("mg");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pause-resume cycle lets the graph tab rebuild its charts before the visibility is
        // checked.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, medications.getVisibility());
        // Drawing proves that the newly shown medication chart can render without throwing.
        drawCharts();
    }
}
