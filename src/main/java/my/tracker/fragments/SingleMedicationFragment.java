/*
 * Shows one medication's yes-or-no answer for the journal day and hands every click to a
 * SingleMedicationFragmentPresenter, which calls back into the setters here to fill the label, the
 * indicator and the checked button. The presenter is built in onCreateView after the views are
 * bound, and onDestroyView removes it from JournalFragmentPresenter's shared instance before the
 * bindings are cleared. setSelectorButton and updateButtonBackgrounds both post their work on the
 * parent fragment's view, so they run later on the main thread in the order they were posted.
 * Neither does anything when the parent has no view.
 */
package my.tracker.fragments;

import android.content.Context;
import android.os.Bundle;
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
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;
import my.tracker.models.YesNo;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.SingleMedicationFragmentPresenter;
import my.tracker.services.SingleMedicationFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.util.StringUtil;
import my.tracker.views.SingleMedicationFragmentView;

/**
 * One medication row (argument "medication_id"): took it yes or no, its label, and an edit button
 * for the day's dose.
 */
public class SingleMedicationFragment extends Fragment implements SingleMedicationFragmentView {

    /**
     * Replaced by a new presenter on each onCreateView. The current one is the one onDestroyView
     * unregisters.
     */
    SingleMedicationFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.level_indicator)
    TextView mLevelIndicator;

    @BindView(R.id.medication_label)
    TextView mMedicationLabel;

    @BindView(R.id.selector_group)
    RadioGroup selector;
    @BindView(R.id.no)
    RadioButton noButton;
    @BindView(R.id.yes)
    RadioButton yesButton;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_single_medication,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        // Built after ButterKnife.bind, so the bound fields are already set when autoCheckMeds or
        // any presenter callback reaches the setters.
        presenter = new SingleMedicationFragmentPresenter(this, new SingleMedicationFragmentService());
        // With the auto-check setting on, an everyday medication is marked taken on today's entry.
        if (PreferencesUtil.getPreferenceAutocheckMeds(getContext())) {
            presenter.autoCheckMeds();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed from the journal's shared presenter while this view is being torn down. This
        // happens before unbind nulls the fields the presenter's callbacks write to.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        unbinder.unbind();
    }

    @OnClick({R.id.no,
            R.id.yes})
    public void levelSelectorClicked(View v) {
        // Both buttons share this handler, so the view id (R.id.no or R.id.yes) is the only thing
        // that tells the presenter which answer was chosen.
        presenter.levelSelectorClicked(v.getId());
    }

    @OnClick(R.id.edit_medication)
    public void editMedicationClicked() {
        presenter.editMedicationClicked();
    }

    @Override
    public Long getMedicationId() {
        Bundle b = getArguments();
        // Bundle.getLong returns 0 when the key is absent. Arguments without "medication_id"
        // therefore give 0, and only missing arguments give null.
        return b != null ? b.getLong("medication_id") : null;
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public void showEditMedicationDialog(Medication medication) {
        // Shown through the child fragment manager, so the dose dialog is owned by this row's
        // fragment rather than by the activity.
        new FragmentUtil(getChildFragmentManager()).showEditDoseDialogFragment(medication);
    }

    @Override
    public void setMedicationLabel(String name, Double dosage, String units, TimeOfDay timeOfDay,
                                   Frequency frequency, YesNo took, Double amount) {
        // A dose recorded for the day is shown in place of the prescribed one.
        mMedicationLabel.setText(new StringUtil(getContext()).getMedicationLabel(name, dosage, units,
                timeOfDay, frequency, amount));
    }

    @Override
    public void setLabelString(String name) {
        mMedicationLabel.setText(name);
    }

    @Override
    public void setLabel(int id) {
        mMedicationLabel.setText(id);
    }

    @Override
    public void setIndicatorLevel(int indicatorLevel) {
        mLevelIndicator.setBackgroundResource(indicatorLevel);
    }

    @Override
    public void setSelectorButton(int radioButtonId) {
        // An unanswered day passes 0, which checks no button and so clears the group.
        View parentView = getParentFragment().getView();
        if (parentView != null) {
            // Copied to a final local so the posted runnable still holds the group if unbind nulls
            // the field before the runnable runs.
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
    public boolean isReversed() {
        return false;
    }

    @Override
    public boolean isNeutral() {
        return true;
    }

    @Override
    public boolean isDark() {
        // The same dark-theme setting that updateButtonBackgrounds reads to pick its colours.
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrast() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }

    @Override
    public void clearButtonBackgrounds() {
        // Unlike setSelectorButton, this takes effect at once and is not posted.
        selector.clearCheck();
    }

    @Override
    public void setVisibleOrHidden() {
        // A medication row has no setting that hides it.
    }

    @Override
    public void setCustomSymptomLabels() {
        // A medication is answered with yes or no, never with custom labels.
    }

    @Override
    public void updateButtonBackgrounds(boolean reversed,
                                        boolean neutral) {
        // Posted like setSelectorButton, so the colours follow the check made there. The chosen
        // answer is drawn in the theme's accent, the other in the theme's text colour.
        final boolean dark = PreferencesUtil.getDarkTheme(getActivity());
        final boolean colorblind = PreferencesUtil.getColorblindTheme(getActivity());
        // The theme flags were read before posting, so the runnable uses the settings as they were
        // at the call, not as they are when it runs.
        View parentView = getParentFragment().getView();
        if (parentView != null) {
            // Locals capture the buttons and context for the same reason as in setSelectorButton:
            // unbind may null the fields first.
            final RadioButton noButtonLocal = noButton;
            final RadioButton yesButtonLocal = yesButton;
            final Context contextLocal = getContext();
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    // Dark is tested before colorblind. With both settings on, the dark colours
                    // win, for example colorPrimaryLight for the checked answer.
                    int checkedColor = ContextCompat.getColor(contextLocal, dark ? R.color.colorPrimaryLight
                            : colorblind ? R.color.colorAccentContrast : R.color.colorPrimary);
                    int textColor = ContextCompat.getColor(contextLocal, dark ? R.color.colorTextInverse
                            : colorblind ? R.color.colorTextContrast : R.color.colorText);
                    // A button that is not checked gets the plain text colour. After the group is
                    // cleared, that applies to both buttons.
                    noButtonLocal.setTextColor(noButtonLocal.isChecked() ? checkedColor : textColor);
                    yesButtonLocal.setTextColor(yesButtonLocal.isChecked() ? checkedColor : textColor);
                }
            });
        }
    }
}
