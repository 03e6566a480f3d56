/*
 * Connects GraphFragment's annotated fields and click methods to views found in an inflated
 * layout, and undoes that connection later. The constructor looks up each required id in the
 * source view, stores it in the target's fields, and attaches debounced click listeners that call
 * the target's handlers. It keeps its own references to the clickable views so unbind can later
 * detach their listeners and clear every field. The constructor must run first, and unbind may run
 * only once, since a second call throws.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

/**
 * Returned from ButterKnife.bind in GraphFragment.onCreateView and kept there as the Unbinder used
 * in onDestroyView.
 */
public class GraphFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings are already cleared.
     */
    private GraphFragment target;

    /**
     * Clickable views are held here only so unbind can remove their listeners.
     */
    private View monthNextView;
    private View monthPrevView;
    private View overviewGraphLauncherView;
    private View overviewGraphLabelView;

    public GraphFragment_ViewBinding(final GraphFragment target, View source) {
        this.target = target;

        target.mMonthIndicator = Utils.findRequiredViewAsType(source, R.id.month_indicator, "field 'mMonthIndicator'", TextView.class);
        // The month_next view serves both as the mBtnMonthNext field and as the click source for
        // nextMonthClicked, so one lookup feeds both.
        View view = Utils.findRequiredView(source, R.id.month_next, "field 'mBtnMonthNext' and method 'nextMonthClicked'");
        target.mBtnMonthNext = Utils.castView(view, R.id.month_next, "field 'mBtnMonthNext'", ImageButton.class);
        monthNextView = view;
        // The debounced listener routes taps to the fragment's package-private handler, which is
        // why this class shares its package.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextMonthClicked();
            }
        });
        // Each required lookup fails with the quoted field description when the id is missing or
        // the view has another type, so a layout change shows up here.
        target.mMoonPhasesGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.moon_phase_fragment_container, "field 'mMoonPhasesGraphFragmentContainer'", ImageView.class);
        target.mSleepGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.sleep_graph_fragment_container, "field 'mSleepGraphFragmentContainer'", ImageView.class);
        target.mLowHighGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.low_high_graph_fragment_container, "field 'mLowHighGraphFragmentContainer'", ImageView.class);
        target.mYesNoGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.yes_no_graph_fragment_container, "field 'mYesNoGraphFragmentContainer'", ImageView.class);
        target.mWeightGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.weight_graph_fragment_container, "field 'mWeightGraphFragmentContainer'", ImageView.class);
        target.mCustomNumbersGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.custom_numbers_graph_fragment_container, "field 'mCustomNumbersGraphFragmentContainer'", LinearLayout.class);
        target.mMedicationsGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.medications_graph_fragment_container, "field 'mMedicationsGraphFragmentContainer'", ImageView.class);
        target.mMenstrualGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.menstrual_graph_fragment_container, "field 'mMenstrualGraphFragmentContainer'", ImageView.class);
        target.mHealthTrackerStepsGraphFragmentContainer = Utils.findRequiredViewAsType(source,
                R.id.health_tracker_steps_graph_fragment_container, "field 'mHealthTrackerStepsGraphFragmentContainer'", ImageView.class);

        // The previous-month button is wired as a click source only; no field holds it.
        view = Utils.findRequiredView(source, R.id.month_prev, "method 'prevMonthClicked'");
        monthPrevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.prevMonthClicked();
            }
        });
        // The launcher and its label are separate views that both call overviewGraphClicked,
        // making either one open the overview graph.
        view = Utils.findRequiredView(source, R.id.overview_graph_launcher, "method 'overviewGraphClicked'");
        overviewGraphLauncherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.overviewGraphClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.overview_graph_label, "method 'overviewGraphClicked'");
        overviewGraphLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.overviewGraphClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GraphFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit the null view references
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any later unbind call throw at the guard above.
        this.target = null;
        target.mMonthIndicator = null;
        target.mBtnMonthNext = null;
        target.mMoonPhasesGraphFragmentContainer = null;
        target.mSleepGraphFragmentContainer = null;
        target.mLowHighGraphFragmentContainer = null;
        target.mYesNoGraphFragmentContainer = null;
        target.mWeightGraphFragmentContainer = null;
        target.mCustomNumbersGraphFragmentContainer = null;
        target.mMedicationsGraphFragmentContainer = null;
        target.mMenstrualGraphFragmentContainer = null;
        target.mHealthTrackerStepsGraphFragmentContainer = null;

        // Listeners are detached before the references are dropped, so the detached views no
        // longer call back into the fragment.
        monthNextView.setOnClickListener(null);
        monthNextView = null;
        monthPrevView.setOnClickListener(null);
        monthPrevView = null;
        overviewGraphLauncherView.setOnClickListener(null);
        overviewGraphLauncherView = null;
        overviewGraphLabelView.setOnClickListener(null);
        overviewGraphLabelView = null;
    }
}
