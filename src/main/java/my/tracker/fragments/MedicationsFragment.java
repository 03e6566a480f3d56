/*
 * Shows one SingleMedicationFragment per medication inside a container, driven by a presenter that
 * is created with each new view. visibleMedications records the ids already added, so repeated
 * showMedications calls add only the medications not yet on screen. triggerRefreshMedications
 * empties that set, the container and the child fragments, so the next list is added in full.
 * Adding goes through the presenter, which answers through showAddMedicationDialog; editing opens
 * the preferences activity directly.
 */
package my.tracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import my.tracker.R;
import my.tracker.models.Medication;
import my.tracker.preferences.MedicationsPreferenceActivity;
import my.tracker.presenters.MedicationsFragmentPresenter;
import my.tracker.services.MedicationsFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.views.MedicationsFragmentView;

public class MedicationsFragment extends Fragment implements MedicationsFragmentView {

    public MedicationsFragmentPresenter presenter;
    private Unbinder unbinder;
    /**
     * Ids of medications whose child fragment is already in the container; this set prevents the
     * same medication from being added twice.
     */
    private Set<Long> visibleMedications = new HashSet<>();

    @BindView(R.id.medications_container)
    LinearLayout mMedicationsContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_medications, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Created here rather than in onCreate, so each recreated view gets a new presenter.
        presenter = new MedicationsFragmentPresenter(this, new MedicationsFragmentService());

        return v;
    }

    @OnClick(R.id.add_medication_inline)
    public void addMedicationButtonClicked(View v) {
        presenter.addMedicationButtonClicked();
    }

    @OnClick(R.id.edit_medication_inline)
    public void editMedicationButtonClicked(View v) {
        Intent intent = new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void showAddMedicationDialog() {
        new FragmentUtil(getChildFragmentManager()).showAddMedicationDialogFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void triggerRefreshMedications() {
        visibleMedications = new HashSet<>();
        mMedicationsContainer.removeAllViews();
        // The old children leave the manager too, or they would come back beside the new ones.
        new FragmentUtil(getChildFragmentManager()).removeFragmentsIn(R.id.medications_container);
    }

    @Override
    public void showNoMedications() {
    }

    @Override
    public void showMedications(List<Medication> medications) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Medication medication : medications) {
            // Example: if ids 1 and 2 are already shown and the list holds 1, 2 and 3, only a
            // fragment for 3 is added.
            if (visibleMedications.contains(medication.getId())) {
                continue;
            }
            Fragment f = new SingleMedicationFragment();
            Bundle bundle = new Bundle();
            // Passes the medication id to the child fragment under the key medication_id.
            bundle.putLong("medication_id", medication.getId());
            f.setArguments(bundle);
            ft.add(R.id.medications_container, f);
            visibleMedications.add(medication.getId());
        }
        // commitAllowingStateLoss does not throw if the fragment's state is already saved, but in
        // that case the added children can be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
