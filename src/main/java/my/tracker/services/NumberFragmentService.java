/*
 * Reads and saves the weight on the shared current entry. getPrevWeight reads the previous day,
 * which inserts that day's row if the lookup creates one.
 */
package my.tracker.services;

import java.text.ParseException;

import my.tracker.models.EntryV2;

public class NumberFragmentService extends CustomSymptomService {
    public Double getWeight() {
        return JournalFragmentService.getCurrentEntry().weight;
    }

    public Double getPrevWeight() throws ParseException {
        return JournalFragmentService.getPreviousEntry().weight;
    }

    public void saveWeight(Double weight) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        if (currentEntry != null) {
            currentEntry.weight = weight;
            currentEntry.save();
        }
    }
}
