/*
 * Shows one yes/no question for the journal and relays taps to its presenter. onCreateView binds
 * the views, builds the presenter and hides the whole view when the preferences turn this question
 * off. The presenter then drives the label, the indicator, the checked button and the button
 * colours through the view methods. Checking and recolouring are posted to the parent fragment's
 * view so they run after the current main-thread work, and onDestroyView drops the presenter from
 * the journal's shared presenter before unbinding.
 */
package my.tracker.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.YesNoFragmentPresenter;
import my.tracker.services.YesNoFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.SelectorFragmentView;

/**
 * A yes/no selector. The fragment's tag says what it records (psychotic symptoms, therapy,
 * menstruation, or a custom symptom given by "symptom_id"); tapping the stored answer clears it.
 */
public class YesNoFragment extends Fragment implements SelectorFragmentView {

    YesNoFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.level_indicator)
    TextView mLevelIndicator;

    @BindView(R.id.selector_group)
    RadioGroup selector;
    @BindView(R.id.no)
    RadioButton noButton;
    @BindView(R.id.yes)
    RadioButton yesButton;

    @BindView(R.id.selector_label)
    TextView mSelectorLabel;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_yes_no,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        // Each new view gets a new presenter, replacing the one from any earlier view.
        presenter = new YesNoFragmentPresenter(this, new YesNoFragmentService());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Hidden views use GONE, so they take no room in the parent.
        v.setVisibility(!presenter.getVisible(prefs) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered from the shared JournalFragmentPresenter instance before the views are
        // unbound.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        unbinder.unbind();
    }

    @OnClick({R.id.no,
            R.id.yes})
    public void levelSelectorClicked(View v) {
        // The clicked button's id, R.id.no or R.id.yes, tells the presenter which answer was
        // tapped.
        presenter.levelSelectorClicked(v.getId());
    }

    @Override
    public void setIndicatorLevel(int level) {
        // level is a drawable id applied as the background.
        mLevelIndicator.setBackgroundResource(level);
    }

    @Override
    public void setSelectorButton(int radioButtonId) {
        // An unanswered day passes 0, which checks no button and so clears the group.
        View parentView = getParentFragment().getView();
        if (parentView != null) {
            // The group is copied into a local so the Runnable keeps it even if unbind nulls the
            // field before it runs.
            final RadioGroup selectorGroup = selector;
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    selectorGroup.check(radioButtonId);
                }
            });
        }
    }

    @Override
    public void setLabel(int resId) {
        mSelectorLabel.setText(resId);
    }

    @Override
    public void setLabelString(String label) {
        // For example "Nausea" becomes "Nausea:".
        mSelectorLabel.setText(label + ":");
    }

    @Override
    public void setCustomSymptomLabels() {
        // Yes and no read the same for a custom symptom.
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public Long getCustomSymptomId() {
        Bundle b = getArguments();
        // With arguments but no "symptom_id", Bundle.getLong gives 0; only missing arguments give
        // null.
        return b != null ? b.getLong("symptom_id") : null;
    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public boolean isNeutral() {
        // Only the custom-symptom tag counts as neutral; the other tags do not.
        return "tag_custom_symptom".equals(getTag());
    }

    @Override
    public boolean isDark() {
        // Read from the preferences on each call, not cached.
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrast() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }

    @Override
    public void setVisibleOrHidden() {
        // Does nothing before the first onCreateView or once the view is destroyed.
        if (presenter == null || getView() == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        getView().setVisibility(presenter.getVisible(prefs) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearButtonBackgrounds() {
        // Unchecks both buttons, leaving the group with no answer.
        selector.clearCheck();
    }

    @Override
    public void updateButtonBackgrounds(boolean reversed,
                                        boolean neutral) {
        // Posted like setSelectorButton, so the colours follow the check made there. The chosen
        // answer is drawn in the theme's accent, the other in the theme's text colour.
        final boolean dark = PreferencesUtil.getDarkTheme(getActivity());
        final boolean colorblind = PreferencesUtil.getColorblindTheme(getActivity());
        View parentView = getParentFragment().getView();
        if (parentView != null) {
            final RadioButton noButtonLocal = noButton;
            final RadioButton yesButtonLocal = yesButton;
            // The context and the buttons are captured now, as the group is in setSelectorButton.
            final Context contextLocal = getContext();
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    // Dark wins over colorblind: with both on, the checked colour is
                    // colorPrimaryLight and the text colour is colorTextInverse.
                    int checkedColor = ContextCompat.getColor(contextLocal, dark ? R.color.colorPrimaryLight
                            : colorblind ? R.color.colorAccentContrast : R.color.colorPrimary);
                    int textColor = ContextCompat.getColor(contextLocal, dark ? R.color.colorTextInverse
                            : colorblind ? R.color.colorTextContrast : R.color.colorText);
                    noButtonLocal.setTextColor(noButtonLocal.isChecked() ? checkedColor : textColor);
                    yesButtonLocal.setTextColor(yesButtonLocal.isChecked() ? checkedColor : textColor);
                }
            });
        }
    }
}
