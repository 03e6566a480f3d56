/*
 * Shows a six-section safety plan (warning signs, coping strategies, reasons to live,
 * distractions, people, environment), each with a read-only TextView, a hidden EditText and an
 * Edit/Save button. onCreate applies the theme, inflates the layout, binds the views through
 * ButterKnife, and only then builds a presenter around this activity and a new service. The
 * presenter fills the text views through fillPlanDetails. editButtonClicked switches one section
 * between display and edit mode, and on save it hands that section's button id and new text back
 * to the presenter.
 */
package my.tracker.preferences;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import my.tracker.R;
import my.tracker.fragments.dialogs.InformationDialogFragment;
import my.tracker.presenters.SafetyPlanPreferenceActivityPresenter;
import my.tracker.services.SafetyPlanPreferenceActivityService;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.SafetyPlanPreferenceActivityView;

public class SafetyPlanPreferenceActivity extends AppCompatActivity implements SafetyPlanPreferenceActivityView {
    /**
     * Built at the end of onCreate and used by editButtonClicked on every save.
     */
    SafetyPlanPreferenceActivityPresenter presenter;

    /*TextViews*/
    @BindView(R.id.warning_signs_text)
    TextView mWarningSignsText;
    @BindView(R.id.coping_strategies_text)
    TextView mCopingStrategiesText;
    @BindView(R.id.reasons_to_live_text)
    TextView mReasonsToLiveText;
    @BindView(R.id.distractions_text)
    TextView mDistractionsText;
    @BindView(R.id.people_text)
    TextView mPeopleText;
    @BindView(R.id.environment_text)
    TextView mEnvironmentText;

    /*EditTexts*/
    @BindView(R.id.edit_warning_signs)
    EditText mEditWarningSignsEdit;
    @BindView(R.id.edit_coping_strategies)
    EditText mEditCopingStrategiesEdit;
    @BindView(R.id.edit_reasons_to_live)
    EditText mEditReasonsToLiveEdit;
    @BindView(R.id.edit_distractions)
    EditText mEditDistractionsEdit;
    @BindView(R.id.edit_people)
    EditText mEditPeopleEdit;
    @BindView(R.id.edit_environment)
    EditText mEditEnvironmentEdit;

    /*Buttons*/
    @BindView(R.id.btn_edit_warning_signs)
    Button mEditWarningSignsButton;


    @BindView(R.id.btn_edit_coping_strategies)
    Button mEditCopingStrategiesButton;


    @BindView(R.id.btn_edit_reasons_to_live)
    Button mEditReasonsToLiveButton;


    @BindView(R.id.btn_edit_distractions)
    Button mEditDistractionsButton;

    @BindView(R.id.btn_edit_people)
    Button mEditPeopleButton;


    @BindView(R.id.btn_edit_environment)
    Button mEditEnvironmentButton;

