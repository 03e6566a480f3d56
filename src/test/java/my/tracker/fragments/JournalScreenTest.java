/*
 * Drives the journal and graph tabs of a freshly set-up MainActivity and checks what reaches the
 * database and the views. The disclaimer is accepted before every test, and openJournal then
 * builds the activity and returns the journal's child fragment manager. The tests click through
 * the JournalTestSupport helpers, which idle the main looper after each tap, and read today's
 * stored entry back through todaysEntry. Several tests pause, resume or recreate the shared
 * controller to check that rows are neither lost nor duplicated. The contrast and luminance
 * helpers turn the colours of a checked mood button into a WCAG contrast ratio.
 */
package my.tracker.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static my.tracker.fragments.JournalTestSupport.click;
import static my.tracker.fragments.JournalTestSupport.find;
import static my.tracker.fragments.JournalTestSupport.findAll;
import static my.tracker.fragments.JournalTestSupport.idle;
import static my.tracker.fragments.JournalTestSupport.medication;
import static my.tracker.fragments.JournalTestSupport.todaysEntry;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.models.ChoiceLevel;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryV2;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.SymptomType;
import my.tracker.models.YesNo;
import my.tracker.preferences.DefaultTrackingPointsPreferenceActivity;
import my.tracker.services.JournalFragmentService;
import my.tracker.util.MoonPhaseUtil;
import my.tracker.util.PreferencesUtil;

