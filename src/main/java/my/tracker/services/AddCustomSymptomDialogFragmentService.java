/*
 * Creates, renames, re-enables and looks up custom symptoms by type and name, persisting each
 * change straight away through the model's save().
 */
package my.tracker.services;

import my.tracker.models.CustomSymptom;
import my.tracker.models.SymptomType;

public class AddCustomSymptomDialogFragmentService {

    /**
     * The symptom is renamed in place and saved; its type and visibility are left unchanged.
     */
    public void updateCustomSymptom(String name, CustomSymptom customSymptom) {
        customSymptom.name = name;
        customSymptom.save();
    }

    /**
     * If no symptom is passed, an existing one with this type and name is reused, even a hidden
     * one. A new symptom is created only when none is found, with sortOrder 999. In every case the
     * symptom is made visible and saved.
     */
    public void saveOrEnableCustomSymptom(SymptomType type, String name,
                                               CustomSymptom insertSymptom) {
        // If we want to re-enable an existing symptom, find it
        if(insertSymptom == null) {
            insertSymptom = CustomSymptom.getCustomSymptom(type, name);
        }
        // Otherwise create it
        if(insertSymptom == null) {
            insertSymptom = new CustomSymptom();
            insertSymptom.name = name;
            insertSymptom.sortOrder = 999;
            insertSymptom.setType(type);
        }
        insertSymptom.visible = true;
        insertSymptom.save();
    }

    public CustomSymptom findCustomSymptom(SymptomType type, String name) {
        return CustomSymptom.getCustomSymptom(type, name);
    }
}
