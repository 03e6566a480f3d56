/*
 * Saves three custom symptoms and checks that the available list holds only the visible ones,
 * ordered by their sort order.
 */
package my.tracker.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSymptomTest {
    /**
     * Each symptom is saved, so getAvailableCustomSymptoms finds it in storage.
     */
    private static CustomSymptom symptom(String name, SymptomType type, int sortOrder, boolean visible) {
        CustomSymptom s = new CustomSymptom();
        s.name = name;
        s.setType(type);
        s.sortOrder = sortOrder;
        s.visible = visible;
        s.save();
        return s;
    }

    @Test
    public void availableSymptomsAreTheVisibleOnesInSortOrder() {
        // Saved out of order ("b" before "a"), so the result shows ordering by sortOrder rather
        // than by insertion. The hidden symptom has the lowest sortOrder, 0, and is still left
        // out.
        symptom("b", SymptomType.CHOICE, 2, true);
        symptom("a", SymptomType.CHOICE, 1, true);
        symptom("hidden", SymptomType.CHOICE, 0, false);
        List<CustomSymptom> available = CustomSymptom.getAvailableCustomSymptoms();
        assertEquals(2, available.size());
        assertEquals("a", available.get(0).name);
        assertEquals("b", available.get(1).name);
    }
}
