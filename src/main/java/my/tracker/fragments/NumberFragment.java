/*
 * Shows one numeric journal entry: a label, the current value or a not-set text, and a button that
 * opens a dialog for entering a new value. onCreateView binds the views, creates a
 * NumberFragmentPresenter backed by a NumberFragmentService, and sets visibility from the default
 * shared preferences. The presenter then drives the view through the NumberFragmentView callbacks
 * here. The fragment's tag decides which dialog is shown, and a custom symptom's id comes from the
 * arguments bundle. onDestroyView unregisters the presenter from the shared
 * JournalFragmentPresenter before it releases the bindings.
 */
package my.tracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.NumberFragmentPresenter;
import my.tracker.services.NumberFragmentService;
import my.tracker.util.DimensionsUtil;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.NumberFragmentView;

public class NumberFragment extends Fragment implements NumberFragmentView {

  /**
   * Created anew in each onCreateView, so it is null until the first view is created;
   * setVisibleOrHidden checks for that.
   */
  public NumberFragmentPresenter presenter;
  @BindView(R.id.selector_label) TextView mSelectorLabel;
  @BindView(R.id.set_number) Button mSetNumber;
  @BindView(R.id.number_val) TextView mNumberVal;

  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout._fragment_number, container, false);
    // Binding has to happen first, because the label length check below reads mSelectorLabel.
    unbinder = ButterKnife.bind(this, view);

    presenter = new NumberFragmentPresenter(this, new NumberFragmentService());

    // A label longer than 22 characters gives both the value and the button a 14 dp top margin; a
    // shorter label keeps the layout's margins. The check reads whatever text the label holds at
    // this point.
    if (mSelectorLabel.getText().length() > 22) {
      /* long label: adjust the top margins */
      int dp = DimensionsUtil.getDp(14, getContext().getResources());
      ((ViewGroup.MarginLayoutParams) mNumberVal.getLayoutParams()).topMargin = dp;
      ((ViewGroup.MarginLayoutParams) mSetNumber.getLayoutParams()).topMargin = dp;
    }

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    view.setVisibility(presenter.getVisible(preferences)? View.VISIBLE : View.GONE);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes this fragment's presenter from the singleton journal presenter's registrations, so
    // it is not kept past the view it serves.
    JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
    unbinder.unbind();
  }

  @Override
  public String getFragmentTag() {
    return getTag();
  }

  @Override
  public void setLabel(@StringRes int label) {
    mSelectorLabel.setText(label);
  }

  @Override
  public void setLabelString(String label) {
    // A colon is appended here; setLabel uses the resource text unchanged.
    mSelectorLabel.setText(label + ":");
  }

  @Override
  public Long getCustomSymptomId() {
    Bundle args = getArguments();
    // Returns null only when no arguments were set. If arguments exist but have no symptom_id key,
    // getLong gives 0.
    return args != null ? Long.valueOf(args.getLong("symptom_id")) : null;
  }

  @OnClick(R.id.set_number)
  public void setNumberButtonClicked(View view) {
    presenter.setNumberButtonClicked();
  }

  @Override
  public void updateNumberDisplay(String number) {
    // A null number shows the not_set string in place of a value.
    mNumberVal.setText(number == null ? getString(R.string.not_set) : number.toString());
  }

  @Override
  public void showSetNumberDialog(Double currentNumber, String unit) {
    // Only the two known tags open a dialog; any other tag does nothing. The weight dialog gets
    // just the current value, while the custom symptom dialog also gets a title formatted with the
    // unit.
    switch (getFragmentTag()) {
      case "tag_weight_fragment":
        FragmentUtil fragmentUtil = new FragmentUtil(getChildFragmentManager());
        fragmentUtil.showSetNumberDialogFragment(currentNumber);
        break;
      case "tag_custom_symptom":
        FragmentUtil fragmentUtil2 = new FragmentUtil(getChildFragmentManager());
        fragmentUtil2.showSetNumberDialogFragment(currentNumber,
                getString(R.string.todays_custom_number, unit));
        break;
    }
  }

  @Override
  public void updateEditButtonBackground(boolean todayShown) {
    // The dark theme gets the inverse background. When todayShown is false, the background is left
    // as it was in either theme.
    if (PreferencesUtil.getDarkTheme(getActivity())) {
      if (todayShown) {
        mSetNumber.setBackgroundResource(R.drawable._inverse_button_generic_background_lightbg);
      }
    } else {
      if (todayShown) {
        mSetNumber.setBackgroundResource(R.drawable.button_generic_background_lightbg);
      }
    }
  }

  @Override
  public void setVisibleOrHidden() {
    // Does nothing before the presenter exists or after the view is gone.
    if (presenter != null && getView() != null) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
      getView().setVisibility(presenter.getVisible(preferences)? View.VISIBLE : View.GONE);
    }
  }
}
