/*
 * Builds the background of a calendar day cell as a state list. When the cell is pressed or
 * focused, it shows a flat highlight colour; otherwise it shows the day's summary drawing. The
 * dark flag picks the inverse highlight colour. Every flag is passed unchanged to the summary
 * drawable.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import my.tracker.R;
import my.tracker.models.EntryV2;

public class DayStatesDrawable extends StateListDrawable {
    public DayStatesDrawable(Context context, EntryV2 entry, boolean dark, boolean contrast, boolean isToday, boolean isEditingDay, boolean showMenstruation,
                             boolean showFullMoon, boolean showNewMoon, boolean showFirstQuarter, boolean showLastQuarter, boolean futureDate) {
        super();

        // These are single-attribute state sets, so a view matches one of them whenever it is
        // pressed or focused, whatever its other states.
        int[] colorPressedState = new int[]{android.R.attr.state_pressed};
        int[] colorFocusedState = new int[]{android.R.attr.state_focused};

        // Pressed and focused must be added before the empty state set, because a state list uses
        // the first entry that matches and an empty set matches every state.
        if(dark){
            addState(colorPressedState, ContextCompat.getDrawable(context, R.color.colorPrimaryLightInverse));
            addState(colorFocusedState, ContextCompat.getDrawable(context, R.color.colorPrimaryLightInverse));
        }
        else{
            addState(colorPressedState, ContextCompat.getDrawable(context, R.color.colorPrimaryLight));
            addState(colorFocusedState, ContextCompat.getDrawable(context, R.color.colorPrimaryLight));
        }

        //default state is at the end
        addState(new int[]{}, new DaySummaryDrawable(context, entry, dark, contrast, isToday, isEditingDay, showMenstruation,
                showFullMoon, showNewMoon, showFirstQuarter, showLastQuarter, futureDate));
    }
}
