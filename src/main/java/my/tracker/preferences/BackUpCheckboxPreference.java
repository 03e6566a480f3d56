/*
 * A checkbox row for automated backup that shows the last backup date under its title. Turning it
 * on is vetoed, and a become-patron dialog is shown, unless patronage is active. Each bind reads
 * the stored backup setting and date. When backup is on and a Dropbox token is stored, a
 * background task tries the token. If that task gets a RuntimeException or an
 * InvalidAccessTokenException, it clears the token, backup flag and date and reports the revoked
 * permission. A shared-preference listener refreshes the summary when a new positive backup date
 * is stored.
 */
package my.tracker.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;

import java.text.DateFormat;

import my.tracker.R;
import my.tracker.dropbox.DropBoxFacade;
import my.tracker.util.FragmentUtil;
import my.tracker.util.PreferencesUtil;

public class BackUpCheckboxPreference extends CheckBoxPreference {

    private TextView txtViewCheckboxPreferenceTitle;
    private TextView txtViewCheckboxPreferenceSummary;
    private CheckBox ckBoxCheckBox;
    private final DateFormat dateFormat;
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener;
    private Context context;
    /**
     * The context must be a PreferencesActivity, since both setChangeListener and the
     * revoked-token path cast it to one.
     */
    public BackUpCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        // Builds its FragmentUtil now from the activity's fragment manager, so this must run while
        // that activity exists.
        setChangeListener(context);
        // Kept in a field because SharedPreferences holds its listeners only weakly, so an
        // unreferenced lambda could stop being called. Only positive backup dates update the
        // summary, once the row has a view; onBindView sets it from the stored date.
        changeListener = (sharedPreferences, key) -> {
            if ("PREFERENCE_AUTOMATED_BACKUP_DATE".equals(key)) {
                long backupDate = sharedPreferences.getLong(key, -1);
                if (backupDate > 0 && txtViewCheckboxPreferenceSummary != null) {
                    txtViewCheckboxPreferenceSummary.setText(getLastBackupText());
                }
            }
        };

        // Registered once per instance, with the field keeping the listener reachable as the
        // existing comment explains.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener
                (changeListener);
    }

    private void setChangeListener(Context context) {
        FragmentUtil fragmentUtil = new FragmentUtil(((PreferencesActivity) context)
                .getSupportFragmentManager());
        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only turning the box on is checked; turning it off is always allowed.
                if ((boolean) newValue && !PreferencesUtil.isPatronageActive(context)) {
                    fragmentUtil.showBecomePatronDialogFragment();
                    // Returning false vetoes the change, so the box stays unchecked and nothing is
                    // saved.
                    return false;
                }
                return true;
            }
        });
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        txtViewCheckboxPreferenceTitle = (TextView) view.findViewById(R.id.preference_checkbox_title);
        txtViewCheckboxPreferenceSummary =
                (TextView) view.findViewById(R.id.preference_checkbox_summary);
        ckBoxCheckBox = (CheckBox) view.findViewById(R.id.preference_checkbox_checkbox);
        // The views are found afresh on every bind, and all their text and state are then set from
        // preferences.
        setConfigurationForSettings();
    }

    private void setConfigurationForSettings() {
        txtViewCheckboxPreferenceTitle.setText(getContext().getString(R.string.preference_automated_backup));
        if(PreferencesUtil.getPreferenceAutomatedBackup(getContext())) {
            //Get an idea what the last backup date was
            txtViewCheckboxPreferenceSummary.setVisibility(View.VISIBLE);
            String backupText = getLastBackupText();
            txtViewCheckboxPreferenceSummary.setText(backupText);
            // The summary is already filled from the stored date; this branch only checks in the
            // background that the stored token still works.
            if(PreferencesUtil.getDropboxAccessToken(context) != null) {
                AsyncTask.execute(() -> {
                    try {
                        DropBoxFacade dropBoxFacade = new DropBoxFacade(
                                PreferencesUtil.getDropboxAccessToken(context));
                        // The date returned here is not used; what matters is whether the call
                        // throws.
                        dropBoxFacade.getLastBackUpDate("/Android/");
                    } catch(RuntimeException | InvalidAccessTokenException e) {
                        // Clearing the token, turning backup off and setting the date to -1 make
                        // the next bind show the row unchecked with no summary.
                        PreferencesUtil.setDropboxAccessToken(context, null);
                        PreferencesUtil.setPreferenceAutomatedBackup(context, false);
                        PreferencesUtil.setPreferenceAutomatedBackupDate(context, -1L);
                        // The dialog is shown only if the screen is still open; other contexts get
                        // the reset without a message.
                        if(context instanceof Activity
                                && !((Activity)context).isFinishing()){
                            FragmentUtil futil = new FragmentUtil(((PreferencesActivity)context)
                                    .getSupportFragmentManager());
                            futil.showDropboxPermissionRevokedDialogFragment();
                        }
                    } catch (DbxException e) {
                        e.printStackTrace();
                    }
                });
            }
        } else {
            txtViewCheckboxPreferenceSummary.setVisibility(View.GONE);
        }

        // The box is set from the stored setting on each bind, so a vetoed or reset value shows
        // correctly.
        ckBoxCheckBox.setChecked(PreferencesUtil.getPreferenceAutomatedBackup(getContext()));
    }

    private String getLastBackupText() {
        long mostRecentBackup = PreferencesUtil.getPreferenceAutomatedBackupDate(getContext());
        // A stored 0 still counts as a date here, while the change listener ignores anything not
        // above 0; -1 gives the no-backups text.
        if(mostRecentBackup >= 0) {
            return getContext().getString(R.string.preference_last_backup,
                    dateFormat.format(mostRecentBackup));
        } else {
            return getContext().getString(R.string.preference_no_backups_yet);
        }
    }
    /**
     * Only passes through to the inherited key.
     */
    @Override
    public String getKey() {
        return super.getKey();
    }
}
