/*
 * Builds the data for a three-month symptom graph and hands it to a page shown in a WebView. The
 * constructor reads the selected month and the two months before it from the database. It keys
 * each month's entries by day of month and groups each entry's custom symptom values by symptom
 * id. When the page calls loadGraph through the javascript interface, each month becomes a
 * javascript object literal of series. These are passed to the page's GotGraph function together
 * with axis options, month titles and custom symptom labels. The literals are built as org.json
 * objects and then stripped of every double quote, so values written with single quotes become
 * javascript strings.
 */
package my.tracker.util;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryV2;
import my.tracker.models.SymptomType;
import my.tracker.models.YesNo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles communication between the Android java code and the javascript
 * of the graph page shown in a WebView, through a javascript interface.
 *
 * The entries of the selected month and the two months before it are loaded
 * from the DB and handed to the page's GotGraph function as javascript literals.
 */
public class GraphHandler {
    /**
     * Per month, day of month (1 up to the month's length) mapped to that day's entry, or to null
     * when nothing was recorded; month 1 is the selected month, and months 2 and 3 are the one and
     * two months before it.
     */
    private Map<Integer, EntryV2> entriesMonth1;
    /**
     * Per month, entry id mapped to a map of custom symptom id to the stored row; entries with no
     * custom symptom rows get no key.
     */
    private Map<Long, Map<Long, EntryCustomSymptom>> entryCustomSymptomMonth1;
    private Map<Integer, EntryV2> entriesMonth2;
    private Map<Long, Map<Long, EntryCustomSymptom>> entryCustomSymptomMonth2;
    private Map<Integer, EntryV2> entriesMonth3;
    private Map<Long, Map<Long, EntryCustomSymptom>> entryCustomSymptomMonth3;

    /**
     * Month names for the page, formatted by dateFormat as the full month name and four-digit
     * year; loadGraph wraps them in single quotes.
     */
    String month1Title;
    String month2Title;
    String month3Title;

    private Context context;
    // this is so we don't create a ton of them
    private static Calendar scratch = Calendar.getInstance();
    /**
     * Static and formatting with the default locale, so it is shared by every GraphHandler, like
     * scratch.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
    private WebView graphWebView;

    /**
     * Loaded once in the constructor; its list order fixes the cs numbering in getCustomPoints and
     * getDataJSON and the order in which colors and shapes are handed out.
     */
    private List<CustomSymptom> availableCustomSymptoms;
    /**
     * Read once at construction, so a changed preference only shows once a new GraphHandler is
     * built.
     */
    private boolean showMenstrualCycle;



    /**
     * selectedMills is any instant inside the month to show; a null value throws
     * NullPointerException at longValue. All database reads happen here, so loadGraph only formats
     * what is already in memory.
     */
    public GraphHandler (WebView webView, Context context, Long selectedMills) throws ParseException {
        this.graphWebView = webView;
        this.context = context;
        this.showMenstrualCycle = PreferencesUtil.getShowMenstrual(context);
        // get the calendar for the start of this month
        Calendar startCal = Calendar.getInstance();
        Date date = new Date();
        date.setTime(selectedMills.longValue());
        startCal.setTime(date);
        // Truncating to midnight on day 1 in the default time zone makes the range start at the
        // first instant of the month.
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);

        // get the calendar for the start of next month
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(startCal.getTime());
        // The end is exclusive: for a day in month M the range runs from the first of M up to, but
        // not including, the first of M+1.
        endCal.add(Calendar.MONTH, 1);

        month1Title = dateFormat.format(startCal.getTime());
        availableCustomSymptoms = CustomSymptom.getAvailableCustomSymptomsForGraph();

        entriesMonth1 = new HashMap<Integer, EntryV2>();
        entryCustomSymptomMonth1 = new HashMap<Long, Map<Long, EntryCustomSymptom>>();
        fillEntries(entriesMonth1, entryCustomSymptomMonth1, startCal, endCal);

