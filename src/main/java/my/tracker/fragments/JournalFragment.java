/*
 * Shows one journal day as a column of child fragments and lets the user step between days.
 * onCreateView sets up the shared JournalFragmentPresenter with this view, inflates and binds the
 * layout, and hands the root to the presenter. It then adds the children once and removes health
 * trackers the user has switched off. onResume repeats that removal, asks the presenter to correct
 * the date state, and refreshes the medication and symptom sections. The date buttons forward to
 * the presenter, which calls back through the JournalFragmentView methods to update the next-day
 * button and date text.
 */
package my.tracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.text.ParseException;
import java.util.List;

import my.tracker.R;
import my.tracker.presenters.CustomSymptomsFragmentPresenter;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.MedicationsFragmentPresenter;
import my.tracker.services.JournalFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.JournalFragmentView;

public class JournalFragment extends Fragment implements JournalFragmentView {

    /**
     * Set only when initSubviews adds a tracker in this instance. checkHealthTrackerPreferences
     * prefers these references and otherwise falls back to a tag lookup.
     */
    private Fragment mSamsungHealthFragment, mGoogleFitHealthFragment;
    private Runnable runPager;
    private final Handler handler = new Handler();

    @BindView(R.id.date_next)ImageButton mBtnDateNext;
    @BindView(R.id.date_indicator) TextView mDateIndicator;
    @BindView(R.id.journal_fragment_container) LinearLayout mJournalFragmentContainer;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Root of the inflated layout. It is assigned before initSubviews because setFocus finds the
     * scroll view through it.
     */
    View view;

    JournalFragmentPresenter presenter;

    public JournalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init runs before getInstance on every view creation, passing this fragment and a new
        // service.
        JournalFragmentPresenter.init(this, new JournalFragmentService());
        presenter = JournalFragmentPresenter.getInstance();
        view = inflater.inflate(R.layout.fragment_journal, container, false);
        // Fills the @BindView fields from this layout. The next-button and date-text callbacks
        // below write to them, so those callbacks must not run before this point or after
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        presenter.createView(view);
        initSubviews();
        // Runs after initSubviews so that a tracker restored by the child manager but since
        // switched off is removed.
        checkHealthTrackerPreferences();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences may have changed while another screen was showing, so trackers switched off
        // there are removed on return.
        checkHealthTrackerPreferences();

        // make sure controls get deactivated if we're displaying future dates
        presenter.enableNextDateIfFutureDates();
        // jump to today if the date rolled over
        presenter.goToTodayIfRollover();