/**
 * What a user does on the journal tab (moods, custom symptoms, medications, moon, default tracking points)
 * and the patron prompt of the graph tab, run from MainActivity as a new user would.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalScreenTest {

    /**
     * The application context, used for preferences and string lookups that don't need a running
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Null until openJournal runs; a second call replaces it with a new activity, so a test must
     * keep using the latest one for pause, resume and recreate.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Runs before every test so that each MainActivity launch starts with the disclaimer already
     * accepted.
     */
    @Before
    public void acceptDisclaimer() {
        PreferencesUtil.acceptEula(context);
    }

    /**
     * Returns the child manager of the first JournalFragment that has a view, because the
     * journal's cards are nested fragments of that fragment and not of the activity.
     */
    private FragmentManager openJournal() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets posted fragment transactions finish so that the journal's cards exist before find
        // walks the fragment tree.
        idle();
        return find(controller.get().getSupportFragmentManager(), JournalFragment.class, null).getChildFragmentManager();
    }

    /** The dialog that the fragment shows under the tag. */
    private static AlertDialog dialog(Fragment host, String tag) {
        // Fails with a NullPointerException when no fragment has the tag, for example when a
        // non-patron is shown the upgrade dialog instead of the add dialog.
        return (AlertDialog) ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void save(AlertDialog dialog) {
        // The positive button is the save action of the add and number dialogs; idling lets the
        // resulting database write and view refresh happen before the caller asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Double customValue(String name) {
        // Takes the first stored symptom with the name, so get(0) throws when none was saved. Its
        // id then picks that symptom's value out of today's entry.
        CustomSymptom symptom = CustomSymptom.find(CustomSymptom.class, "name = ?", name).get(0);
        return todaysEntry().getCustomSymptomForId(symptom.getId()).value;
    }

    /** The WCAG contrast ratio of two colours. */
    private static double contrast(int a, int b) {
        // The lighter luminance always goes on top, so the ratio runs from 1 for equal colours to
        // 21 for white on black: (1 + 0.05) / (0 + 0.05) = 21.
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int colour) {
        // Follows the WCAG relative luminance: each 8-bit channel is scaled to 0..1, linearised,
        // then weighted by 0.2126, 0.7152 and 0.0722, so white gives 1 and black 0.
        double[] rgb = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            // rgb holds doubles, so this division is floating point: a channel of 128 gives about
            // 0.502, not 0.
            double c = rgb[i] / 255;
            rgb[i] = c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    @Test
    public void theFourMoodLevelsAreSavedAndASecondTapClears() {
        FragmentManager journal = openJournal();
        // The four built-in mood cards, found by their fragment tags.
        String[] moods = {"tag_selector_fragment_depressed", "tag_selector_fragment_elevated",
                "tag_selector_fragment_irritability", "tag_selector_fragment_anxiety"};
        // Paired with moods by index, so the four cards together cover all four levels: depressed
        // none, elevated mild, irritability moderate and anxiety severe.
        int[] levels = {R.id.none, R.id.mild, R.id.moderate, R.id.severe};
        for (int i = 0; i < moods.length; i++) {
            click(find(journal, MultiSelectFragment.class, moods[i]), levels[i]);
        }

        EntryV2 entry = todaysEntry();
        assertEquals(ChoiceLevel.NONE.dbVal(), entry.dep);
        assertEquals(ChoiceLevel.MILD.dbVal(), entry.elev);
        assertEquals(ChoiceLevel.MODERATE.dbVal(), entry.irr);
        assertEquals(ChoiceLevel.SEVERE.dbVal(), entry.anx);
        // Each checked level is filled so that its label, recoloured or not, reads on it.
        for (int i = 0; i < moods.length; i++) {
            RadioButton checked = find(journal, MultiSelectFragment.class, moods[i]).getView().findViewById(levels[i]);
            // getCurrent picks the drawable for the button's present state, so this reads the fill
            // shown while the level is checked.
            int fill = ((GradientDrawable) checked.getBackground().getCurrent()).getColor().getDefaultColor();
            // 4.5 is the WCAG AA minimum for normal text; the mood tag is passed as the message so
            // a failure names the card.
            assertTrue(moods[i], contrast(checked.getCurrentTextColor(), fill) >= 4.5);
        }

        MultiSelectFragment anxiety = find(journal, MultiSelectFragment.class, moods[3]);
        // Tapping the already checked level again is expected to clear it, storing UNSPECIFIED and
        // leaving the group with no checked button (-1).
        click(anxiety, R.id.severe);
        assertEquals(ChoiceLevel.UNSPECIFIED.dbVal(), todaysEntry().anx);
        assertEquals(-1, ((RadioGroup) anxiety.getView().findViewById(R.id.selector_group)).getCheckedRadioButtonId());
    }

    @Test
    public void aPatronAddsCustomSymptomsOfEachTypeAndRecordsValuesANonPatronIsOfferedTheUpgrade() {
        FragmentManager journal = openJournal();
        CustomSymptomsFragment symptoms = find(journal, CustomSymptomsFragment.class, null);

        // Before patronage is set, the add button must open no add dialog and instead show a
        // dialog whose message names the custom symptoms feature.
        click(symptoms, R.id.add_custom_symptom_inline);
        assertNull(symptoms.getChildFragmentManager().findFragmentByTag("add_custom_symptom"));
        TextView upgrade = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(upgrade.getText().toString().contains(context.getString(R.string.upgrade_feature_custom_symptoms)));

        PreferencesUtil.setPatronageActive(context, true);
        String[] names = {"Headache", "Migraine", "Coffee cups"};
        // Paired with names by index, giving one symptom of each type: Headache a scale, Migraine
        // yes/no and Coffee cups a number.
        int[] types = {R.id.add_symptom_scale_choice, R.id.add_symptom_yes_no_choice, R.id.add_symptom_numerical_choice};
        for (int i = 0; i < names.length; i++) {
            click(symptoms, R.id.add_custom_symptom_inline);
            AlertDialog add = dialog(symptoms, "add_custom_symptom");
            ((EditText) add.findViewById(R.id.add_symptom_name)).setText(names[i]);
            add.findViewById(types[i]).performClick();
            save(add);
        }
        // Only the three added in the loop should exist, which also shows that the refused attempt
        // before patronage stored nothing.
        assertEquals(3, CustomSymptom.getAvailableCustomSymptoms().size());

        // All custom symptom cards share one tag, and find returns the first match of the class,
        // so the one-of-each-type setup lets the fragment class alone pick the card.
        click(find(journal, MultiSelectFragment.class, "tag_custom_symptom"), R.id.moderate);
        click(find(journal, YesNoFragment.class, "tag_custom_symptom"), R.id.yes);
        NumberFragment cups = find(journal, NumberFragment.class, "tag_custom_symptom");
        click(cups, R.id.set_number);
        AlertDialog number = dialog(cups, "set_number");
        ((EditText) number.findViewById(R.id.number)).setText("3");
        save(number);

        // A delta of 0 demands an exact match between the stored Double and the level's database
        // value.
        assertEquals(ChoiceLevel.MODERATE.dbVal(), customValue("Headache"), 0);
        assertEquals(YesNo.YES.dbVal(), customValue("Migraine"), 0);
        assertEquals(3, customValue("Coffee cups"), 0);
        assertEquals(3, todaysEntry().getCustomSymptoms().size());
        // The value is stored as a Double, so the card shows 3 as "3.0".
        assertEquals("3.0", ((TextView) cups.getView().findViewById(R.id.number_val)).getText().toString());

        // Each return to the journal and each recreation shows every symptom once.
        controller.pause().resume().recreate();
        // recreate builds a new activity with new fragments, so the journal manager has to be
        // looked up again after idling.
        idle();
        journal = find(controller.get().getSupportFragmentManager(), JournalFragment.class, null).getChildFragmentManager();
        // Counting every fragment class under the shared tag catches a symptom card added twice by
        // the resume or by the recreation.
        assertEquals(3, findAll(journal, Fragment.class, "tag_custom_symptom").size());
    }

    @Test
    public void aMedicationAddedTwiceFromTheJournalBecomesACopyNamedIi() {
        FragmentManager journal = openJournal();
        MedicationsFragment medications = find(journal, MedicationsFragment.class, null);
        // The same name, dose and units are entered twice; the second save is expected to keep
        // both medications, naming the copy with the "(ii)" suffix and showing a toast.
        for (int i = 0; i < 2; i++) {
            click(medications, R.id.add_medication_inline);
            AlertDialog add = dialog(medications, "add_medication");
            ((EditText) add.findViewById(R.id.add_medication_name)).setText("Lithium");
            ((EditText) add.findViewById(R.id.add_medication_dosage)).setText("300");
            ((EditText) add.findViewById(R.id.add_medication_units)).setText("mg");
            save(add);
        }

        assertEquals(context.getString(R.string.medication_copied), ShadowToast.getTextOfLatestToast());
        List<String> names = new ArrayList<>();
        for (Medication medication : Medication.getAvailableMedications()) {
            names.add(medication.name);
        }
        assertTrue(names.toString(), names.contains("Lithium") && names.contains("Lithium (ii)"));
        // Rows sit under MedicationsFragment's own child manager, so the search starts there.
        assertEquals(2, findAll(medications.getChildFragmentManager(), SingleMedicationFragment.class, null).size());

        controller.pause().resume().recreate();
        idle();
        // After recreation the search starts at the activity so that it reaches the rebuilt
        // medications fragment wherever it is nested.
        assertEquals(2, findAll(controller.get().getSupportFragmentManager(), SingleMedicationFragment.class, null).size());
    }

    @Test
    public void storedMedicationAndSymptomRowsShowOnceAfterTwoReturnsAndThePreviousDay() {
        // The medication and symptom are stored before the activity starts, so their rows come
        // from loading the journal and not from the add dialogs.
        medication("Lithium", Frequency.EVERYDAY);
        CustomSymptom symptom = new CustomSymptom();
        symptom.name = "Headache";
        symptom.setType(SymptomType.CHOICE);
        symptom.save();
        FragmentManager journal = openJournal();

        // Two pause and resume cycles, each followed by idle, are the returns that could each add
        // the rows again.
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            idle();
        }
        // The journal manager from openJournal is still valid here, because only pause and resume
        // ran and no recreation.
        click(find(controller.get().getSupportFragmentManager(), JournalFragment.class, null), R.id.date_prev);
        assertEquals(1, findAll(journal, SingleMedicationFragment.class, null).size());
        assertEquals(1, findAll(journal, MultiSelectFragment.class, "tag_custom_symptom").size());
    }

    @Test
    public void theMoonCardShowsTheDaysPhaseWhenShowMoonIsOn() throws Exception {
        // Moon display is off unless set, so the first launch expects the card hidden.
        assertEquals(View.GONE, find(openJournal(), MoonFragment.class, null).getView().getVisibility());

        PreferencesUtil.setShowMoon(context, true);
        // A second openJournal builds a new activity so that the card reads the preference set
        // just before.
        MoonFragment moon = find(openJournal(), MoonFragment.class, null);

        assertEquals(View.VISIBLE, moon.getView().getVisibility());
        // The expected text is computed from the current entry's date through the same utility, so
        // the test holds whatever phase the run's day has.
        String phase = MoonPhaseUtil.getMoonPhase(JournalFragmentService.getCurrentEntry().getDate()).getPhaseName();
        assertEquals(context.getString(R.string.todays_moon_phase, phase),
                ((TextView) moon.getView().findViewById(R.id.moon_phase_text)).getText().toString());
        click(moon, R.id.moon_info_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePatronPromptShowsOnTheGraphTabOnceThereAreEnoughEntries() {
        Calendar day = Calendar.getInstance();
        // Entries for the four days before today; the first three get a depression value and the
        // fourth, four days back, gets UNSPECIFIED, leaving three days with data.
        for (int i = 1; i <= 4; i++) {
            day.add(Calendar.DATE, -1);
            EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(day.getTime());
            entry.dep = i < 4 ? ChoiceLevel.MILD.dbVal() : ChoiceLevel.UNSPECIFIED.dbVal();
            entry.save();
        }
        openJournal();
        ((TabLayout) controller.get().findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        idle();
        GraphFragment graph = find(controller.get().getSupportFragmentManager(), GraphFragment.class, null);
        assertNull("three entries are not enough", graph.getChildFragmentManager().findFragmentByTag("patron"));

        // day still points four days back, so this returns the entry stored there and gives it a
        // value, making four days with data.
        EntryV2 fourth = EntryV2.getEntryForDateOrInsertNew(day.getTime());
        fourth.elev = ChoiceLevel.MILD.dbVal();
        fourth.save();
        // The prompt is checked for again when the activity resumes, which is why a pause and
        // resume come before looking for the dialog.
        controller.pause().resume();
        idle();
        Dialog prompt = ((DialogFragment) graph.getChildFragmentManager().findFragmentByTag("patron")).getDialog();
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        controller.pause().resume();
        idle();
        // After the decline another resume must not bring the prompt back.
        assertNull(graph.getChildFragmentManager().findFragmentByTag("patron"));
    }

    @Test
    public void aBuiltInTrackerTurnedOffInDefaultTrackingPointsLeavesTheJournal() {
        FragmentManager journal = openJournal();
        MultiSelectFragment depressed = find(journal, MultiSelectFragment.class, "tag_selector_fragment_depressed");
        assertEquals(View.VISIBLE, depressed.getView().getVisibility());

        // The journal is paused while the settings activity is in front, as when the user opens
        // it.
        controller.pause();
        DefaultTrackingPointsPreferenceActivity settings =
                Robolectric.buildActivity(DefaultTrackingPointsPreferenceActivity.class).setup().get();
        idle();
        // The settings screen uses the platform PreferenceFragment, so it is looked up with the
        // platform fragment manager and not the support one.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The list row is matched to the SHOW_DEP preference by identity, and a click on that row
        // toggles it off.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(PreferencesUtil.SHOW_DEP)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        settings.finish();
        // Finishing the settings and resuming the journal is the return that must re-read the
        // preference.
        controller.resume();
        idle();

        assertEquals(View.GONE, depressed.getView().getVisibility());
        // Only the switched-off tracker is hidden; the elevated card stays visible.
        assertEquals(View.VISIBLE, find(journal, MultiSelectFragment.class, "tag_selector_fragment_elevated").getView().getVisibility());
    }
}
