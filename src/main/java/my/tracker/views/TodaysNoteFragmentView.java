/*
 * Note view for today's note: edit dialog and displayed text.
 */
package my.tracker.views;

public interface TodaysNoteFragmentView extends NoteView {

    void showEditNoteDialog(String note);

    void updateNoteDisplay(String text);
}
