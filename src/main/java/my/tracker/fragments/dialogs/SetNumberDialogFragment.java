/*
 * Shows a modal dialog for entering one number, either a weight or a generic value, and passes
 * valid input to the presenter of the NumberFragment that hosts it. onCreateDialog reads "number"
 * and "title" from the arguments to choose the prompt, the allowed range and the error text. A key
 * accepted by FragmentUtil.isSubmit and the Save button both run the same range check before
 * calling the presenter and dismissing. onActivityCreated runs after the dialog exists and asks
 * for the soft keyboard.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.fragments.NumberFragment;
import my.tracker.util.FragmentUtil;
import my.tracker.util.StringUtil;

public class SetNumberDialogFragment extends DialogFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() is non-null here because onCreateDialog has already run; asking for the
        // visible input state makes the keyboard appear as soon as the dialog shows.
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout._dialog_set_number,  null);
        final EditText editText = dialogView.findViewById(R.id.number);
        // Bundle.getDouble returns 0 for a missing key, so with no number argument the field
        // starts empty through the check below.
        Double number = getArguments().getDouble("number");
        String title = getArguments().getString("title");
        final String message;
        final double min;
        final double max;
        // No title means weight mode, with the fixed weight title and message and a range of 1 to
        // 1000, so "1500" is rejected with a toast. With a title, the units label is hidden and
        // the range widens to plus or minus 9999999.
        if (title == null) {
            title = getString(R.string.todays_weight_dialog);
            message = getString(R.string.invalid_weight);
            min = 1;
            max = 1000;
        } else {
            TextView units = dialogView.findViewById(R.id.units_display);
            units.setVisibility(View.GONE);
            message = getString(R.string.invalid_number);
            min = -9999999;
            max = 9999999;
        }
        String numberValue = "";
        // A zero value shows as an empty field rather than "0.0", so the user has nothing to
        // delete before typing.
        if (number != null && number != 0) {
            numberValue = number.toString();
        }
        editText.setText(numberValue);
        // The cast requires this dialog to be shown as a child of a NumberFragment; any other
        // parent throws ClassCastException here.
        final NumberFragment parent = ((NumberFragment) getParentFragment());



        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(dialogView)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                        // Returning false below leaves the key event to the default handling,
                        // whether the input was accepted or rejected.
                        if (FragmentUtil.isSubmit(keyCode, keyEvent)) {
                            if (StringUtil.checkStringInRange(editText.getText().toString(), min, max)) {
                                parent.presenter.numberRecorded(editText);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                        return false;
                    }
                })
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // replaced in onShow so that invalid input keeps the dialog open
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {

                // AlertDialog buttons exist only once the dialog is shown, so the listener can
                // only be swapped here and not in the builder.
                Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Same check and presenter call as the key listener; on failure the toast
                        // shows and the dialog stays open.
                        if (StringUtil.checkStringInRange(editText.getText().toString(), min, max)) {
                            parent.presenter.numberRecorded(editText);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }

                });
            }

        });

        return dialog;
    }
}
