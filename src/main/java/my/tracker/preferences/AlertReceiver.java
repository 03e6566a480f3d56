/*
 * Posts the reminder notification when an alarm broadcast arrives, then reschedules the reminder
 * alarms. The title defaults to a dated string and is replaced by the description of the reminder
 * named in the uuid extra when that description is non-empty. Tapping the notification opens
 * MainActivity and dismisses the notification.
 */
package my.tracker.preferences;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.models.Reminder;
import my.tracker.util.ReminderUtil;

/*
Alert receiver

Posts the reminder notification and reschedules the alarms.
 */
public class AlertReceiver extends BroadcastReceiver {

    private static final String TAG = "AlertReceiver";
    /**
     * Formats as year-month-day followed by the abbreviated weekday, which goes into the default
     * title. It is a shared static SimpleDateFormat.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E");


    @Override
    public void onReceive(final Context context, Intent intent) {

        Log.d(TAG, "Received reminder alert");
        //The intent to pop-up or the reminder activity.
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //Request code can be anything.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

        String subtext = context.getString(R.string.notify_subtext);
        String notifyTitle = context.getString(R.string.notify_title, sdf.format(new Date()));
        // The uuid extra may be absent, or may name a reminder that is gone or has no description;
        // in each case the dated title stays.
        ParcelUuid parcelUuid = intent.getParcelableExtra("uuid");
        ReminderUtil reminderUtil = ReminderUtil.getInstance(context);
        if(parcelUuid != null) {
            Reminder reminder = reminderUtil.getReminder(parcelUuid.getUuid());
            if (reminder != null && reminder.getDescription() != null
                    && reminder.getDescription().length() > 0) {
                notifyTitle = reminder.getDescription();
            }
        }

        // On API 26 and later the notification appears only if a channel with this id has been
        // created.
        Notification notification = new NotificationCompat.Builder(context, "EMOODS")
                .setSmallIcon(R.drawable.ic_alarm_add)
                .setLargeIcon(BitmapFactory.decodeResource( context.getResources(),
                        R.mipmap.ic_launcher))
                .setTicker(context.getString(R.string.notify_text)).setContentTitle(notifyTitle)
                .setSubText(subtext)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 200, 1000})
                .build();
        //cancel the notification once the user clicks it
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without an id extra, the current time cut to an int is used, so such alerts are each
        // posted under a new id instead of replacing one another.
        manager.notify(intent.getIntExtra("id", (int) System.currentTimeMillis()), notification);
        // The alarms are rebuilt from ReminderUtil after each alert; BootReceiver and the alarms
        // screen pass 0 instead of -1.
        reminderUtil.initializeAlarms(-1);
    }
}
