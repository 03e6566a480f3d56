/*
 * Shows one input fragment per custom symptom inside a LinearLayout and lets the user add new
 * symptoms. The presenter decides whether the section is visible and, when the add button is
 * tapped, calls back with either the add dialog or the upgrade prompt. showCustomSymptoms adds
 * only symptoms whose ids are not yet in visibleSymptoms, so repeated calls append new ones.
 * triggerRefreshCustomSymptoms empties that set, the container and its child fragments, so the
 * next showCustomSymptoms rebuilds the whole list.
 */
package my.tracker.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.presenters.CustomSymptomsFragmentPresenter;
import my.tracker.services.CustomSymptomsFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.views.CustomSymptomsFragmentView;
import my.tracker.views.MainView;

public class CustomSymptomsFragment extends Fragment implements CustomSymptomsFragmentView {
    private final Handler handler = new Handler();
    private Unbinder unbinder;
    @BindView(R.id.custom_symptoms_container)
    LinearLayout mCustomSymptomsContainer;
    public CustomSymptomsFragmentPresenter presenter;
    /**
     * Ids of symptoms that already have a fragment in the container; it prevents duplicates across
     * calls.
     */
    private Set<Long> visibleSymptoms = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_custom_symptoms, container, false);

        unbinder = ButterKnife.bind(this, view);

        presenter = new CustomSymptomsFragmentPresenter(this, new CustomSymptomsFragmentService(getContext()));

        // Visibility is read once, when the view is created.
        view.setVisibility(presenter.getVisible() ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void showNoCustomSymptoms() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.add_custom_symptom_inline)
    public void addCustomSymptomButtonClicked(View view) {
        presenter.addCustomSymptomButtonClicked();
    }

    @Override
    public void showAddCustomSymptomDialog() {
        new FragmentUtil(getChildFragmentManager()).showAddCustomSymptomDialogFragment();
    }

    /**
     * The host activity must implement MainView, or the cast below throws ClassCastException.
     */
    @Override
    public void showUpgradeCustomSymptom() {
        ((MainView) getActivity()).showUpgradeDialog(getString(R.string.upgrade_feature_custom_symptoms));
    }

    @Override
    public void triggerRefreshCustomSymptoms() {
        // A fresh set makes every id count as new on the next showCustomSymptoms.
        visibleSymptoms = new HashSet<>();
        mCustomSymptomsContainer.removeAllViews();
        // The old children leave the manager too, or they would come back beside the new ones.
        new FragmentUtil(getChildFragmentManager()).removeFragmentsIn(R.id.custom_symptoms_container);
    }

    @Override
    public void showCustomSymptoms(List<CustomSymptom> customSymptoms) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Example: a first call with ids 3 and 5 adds two fragments; a later call with 3, 5 and 7
        // adds only the one for 7.
        for (CustomSymptom customSymptom : customSymptoms) {
            if (visibleSymptoms.contains(customSymptom.getId())) {
                continue;
            }

            Fragment fragmentCustomSymptom;
            switch (customSymptom.getType()) {
                case NUMBER:
                    fragmentCustomSymptom = new NumberFragment();
                    break;
                case BOOLEAN:
                    fragmentCustomSymptom = new YesNoFragment();
                    break;
                case CHOICE:
                    fragmentCustomSymptom = new MultiSelectFragment();
                    break;
                // A type other than these three gets no fragment and its id is not recorded, so it
                // is checked again on later calls.
                default:
                    continue;
            }

            Bundle args = new Bundle();
            args.putLong("symptom_id", customSymptom.getId());
            fragmentCustomSymptom.setArguments(args);
            // Every child gets the same tag, so the tag cannot tell them apart.
            transaction.add(R.id.custom_symptoms_container, fragmentCustomSymptom, "tag_custom_symptom");
            visibleSymptoms.add(customSymptom.getId());
        }

        // One transaction adds all new fragments. commitAllowingStateLoss does not throw after
        // state has been saved, but such a commit can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }
}
