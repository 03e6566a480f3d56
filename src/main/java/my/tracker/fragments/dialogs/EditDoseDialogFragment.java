/*
 * Shows one medication's current dose and units, and saves a new value through
 * SingleMedicationFragmentService. The save button gets its real click handler only once the
 * dialog is shown, so it can check the input and keep the dialog open on bad values. A good value
 * is saved by medication id. The dialog is then dismissed, and the medications presenter reached
 * through the JournalFragmentPresenter singleton is refreshed. The medication's id goes into the
 * saved state and is looked up again when the dialog is recreated.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.models.Medication;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.MedicationsFragmentPresenter;
import my.tracker.services.SingleMedicationFragmentService;

/**
 * Edits today's dose for one medication. setMedication must be called before the dialog is
 * created, because onCreateDialog reads the medication's dose and units. It is kept in the saved
 * state.
 */
public class EditDoseDialogFragment extends DialogFragment {

	/**
	 * Set by setMedication or restored from the saved id; it must be non-null by the time
	 * onCreateDialog and onSaveInstanceState run.
	 */
	private Medication toEditMedication;

	public EditDoseDialogFragment() {}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Asks for the soft keyboard to be visible as soon as the dialog window appears.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A recreated dialog gets its medication back from the state saved below.
		if (savedInstanceState != null) {
			toEditMedication = Medication.findById(Medication.class, savedInstanceState.getLong("medication_id"));
		}

		final View view = LayoutInflater.from(getContext()).inflate(R.layout._dialog_edit_dose, null);

		final EditText doseText = (EditText)view.findViewById(R.id.new_dose);

		// The current dose is prefilled as a decimal string: a dose of 10 shows as "10.0" and 2.5
		// shows as "2.5".
		doseText.setText(Double.toString(toEditMedication.dose));

		TextView doseUnits = (TextView)view.findViewById(R.id.dose_units);
		doseUnits.setText(toEditMedication.units);

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setView(view)
				.setTitle(getString(R.string.edit_todays_dose))
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}
				)
				.setPositiveButton(getString(R.string.save),
						new DialogInterface.OnClickListener() {
							// Left empty; the View listener attached in onShow takes over this
							// button's clicks.
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}
				)
				.create();

		// The save button is wired here so an empty value keeps the dialog open
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button savebutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

				savebutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Whitespace-only input counts as empty and gets the "enter a value" toast
						// instead of a parse attempt.
						if (doseText.getText() != null && ! "".equals(doseText.getText().toString().trim())) {
							try {
								SingleMedicationFragmentService service = new SingleMedicationFragmentService();
								// parseDouble ignores surrounding whitespace, so " 3 " saves 3.0;
								// the medication is passed by its id, not as the held object.
								service.saveMedication(toEditMedication.getId(), Double.parseDouble(doseText.getText().toString()));
								dismissDialogAndRefreshParent();
							} catch (NumberFormatException e) {
								// For example a lone "." keeps the dialog open.
								Toast.makeText(getContext(), R.string.number_required, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getContext(), "Please enter a value (can be 0)", Toast.LENGTH_LONG).show();
						}

					}
				});

			}
		});

		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("medication_id", toEditMedication.getId());
	}

	public void setMedication(Medication toEditMedication) {
		this.toEditMedication = toEditMedication;
	}

	public void dismissDialogAndRefreshParent() {
		// Dismisses first, then asks the medications presenter to refresh its data and then
		// redraw, in that order.
		getDialog().dismiss();
		JournalFragmentPresenter instance = JournalFragmentPresenter.getInstance();
		MedicationsFragmentPresenter presenter = instance.getMedicationsFragmentPresenter();
		presenter.triggerRefresh();
		presenter.refreshView();
	}
}
