/*
 * Reports the moon phase for the date of the journal's shared current entry.
 */
package my.tracker.services;

import java.text.ParseException;

import my.tracker.util.MoonPhaseUtil;

public class MoonFragmentService {
    public MoonPhaseUtil.MoonPhase getCurrentEntryMoonPhase() throws ParseException {
        return MoonPhaseUtil.getMoonPhase(JournalFragmentService.getCurrentEntry().getDate());
    }
}
