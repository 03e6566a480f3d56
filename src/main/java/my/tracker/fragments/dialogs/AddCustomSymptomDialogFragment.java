/*
 * A dialog that adds a custom symptom or edits an existing one, using a name field and a radio
 * group that picks the type. Save hands the checked radio id and the name to the presenter. The
 * presenter calls back to show required-field errors and toasts, to dismiss and refresh the
 * symptom list, or to reopen settings. Edit mode comes from setFromSettings, which must be called
 * before the dialog is built so the fields can be pre-filled. Both values are written in
 * onSaveInstanceState and read back when the dialog is recreated.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.SymptomType;
import my.tracker.preferences.TrackingPointsPreferenceActivity;
import my.tracker.presenters.AddCustomSymptomDialogFragmentPresenter;
import my.tracker.presenters.CustomSymptomsFragmentPresenter;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.services.AddCustomSymptomDialogFragmentService;
import my.tracker.views.AddCustomSymptomDialogFragmentView;

public class AddCustomSymptomDialogFragment extends DialogFragment implements AddCustomSymptomDialogFragmentView {

    /**
     * These views are null until ButterKnife.bind runs in onCreateDialog.
     */
    @BindView(R.id.add_symptom_name) EditText symptomNameText;

    @BindView(R.id.add_symptom_scale_choice) RadioButton symptomScaleChoice;
    @BindView(R.id.add_symptom_yes_no_choice) RadioButton symptomYesNoChoice;
    @BindView(R.id.add_symptom_numerical_choice) RadioButton symptomNumericalChoice;
    @BindView(R.id.add_symptom_choice) RadioGroup symptomChoice;

    /**
     * Reported to the presenter through isFromSettings and saved across recreation.
     */
    private boolean fromSettings = false;
    /**
     * A non-null value means edit mode: the name is pre-filled and the type choice is locked.
     */
    private CustomSymptom toEditCustomSymptom;
    AddCustomSymptomDialogFragmentPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog's window exists.
        this.getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated dialog gets both fields back from the state saved below.
        if (savedInstanceState != null) {
            fromSettings = savedInstanceState.getBoolean("from_settings");
            // When no id was saved, getLong returns 0, and that value is passed to the lookup as
            // is.
            toEditCustomSymptom = CustomSymptom.findById(CustomSymptom.class, savedInstanceState.getLong("symptom_id"));
        }
        presenter = new AddCustomSymptomDialogFragmentPresenter(this, new AddCustomSymptomDialogFragmentService());

        View view = LayoutInflater.from(getContext()).inflate(R.layout._dialog_add_custom_symptom, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing here because we override this button later to change the close behaviour.
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the button once the dialog is shown. Replacing its
                // listener here stops the default auto-dismiss, so the dialog stays open until
                // dismissDialogAndRefreshParent is called.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is -1 when no radio is checked; the presenter receives the raw
                        // id.
                        int checkedRadioButtonId = symptomChoice.getCheckedRadioButtonId();
                        String symptomName = symptomNameText.getText().toString();
                        presenter.saveClicked(checkedRadioButtonId, symptomName);
                    }
                });
            }
        });
        TextView tv = new TextView(getContext());
        tv.setText(getString(R.string.add_symptoms_dialog_title));
        tv.setPadding(19, 15, 15, 15);
        tv.setTextSize(20);
        tv.setTextColor(Color.DKGRAY);
        dialog.setCustomTitle(tv);

        // Must run before the pre-fill below, which reads the bound fields.
        ButterKnife.bind(this, view);
        if (toEditCustomSymptom != null) {
            symptomNameText.setText(toEditCustomSymptom.name);
            // The stored type is compared with each dbVal; any value other than boolean or number
            // is shown as a scale.
            if (toEditCustomSymptom.type == SymptomType.BOOLEAN.dbVal()) {
                symptomYesNoChoice.setChecked(true);
            } else if (toEditCustomSymptom.type == SymptomType.NUMBER.dbVal()) {
                symptomNumericalChoice.setChecked(true);
            } else {
                symptomScaleChoice.setChecked(true);
            }
            // When editing, the type cannot change; only the name can.
            symptomScaleChoice.setEnabled(false);
            symptomYesNoChoice.setEnabled(false);
            symptomNumericalChoice.setEnabled(false);
        }
        return dialog;
    }

    @Override
    public void showRequiredType() {
        final String required =  getString(R.string.required);
        // The error is placed on all three radios, since a RadioGroup has no error display of its
        // own.
        symptomScaleChoice.setError(required);
        symptomYesNoChoice.setError(required);
        symptomNumericalChoice.setError(required);
    }

    @Override
    public void showRequiredName() {
        symptomNameText.setError(getString(R.string.required));
    }

    @Override
    public void hideRequired() {
        symptomScaleChoice.setError(null);
        symptomYesNoChoice.setError(null);
        symptomNumericalChoice.setError(null);
        symptomNameText.setError(null);
    }

    @OnClick({
            R.id.add_symptom_scale_choice,
            R.id.add_symptom_numerical_choice,
            R.id.add_symptom_yes_no_choice
    })
    public void choiceClicked() {
        // Any type click also clears the name error, because hideRequired clears every field.
        hideRequired();
    }

    @Override
    public void dismissDialogAndRefreshParent() {
        this.getDialog().dismiss();

        CustomSymptomsFragmentPresenter customSymptomsFragmentPresenter = JournalFragmentPresenter.getInstance().getCustomSymptomsFragmentPresenter();
        if (toEditCustomSymptom != null) {
            // Edits trigger a refresh before the view refresh; a new symptom gets only
            // refreshView.
            customSymptomsFragmentPresenter.triggerRefresh();
        }
        customSymptomsFragmentPresenter.refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateDialog. The id is written only in edit
        // mode.
        outState.putBoolean("from_settings", fromSettings);
        if (toEditCustomSymptom != null) {
            outState.putLong("symptom_id", toEditCustomSymptom.getId());
        }
    }

    @Override
    public void setFromSettings(boolean fromSettings, CustomSymptom toEditCustomSymptom) {
        this.fromSettings = fromSettings;
        this.toEditCustomSymptom = toEditCustomSymptom;
    }

    @Override
    public boolean isFromSettings() {
        return fromSettings;
    }

    @Override
    public void refreshSettings() {
        final Intent intent = new Intent().setClass(getContext(), TrackingPointsPreferenceActivity.class);
        // With CLEAR_TOP, if the settings activity is already in the task, the activities above it
        // are closed and it comes back to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    @Override
    public CustomSymptom getToEditCustomSymptom() {
        return toEditCustomSymptom;
    }

    @Override
    public void showSymptomAlreadyExists() {
        Toast.makeText(getContext(), getString(R.string.symptom_already_exists), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSymptomWasHidden() {
        // Uses the same message as a newly added symptom.
        Toast.makeText(getContext(), getString(R.string.symptom_added), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSymptomAdded() {
        Toast.makeText(getContext(), getString(R.string.symptom_added), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSymptomEdited() {
        Toast.makeText(getContext(), getString(R.string.symptom_edited), Toast.LENGTH_SHORT).show();
    }
}
