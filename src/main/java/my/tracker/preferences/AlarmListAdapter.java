/*
 * Feeds a ListView one row per Reminder, showing its time and description and wiring an edit and a
 * delete button. Rows are recycled: a newly inflated row gets a ViewHolder stored as its tag, and
 * a reused row takes the holder back from that tag. Times are parsed with
 * AlarmsPreferenceActivity.storageFmt and shown with alarmFmt. Edit opens
 * TimePickerDescriptionDialogFragment on the reminder. Delete removes it through ReminderUtil and
 * relaunches AlarmsPreferenceActivity, whose onCreate reads the reminders again.
 */
package my.tracker.preferences;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import my.tracker.R;
import my.tracker.fragments.dialogs.TimePickerDescriptionDialogFragment;
import my.tracker.models.Reminder;
import my.tracker.util.ReminderUtil;

public class AlarmListAdapter extends BaseAdapter {

    private FragmentActivity mActivity;
    private List<Reminder> mDataSource;
    private LayoutInflater mInflater;

    public AlarmListAdapter(FragmentActivity context, List<Reminder> items) {
        mActivity = context;
        mDataSource = items;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names no particular reminder and changes when items
        // before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        ViewHolder holder;
        // The holder saved as the tag spares later calls from looking up the four views again for
        // a reused row.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_alarm, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Reminder reminder = (Reminder) getItem(position);
        Date alarmDate = null;
        String alarmDescription = null;
        try {
            // A stored "16:30" parses under k:mm and shows as 4:30 PM under h:mm a. On a
            // ParseException neither text is set, so the row keeps whatever text its view held
            // before.
            alarmDate = AlarmsPreferenceActivity.storageFmt.parse(reminder.getTimeString());
            alarmDescription = reminder.getDescription();
            holder.alarmText.setText(AlarmsPreferenceActivity.alarmFmt.format(alarmDate));
            holder.alarmDescription.setText(alarmDescription);
        } catch (ParseException e) {

        }

        // Listeners are set again on every call, because a recycled row must act on the reminder
        // now in that position; each one captures the final reminder.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDescriptionDialogFragment dialogFragment =
                        TimePickerDescriptionDialogFragment.newInstance(reminder);
                dialogFragment.show(mActivity.getSupportFragmentManager(),
                        "reminder");
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //cancel it
                ReminderUtil.getInstance(mActivity).removeReminder(reminder);
                Intent i = new Intent().setClass(mActivity, AlarmsPreferenceActivity.class);
                // CLEAR_TOP brings the relaunch back to an AlarmsPreferenceActivity already in the
                // task instead of stacking a second copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(i);
            }
        });


        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinding class, so the ids
     * here must exist in list_item_alarm.
     */
    static class ViewHolder {
        @BindView(R.id.alarm_time) TextView alarmText;
        @BindView(R.id.alarm_description) TextView alarmDescription;
        @BindView(R.id.edit_alarm) ImageButton editButton;
        @BindView(R.id.delete_alarm) ImageButton deleteButton;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
