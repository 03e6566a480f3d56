/*
 * Tests the rows of the journal tab in MainActivity against the database: sleep hours, a yes/no
 * answer, and row visibility from settings. It also covers medication taking and dose edits,
 * automatic checking of everyday medications, today's note and timestamped notes. Each test opens
 * a fresh activity through openJournal, acts on one row with the JournalTestSupport helpers, and
 * reads back today's entry or the saved notes. Editing goes through a tagged dialog fragment that
 * save fills in and confirms.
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
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.TimestampedNote;
import my.tracker.models.YesNo;
import my.tracker.util.PreferencesUtil;

/**
 * The journal's sleep, yes/no, medication and note rows, used in the journal tab of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalFragmentsTest {

    /**
     * Set by openJournal and used by tests for string resources and the patronage flag.
     */
    private MainActivity activity;

    @Before
    public void acceptDisclaimer() {
        // Runs before every test so MainActivity starts with the disclaimer already accepted.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true).commit();
    }

    private JournalFragment openJournal() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Idling first lets the journal's fragments attach before the search.
        return find(activity.getSupportFragmentManager(), JournalFragment.class, null);
    }

    /** Types the text into the dialog's field and presses its positive button. */
    private static void save(Fragment host, String tag, int field, String text) {
        // The dialog is looked up by tag in the row's child fragment manager, so the tap that
        // opens it must come first.
        DialogFragment dialogFragment = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        Dialog dialog = dialogFragment.getDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        // Some dialogs are the AndroidX AlertDialog and others the framework one. The two classes
        // are unrelated, so each needs its own cast to reach getButton.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling lets the save and any resulting view refresh run before the caller checks.
        idle();
    }

    @Test
    public void sleepHoursAreSavedToTheDaysEntry() {
        SleepFragment sleep = find(openJournal().getChildFragmentManager(), SleepFragment.class, null);

        // Three plus taps and one minus tap, a net two, are expected to leave 1.0 hours, both in
        // the entry and on screen.
        click(sleep, R.id.sleep_plus);
        click(sleep, R.id.sleep_plus);
        click(sleep, R.id.sleep_plus);
        click(sleep, R.id.sleep_minus);

        assertEquals(1.0, todaysEntry().hrs, 0);
        assertEquals("1.0", ((TextView) sleep.getView().findViewById(R.id.sleep_val)).getText().toString());
    }

    @Test
    public void aYesNoAnswerIsSavedAndASecondTapClearsIt() {
        YesNoFragment therapy = find(openJournal().getChildFragmentManager(), YesNoFragment.class,
                "tag_yes_no_fragment_therapy");

        click(therapy, R.id.yes);
        assertEquals(YesNo.YES.dbVal(), todaysEntry().ther);

        // Tapping the already selected answer clears it: the entry goes back to unspecified, and
        // the group's -1 means no button is checked.
        click(therapy, R.id.yes);
        assertEquals(YesNo.UNSPECIFIED.dbVal(), todaysEntry().ther);
        assertEquals(-1, ((RadioGroup) therapy.getView().findViewById(R.id.selector_group)).getCheckedRadioButtonId());
    }

    @Test
    public void rowsFollowTheirShowSettings() {
        // Set before the activity opens so the journal is built with sleep hidden.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.SHOW_SLEEP, false).commit();
        FragmentManager journal = openJournal().getChildFragmentManager();

        assertEquals(View.GONE, find(journal, SleepFragment.class, null).getView().getVisibility());
        // menstruation is off until turned on; therapy is on until turned off
        assertEquals(View.GONE, find(journal, YesNoFragment.class, "tag_yes_no_fragment_menstruation").getView().getVisibility());
        assertEquals(View.VISIBLE, find(journal, YesNoFragment.class, "tag_yes_no_fragment_therapy").getView().getVisibility());
    }

    @Test
    public void aMedicationIsMarkedTakenAndItsDoseEdited() {
        // Auto-check is off so the taken mark comes from the tap, not from opening the journal.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.PREFERENCE_AUTOCHECK_MEDS, false).commit();
        Medication lithium = medication("Lithium", Frequency.EVERYDAY);
        // Its dose was last changed yesterday, so today's row records the dose as prescribed.
        MedicationChange change = MedicationChange.getMedicationChangeForDateOrNewInstance(new Date(System.currentTimeMillis() - 86400_000L), lithium.getId());
        change.medication = lithium.getId();
        change.save();
        FragmentManager journal = openJournal().getChildFragmentManager();
        SingleMedicationFragment row = find(journal, SingleMedicationFragment.class, null);
        // No medication record exists for today until the row is tapped.
        assertNull(todaysEntry().getMedicationEntryForId(lithium.getId()));

        click(row, R.id.yes);
        assertEquals(YesNo.YES.dbVal(), todaysEntry().getMedicationEntryForId(lithium.getId()).took);

        click(row, R.id.edit_medication);
        // A lone dot is not a number, so a toast asks for one and the dialog stays open, which
        // lets the same tagged dialog be filled again.
        save(row, "edit_dose", R.id.new_dose, ".");
        assertEquals(activity.getString(R.string.number_required), ShadowToast.getTextOfLatestToast());
        save(row, "edit_dose", R.id.new_dose, "450");

        EntryMedication taken = todaysEntry().getMedicationEntryForId(lithium.getId());
        // Editing the dose updates the existing record instead of adding a second one, keeping
        // prescribed at 300 and taken at 450.
        assertEquals(1, todaysEntry().getMedications().size());
        assertEquals(300, taken.doseprescribed, 0);
        assertEquals(450, taken.dosetook, 0);
        assertEquals(YesNo.YES.dbVal(), taken.took);
        List<SingleMedicationFragment> rows = findAll(journal, SingleMedicationFragment.class, null);
        // The label is read from the last medication row, which is expected to show the new dose.
        TextView label = rows.get(rows.size() - 1).getView().findViewById(R.id.medication_label);
        assertEquals("Lithium 450 mg", label.getText().toString());
    }

    @Test
    public void autoCheckMarksEverydayMedicationsOnlyTaken() {
        Medication everyday = medication("Lithium", Frequency.EVERYDAY);
        Medication asNeeded = medication("Lorazepam", Frequency.ASNEEDED);

        openJournal();

        // The autocheck preference is left at its default here. Opening the journal gives the
        // everyday medication a taken record while the as-needed one gets none.
        assertEquals(YesNo.YES.dbVal(), todaysEntry().getMedicationEntryForId(everyday.getId()).took);
        assertNull(todaysEntry().getMedicationEntryForId(asNeeded.getId()));
    }

    @Test
    public void todaysNoteIsSaved() {
        TodaysNoteFragment note = find(openJournal().getChildFragmentManager(), TodaysNoteFragment.class, null);

        click(note, R.id.edit_todays_note);
        save(note, "edit_note", R.id.note, "Slept badly");

        assertEquals("Slept badly", todaysEntry().note);
        assertEquals("Slept badly", ((TextView) note.getView().findViewById(R.id.todays_note_text)).getText().toString());
    }

    @Test
    public void aPatronAddsATimestampedNoteAndANonPatronIsOfferedTheUpgrade() {
        TimestampedNotesFragment notes = find(openJournal().getChildFragmentManager(), TimestampedNotesFragment.class, null);

        click(notes, R.id.add_timestamped_note_inline);
        // Without patronage, the add dialog never appears and an upgrade dialog mentioning
        // timestamped notes is shown instead.
        assertNull(notes.getChildFragmentManager().findFragmentByTag("add_timestamped_note"));
        TextView upgrade = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(upgrade.getText().toString().contains(activity.getString(R.string.upgrade_feature_timestamped_notes)));
        assertTrue(TimestampedNote.listAll(TimestampedNote.class).isEmpty());

        // Once patronage is switched on, the same tap opens the add dialog.
        PreferencesUtil.setPatronageActive(activity, true);
        click(notes, R.id.add_timestamped_note_inline);
        save(notes, "add_timestamped_note", R.id.note, "Took a walk");

        List<TimestampedNote> saved = TimestampedNote.listAll(TimestampedNote.class);
        assertEquals(1, saved.size());
        assertEquals("Took a walk", saved.get(0).note);
        // The note is linked to today's entry by its id.
        assertEquals(todaysEntry().getId(), saved.get(0).entry);
        SingleNoteFragment shown = find(notes.getChildFragmentManager(), SingleNoteFragment.class, null);
        assertEquals("Took a walk", ((TextView) shown.getView().findViewById(R.id.note_text)).getText().toString());
    }

    @Test
    public void aPastDaysNotesWarnExpandAndAreEdited() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(yesterday.getTime());
        for (String text : new String[]{"Morning", "Evening"}) {
            TimestampedNote note = new TimestampedNote();
            note.entry = entry.getId();
            note.note = text;
            // Both notes are dated yesterday and tied to yesterday's entry, so they show as a past
            // day's notes once the journal steps back.
            note.setDate(yesterday.getTime());
            note.save();
        }
        JournalFragment journal = openJournal();
        // Stepping the journal back one day shows yesterday's notes.
        click(journal, R.id.date_prev);
        TimestampedNotesFragment notes = find(journal.getChildFragmentManager(), TimestampedNotesFragment.class, null);
        TextView expand = notes.getView().findViewById(R.id.expand_timestamped_notes);

        // For a past day, a warning shows and the list starts collapsed to one row.
        assertEquals(View.VISIBLE, notes.getView().findViewById(R.id.timestamped_note_warning).getVisibility());
        assertEquals(1, findAll(notes.getChildFragmentManager(), SingleNoteFragment.class, null).size());
        assertEquals(activity.getString(R.string.timestamped_notes_show_all), expand.getText().toString());

        click(notes, R.id.expand_timestamped_notes);
        List<SingleNoteFragment> rows = findAll(notes.getChildFragmentManager(), SingleNoteFragment.class, null);
        assertEquals(2, rows.size());
        assertEquals(activity.getString(R.string.timestamped_notes_show_fewer), expand.getText().toString());

        // The second, expanded row is edited; its new text replaces Evening in the database rather
        // than adding a note.
        click(rows.get(1), R.id.edit_note);
        save(rows.get(1), "edit_timestamped_note", R.id.note, "Late evening");

        assertEquals("Late evening", TimestampedNote.findById(TimestampedNote.class, rows.get(1).getNoteId()).note);
        assertTrue(TimestampedNote.find(TimestampedNote.class, "note = ?", "Evening").isEmpty());
    }
}
