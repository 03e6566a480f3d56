/*
 * Lets the user set hours slept and passes each change to a SleepFragmentPresenter. The presenter
 * calls back setSleepVal, setSleepProgress and setLabel to show the stored value. Minus and plus
 * send the bar's current progress, so the presenter works out the new step from it. Visibility
 * comes from the presenter reading the default shared preferences: once in onCreateView, and again
 * on each setVisibleOrHidden.
 */
package my.tracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.presenters.SleepFragmentPresenter;
import my.tracker.services.SleepFragmentService;
import my.tracker.views.SleepFragmentView;

/**
 * Hours slept in half hours: a seek bar from 0 to 48 steps with minus and plus buttons. The
 * presenter saves every change to the day's entry.
 */
public class SleepFragment extends Fragment implements SleepFragmentView {

    SleepFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.sleep_label)
    TextView mSleepLabel;
    @BindView(R.id.sleep_val)
    TextView mSleepVal;
    @BindView(R.id.sleep_seek_bar)
    SeekBar mSleepSeekBar;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_sleep,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        presenter = new SleepFragmentPresenter(this, new SleepFragmentService());
        // Set after the presenter's first refresh. Only the user's moves are saved: a progress set
        // by the presenter for another day must not be written back.
        mSleepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The raw progress goes to the presenter. For example, 15 steps is the value
                    // passed, with no conversion here.
                    presenter.sleepChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Hidden with GONE, so a hidden sleep row takes up no space in the layout.
        v.setVisibility(!presenter.getVisible(prefs) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.sleep_minus)
    public void minusClicked() {
        // The current progress is passed rather than changed here, so the presenter decides the
        // new value and the bounds.
        presenter.minusClicked(mSleepSeekBar.getProgress());
    }

    @OnClick(R.id.sleep_plus)
    public void plusClicked() {
        presenter.plusClicked(mSleepSeekBar.getProgress());
    }

    @Override
    public void setLabel(int labelId) {
        mSleepLabel.setText(labelId);
    }

    @Override
    public void setVisibleOrHidden() {
        // Called before onCreateView or after the view is gone, it does nothing rather than touch
        // a missing view.
        if (presenter == null || getView() == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        getView().setVisibility(presenter.getVisible(prefs) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSleepVal(String text) {
        mSleepVal.setText(text);
    }

    @Override
    public void setSleepProgress(int progress) {
        // SeekBar reports this change with fromUser false, so the listener does not save it back.
        mSleepSeekBar.setProgress(progress);
    }
}
