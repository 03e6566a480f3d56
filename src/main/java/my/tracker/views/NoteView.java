/*
 * Gives other code access to a view's presenter as a SetsNote.
 */
package my.tracker.views;

import my.tracker.presenters.SetsNote;

public interface NoteView {

    SetsNote getPresenter();

}
