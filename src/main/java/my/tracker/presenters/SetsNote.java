/*
 * Contract for saving a note from its text field, date and id; it may throw ParseException.
 */
package my.tracker.presenters;

import android.widget.EditText;

import java.text.ParseException;
import java.util.Date;

public interface SetsNote {
    void textRecorded(EditText txtNote, Date dateVal, Long noteId) throws ParseException;
}