    /**
     * Called when the safety plan activity is first created.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView; otherwise the views
        // inflated below would not pick up the user's active theme.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safety_plan);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.safety_plan_screen_title));


        // Any failure here, such as getSupportActionBar returning null, is swallowed so the screen
        // still opens, just without the up arrow.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ex) {
            /* Action bar setup failures are ignored */
        }

        // Binding has to follow setContentView because the annotated views are looked up in the
        // inflated layout. This call also wires the six edit buttons to editButtonClicked.
        ButterKnife.bind(this);

        // Built after binding, so the view fields already exist whenever the presenter calls back
        // into this view, for example through fillPlanDetails.
        presenter = new SafetyPlanPreferenceActivityPresenter(this, new SafetyPlanPreferenceActivityService());
    }

    /**
     * Creates the options menu.
     *
     * @param menu The menu to create
     * @return true, if successful
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_safety_plan, menu);
        return true;
    }

    /**
     * Handles on selected menu items
     *
     * @param item The menu item selected
     * @return true, if successful
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            // The info item opens the shared information dialog keyed to this screen. Every other
            // item, including the home/up arrow, is left to AppCompatActivity.
            case R.id.action_info:
                FragmentUtil fragmentUtil = new FragmentUtil(getSupportFragmentManager());
                fragmentUtil.showInformationDialogFragment(InformationDialogFragment.SAFETY_PLAN_SCREEN_ID);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }/*onOptionsItemSelected*/

    /**
     * Toggles one section between display and edit mode. The clicked view id picks the matching
     * button, editor and text view. The editor's visibility is the only state kept, so GONE means
     * the section is being displayed. Example: tapping the coping strategies button while it is
     * displayed copies its text into the editor and relabels the button Save. Tapping it again
     * copies the edited text back, relabels it Edit and calls
     * presenter.saveClicked(R.id.btn_edit_coping_strategies, text).
     */
    @OnClick({R.id.btn_edit_warning_signs, R.id.btn_edit_coping_strategies, R.id.btn_edit_reasons_to_live, R.id.btn_edit_distractions, R.id.btn_edit_people, R.id.btn_edit_environment})
    public void editButtonClicked(View view) {
        Button editButton = null;
        EditText editEditText = null;
        TextView textTextView = null;

        switch (view.getId()) {
            case R.id.btn_edit_warning_signs:
                editButton = mEditWarningSignsButton;
                editEditText = mEditWarningSignsEdit;
                textTextView = mWarningSignsText;

                break;
            case R.id.btn_edit_coping_strategies:
                editButton = mEditCopingStrategiesButton;
                editEditText = mEditCopingStrategiesEdit;
                textTextView = mCopingStrategiesText;
                break;
            case R.id.btn_edit_reasons_to_live:
                editButton = mEditReasonsToLiveButton;
                editEditText = mEditReasonsToLiveEdit;
                textTextView = mReasonsToLiveText;
                break;
            case R.id.btn_edit_distractions:
                editButton = mEditDistractionsButton;
                editEditText = mEditDistractionsEdit;
                textTextView = mDistractionsText;
                break;
            case R.id.btn_edit_people:
                editButton = mEditPeopleButton;
                editEditText = mEditPeopleEdit;
                textTextView = mPeopleText;
                break;
            case R.id.btn_edit_environment:
                editButton = mEditEnvironmentButton;
                editEditText = mEditEnvironmentEdit;
                textTextView = mEnvironmentText;
                break;

        }
        // if text view is visible, set to editText and change to Save
        if (editEditText.getVisibility() == View.GONE) {

            // Seeding the editor from the displayed text means each edit starts from the last
            // shown value, including one that was just saved.
            editEditText.setText(textTextView.getText());
            editEditText.setVisibility(View.VISIBLE);
            textTextView.setVisibility(View.GONE);
            editButton.setText(R.string.save);

        } else {  // show the edited text again and store it
            textTextView.setText(editEditText.getText());
            textTextView.setVisibility(View.VISIBLE);
            editEditText.setVisibility(View.GONE);


            editButton.setText(R.string.edit);

            // The section's button id is what tells the presenter which part of the plan the text
            // belongs to.
            presenter.saveClicked(view.getId(), editEditText.getText().toString());
        }


    }

    @Override
    public void fillPlanDetails(String warningSigns, String copingStrategies,
                                String distractions, String environment, String people,
                                String reasonsToLive) {

        // Only the text views are written. A section that is open for editing keeps its editor
        // contents, and pressing Save then overwrites the value set here. The argument order
        // (warning signs, coping strategies, distractions, environment, people, reasons to live)
        // differs from the field order, so callers must follow the parameter list.
        mWarningSignsText.setText(warningSigns);
        mCopingStrategiesText.setText(copingStrategies);
        mDistractionsText.setText(distractions);
        mEnvironmentText.setText(environment);
        mPeopleText.setText(people);
        mReasonsToLiveText.setText(reasonsToLive);

    }
}
