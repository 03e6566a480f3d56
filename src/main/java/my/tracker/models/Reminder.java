package my.tracker.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A daily reminder: a time of day and a description, told apart by its UUID. Not a Sugar record;
 * ReminderUtil keeps it in the preferences as "1|" plus toJSON().
 */
public class Reminder implements Comparable<Reminder> {

    private UUID uuid;
    private int hour;
    private int minute;
    private String description = "";

    public Reminder() {
        uuid = UUID.randomUUID();
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * The time in the "k:mm" form (hours 1-24), e.g. 0:05 gives "24:05" and 16:05 gives "16:05".
     */
    public String getTimeString() {
        return String.format("%d:%02d", hour == 0 ? 24 : hour, minute);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * The PendingIntent request code of this reminder's alarm, taken from its UUID.
     */
    public int getRequestCode() {
        return uuid.hashCode();
    }

    /**
     * The same reminder always gives the same text, since ReminderUtil's string set compares it.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid.toString());
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("description", description);
        } catch (JSONException e) {
            // put only throws for non-finite numbers, and these are all ints or strings
        }
        return json.toString();
    }

    /**
     * Returns null for text that isn't a reminder's JSON.
     */
    public static Reminder fromJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Reminder reminder = new Reminder();
            reminder.uuid = UUID.fromString(json.getString("uuid"));
            reminder.setTime(json.getInt("hour"), json.getInt("minute"));
            reminder.description = json.optString("description");
            return reminder;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public int compareTo(Reminder other) {
        return Integer.compare(hour * 60 + minute, other.hour * 60 + other.minute);
    }
}