        // set the dates to previous month (fillEntries moved startCal to the end of the range)
        startCal.add(Calendar.MONTH, -2);
        // Traced: after month M is filled, startCal and endCal both sit on the first of M+1, so
        // minus 2 and minus 1 months give the range first of M-1 up to first of M.
        endCal.add(Calendar.MONTH, -1);
        month2Title = dateFormat.format(startCal.getTime());
        entriesMonth2 = new HashMap<Integer, EntryV2>();
        entryCustomSymptomMonth2 = new HashMap<Long, Map<Long, EntryCustomSymptom>>();
        fillEntries(entriesMonth2,entryCustomSymptomMonth2, startCal, endCal);

        // set the dates to the previous month
        startCal.add(Calendar.MONTH, -2);
        // The same shift again gives first of M-2 up to first of M-1 for the third month.
        endCal.add(Calendar.MONTH,-1);
        month3Title = dateFormat.format(startCal.getTime());
        entriesMonth3 = new HashMap<Integer, EntryV2>();
        entryCustomSymptomMonth3 = new HashMap<Long, Map<Long, EntryCustomSymptom>> ();
        fillEntries(entriesMonth3, entryCustomSymptomMonth3, startCal, endCal);
    }

    /**
     * Puts one null placeholder per day of [startCal, endCal) into entriesMonth, overwrites the
     * days that have a stored entry, then groups those entries' custom symptom rows into
     * entryCustomSymptomMonth. As a side effect startCal is advanced to endCal, which the
     * constructor's month shifting relies on; endCal itself is not changed.
     */
    private void fillEntries(Map<Integer, EntryV2> entriesMonth,
                             Map<Long, Map<Long, EntryCustomSymptom>> entryCustomSymptomMonth,
                             Calendar startCal, Calendar endCal) throws ParseException {
        // keep the range before the loop below moves startCal
        Date start = startCal.getTime();
        Date end = endCal.getTime();
        // in order to display the days of the x-axis nicely we need a collection of entries
        // with all the days of the month in place.
        // Days with no entries stay null
        while (startCal.before(endCal)){
            // Keys are day-of-month numbers, so a full month yields keys 1 to its length with no
            // gaps, which getDataJSON depends on when it walks days 1 to size().
            entriesMonth.put(startCal.get(Calendar.DAY_OF_MONTH), null);
            startCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // replace the entries in memory with the real entries
        List<EntryV2> entries = EntryV2.getEntriesForDateRange(start,end);
        for (EntryV2 entry : entries) {
            // update the value after parsing the java date from the entry
            scratch.setTime(entry.getDate());
            // Only the day of month of the shared scratch calendar is read; if two entries fall on
            // the same day, the one later in the list replaces the earlier.
            entriesMonth.put(scratch.get(Calendar.DAY_OF_MONTH), entry);
        }
        // get the custom symptoms for the entries
        List<EntryCustomSymptom> entryCustomSymptoms =
                EntryCustomSymptom.getCustomSymptomsForEntries(entriesMonth.values());

        // Nested by entry id, then symptom id; a second row for the same entry and symptom
        // replaces the first.
        for (EntryCustomSymptom entryCustomSymptom : entryCustomSymptoms) {
            // group the custom symptoms by entry, creating the row if it doesn't exist yet
            Map<Long, EntryCustomSymptom> customSymptomRow = entryCustomSymptomMonth
                    .get(entryCustomSymptom.entry);
            if (customSymptomRow == null) {
                customSymptomRow = new HashMap<Long, EntryCustomSymptom>();

            }
            customSymptomRow.put(entryCustomSymptom.symptom, entryCustomSymptom);
            // Putting the row back on every pass is what stores a newly created map; for an
            // existing map it just puts the same reference again.
            entryCustomSymptomMonth.put(entryCustomSymptom.entry, customSymptomRow);
        }
    }
    /**
     * Called from the page's javascript; all strings are built on the calling thread and only the
     * loadUrl call is posted.
     */
    @JavascriptInterface
    public void loadGraph(){
        final String month1Data = getDataJSON(this.entriesMonth1, this.entryCustomSymptomMonth1);
        final String month2Data = getDataJSON(this.entriesMonth2, this.entryCustomSymptomMonth2);
        final String month3Data = getDataJSON(this.entriesMonth3, this.entryCustomSymptomMonth3);
        final String options = getOptionsJSON();

        final String month1Title = "'" + this.month1Title + "'";
        final String month2Title = "'" + this.month2Title + "'";
        final String month3Title = "'" + this.month3Title + "'";
        final String customPoints = getCustomPoints();

        // Methods reached through a javascript interface run on a background thread, while WebView
        // calls belong on the main thread, hence the post. The page must define GotGraph taking
        // options, the three month data objects, the three titles and then the custom points, in
        // that order.
        graphWebView.post(new Runnable() {
            @Override
            public void run() {
                graphWebView.loadUrl("javascript:"
                        + "GotGraph(" + options + ","
                        + month1Data + ","
                        + month2Data + ","
                        + month3Data + ","
                        + month1Title + ","
                        + month2Title + ","
                        + month3Title + ","
                        + customPoints + ")");
            }
        });
    }

    // list the ids and labels of all available custom symptoms for the graph page
    private String getCustomPoints() {
        JSONArray customPoints = new JSONArray();
        try {
            // Numbering starts at 1 and counts every available custom symptom in list order, so
            // the third symptom in the list gets the id 'cs3'.
            int i = 1;
            // category for custom points (e.g. cs, and then the number of the custom symptom so they are not the same).
            for (CustomSymptom customSymptom : availableCustomSymptoms) {
                JSONObject point = new JSONObject();
                point.put("id", "'cs" + i +"'");
                // Backslashes are doubled, double quotes dropped and single quotes escaped so the
                // name fits inside a single-quoted javascript string; a name it's becomes it\'s.
                String name = customSymptom.name.replace("\\", "\\\\").replace("\"", "").replace("'", "\\'");
                // wrap in quotes for javascript
                point.put("label", "'" + name + "'");
                customPoints.put(point);
                i++;
            }
        } catch (Exception e) {
            // A failure is only logged; whatever the array holds so far is still returned.
            e.printStackTrace();
        }
        // Removing all double quotes unquotes the keys and lets the single-quoted values act as
        // javascript strings, while collapsing doubled backslashes undoes org.json's own escaping,
        // so the label comes out as 'it\'s' rather than 'it\\'s'.
        return customPoints.toString().replaceAll("\"", "").replace("\\\\", "\\");
    }

    /**
     * Builds one month's series object keyed dep, elev, irr, anx, hrs, ps, ther, mens when shown,
     * then cs1, cs2 and so on for custom symptoms that are not NUMBER type. Each series holds
     * drawing options and a data array with one [x, y] pair for every day of the month, so x
     * always spans the whole month and y is null where there is no value.
     */
    private String getDataJSON(Map<Integer, EntryV2> entryMonth, Map<Long, Map<Long, EntryCustomSymptom>> entryCustomSymptomMonth) {
        JSONArray data = new JSONArray();
        JSONObject series = new JSONObject();
        JSONObject wrapper = new JSONObject();
        try {
            // this follows the pattern [x,value],[x,null],...
            StringBuilder depressed = new StringBuilder("[");
            StringBuilder anxiety = new StringBuilder("[");
            StringBuilder elevated = new StringBuilder("[");
            StringBuilder irritability = new StringBuilder("[");
            StringBuilder menstrual = new StringBuilder("[");
            StringBuilder verbalTherapy = new StringBuilder("[");
            StringBuilder psychoticSymptoms = new StringBuilder("[");
            StringBuilder sleepHours = new StringBuilder("[");

            // One open array per available custom symptom keyed by id; NUMBER symptoms are filled
            // here too but never emitted further down.
            Map<Long, StringBuilder> customSymptomsHolder = new HashMap<Long, StringBuilder>();
            for (CustomSymptom customSymptom : availableCustomSymptoms) {
                customSymptomsHolder.put(customSymptom.getId(), new StringBuilder("["));
            }

            // apologies for the basic loop iteration here
            int entryCount = entryMonth.size();
            int i = 1;

            while (i <= entryCount) {
                // A null entry leaves every value at zero, which becomes null in every series for
                // that day.
                EntryV2 myEntry = entryMonth.get(i);
                int dep = 0;
                int anx = 0;
                int elev = 0;
                int irr = 0;
                double mens = 0;
                double ther = 0;
                double ps = 0;
                double hrs = 0;
                Map<Long, EntryCustomSymptom> customSymptomList = null;
                if (myEntry != null) {
                    dep = myEntry.dep;
                    anx = myEntry.anx;
                    elev = myEntry.elev;
                    irr = myEntry.irr;
                    //menstrual
                    if (myEntry.mens == YesNo.YES.dbVal()) {
                        mens=1.5;
                    }
                    if (myEntry.ther == YesNo.YES.dbVal()) {
                        ther=1.25;
                    }
                    if (myEntry.ps == YesNo.YES.dbVal()) {
                        ps = 1.75;
                    }
                    // Example: 6 hours gives 6 / 7.5 + 1 = 1.8 and 7.5 hours gives 2.0; a missing
                    // value stays 0 and is written as null.
                    if (myEntry.hrs != null) {
                        // scale the hours to the symptom axis
                        hrs = (myEntry.hrs / 7.5) + 1;
                    }
                    // Looked up by entry id, matching how fillEntries grouped the rows.
                    customSymptomList = entryCustomSymptomMonth.get(myEntry.getId());
                }
                // the bars are shifted half a day so they sit beside each other
                depressed.append("[").append(i - 0.5).append(",")
                        .append(dep == 0 ? "null" : String.valueOf(dep)).append("]");

                // In every series a zero means no value and is written as the literal null;
                // depression and elevation bars sit at x = 0.5, 1.5 and so on, the rest on whole
                // days.
                anxiety.append("[").append(i).append(",")
                        .append(anx == 0 ? "null" : String.valueOf(anx)).append("]");

                elevated.append("[").append(i - 0.5).append(",")
                        .append(elev == 0 ? "null" : String.valueOf(elev)).append("]");

                irritability.append("[").append(i).append(",")
                        .append(irr == 0 ? "null" : String.valueOf(irr)).append("]");

                // With the cycle hidden no pairs are added, only the commas further down, and this
                // string is never put into the result.
                if (showMenstrualCycle) {
                    menstrual.append("[").append(i).append(",")
                            .append(mens == 0 ? "null" : String.valueOf(mens)).append("]");
                }

                verbalTherapy.append("[").append(i).append(",")
                        .append(ther == 0 ? "null" : String.valueOf(ther)).append("]");
                psychoticSymptoms.append("[").append(i).append(",")
                        .append(ps == 0 ? "null" : String.valueOf(ps)).append("]");
                sleepHours.append("[").append(i).append(",")
                        .append(hrs == 0 ? "null" : String.valueOf(hrs)).append("]");

                    // Height for yes-answers of boolean custom symptoms, reset each day: every
                    // boolean symptom with a stored row that day raises it by 0.15 for the next
                    // one, so the first is drawn at 2.25 and the next at 2.4.
                    double startValue = 2.25;

                for (CustomSymptom customSymptom : availableCustomSymptoms) {
                    StringBuilder prevValue = customSymptomsHolder.get(customSymptom.getId());
                    double csVal = 0;
                    if (customSymptomList != null) {
                        EntryCustomSymptom ecs = customSymptomList.get(customSymptom.getId());
                        if (ecs != null) {
                            if (customSymptom.getType() == SymptomType.BOOLEAN) {
                                if (ecs.value.doubleValue() == YesNo.YES.dbVal()) {
                                    csVal = startValue;
                                }
                                startValue += 0.15;
                            } else {
                                // Other types plot the stored value itself; a stored 0 again
                                // becomes null.
                                csVal = ecs.value;
                            }
                        }
                    }
                    prevValue.append("[").append(i).append(",")
                            .append(csVal == 0 ? "null" : String.valueOf(csVal)).append("]");
                }
                // Commas go only between pairs, so the last day's pair is followed directly by the
                // closing bracket; the custom arrays, NUMBER ones included, get commas too.
                if (i != entryCount) {
                    // append comma for arrays in data if we are not at the last item
                    depressed.append(",");
                    anxiety.append(",");
                    elevated.append(",");
                    irritability.append(",");
                    menstrual.append(",");
                    verbalTherapy.append(",");
                    psychoticSymptoms.append(",");
                    sleepHours.append(",");
                    Collection<StringBuilder> sbList = customSymptomsHolder.values();
                    for (StringBuilder sb : sbList) {
                        sb.append(",");
                    }
                }
                i++;
            }
            // close each array
            depressed.append("]");
            anxiety.append("]");
            elevated.append("]");
            irritability.append("]");
            sleepHours.append("]");
            menstrual.append("]");
            verbalTherapy.append("]");
            psychoticSymptoms.append("]");
            // The array text is stored as a JSON string and turns back into a javascript array
            // once the quotes are stripped at the end; the bars, lines and points option strings
            // work the same way.
            series.put("data", depressed.toString());
            // Depression and elevation are drawn as bars; irritability, anxiety and sleep as lines
            // with point markers.
            series.put("bars", "{ show: true, lineWidth: 1 }");
            String depressedStr = context.getString(R.string.e_depressed);
            series.put("label", "'" + depressedStr + "'");
            // add quotes to the string
            series.put("color", "'#153380'");
            wrapper.put("dep", series);

            JSONObject series2 = new JSONObject();

            String elevatedStr = context.getString(R.string.e_elevated);
            series2.put("data", elevated.toString());
            series2.put("bars", "{ show: true, lineWidth: 1 }");
            series2.put("label", "'" + elevatedStr + "'");
            series2.put("color", "'#fff100'");
            wrapper.put("elev", series2);

            JSONObject series3 = new JSONObject();

            String irritString = context.getString(R.string.e_irritability);
            series3.put("data", irritability.toString());
            series3.put("lines", "{ show: true, lineWidth: 1 }");
            // shapes indices 0 to 5 go to irritability, anxiety, sleep, psychotic symptoms,
            // therapy and menstruation in that order, and custom symptoms continue from the next
            // index.
            series3.put("points", "{ show: true, symbol: '" + shapes[0] + "' }");
            series3.put("label", "'" + irritString + "'");
            series3.put("color", "'#d86735'");
            wrapper.put("irr", series3);

            JSONObject series4 = new JSONObject();

            String anxString = context.getString(R.string.e_anxiety);
            series4.put("data", anxiety.toString());
            series4.put("lines", "{ show: true, lineWidth: 1 }");
            series4.put("points", "{ show: true, symbol: '" + shapes[1] + "' }");
            series4.put("label", "'" + anxString + "'");
            series4.put("color", "'#84c341'");
            wrapper.put("anx", series4);

            JSONObject series5 = new JSONObject();

            String sleepString = context.getString(R.string.e_sleep);
            series5.put("data", sleepHours.toString());
            series5.put("points", "{ show: true, symbol: '" + shapes[2] + "' }");
            series5.put("lines", "{ show: true, lineWidth: 1 }");
            series5.put("label", "'" + sleepString + "'");
            series5.put("color", "'#5bcaf4'");
            wrapper.put("hrs", series5);

            JSONObject series7 = new JSONObject();

            String psString = context.getString(R.string.e_psychotic_symptoms);
            series7.put("data", psychoticSymptoms.toString());
            // Psychotic symptoms and therapy get points but no lines, so each flagged day shows a
            // lone marker.
            series7.put("points", "{ show: true, symbol: '" + shapes[3] + "' }");

            series7.put("label", "'" + psString + "'");
            series7.put("color", "'#c94661'");
            wrapper.put("ps", series7);

            JSONObject series6 = new JSONObject();

            String thString = context.getString(R.string.e_verbal_therapy);
            series6.put("data", verbalTherapy.toString());
            series6.put("points", "{ show: true, symbol: '" + shapes[4] + "' }");
            series6.put("label", "'" + thString + "'");
            series6.put("color", "'#7615ad'");
            wrapper.put("ther", series6);

            // Next shapes index for custom symptoms: 5, or 6 once menstruation has taken plus.
            int symbolCount = 5;
            if (showMenstrualCycle) {
                symbolCount = 6;
                JSONObject series8 = new JSONObject();
                String menString = context.getString(R.string.e_menstruation);
                series8.put("data", menstrual.toString());
                series8.put("points", "{ show: true, symbol: '" + shapes[5] + "' }");
                series8.put("label", "'" + menString + "'");
                series8.put("color", "'#ea688f'");
                wrapper.put("mens", series8);

            }

            // get the custom symptom array
            int tag = 0;
            for (CustomSymptom customSymptom : availableCustomSymptoms) {
                // NUMBER symptoms are skipped, so their arrays are never closed or emitted, and
                // they use up no tag, color or shape.
                if (customSymptom.getType() == SymptomType.NUMBER) {
                    continue;
                } else {
                    StringBuilder sb = customSymptomsHolder.get(customSymptom.getId());
                    sb.append("]");
                    JSONObject cs = new JSONObject();
                    String title = customSymptom.name.replace("\\", "\\\\").replace("\"", "").replace("'", "\\'");
                    cs.put("data", sb.toString());
                    // Wraps with modulo 6: with menstruation shown the first custom symptom gets
                    // index 6 % 6 = 0, circle; without it, index 5, plus, then circle for the
                    // next.
                    cs.put("points", "{ show: true, symbol: '" + shapes[symbolCount % shapes.length] + "' }");
                    if (customSymptom.getType() == SymptomType.CHOICE) {
                        // CHOICE symptoms are joined by lines; BOOLEAN ones are markers only.
                        cs.put("lines", "{ show: true, lineWidth: 1 }");
                    }
                    symbolCount++;
                    cs.put("label", "'" + title + "'");
                    // tag picks the color before ++tag increments it for the key, so csColors[0]
                    // (of its 25 colors) goes with cs1 and csColors[1] with cs2.
                    cs.put("color", "'" + csColors[tag] + "'");
                    wrapper.put("cs" + ++tag, cs);
                }
            }


        } catch (Exception e) {
            // Any exception is logged and the series already added are returned, so the page can
            // receive a partial object.
            e.printStackTrace();
        }
        // Same unquoting as getCustomPoints: {"dep":{"data":"[[0.5,null]]"}} becomes
        // {dep:{data:[[0.5,null]]}}.
        return wrapper.toString().replaceAll("\"", "").replace("\\\\", "\\");
    }
    // colors for custom symptom overlay
    static String[] csColors = {"#adc5b8" , "#6d6ad5" , "#e58c23" , "#d6e216" , "#357bb7" , "#739991" , "#5e7825" , "#414faa" , "#8a39b7" , "#add22b" , "#f2b212", "#9e5cc2", "#48a3d6", "#3a6c69", "#959a13" , "#a82533" , "#9986ff" , "#285538", "#ffd700", "#b280cc", "#225499", "#004042", "#cbbd00", "#870305", "#afccff"};
    /**
     * Marker names passed to the page as single-quoted strings; custom symptoms index this array
     * modulo its length.
     */
    static String[] shapes = {"circle", "square", "diamond", "triangle", "cross", "plus"};


    /**
     * Cuts text longer than maxLength to exactly maxLength characters ending in three dots, for
     * example abcdefgh with 6 gives abc...; with maxLength below 3, substring throws for any
     * longer text.
     */
    private String elipsize(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength - 3) + "..." : text;
    }

    /**
     * Returns axis and legend options as a javascript literal; only the double quotes are
     * stripped, since the fixed option text holds no backslashes.
     */
    private String getOptionsJSON(){
        JSONObject wrapper = new JSONObject();
        try {
            // two y axes: symptom levels on the left, sleep hours on the right
            // had to wrap this string in a JSON object
            wrapper.put("yaxes", "[{min:1,max:5,ticks:[[1,'none'],[2,'mild'],[3,'mod'],[4,'sev'],[5,'']],show:true},{min:0,max:30,ticks:[[0,'0h'],[4,'4h'],[8,'8h'],[12,'12h'],[16,'16h'],[20,'20h'],[24,'24h']],show:true,position:'right',alignTicksWithAxis:1}]");
            wrapper.put("legend", "{ show: false, noColumns: 3 }");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapper.toString().replaceAll("\"", "");
    }
}
