/*
 * Hosts a Caldroid month calendar as a child fragment, limited to dates up to today, and keeps it
 * pointed at the current day when the fragment comes back into view. getCaldroidFragment builds
 * the calendar, records its creation time in startCal and hands that same Calendar object to
 * CalendarCaldroidListener. refreshCalendarIfFutureDate later moves the calendar and startCal
 * forward once the day has changed, and both onResume and setUserVisibleHint run that check. Two
 * buttons open an information dialog or switch the journal to its graph.
 */
package my.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;

import my.tracker.R;
import my.tracker.fragments.caldroid.CaldroidCustomFragment;
import my.tracker.fragments.caldroid.CalendarCaldroidListener;
import my.tracker.presenters.CalendarFragmentPresenter;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.services.CalendarFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.CalendarFragmentView;

public class CalendarFragment extends Fragment implements CalendarFragmentView {
    private Unbinder unbinder;

    CalendarFragmentPresenter presenter;

    /**
     * Assigned in onCreateView, so it is null until the view exists; setUserVisibleHint checks for
     * that.
     */
    CaldroidFragment caldroidFragment;
    /**
     * Creation time of the calendar. It is advanced in place with setTime rather than replaced, so
     * it remains the very object given to the listener.
     */
    private Calendar startCal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        presenter = new CalendarFragmentPresenter(this, new CalendarFragmentService());

        unbinder = ButterKnife.bind(this, view);

        caldroidFragment = getCaldroidFragment();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace rather than add, so the container holds only this calendar each time the view is
        // recreated.
        transaction.replace(R.id.cal, caldroidFragment);
        transaction.commit();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes true because nothing else redraws the calendar here after the date check.
        refreshCalendarIfFutureDate(true);
    }

    @OnClick(R.id.info_launcher)
    public void clickInfoLauncher() {
        new FragmentUtil(getChildFragmentManager()).showInformationDialogFragment(1);
    }

    @OnClick(R.id.graph_launcher)
    public void clickGraphLauncher() {
        JournalFragmentPresenter.getInstance().graphActivated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, while caldroidFragment is still null. Otherwise
        // the month change is replayed for the shown month, then the view is redrawn once; false
        // keeps the date check from redrawing a second time.
        if (isVisibleToUser && caldroidFragment != null) {
            caldroidFragment.getCaldroidListener().onChangeMonth(caldroidFragment.getMonth(), caldroidFragment.getYear());
            refreshCalendarIfFutureDate(false);
            caldroidFragment.refreshView();
        }
    }

    private void refreshCalendarIfFutureDate(boolean refresh) {
        Calendar cal = Calendar.getInstance();
        // startCal is set only in getCaldroidFragment, whose result is assigned to
        // caldroidFragment right after, so a non-null startCal means the calendar exists. Day of
        // year alone misses a year change: a start on day 365 with today on day 1 fails the first
        // test but passes the year test.
        if (startCal != null &&
                (startCal.get(Calendar.DAY_OF_YEAR) < cal.get(Calendar.DAY_OF_YEAR) ||
                        startCal.get(Calendar.YEAR) < cal.get(Calendar.YEAR))) {
            caldroidFragment.moveToDate(cal.getTime());
            // Raising the cap to now lets today, which lay after the old cap, be selected.
            caldroidFragment.setMaxDate(cal.getTime());
            startCal.setTime(cal.getTime());
            if (refresh) {
                caldroidFragment.refreshView();
            }
        }
    }

    private CaldroidCustomFragment getCaldroidFragment() {
        startCal = Calendar.getInstance();
        final Date dateNow = startCal.getTime();

        CaldroidCustomFragment caldroidFragment = new CaldroidCustomFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January's 0 is passed as 1.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, false);
        if (PreferencesUtil.getDarkTheme(getActivity())) {
            args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidCustomDark);
        } else {
            args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidDefault);
        }
        caldroidFragment.setArguments(args);

        // Caps the calendar at the moment it is built; refreshCalendarIfFutureDate moves this cap
        // forward on later days.
        caldroidFragment.setMaxDate(dateNow);

        CalendarCaldroidListener calendarCaldroidListener = new CalendarCaldroidListener(caldroidFragment, startCal, getContext());
        caldroidFragment.setCaldroidListener(calendarCaldroidListener);

        return caldroidFragment;
    }
}
