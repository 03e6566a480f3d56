/*
 * Fills each safety plan section through its edit/save button, opens the screen again, and checks
 * that every section shows its saved text from a single stored plan.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import my.tracker.R;
import my.tracker.models.SafetyPlan;

@RunWith(RobolectricTestRunner.class)
public class SafetyPlanPreferenceActivityTest {
    // each section: its edit/save button, its editor and its text
    private static final int[][] SECTIONS = {
            {R.id.btn_edit_warning_signs, R.id.edit_warning_signs, R.id.warning_signs_text},
            {R.id.btn_edit_coping_strategies, R.id.edit_coping_strategies, R.id.coping_strategies_text},
            {R.id.btn_edit_reasons_to_live, R.id.edit_reasons_to_live, R.id.reasons_to_live_text},
            {R.id.btn_edit_distractions, R.id.edit_distractions, R.id.distractions_text},
            {R.id.btn_edit_people, R.id.edit_people, R.id.people_text},
            {R.id.btn_edit_environment, R.id.edit_environment, R.id.environment_text}};

    /** Taps a button; the taps bound by ButterKnife wait for the main looper in between. */
    private static void tap(SafetyPlanPreferenceActivity plan, int button) {
        // Idling after the click lets the tap's handling finish before the next step.
        plan.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSectionsAreSavedAndShownAgain() {
        SafetyPlanPreferenceActivity plan = Robolectric.buildActivity(SafetyPlanPreferenceActivity.class).setup().get();
        for (int i = 0; i < SECTIONS.length; i++) {
            // The first tap opens the section's editor and the second saves what was typed, so
            // each section gets the text "section i".
            tap(plan, SECTIONS[i][0]);
            ((EditText) plan.findViewById(SECTIONS[i][1])).setText("section " + i);
            tap(plan, SECTIONS[i][0]);
        }

        // A new screen instance reads the plan from storage, not from the first screen's views.
        SafetyPlanPreferenceActivity again = Robolectric.buildActivity(SafetyPlanPreferenceActivity.class).setup().get();
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals("section " + i, ((TextView) again.findViewById(SECTIONS[i][2])).getText().toString());
        }
        // Six saves still leave one SafetyPlan row, so each save updates the same plan.
        assertEquals(1, SafetyPlan.count(SafetyPlan.class));
        // Index 4 in SECTIONS is the people section, so its stored text is "section 4".
        assertEquals("section 4", SafetyPlan.getActivePlan().people);
    }
}
