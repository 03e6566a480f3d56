/*
 * Shows the stored reminders in a list and lets the user add, edit and delete them. When launched
 * with creating_reminder on API 33 or later, onCreate asks for the notification permission. If
 * exact alarms cannot be scheduled, it also sets the needs-update flag and opens the system
 * exact-alarm settings. onResume then rebuilds the alarms through ReminderUtil and clears the
 * flag. The dialog's result comes back through onFragmentInteraction to setTime, which saves the
 * reminder and relaunches this activity with creating_reminder set. The two static formats fix how
 * reminder times are stored and shown, and AlarmListAdapter uses them too.
 */
package my.tracker.preferences;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import my.tracker.R;
import my.tracker.fragments.dialogs.TimePickerDescriptionDialogFragment;
import my.tracker.models.Reminder;
import my.tracker.util.PreferencesUtil;
import my.tracker.util.ReminderUtil;

/*
Alarms preference activity - gives listview of alarms to be managed.
 */
public class AlarmsPreferenceActivity extends AppCompatActivity implements TimePickerDescriptionDialogFragment.OnFragmentInteractionListener {

    @BindView(R.id.alarm_list_view) ListView mListView;
    @BindView(R.id.empty_alarms) TextView mEmptyAlarms;
    @BindView(R.id.my_toolbar) Toolbar toolbar;

    private final String TAG = this.getClass().getName();
    /**
     * Shared static instances; SimpleDateFormat is not thread-safe, so these must not be used from
     * several threads at once.
     */
    public final static SimpleDateFormat alarmFmt = new SimpleDateFormat("h:mm a");
    /**
     * k is the 1 to 24 hour, so a time formatted at midnight is written as 24:00, and the
     * afternoon is 13 to 23.
     */
    public final static SimpleDateFormat storageFmt = new SimpleDateFormat("k:mm");

    private int hour;
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only launches made by setTime carry creating_reminder, so an ordinary visit to this
        // screen never triggers these prompts.
        if(getIntent().getBooleanExtra("creating_reminder", false)
                && Build.VERSION.SDK_INT >= 33) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_DENIED ) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (!manager.canScheduleExactAlarms()) {
                // The flag is set before leaving for the settings screen, so onResume reschedules
                // once the user returns, even though this onCreate has already run.
                PreferencesUtil.setNeedsToUpdateReminders(this, true);
                startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName())));
            }
        }
        // The theme has to be set before setContentView so that the layout is inflated with the
        // user's chosen theme.
        setTheme(PreferencesUtil.getActiveTheme(this));
        setContentView(R.layout.activity_alarms_preference);
        ButterKnife.bind(this);
        // An action bar setup failure is logged and the screen still opens without the up button.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Could not set up action bar", ex);
        }
        // The title is set after setSupportActionBar, on the toolbar that now serves as the action
        // bar.
        toolbar.setTitle(getString(R.string.alarms_screen_title));

        // The list handed to the adapter is read once here; changes show up only because edit and
        // delete relaunch this activity.
        ReminderUtil reminderUtil = ReminderUtil.getInstance(getApplicationContext());
        List<Reminder> reminderList = reminderUtil.getReminders();
        AlarmListAdapter adapter = new AlarmListAdapter(this, reminderList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(PreferencesUtil.getNeedsToUpdateReminders(this)) {
            // The same call BootReceiver makes; the flag is then cleared so later resumes skip it.
            ReminderUtil.getInstance(getApplicationContext()).initializeAlarms(0);
            PreferencesUtil.setNeedsToUpdateReminders(this, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alarms, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_add_alarm) {
            // A null reminder makes the dialog create a new reminder; the adapter passes an
            // existing one to edit it.
            TimePickerDescriptionDialogFragment dialogFragment =
                    TimePickerDescriptionDialogFragment.newInstance(null);
            dialogFragment.show(getSupportFragmentManager(), "reminder");
            return true;
        } else if (id == R.id.action_add_old_alarm) {
            // Writes a one-entry set under PREFERENCE_ALARMS and drops PREFERENCE_ALARMS_UPGRADE.
            // The alarm list is not touched here.
            Set<String> defaultAlarms = new HashSet<>();
            defaultAlarms.add("4:20");
            SharedPreferences mSharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();

            mEditor.putStringSet("PREFERENCE_ALARMS", defaultAlarms);
            mEditor.remove("PREFERENCE_ALARMS_UPGRADE");
            // commit writes synchronously on the UI thread, and its success result is ignored.
            mEditor.commit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The context is the application context when called from onFragmentInteraction. Starting an
     * activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP replaces
     * the running copy of this screen.
     */
    public void setTime(Reminder reminder, Context context) {
       ReminderUtil.getInstance(context).updateReminder(reminder);
       Intent i = new Intent().setClass(context, AlarmsPreferenceActivity.class);
       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
       i.putExtra("creating_reminder", true);
       context.startActivity(i);

    }

    /**
     * The request code is 100 * hour + minute, so 16:30 gives 1630. AlarmManager cancels only an
     * alarm whose PendingIntent has that request code and an equal AlertReceiver intent.
     */
    public static void cancelReminder(int hour, int minute, Context context) {
        //get the alarm manager object
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //create an intent pointing to AlertReceiver
        Intent intent = new Intent(context, AlertReceiver.class);
        //create a pending intent based on previous intent
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 100 * hour + minute, intent,
                PendingIntent.FLAG_IMMUTABLE);
        alarmMgr.cancel(alarmIntent);
    }

    @Override
    public void onFragmentInteraction(Reminder reminder) {
        Log.d(TAG, "back from dialog fragment");
        // The application context outlives this activity, which setTime restarts.
        setTime(reminder, getApplicationContext());
    }
}
