/*
 * Stores a severe depression value for yesterday, opens the overview graph from the graph tab and
 * checks the data that reaches the WebView. The dialog loads a bundled page whose script calls the
 * "graphHandler" interface. Robolectric's WebView runs no scripts, so the test calls loadGraph
 * itself and reads the javascript: URL the handler loads back. That URL must name the last three
 * months and hold yesterday's point.
 */
package my.tracker.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.models.ChoiceLevel;
import my.tracker.models.EntryV2;
import my.tracker.util.GraphHandler;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class OverviewGraphDialogFragmentTest {

    @Test
    public void loadsThePageWhoseHandlerGivesThreeMonthsOfData() throws Exception {
        // One entry with a value, yesterday, gives the graph a known point.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(day.getTime());
        entry.dep = ChoiceLevel.SEVERE.dbVal();
        entry.save();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.overview_graph_launcher).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.graphWV);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals("file:///android_asset/flot/html/dynamic.html", shadowPage.getLastLoadedUrl());
        try (InputStream html = activity.getAssets().open("flot/html/dynamic.html")) {
            // The "\A" delimiter makes Scanner return the whole stream as one token, so the check
            // covers the entire page.
            assertTrue(new Scanner(html).useDelimiter("\\A").next().contains("window.graphHandler.loadGraph()"));
        }

        // what the page's script does once it has loaded
        ((GraphHandler) shadowPage.getJavascriptInterface("graphHandler")).loadGraph();
        // Idling lets any work that loadGraph queued on the main looper run before the loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The handler hands its data to the page by loading a javascript: URL that calls GotGraph.
        String call = shadowPage.getLastLoadedUrl();
        assertTrue(call.startsWith("javascript:GotGraph({"));
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            // Month names come from the default locale and are quoted, checked for this month and
            // the two before it.
            assertTrue(call.contains("'" + new SimpleDateFormat("MMMM yyyy").format(month.getTime()) + "'"));
            month.add(Calendar.MONTH, -1);
        }
        // The point's x is the day of month minus 0.5 and its value 4, so an entry on the 15th
        // appears as [14.5,4].
        assertTrue(call.contains("[" + (day.get(Calendar.DAY_OF_MONTH) - 0.5) + ",4]"));
    }
}
