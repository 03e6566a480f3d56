/*
 * Shows today's moon phase as text and an icon, with an info dialog, and hides its whole view when
 * the presenter reports moon display as off for the default shared preferences. The presenter is
 * created in onCreateView and reads those preferences there and in setVisibleOrHidden. It fills
 * the view through setMoonPhaseText and setMoonPhaseIcon. A click on the info button goes to the
 * presenter, which answers with showInfoDialog, whose turn-off button writes the preference and
 * hides the view itself.
 */
package my.tracker.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.presenters.MoonFragmentPresenter;
import my.tracker.services.MoonFragmentService;
import my.tracker.util.MoonPhaseUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.MoonFragmentView;

public class MoonFragment extends Fragment implements MoonFragmentView {


    MoonFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.moon_phase_text)
    TextView mSelectorLabel;
    @BindView(R.id.moon_phase_icon)
    ImageView mMoonPhaseIcon;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_moon,
                container,
                false);
        bindViews(v);
        presenter = new MoonFragmentPresenter(this, new MoonFragmentService());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The view is visible when the preference allows it; otherwise it is set to GONE, which
        // also frees its layout space.
        v.setVisibility(!presenter.getVisible(prefs) ? View.GONE : View.VISIBLE);
        return v;
    }

    private void bindViews(View v) {
        // View binding with Butterknife
        unbinder = ButterKnife.bind(this,
                v);
    }

    @OnClick(R.id.moon_info_button)
    public void infoButtonClicked() {
        presenter.infoButtonClicked();
    }

    @Override
    public void showInfoDialog(long age, long days, String nextFullMoon) {
        // Singular and plural strings are chosen by hand. A days value of 1 gives x_day with no
        // number, and a value of 5 gives x_days formatted with "5". age is passed to both title
        // strings as a format argument.
        String dayString = days == 1 ? getString(R.string.x_day) : getString(R.string.x_days, Long.toString(days));
        new AlertDialog.Builder(getActivity())
                .setIcon(PreferencesUtil.getIconImage(getContext()))
                .setTitle(getString(age == 1 ? R.string.moon_age :
                        R.string.moon_age_pl, age))
                .setMessage(HtmlCompat.fromHtml(getString(R.string.moon_phase_description, dayString, nextFullMoon), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.turn_this_off, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Persists the choice through PreferencesUtil, then hides this view at
                        // once rather than waiting for a refresh.
                        PreferencesUtil.setShowMoon(getContext(), false);
                        getView().setVisibility(View.GONE);
                        Toast.makeText(getContext(),
                                "You can turn Moon cycles back on from the settings screen.",
                                Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setVisibleOrHidden() {
        // Before onCreateView, or after the view is destroyed, there is no presenter or no view to
        // update, so the method does nothing.
        if (presenter == null || getView() == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        getView().setVisibility(presenter.getVisible(prefs) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMoonPhaseText(String phaseText) {
        mSelectorLabel.setText(getString(R.string.todays_moon_phase, phaseText));
    }

    @Override
    public void setMoonPhaseIcon(String phaseText) {
        // MoonPhaseUtil maps the phase text to a drawable id, which is then loaded with the
        // current theme.
        int iconId = MoonPhaseUtil.getIconIdForMoonPhase(phaseText);
        mMoonPhaseIcon.setImageDrawable(getResources().getDrawable(iconId, getContext().getTheme()));
    }
}
