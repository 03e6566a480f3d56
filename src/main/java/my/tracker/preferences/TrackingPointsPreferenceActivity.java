package my.tracker.preferences;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;

/**
 * Lists the custom tracking points, each with a rename and a delete button; the menu adds one
 * (patrons only, as in the journal). The dialogs start this screen again when they are done, and
 * onCreate loads the list anew.
 */
public class TrackingPointsPreferenceActivity extends AppCompatActivity {

    @BindView(R.id.preference_list_view) ListView mListView;
    @BindView(R.id.empty_preference_list) TextView mEmptyList;
    @BindView(R.id.my_toolbar) Toolbar toolbar;

    private FragmentUtil fragmentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before setContentView, or the inflated views will not use it.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_preference);
        ButterKnife.bind(this);

        toolbar.setTitle(getString(R.string.preference_tracking_points));
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Could not set up action bar", ex);
        }

        fragmentUtil = new FragmentUtil(getSupportFragmentManager());
        mEmptyList.setText(R.string.tracking_points_hint);
        mListView.setEmptyView(mEmptyList);
        mListView.setAdapter(new ArrayAdapter<CustomSymptom>(this, R.layout.list_item_preference,
                R.id.preference_item_name, CustomSymptom.getAvailableCustomSymptoms()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                final CustomSymptom symptom = getItem(position);
                ((TextView) row.findViewById(R.id.preference_item_name)).setText(symptom.name);
                row.findViewById(R.id.edit_preference_item).setOnClickListener(
                        view -> fragmentUtil.showEditCustomSymptomDialogFragment(symptom));
                row.findViewById(R.id.delete_preference_item).setOnClickListener(
                        view -> fragmentUtil.showConfirmDeleteTrackingPointDialogFragment(symptom));
                return row;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_preference, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_preference_item) {
            if (PreferencesUtil.isPatronageActive(this)) {
                fragmentUtil.showAddCustomSymptomDialogFragmentFromSettings();
            } else {
                fragmentUtil.showBecomePatronDialogFragment();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
