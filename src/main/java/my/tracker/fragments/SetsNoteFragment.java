/*
 * Base for fragments that expose a SetsNote presenter through getPresenter.
 */
package my.tracker.fragments;

import androidx.fragment.app.Fragment;

import my.tracker.presenters.SetsNote;

public abstract class SetsNoteFragment extends Fragment {
    public abstract SetsNote getPresenter();
}
