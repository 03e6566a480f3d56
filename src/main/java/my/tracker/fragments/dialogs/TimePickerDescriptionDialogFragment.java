package my.tracker.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.models.Reminder;

/**
 * Picks a reminder's time and description. OK hands the reminder to the host activity, which
 * must implement OnFragmentInteractionListener; cancel only closes the dialog.
 */
public class TimePickerDescriptionDialogFragment extends DialogFragment {
    private static final String ARG_REMINDER = "reminder";

    @BindView(R.id.timePicker) TimePicker timePicker;
    @BindView(R.id.editDescription) EditText editText;
    @BindView(R.id.btnOk) Button btnOk;
    @BindView(R.id.btnCancel) Button btnCancel;

    private Reminder mReminder;
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;

    /**
     * A null reminder opens the dialog for a new one. An existing reminder travels as its JSON,
     * so the dialog still has it after the activity is recreated.
     */
    public static TimePickerDescriptionDialogFragment newInstance(Reminder reminder) {
        TimePickerDescriptionDialogFragment fragment = new TimePickerDescriptionDialogFragment();
        Bundle args = new Bundle();
        if (reminder != null) {
            args.putString(ARG_REMINDER, reminder.toJSON());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString(ARG_REMINDER) != null) {
            mReminder = Reminder.fromJSON(getArguments().getString(ARG_REMINDER));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._dialog_time_picker_description, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A new reminder starts at the picker's own default, the current time.
        if (mReminder != null) {
            timePicker.setHour(mReminder.getHour());
            timePicker.setMinute(mReminder.getMinute());
            editText.setText(mReminder.getDescription());
        }

        btnOk.setOnClickListener(v -> {
            // An edited reminder is changed in place, so it keeps its UUID and replaces the
            // stored one.
            Reminder reminder = mReminder != null ? mReminder : new Reminder();
            reminder.setTime(timePicker.getHour(), timePicker.getMinute());
            reminder.setDescription(editText.getText().toString());
            mListener.onFragmentInteraction(reminder);
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Reminder reminder);
    }
}
