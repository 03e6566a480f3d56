/*
 * Reads and saves hours slept on the shared current journal entry; each save persists at once
 * through EntryV2.save.
 */
package my.tracker.services;

import my.tracker.models.EntryV2;

public class SleepFragmentService {

    public void saveSleep(Double hrs) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        if (currentEntry != null) {
            currentEntry.hrs = hrs;

            currentEntry.save();
        }
    }

    public Double getSleepHrs() {
        return JournalFragmentService.getCurrentEntry().hrs;
    }
}
