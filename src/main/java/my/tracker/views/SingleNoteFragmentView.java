/*
 * View for one note: reports its date, id and text, displays them, and opens the edit dialog.
 */
package my.tracker.views;

public interface SingleNoteFragmentView {

    String getDate();

    Long getNoteId();

    String getNote();

    void setDisplays(String noteDate, String noteText);

    void showEditNoteDialog(Long timestampedNoteId, String noteText, String noteDate);
}
