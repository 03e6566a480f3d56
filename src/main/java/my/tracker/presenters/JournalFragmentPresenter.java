/*
 * Coordinates the journal screen as a process-wide singleton: init must run before getInstance,
 * and row presenters register themselves from their constructors. Date buttons and calendar
 * selection move the service's current entry, update the date label and next-date button, then
 * refreshControls asks every registered presenter to redraw. Presenters are kept twice, in a list
 * used for refreshing and in a map keyed by class name used by the typed getters. A ParseException
 * inside a handler's try block is logged and the rest of that handler is skipped.
 */
package my.tracker.presenters;

import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.tracker.services.JournalFragmentService;
import my.tracker.views.JournalFragmentView;

public class JournalFragmentPresenter
{
    /**
     * Set by init; each init call replaces the previous instance along with its registered
     * presenters.
     */
    private static JournalFragmentPresenter instance = null;
    /**
     * No locale is given, so abbreviated weekday and month names follow the device default locale.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");

    private JournalFragmentService service;
    private JournalFragmentView view;
    /**
     * Keyed by class name, so a second presenter of the same class replaces the earlier map entry
     * while both stay in the list.
     */
    private Map<String, RefreshablePresenter> keyedFragmentPresenters;
    private List<RefreshablePresenter> fragmentPresenters;

    private JournalFragmentPresenter(JournalFragmentView view, JournalFragmentService service)
    {
        this.view = view;
        this.service = service;
        this.keyedFragmentPresenters = new HashMap<>();
        this.fragmentPresenters = new ArrayList<>();
    }

    public static void init(JournalFragmentView view, JournalFragmentService service)
    {
        instance = new JournalFragmentPresenter(view, service);
    }

    public static JournalFragmentPresenter getInstance()
    {
        if (instance == null)
        {
            // Reached when a presenter constructor registers itself before init has run.
            throw new NullPointerException("JournalFragmentPresenter has not been initialized properly.  Call JournalFragmentPresenter.init()");
        }

        return instance;
    }

    public void prevDateClicked() throws ParseException
    {
        service.prevDate();
        try
        {
            String val = formatDate(JournalFragmentService.getCurrentEntry().getDate());
            view.setDateIndicatorText(val);
            view.enableNextDateButton();
            refreshControls();
        }
        catch (ParseException e)
        {
            Log.e("EMOODS", "Parse exception in JournalFragmentPresenter.prevDateClicked", e);
        }
    }

    public void nextDateClicked()
    {
        try
        {
            if (service.nextDateIfNotFuture())
            {
                String val = formatDate(JournalFragmentService.getCurrentEntry().getDate());
                view.setDateIndicatorText(val);
            }

            // Checked after the move, so reaching the newest date disables the button in the same
            // click.
            if (!service.futureDatesAvailable())
            {
                view.disableNextDateButton();
            }

            refreshControls();
        }
        catch (ParseException e)
        {
            Log.e("EMOODS", "Parse exception in JournalFragmentPresenter.nextDateClicked", e);
        }
    }

    public void enableNextDateIfFutureDates()
    {
        try
        {
            if (service.futureDatesAvailable())
            {
                view.enableNextDateButton();
            }
        }
        catch (ParseException e)
        {
            Log.e("EMOODS", "Parse exception in JournalFragmentPresenter.enableNextDateIfFutureDates", e);
        }
    }

    public void goToTodayIfRollover()
    {
        try
        {
            // Jumps only when later dates exist and no entry for today is loaded; after goToToday
            // the current entry is today, so next is disabled.
            if (service.futureDatesAvailable() && JournalFragmentService.getTodayEntry() == null)
            {
                service.goToToday();
                String val = formatDate(JournalFragmentService.getCurrentEntry().getDate());
                view.setDateIndicatorText(val);
                view.disableNextDateButton();
                refreshControls();
            }
        }
        catch (ParseException e)
        {
            Log.e("EMOODS", "Parse exception in JournalFragmentPresenter.goToMostRecentDate", e);
        }
    }

    public void graphActivated()
    {
        view.activateGraph();
    }

    public void journalActivatedFromCalendar(Date date)
    {
        // The date is set before the label is built, so the label reads the newly selected entry.
        service.setDate(date);
        view.activate();

        try
        {
            String val = formatDate(JournalFragmentService.getCurrentEntry().getDate());
            view.setDateIndicatorText(val);

            if (!service.futureDatesAvailable())
            {
                view.disableNextDateButton();
            }
            else
            {
                view.enableNextDateButton();
            }

            refreshControls();
        }
        catch (ParseException e)
        {
            Log.e("EMOODS", "Parse exception in JournalFragmentPresenter.journalActivatedFromCalendar", e);
        }

    }

    public void createView(View rootView)
    {
        // Binds the view's annotated fields to rootView; this has to happen before the view
        // methods below use them.
        ButterKnife.bind(view, rootView);

        try
        {
            String val = formatDate(JournalFragmentService.getCurrentEntry().getDate());
            view.setDateIndicatorText(val);
            view.disableNextDateButton();
            refreshControls();
        }
        catch (ParseException e)
        {
            Log.e("EMOODS", "Parse exception in JournalFragmentPresenter.createView", e);
        }
    }

    public void registerFragmentPresenter(RefreshablePresenter presenter)
    {
        keyedFragmentPresenters.put(presenter.getClass().getName(), presenter);
        fragmentPresenters.add(presenter);
    }

    /**
     * Called when a row's view goes, so that a row taken out of the journal is no longer refreshed.
     */
    public void unregisterFragmentPresenter(RefreshablePresenter presenter)
    {
        // Only the list is changed; the class-name map still returns this presenter from the typed
        // getters.
        fragmentPresenters.remove(presenter);
    }

    public MedicationsFragmentPresenter getMedicationsFragmentPresenter()
    {
        // Returns null if no presenter of that class has registered.
        return (MedicationsFragmentPresenter)keyedFragmentPresenters.get(MedicationsFragmentPresenter.class.getName());
    }

    public CustomSymptomsFragmentPresenter getCustomSymptomsFragmentPresenter()
    {
        return (CustomSymptomsFragmentPresenter)keyedFragmentPresenters.get(CustomSymptomsFragmentPresenter.class.getName());
    }

    public TodaysNoteFragmentPresenter getTodaysNoteFragmentPresenter()
    {
        return (TodaysNoteFragmentPresenter)keyedFragmentPresenters.get(TodaysNoteFragmentPresenter.class.getName());
    }

    public TimestampedNotesFragmentPresenter getTimestampedNotesFragmentPresenter()
    {
        return (TimestampedNotesFragmentPresenter)keyedFragmentPresenters.get(TimestampedNotesFragmentPresenter.class.getName());
    }

    public void refreshControls()
    {
        // Refreshes in registration order.
        for (RefreshablePresenter presenter : fragmentPresenters)
        {
            presenter.refreshView();
        }
    }

    private String formatDate(Date date)
    {
        return dateFormat.format(date);
    }
}
