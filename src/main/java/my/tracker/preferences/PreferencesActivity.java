package my.tracker.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import my.tracker.R;
import my.tracker.dropbox.DropboxAuthHelperActivity;
import my.tracker.dropbox.LastBackupDateFetcher;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;
import my.tracker.workers.AutomatedBackupsUploaderWorker;

/**
 * The main settings screen: the rows of xml/preferences inside the shared main layout, with the
 * upgrade banner hidden. Its listener follows the stored settings: a theme change redraws the
 * screen, and automated backup, once ticked, signs in to Dropbox if needed and queues the upload;
 * once turned off, its row is unticked.
 */
public class PreferencesActivity extends AppCompatActivity {

    private static final int REQUEST_DROPBOX_AUTH = 1;

    // Kept in a field because SharedPreferences holds its listeners only weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener mListener = (sharedPreferences, key) -> {
        if (PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP.equals(key)
                && PreferencesUtil.getPreferenceAutomatedBackup(this)) {
            // BackUpCheckboxPreference has already turned non-patrons away, so a ticked box here
            // belongs to a patron.
            if (PreferencesUtil.getDropboxAccessToken(this) == null) {
                startActivityForResult(new Intent(this, DropboxAuthHelperActivity.class), REQUEST_DROPBOX_AUTH);
            } else {
                enqueueBackup();
            }
        } else if (PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP.equals(key)) {
            // Turned off outside the row too, as by the access-removed dialog's Cancel.
            untickBackup();
        } else if (PreferencesUtil.PREFERENCE_INVALID_DROPBOX_TOKEN_DETECTED.equals(key)) {
            showDropboxAccessRemoved();
        } else if (PreferencesUtil.DARK_THEME.equals(key) || PreferencesUtil.COLORBLIND_THEME.equals(key)) {
            recreate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so that the inflated views use the chosen
        // theme.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout upgrade = (LinearLayout) findViewById(R.id.upgrade_banner);
        upgrade.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.settings_screen_title));
        toolbar.setLogo(PreferencesUtil.getIconImage(this));
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) { }

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_area, new SettingsFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mListener);
        // A backup run may have found the token invalid while this screen was not showing.
        showDropboxAccessRemoved();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }

    /**
     * Back from the Dropbox sign-in: with a credential stored the backup is queued, otherwise the
     * box is unticked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DROPBOX_AUTH) {
            if (resultCode == RESULT_OK) {
                enqueueBackup();
            } else {
                untickBackup();
            }
        }
    }

    private void untickBackup() {
        PreferenceFragment fragment = (PreferenceFragment) getFragmentManager().findFragmentById(R.id.main_fragment_area);
        ((CheckBoxPreference) fragment.findPreference(PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP)).setChecked(false);
    }

    /**
     * The date fetcher goes first, so a backup already made today is found and not made again.
     */
    private void enqueueBackup() {
        LastBackupDateFetcher.enqueue(this);
        AutomatedBackupsUploaderWorker.enqueue(this);
    }

    /**
     * The dialog clears the flag with either button; the tag check keeps a second one from
     * stacking on a dialog that is still open.
     */
    private void showDropboxAccessRemoved() {
        if (PreferencesUtil.getInvalidDropboxTokenDetected(this)
                && getSupportFragmentManager().findFragmentByTag("data_dropbox_access") == null) {
            new FragmentUtil(getSupportFragmentManager()).showDropboxPermissionRevokedDialogFragment();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }

        /**
         * The rows that ClickablePreference gives no action of its own.
         */
        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            String key = preference.getKey();
            FragmentUtil fragmentUtil = new FragmentUtil(((AppCompatActivity) getActivity()).getSupportFragmentManager());
            if ("PREFERENCE_DATA_IMPORT".equals(key)) {
                fragmentUtil.showDataImportDialogFragment();
                return true;
            } else if ("PREFERENCE_VIEW_DISCLAIMER".equals(key)) {
                fragmentUtil.showDisclaimerDialogFragmentFromSettings();
                return true;
            } else if ("PREFERENCE_CONTACT_DEVELOPER".equals(key)) {
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.contact_developer_address)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(intent, getString(R.string.e_send_mail)));
                return true;
            } else if (PreferencesUtil.SHOW_SAMSUNG_HEALTH.equals(key) || PreferencesUtil.SHOW_GOOGLE_FIT.equals(key)) {
                // The tracker's screen, which the row's intent opens, shows its switch on.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(key, true).apply();
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }
}
