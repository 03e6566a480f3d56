/*
 * Stores yes/no answers on the current journal entry, for three fixed fields and for custom
 * symptoms, and reads them back as YesNo values. Each save method treats picking the answer
 * already stored as a toggle that clears it to UNSPECIFIED, returning false then and true
 * otherwise. The entry is fetched from JournalFragmentService on every call, so no state is kept
 * here.
 */
package my.tracker.services;

import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryV2;
import my.tracker.models.YesNo;

public class YesNoFragmentService {
    /**
     * If entry.ps already holds the chosen code, for example YES picked twice, ps is reset to the
     * UNSPECIFIED code and false is returned. With no current entry nothing is saved, yet true is
     * returned.
     */
    public boolean savePsychotic(final YesNo answer) {
        final EntryV2 entry = JournalFragmentService.getCurrentEntry();
        boolean changed = true;
        YesNo newVal = answer;

        if (entry != null && answer.dbVal() == entry.ps) {
            changed = false;
            newVal = YesNo.UNSPECIFIED;
        }

        if (entry != null) {
            entry.ps = newVal.dbVal();
            entry.save();
        }
        return changed;
    }

    /**
     * Same toggle rule as savePsychotic, applied to the ther field.
     */
    public boolean saveTherapy(final YesNo answer) {
        final EntryV2 entry = JournalFragmentService.getCurrentEntry();
        boolean changed = true;
        YesNo newVal = answer;

        if (entry != null && answer.dbVal() == entry.ther) {
            changed = false;
            newVal = YesNo.UNSPECIFIED;
        }

        if (entry != null) {
            entry.ther = newVal.dbVal();
            entry.save();
        }

        return changed;
    }

    /**
     * Same toggle rule, applied to the mens field.
     */
    public boolean saveMenstruation(final YesNo answer) {
        final EntryV2 entry = JournalFragmentService.getCurrentEntry();
        boolean changed = true;
        YesNo newVal = answer;

        if (entry != null && answer.dbVal() == entry.mens) {
            changed = false;
            newVal = YesNo.UNSPECIFIED;
        }

        if (entry != null) {
            entry.mens = newVal.dbVal();
            entry.save();
        }
        return changed;
    }

    public YesNo getPsychotic() {
        return YesNo.fromDbVal(JournalFragmentService.getCurrentEntry().ps);
    }

    public YesNo getTherapy() {
        return YesNo.fromDbVal(JournalFragmentService.getCurrentEntry().ther);
    }

    public YesNo getMenstruation() {
        return YesNo.fromDbVal(JournalFragmentService.getCurrentEntry().mens);
    }

    /**
     * Links the current entry to the symptom found by id, and creates that link object when the
     * entry has none yet.
     */
    public boolean saveCustomSymptom(Long customSymptomId, YesNo yesNo) {
        boolean changed = true;
        EntryV2 entry = JournalFragmentService.getCurrentEntry();

        if (entry != null) {
            CustomSymptom customSymptom = this.getCustomSymptom(customSymptomId);

            EntryCustomSymptom entryCs = entry.getCustomSymptomForId(customSymptomId);
            if (entryCs == null) {
                entryCs = new EntryCustomSymptom();
                entryCs.entry = entry.getId();
                entryCs.symptom = customSymptom.getId();
            }

            // value is held as a Double, so it is unboxed and compared with the int code; a stored
            // null never matches, so the answer is set.
            if (yesNo != null && entryCs.value != null && entryCs.value == yesNo.dbVal()) {
                changed = false;
                yesNo = YesNo.UNSPECIFIED;
            }

            entryCs.value = (double) yesNo.dbVal();

            // Clearing deletes the link row instead of saving the UNSPECIFIED code, so an
            // unanswered symptom has no row.
            if (yesNo == YesNo.UNSPECIFIED) {
                entryCs.delete();
            } else {
                entryCs.save();
            }

        }

        return changed;
    }

    public CustomSymptom getCustomSymptom(Long id) {
        return CustomSymptom.findById(CustomSymptom.class, id);
    }

    public YesNo getCustomSymptomLevel(CustomSymptom customSymptom) {
        EntryCustomSymptom customSymptomEntry = JournalFragmentService
                .getCurrentEntry()
                .getCustomSymptomForId(customSymptom.getId());

        if (customSymptomEntry != null) {
            return YesNo.fromDbVal(customSymptomEntry.value);
        }

        // No row for this symptom means it was never answered or was cleared.
        return YesNo.UNSPECIFIED;
    }

}
