package my.tracker.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import my.tracker.models.EntryV2;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;
import my.tracker.services.JournalFragmentService;

/**
 * What the journal tests share: letting the main looper run, clicking, finding fragments in the
 * running app, storing a medication and reading today's entry back.
 */
final class JournalTestSupport {

    private JournalTestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type, String tag) {
        List<T> all = findAll(fm, type, tag);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every fragment of the type (and tag, unless null) that is added and has its view. */
    static <T extends Fragment> List<T> findAll(FragmentManager fm, Class<T> type, String tag) {
        List<T> found = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (tag == null || tag.equals(f.getTag())) && f.getView() != null) {
                found.add(type.cast(f));
            }
            found.addAll(findAll(f.getChildFragmentManager(), type, tag));
        }
        return found;
    }

    /** A stored medication of 300 mg, taken any time of day. */
    static Medication medication(String name, Frequency frequency) {
        Medication medication = new Medication();
        medication.name = name;
        medication.dose = 300;
        medication.units = "mg";
        medication.setTimeOfDay(TimeOfDay.ANY);
        medication.setFrequency(frequency);
        medication.save();
        return medication;
    }

    static EntryV2 todaysEntry() {
        return EntryV2.findById(EntryV2.class, JournalFragmentService.getCurrentEntry().getId());
    }
}
