/*
 * Base for settings screens that list items of type T. A subclass supplies the title, the
 * empty-list hint, the items, each item's label and the edit, delete and add actions. onCreate
 * builds the list from getItems once, and the row buttons and the menu's add item call back into
 * the subclass.
 */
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

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import my.tracker.R;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;

/**
 * A settings list: each item with an edit and a delete button; the menu adds one. The dialogs
 * start the screen again when they are done, and onCreate loads the list anew.
 */
public abstract class ListPreferenceActivity<T> extends AppCompatActivity {

    @BindView(R.id.preference_list_view) ListView mListView;
    @BindView(R.id.empty_preference_list) TextView mEmptyList;
    @BindView(R.id.my_toolbar) Toolbar toolbar;

    protected FragmentUtil fragmentUtil;

    protected abstract int getTitleId();

    protected abstract int getHintId();

    /**
     * Called once, in onCreate; the adapter shows that list.
     */
    protected abstract List<T> getItems();

    protected abstract String getLabel(T item);

    protected abstract void edit(T item);

    protected abstract void delete(T item);

    protected abstract void add();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the inflated views take the theme.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_preference);
        ButterKnife.bind(this);

        toolbar.setTitle(getString(getTitleId()));
        // A failing action bar setup is only logged, so the list still shows.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Could not set up action bar", ex);
        }

        fragmentUtil = new FragmentUtil(getSupportFragmentManager());
        mEmptyList.setText(getHintId());
        // With no items the list shows the hint instead.
        mListView.setEmptyView(mEmptyList);
        mListView.setAdapter(new ArrayAdapter<T>(this, R.layout.list_item_preference,
                R.id.preference_item_name, getItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and puts the item's toString in
                // preference_item_name; the next lines replace that text with getLabel.
                View row = super.getView(position, convertView, parent);
                final T item = getItem(position);
                ((TextView) row.findViewById(R.id.preference_item_name)).setText(getLabel(item));
                // Listeners are set on each bind because rows are reused, so a reused row's
                // buttons act on its current item.
                row.findViewById(R.id.edit_preference_item).setOnClickListener(view -> edit(item));
                row.findViewById(R.id.delete_preference_item).setOnClickListener(view -> delete(item));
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
        // Only the add item is handled here; other items go to super.
        if (item.getItemId() == R.id.action_add_preference_item) {
            add();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
