/*
 * Shows the moon phase of the journal's current entry and registers with the journal presenter so
 * date changes redraw it. Visibility comes from a stored preference, and a ParseException while
 * reading the phase leaves the text and icon unchanged.
 */
package my.tracker.presenters;

import android.content.SharedPreferences;

import java.text.ParseException;

import my.tracker.services.MoonFragmentService;
import my.tracker.util.MoonPhaseUtil;
import my.tracker.views.MoonFragmentView;

public class MoonFragmentPresenter implements RefreshablePresenter
{
    private MoonFragmentView view;
    private MoonFragmentService service;

    public MoonFragmentPresenter(MoonFragmentView view, MoonFragmentService service)
    {
        this.view = view;
        this.service = service;
        // Needs JournalFragmentPresenter.init to have run, since getInstance throws otherwise.
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public boolean getVisible(SharedPreferences sharedPreferences)
    {
        // A missing preference counts as false, so the moon section is hidden until the setting is
        // turned on.
        boolean display_moon = sharedPreferences.getBoolean("PREFERENCE_SHOW_MOON", false);
        if (!display_moon)
        {
            return false;
        }

        return true;
    }

    public void infoButtonClicked()
    {
        try
        {
            MoonPhaseUtil.MoonPhase moonPhase = service.getCurrentEntryMoonPhase();
            moonPhase.getPhaseName();

            // On a ParseException the dialog is simply not shown.
            view.showInfoDialog(moonPhase.ageDays, moonPhase.daysBeforeFullMoon, moonPhase.getFormattedNextFullMoonDateTime());
        }
        catch (ParseException e)
        {
            //Ignore for now.
        }
    }

    public void refreshView()
    {
        try
        {
            MoonPhaseUtil.MoonPhase phase = service.getCurrentEntryMoonPhase();
            String phaseName = phase.getPhaseName();
            view.setMoonPhaseText(phaseName);
            view.setMoonPhaseIcon(phaseName);
        }
        catch (ParseException e)
        {
            //Ignore for now.  Just don't draw it I guess if something goes wrong.
        }

        // Runs even when the phase lookup failed, so visibility is still applied.
        view.setVisibleOrHidden();
    }
}
