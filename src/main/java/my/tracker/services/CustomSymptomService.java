/*
 * Base class for services that read and write custom-symptom values on the current journal entry,
 * which is taken from JournalFragmentService.getCurrentEntry() on every call. Choice-based
 * symptoms store a ChoiceLevel's dbVal as a double, while numeric symptoms store the raw number.
 * Both public save methods go through one private method that updates, toggles off or deletes the
 * entry's record.
 */
package my.tracker.services;

import my.tracker.models.ChoiceLevel;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryV2;

public abstract class CustomSymptomService {

    public CustomSymptom getCustomSymptom(Long symptomId) {
        return CustomSymptom.findById(CustomSymptom.class, symptomId);
    }

    /**
     * A missing record reads as UNSPECIFIED; otherwise the stored double is mapped back through
     * ChoiceLevel.fromDbVal.
     */
    public ChoiceLevel getCustomSymptomLevel(CustomSymptom customSymptom) {
        EntryCustomSymptom entryCustomSymptom = JournalFragmentService.getCurrentEntry().
                getCustomSymptomForId(customSymptom.getId());
        if (entryCustomSymptom != null) {
            return ChoiceLevel.fromDbVal(entryCustomSymptom.value);
        }
        return ChoiceLevel.UNSPECIFIED;
    }

    /**
     * Returns null when the entry has no value for this symptom.
     */
    public Double getCustomSymptomNumber(CustomSymptom customSymptom) {
        EntryCustomSymptom entryCustomSymptom = JournalFragmentService.getCurrentEntry().
                getCustomSymptomForId(customSymptom.getId());
        if (entryCustomSymptom != null) {
            return entryCustomSymptom.value;
        }
        return null;
    }

    public boolean saveCustomSymptom(Long customSymptomId, ChoiceLevel level) {
        return saveCustomSymptom(customSymptomId, null, level);
    }

    public boolean saveCustomSymptom(Long customSymptomId, Double symptomValue) {
        return saveCustomSymptom(customSymptomId, symptomValue, null);
    }

    /**
     * A null level means a numeric save. If there is no current entry, nothing happens and the
     * method still returns true.
     */
    private boolean saveCustomSymptom(Long customSymptomId, Double symptomValue, ChoiceLevel level) {
        boolean saved = true;
        EntryV2 entry = JournalFragmentService.getCurrentEntry();
        if (entry != null) {
            CustomSymptom customSymptom = getCustomSymptom(customSymptomId);
            EntryCustomSymptom entryCustomSymptom =
                    entry.getCustomSymptomForId(customSymptomId);
            if (entryCustomSymptom == null) {
                entryCustomSymptom = new EntryCustomSymptom();
                entryCustomSymptom.entry = entry.getId();
                entryCustomSymptom.symptom = customSymptom.getId();
            }
            // Picking the level already stored acts as a toggle: the level becomes UNSPECIFIED,
            // the record is deleted, and false is returned. For example, with 2.0 stored and a
            // level whose dbVal is 2, the value is removed.
            if (level != null && entryCustomSymptom.value != null
                    && entryCustomSymptom.value.doubleValue() == level.dbVal()) {
                level = ChoiceLevel.UNSPECIFIED;
                saved = false;
            }
            if (level == null) {
                entryCustomSymptom.value = symptomValue;
            } else if (customSymptomId != null) {
                entryCustomSymptom.value = (double) level.dbVal();
            }
            // A record is also deleted when a numeric save passes null; any other case saves it.
            if (level == ChoiceLevel.UNSPECIFIED || (level == null && symptomValue == null)) {
                entryCustomSymptom.delete();
            } else {
                entryCustomSymptom.save();
            }
        }
        return saved;
    }
}
