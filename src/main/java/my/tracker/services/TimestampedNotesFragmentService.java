/*
 * Creates, lists and edits timestamped notes linked to the shared current journal entry, and
 * reports patronage and whether the next day has already begun. A new note takes the current
 * entry's id, so the day shown in JournalFragmentService decides which day the note joins. The
 * note's own time comes from the caller. The static cal is replaced by each constructor call and
 * shared by all instances.
 */
package my.tracker.services;

import android.content.Context;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import my.tracker.models.EntryV2;
import my.tracker.models.TimestampedNote;
import my.tracker.util.DateUtil;
import my.tracker.util.PreferencesUtil;

public class TimestampedNotesFragmentService {

	Context context;
	private static Calendar cal;

	public TimestampedNotesFragmentService(Context context) {
		this.context = context;
		cal = Calendar.getInstance();
	}

	public boolean isPatron() {
		return PreferencesUtil.isPatronageActive(context);
	}

	public boolean futureDatesAvailable() throws ParseException {
		EntryV2 entry = JournalFragmentService.getCurrentEntry();
		cal.setTime(entry.getDate());
		cal.add(Calendar.DAY_OF_YEAR, 1);
		return !DateUtil.isFuture(cal.getTime());
	}

	public void saveTimestampedNote(String note, Date date) {
		EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
		TimestampedNote timestampedNote = new TimestampedNote();
		timestampedNote.entry = currentEntry.getId();
		timestampedNote.note = note;
		timestampedNote.setDate(date);
		timestampedNote.save();
	}

	public List<TimestampedNote> getTodaysNotes() {
		EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
		return currentEntry.getTimestampedNotes();
	}

	/**
	 * An id with no matching note leaves everything unchanged.
	 */
	public void updateTimestampedNote(String note, Long noteId) {
		TimestampedNote timestampedNote = TimestampedNote.findById(TimestampedNote.class, noteId);
		if (timestampedNote != null) {
			timestampedNote.note = note;
			timestampedNote.save();
		}
	}
}
