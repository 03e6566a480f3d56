/*
 * Reads and writes four mood levels (dep, elev, irr, anx) on the shared current journal entry,
 * each stored as a ChoiceLevel database value. Each save method treats a repeat of the stored
 * level as a toggle: it writes UNSPECIFIED and returns false. Otherwise it writes the new level
 * and returns true. Every save persists at once through EntryV2.save. The get methods read the
 * entry without a null check and map the stored value back with ChoiceLevel.fromDbVal.
 */
package my.tracker.services;

import my.tracker.models.ChoiceLevel;
import my.tracker.models.EntryV2;

public class MultiSelectFragmentService extends CustomSymptomService {

    /**
     * Example: with dep already holding level L, saveDepressed(L) stores UNSPECIFIED and returns
     * false; calling saveDepressed(L) again stores L and returns true.
     */
    public boolean saveDepressed(ChoiceLevel level) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        boolean isChoiceLevelApplied = true;

        // With a null entry nothing is written, yet the method still returns true.
        if (currentEntry != null && level.dbVal() == currentEntry.dep) {
            //clicking a selected depression; need to de-select it
            level = ChoiceLevel.UNSPECIFIED;
            isChoiceLevelApplied = false;
        }

        if (currentEntry != null) {
            currentEntry.dep = level.dbVal();
            currentEntry.save();
        }

        return isChoiceLevelApplied;
    }

    /**
     * Same toggle rule as saveDepressed, applied to elev.
     */
    public boolean saveElevated(ChoiceLevel level) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        boolean isChoiceLevelApplied = true;

        if (currentEntry != null && level.dbVal() == currentEntry.elev) {
            //clicking a selected elevation; need to de-select it
            level = ChoiceLevel.UNSPECIFIED;
            isChoiceLevelApplied = false;
        }

        if (currentEntry != null) {
            currentEntry.elev = level.dbVal();
            currentEntry.save();
        }

        return isChoiceLevelApplied;
    }

    /**
     * Same toggle rule as saveDepressed, applied to irr.
     */
    public boolean saveIrritability(ChoiceLevel level) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        boolean isChoiceLevelApplied = true;

        if (currentEntry != null && level.dbVal() == currentEntry.irr) {
            //clicking a selected irritability; need to de-select it
            level = ChoiceLevel.UNSPECIFIED;
            isChoiceLevelApplied = false;
        }

        if (currentEntry != null) {
            currentEntry.irr = level.dbVal();
            currentEntry.save();
        }

        return isChoiceLevelApplied;
    }

    /**
     * Same toggle rule as saveDepressed, applied to anx.
     */
    public boolean saveAnxiety(ChoiceLevel level) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        boolean isChoiceLevelApplied = true;

        if (currentEntry != null && level.dbVal() == currentEntry.anx) {
            //clicking a selected anxiety; need to de-select it
            level = ChoiceLevel.UNSPECIFIED;
            isChoiceLevelApplied = false;
        }

        if (currentEntry != null) {
            currentEntry.anx = level.dbVal();
            currentEntry.save();
        }

        return isChoiceLevelApplied;
    }
    public ChoiceLevel getDepressedLevel() {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        return ChoiceLevel.fromDbVal(currentEntry.dep);
    }

    public ChoiceLevel getElevatedLevel() {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        return ChoiceLevel.fromDbVal(currentEntry.elev);
    }

    public ChoiceLevel getIrritabilityLevel() {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        return ChoiceLevel.fromDbVal(currentEntry.irr);
    }

    public ChoiceLevel getAnxietyLevel() {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        return ChoiceLevel.fromDbVal(currentEntry.anx);
    }
}