        // refresh medications and symptoms in case they were edited elsewhere
        boolean didUpdate = false;
        // Either sub-presenter may be null. refreshControls runs only when at least one of the two
        // refreshes was triggered.
        MedicationsFragmentPresenter medicationsFragmentPresenter = presenter.getMedicationsFragmentPresenter();
        if (medicationsFragmentPresenter!=null) {
            medicationsFragmentPresenter.triggerRefresh();
            didUpdate = true;
        }
        CustomSymptomsFragmentPresenter customSymptomsFragmentPresenter = presenter.getCustomSymptomsFragmentPresenter();
        if (customSymptomsFragmentPresenter!=null) {
            customSymptomsFragmentPresenter.triggerRefresh();
            didUpdate = true;
        }
        if (didUpdate) {
            presenter.refreshControls();
        }
    }

    /**
     * Every child is added in a single transaction. The order of the add calls is the order of the
     * sections in the container, and the optional health trackers come last.
     */
    public void initSubviews(){
        this.getActivity();
        FragmentManager fragMgr = this.getChildFragmentManager();

        // if this is an existing fragment, don't recreate
        List<Fragment> fragments = fragMgr.getFragments();
        // After recreation the child manager restores its children itself, so adding them again
        // would duplicate every section. In that case the tracker fields stay null.
        if (fragments != null && fragments.size() > 0) {
            return;
        }

        FragmentTransaction transaction = fragMgr.beginTransaction();
        transaction.add(R.id.journal_fragment_container, new MoonFragment());
        transaction.add(R.id.journal_fragment_container, new SleepFragment());
        // The four MultiSelectFragment and three YesNoFragment instances share a class, so their
        // tags are the only thing that tells them apart in the child manager.
        transaction.add(R.id.journal_fragment_container, new MultiSelectFragment(),"tag_selector_fragment_depressed");
        transaction.add(R.id.journal_fragment_container, new MultiSelectFragment(),"tag_selector_fragment_elevated");
        transaction.add(R.id.journal_fragment_container, new MultiSelectFragment(),"tag_selector_fragment_irritability");
        transaction.add(R.id.journal_fragment_container, new MultiSelectFragment(),"tag_selector_fragment_anxiety");
        transaction.add(R.id.journal_fragment_container, new YesNoFragment(), "tag_yes_no_fragment_psychotic");
        transaction.add(R.id.journal_fragment_container, new YesNoFragment(), "tag_yes_no_fragment_therapy");
        transaction.add(R.id.journal_fragment_container, new YesNoFragment(), "tag_yes_no_fragment_menstruation");
        transaction.add(R.id.journal_fragment_container, new NumberFragment(), "tag_weight_fragment");
        // custom symptoms, medications and notes
        transaction.add(R.id.journal_fragment_container, new CustomSymptomsFragment());
        transaction.add(R.id.journal_fragment_container, new MedicationsFragment());
        transaction.add(R.id.journal_fragment_container, new TodaysNoteFragment());
        transaction.add(R.id.journal_fragment_container, new TimestampedNotesFragment());

        // health trackers are only shown if the user turned them on
        boolean needFocus = false;
        if (PreferencesUtil.isVisibleSamsungHealth(this.getContext())){
            mSamsungHealthFragment = SamsungHealthTrackerFragment.newInstance();
            transaction.add(R.id.journal_fragment_container, mSamsungHealthFragment, "samsungHealthTracker");
            needFocus = true;
        }
        if (PreferencesUtil.isVisibleGoogleFitHealth(this.getContext())){
            mGoogleFitHealthFragment = GoogleFitTrackerFragment.newInstance();
            transaction.add(R.id.journal_fragment_container, mGoogleFitHealthFragment, "googleFitTracker");
            needFocus = true;
        }
        // The trackers are added after all other sections, so scrolling to the bottom in setFocus
        // brings them into view.
        if (needFocus){
            setFocus();
        }
        transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads two one-shot preference flags and, if either is true, scrolls to the end. Both flags
     * are then reset to false whether or not they were set, so each raised flag causes at most one
     * jump.
     */
    private void setFocus(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        if (prefs.getBoolean("samsung_health_focus", false) ||
                prefs.getBoolean("google_fit_focus", false)) {
            final ScrollView view = this.view.findViewById(R.id.journal_fragment_scrollView);
            // post delays fullScroll until the queued layout pass; called directly, it would run
            // before the newly added children have been measured.
            view.post(() -> view.fullScroll(View.FOCUS_DOWN));
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("samsung_health_focus", false);
        editor.putBoolean("google_fit_focus", false);
        editor.apply();
    }

    /**
     * Only removes trackers, never adds them. A tracker switched back on appears only when
     * initSubviews runs with an empty child manager.
     */
    private void checkHealthTrackerPreferences(){
        // remove health tracker fragments the user turned off
        if (!PreferencesUtil.isVisibleSamsungHealth(this.getContext())) {
            // Null means this instance never added the tracker, for example when initSubviews
            // returned early for restored children, which are found by their tag.
            Fragment tracker = mSamsungHealthFragment != null ? mSamsungHealthFragment : getChildFragmentManager().findFragmentByTag("samsungHealthTracker");
            // Null when neither the field nor the tag lookup found a tracker, in which case there
            // is nothing to remove.
            if (tracker != null) {
                FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                transaction.remove(tracker);
                transaction.commit();
            }
        }
        // Same removal for the Google Fit tracker, found by its own tag when the field is null.
        if (!PreferencesUtil.isVisibleGoogleFitHealth(this.getContext())){
            Fragment tracker = mGoogleFitHealthFragment != null ? mGoogleFitHealthFragment : getChildFragmentManager().findFragmentByTag("googleFitTracker");
            if(tracker != null){
                FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                transaction.remove(tracker);
                transaction.commit();
            }
        }
    }

    @Override
    public void onDestroyView() {
       super.onDestroyView();
       // Once this runs, the bound fields are null until the next onCreateView binds them again.
       unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick(R.id.date_prev)
    void prevDateClicked() {
        // A ParseException from the presenter is shown as a long toast instead of escaping the
        // click handler.
        try {
            presenter.prevDateClicked();
        } catch (ParseException e) {
            Toast.makeText(getContext(), "Misformatted data.  Can not display previous day.", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.date_next)
    void nextDateClicked() {
        presenter.nextDateClicked();
    }

    @Override
    public void activate() {
        // Requires the parent fragment to be a MainNavFragment. Any other parent makes the cast
        // throw, and having no parent causes a NullPointerException.
        MainNavFragment mainNavFragment = ((MainNavFragment)getParentFragment());
        mainNavFragment.getPresenter().displayJournalScreen();
    }

    @Override
    public void activateGraph() {
        MainNavFragment mainNavFragment = ((MainNavFragment)getParentFragment());
        mainNavFragment.displayGraphScreen();
    }

    @Override
    public void disableNextDateButton() {
        // The icon and date colour are chosen by theme, and the button is disabled, so taps are
        // ignored until enableNextDateButton runs.
        boolean isDarkTheme =PreferencesUtil.getDarkTheme(getActivity());

        int next_id = isDarkTheme ? R.drawable.ic_chevron_right_disabled : R.drawable.ic_chevron_right_disabled_dark;
        mBtnDateNext.setImageResource(next_id);
        mBtnDateNext.setEnabled(false);

        if (isDarkTheme) {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSevereInverse));
        } else {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        }
    }

    @Override
    public void enableNextDateButton() {
        // Reverses disableNextDateButton: it sets the theme's normal chevron, re-enables the
        // button, and resets the date text to the theme's text colour.
        boolean isDarkTheme =PreferencesUtil.getDarkTheme(getActivity());

        int next_id = isDarkTheme ? R.drawable.ic_chevron_right : R.drawable.ic_chevron_right_dark;
        mBtnDateNext.setImageResource(next_id);
        mBtnDateNext.setEnabled(true);

        mDateIndicator.setTextColor(R.attr.colorText);
        if (isDarkTheme) {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextInverse));
        } else {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }
    }

    @Override
    public void setDateIndicatorText(String dateText) {
        // Called by the presenter whenever the shown date changes.
        mDateIndicator.setText(dateText);
    }
}
