/*
 * Presents one four-level severity selector (none, mild, moderate, severe) with a colored
 * indicator and a label. It serves either a built-in item or, when tagged tag_custom_symptom, a
 * custom symptom whose id arrives in the arguments. Clicks pass the clicked button's id to a
 * presenter created with each view, and the presenter drives the view back through the setters
 * here. Checking a button and recoloring button text are posted to the parent fragment's view to
 * run on a later main-thread pass, so this fragment must be a child fragment. On view destruction
 * the presenter is first removed from the shared JournalFragmentPresenter instance, and then the
 * views are unbound.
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
import my.tracker.presenters.MultiSelectFragmentPresenter;
import my.tracker.services.MultiSelectFragmentService;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.SelectorFragmentView;

public class MultiSelectFragment extends Fragment implements SelectorFragmentView {

    MultiSelectFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.level_indicator)
    TextView mLevelIndicator;

    @BindView(R.id.selector_group)
    RadioGroup selector;
    @BindView(R.id.none)
    RadioButton noneButton;
    @BindView(R.id.mild)
    RadioButton mildButton;
    @BindView(R.id.moderate)
    RadioButton moderateButton;
    @BindView(R.id.severe)
    RadioButton severeButton;

    @BindView(R.id.selector_label)
    TextView mSelectorLabel;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_multi_select,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        presenter = new MultiSelectFragmentPresenter(this, new MultiSelectFragmentService());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        v.setVisibility(!presenter.getVisible(prefs) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbind, so the shared instance no longer holds this fragment's
        // presenter once its views are nulled.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        unbinder.unbind();
    }

    @OnClick({R.id.none,
            R.id.mild,
            R.id.moderate,
            R.id.severe})
    public void levelSelectorClicked(View v) {
        // The presenter receives the layout id of the clicked button, which is one of R.id.none,
        // R.id.mild, R.id.moderate or R.id.severe.
        presenter.levelSelectorClicked(v.getId());
    }

    @Override
    public void setIndicatorLevel(int level) {
        // level is a resource id applied as the background, not a numeric severity.
        mLevelIndicator.setBackgroundResource(level);
    }

    @Override
    public void setSelectorButton(int radioButtonId) {
        // getParentFragment() is dereferenced directly, so this fragment must be hosted as a child
        // fragment; if the parent has no view yet, the check is skipped.
        View parentView = getParentFragment().getView();
        if (parentView != null) {
            // Copied to a final local so that the posted task keeps the group even if unbind has
            // nulled the field before the task runs.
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
        // Example: "Headache" is shown as "Headache:".
        mSelectorLabel.setText(label + ":");
    }

    @Override
    public void setCustomSymptomLabels() {
        // Replaces the captions of all four buttons; none keeps the none string, and the other
        // three take the low, medium and high strings.
        noneButton.setText(getString(R.string.none));
        mildButton.setText(getString(R.string.low));
        moderateButton.setText(getString(R.string.medium));
        severeButton.setText(getString(R.string.high));
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public Long getCustomSymptomId() {
        Bundle b = getArguments();
        // Without arguments this returns null; with arguments that lack symptom_id it returns 0,
        // which is Bundle.getLong's default.
        return b != null ? b.getLong("symptom_id") : null;
    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public boolean isNeutral() {
        // True only when this fragment's tag is tag_custom_symptom; calling equals on the literal
        // makes a null tag give false.
        return "tag_custom_symptom".equals(getTag());
    }

    @Override
    public boolean isDark() {
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrast() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }

    @Override
    public void setVisibleOrHidden() {
        if (presenter == null || getView() == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        getView().setVisibility(presenter.getVisible(prefs) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearButtonBackgrounds() {
        // Unchecks all four buttons; the group then reports no checked id (-1).
        selector.clearCheck();
    }

    @Override
    public void updateButtonBackgrounds(boolean reversed,
                                        boolean neutral) {
        // The theme flags are read now, on the calling thread, and are captured together with the
        // buttons and the context for the posted task.
        final boolean dark = PreferencesUtil.getDarkTheme(getActivity());
        final boolean colorblind = PreferencesUtil.getColorblindTheme(getActivity());
        View parentView = getParentFragment().getView();
        if (parentView != null) {
            final RadioButton noneButtonLocal = noneButton;
            final RadioButton mildButtonLocal = mildButton;
            final RadioButton severeButtonLocal = severeButton;
            final Context contextLocal = getContext();
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    // Dark theme recolors the none and mild buttons, light colorblind recolors
                    // only mild, and light standard recolors only severe; moderate, and any button
                    // not named for the active theme, keeps its current text color. Example: in
                    // dark theme with mild checked, mild gets colorWhiteInverse and none gets
                    // colorTextInverse.
                    if (dark) {
                        if (noneButtonLocal.isChecked()) {
                            noneButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorWhiteInverse));
                        } else {
                            noneButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorTextInverse));
                        }
                        if (mildButtonLocal.isChecked()) {
                            mildButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorWhiteInverse));
                        } else {
                            mildButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorTextInverse));
                        }
                    } else {
                        if (colorblind) {
                            if (mildButtonLocal.isChecked()) {
                                mildButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorButtonBorder));
                            } else {
                                mildButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorText));
                            }
                        } else {
                            if (severeButtonLocal.isChecked()) {
                                severeButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorButtonBorder));
                            } else {
                                severeButtonLocal.setTextColor(ContextCompat.getColor(contextLocal, R.color.colorText));
                            }
                        }
                    }
                }
            });
        }
    }
}
