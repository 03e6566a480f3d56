/*
 * Connects SafetyPlanPreferenceActivity's annotated fields to the views of its layout and routes
 * clicks on its six edit buttons to editButtonClicked. The activity's ButterKnife.bind(this) call
 * runs the single-argument constructor. The constructor looks up eighteen views, assigns them
 * directly into the activity's package-visible fields, and keeps the six button views so that
 * unbind can later remove their listeners. unbind clears every field and listener, and it may be
 * called only once.
 */
package my.tracker.preferences;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class SafetyPlanPreferenceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses a null value here to detect a second
   * call.
   */
  private SafetyPlanPreferenceActivity target;

  /**
   * Kept apart from the activity's Button fields, because unbind nulls those fields before it
   * reaches the listeners.
   */
  private View warningSignsButtonRef;
  private View copingStrategiesButtonRef;
  private View reasonsToLiveButtonRef;
  private View distractionsButtonRef;
  private View peopleButtonRef;
  private View environmentButtonRef;

  public SafetyPlanPreferenceActivity_ViewBinding(SafetyPlanPreferenceActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. This is why the activity binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyPlanPreferenceActivity_ViewBinding(final SafetyPlanPreferenceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has the wrong type, rather than leaving a null.
    target.mWarningSignsText = Utils.findRequiredViewAsType(source, R.id.warning_signs_text, "field 'mWarningSignsText'", TextView.class);
    // Each button is found once as a plain View, cast for its field, stored for unbind and given a
    // listener. All six buttons therefore share the same editButtonClicked entry point.
    view = Utils.findRequiredView(source, R.id.btn_edit_warning_signs, "field 'mEditWarningSignsButton' and method 'editButtonClicked'");
    target.mEditWarningSignsButton = Utils.castView(view, R.id.btn_edit_warning_signs, "field 'mEditWarningSignsButton'", Button.class);
    warningSignsButtonRef = view;
    // The debouncing listener drops any click that arrives before clicks are re-enabled by a
    // runnable posted to the main thread. This applies across all such listeners, so a quick
    // double tap cannot open a section for editing and immediately save it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view itself; editButtonClicked switches on its id to pick the
        // section.
        target.editButtonClicked(clickedView);
      }
    });
    target.mEditWarningSignsEdit = Utils.findRequiredViewAsType(source, R.id.edit_warning_signs, "field 'mEditWarningSignsEdit'", EditText.class);
    target.mCopingStrategiesText = Utils.findRequiredViewAsType(source, R.id.coping_strategies_text, "field 'mCopingStrategiesText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_coping_strategies, "field 'mEditCopingStrategiesButton' and method 'editButtonClicked'");
    target.mEditCopingStrategiesButton = Utils.castView(view, R.id.btn_edit_coping_strategies, "field 'mEditCopingStrategiesButton'", Button.class);
    copingStrategiesButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editButtonClicked(clickedView);
      }
    });
    target.mEditCopingStrategiesEdit = Utils.findRequiredViewAsType(source, R.id.edit_coping_strategies, "field 'mEditCopingStrategiesEdit'", EditText.class);
    target.mReasonsToLiveText = Utils.findRequiredViewAsType(source, R.id.reasons_to_live_text, "field 'mReasonsToLiveText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_reasons_to_live, "field 'mEditReasonsToLiveButton' and method 'editButtonClicked'");
    target.mEditReasonsToLiveButton = Utils.castView(view, R.id.btn_edit_reasons_to_live, "field 'mEditReasonsToLiveButton'", Button.class);
    reasonsToLiveButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editButtonClicked(clickedView);
      }
    });
    target.mEditReasonsToLiveEdit = Utils.findRequiredViewAsType(source, R.id.edit_reasons_to_live, "field 'mEditReasonsToLiveEdit'", EditText.class);
    target.mDistractionsText = Utils.findRequiredViewAsType(source, R.id.distractions_text, "field 'mDistractionsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_distractions, "field 'mEditDistractionsButton' and method 'editButtonClicked'");
    target.mEditDistractionsButton = Utils.castView(view, R.id.btn_edit_distractions, "field 'mEditDistractionsButton'", Button.class);
    distractionsButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editButtonClicked(clickedView);
      }
    });
    target.mEditDistractionsEdit = Utils.findRequiredViewAsType(source, R.id.edit_distractions, "field 'mEditDistractionsEdit'", EditText.class);
    target.mPeopleText = Utils.findRequiredViewAsType(source, R.id.people_text, "field 'mPeopleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_people, "field 'mEditPeopleButton' and method 'editButtonClicked'");
    target.mEditPeopleButton = Utils.castView(view, R.id.btn_edit_people, "field 'mEditPeopleButton'", Button.class);
    peopleButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editButtonClicked(clickedView);
      }
    });
    target.mEditPeopleEdit = Utils.findRequiredViewAsType(source, R.id.edit_people, "field 'mEditPeopleEdit'", EditText.class);
    target.mEnvironmentText = Utils.findRequiredViewAsType(source, R.id.environment_text, "field 'mEnvironmentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_environment, "field 'mEditEnvironmentButton' and method 'editButtonClicked'");
    target.mEditEnvironmentButton = Utils.castView(view, R.id.btn_edit_environment, "field 'mEditEnvironmentButton'", Button.class);
    environmentButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editButtonClicked(clickedView);
      }
    });
    target.mEditEnvironmentEdit = Utils.findRequiredViewAsType(source, R.id.edit_environment, "field 'mEditEnvironmentEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    SafetyPlanPreferenceActivity target = this.target;
    // A second unbind throws because the first one cleared target. Target is nulled before
    // anything else, so the binding counts as used even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views, so the views can be
    // collected even while the activity instance lives on.
    target.mWarningSignsText = null;
    target.mEditWarningSignsButton = null;
    target.mEditWarningSignsEdit = null;
    target.mCopingStrategiesText = null;
    target.mEditCopingStrategiesButton = null;
    target.mEditCopingStrategiesEdit = null;
    target.mReasonsToLiveText = null;
    target.mEditReasonsToLiveButton = null;
    target.mEditReasonsToLiveEdit = null;
    target.mDistractionsText = null;
    target.mEditDistractionsButton = null;
    target.mEditDistractionsEdit = null;
    target.mPeopleText = null;
    target.mEditPeopleButton = null;
    target.mEditPeopleEdit = null;
    target.mEnvironmentText = null;
    target.mEditEnvironmentButton = null;
    target.mEditEnvironmentEdit = null;

    // Removing the listeners breaks the link from each button back to the activity, so clicks
    // after unbinding do nothing.
    warningSignsButtonRef.setOnClickListener(null);
    warningSignsButtonRef = null;
    copingStrategiesButtonRef.setOnClickListener(null);
    copingStrategiesButtonRef = null;
    reasonsToLiveButtonRef.setOnClickListener(null);
    reasonsToLiveButtonRef = null;
    distractionsButtonRef.setOnClickListener(null);
    distractionsButtonRef = null;
    peopleButtonRef.setOnClickListener(null);
    peopleButtonRef = null;
    environmentButtonRef.setOnClickListener(null);
    environmentButtonRef = null;
  }
}
