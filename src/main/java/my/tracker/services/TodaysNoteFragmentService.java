/*
 * Reads and saves the free-text note of the shared current journal entry, which is whichever day
 * the journal shows, not always today.
 */
package my.tracker.services;

import my.tracker.models.EntryV2;

public class TodaysNoteFragmentService {

    public String getTodaysNote() {
        return JournalFragmentService.getCurrentEntry().note;
    }

    public void saveTodaysNote(String todaysNote) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        if (currentEntry != null) {
            currentEntry.note = todaysNote;
            currentEntry.save();
        }
    }

}
