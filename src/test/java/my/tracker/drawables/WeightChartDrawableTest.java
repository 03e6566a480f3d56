/*
 * Checks that drawing a weight chart a second time leaves its vertical axis range unchanged. Two
 * past entries are saved, and the chart is built from the service's current-month entries and its
 * last-30-days range. It is then drawn twice onto an offscreen bitmap, with numberLow and
 * numberHigh compared after each draw.
 */
package my.tracker.drawables;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import my.tracker.models.EntryV2;
import my.tracker.services.GraphFragmentService;

@RunWith(RobolectricTestRunner.class)
public class WeightChartDrawableTest {

    @Test
    public void aWeightChartDrawnTwiceKeepsItsAxisRange() throws Exception {
        // Yesterday gets 60.0 and the day before gets 80.0, so the chart has a spread of weights
        // to fit its axis around.
        for (int daysAgo = 1; daysAgo <= 2; daysAgo++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -daysAgo);
            EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(day.getTime());
            entry.weight = daysAgo == 1 ? 60.0 : 80.0;
            entry.save();
        }
        GraphFragmentService service = new GraphFragmentService();
        WeightChartDrawable chart = new WeightChartDrawable(RuntimeEnvironment.getApplication(),
                service.getCurrentMonthEntries(), null, service.getLast30Days(), true, false, false);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888));

        chart.draw(canvas);
        assertEquals(57, chart.numberLow);
        assertEquals(88, chart.numberHigh);
        chart.draw(canvas);
        assertEquals(57, chart.numberLow);
        assertEquals(88, chart.numberHigh);
    }
}
