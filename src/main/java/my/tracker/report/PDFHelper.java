/*
 * Builds a multi-page landscape report PDF from tracked daily entries over a window of up to 31
 * days. The first page holds a day-by-row grid of symptoms and medications. The second holds a
 * bar-and-line graph of mood ratings and sleep, plus an extra medication grid when one is needed.
 * Further pages hold the daily notes. The constructor fixes the window (a calendar month, or the
 * 30 days before today) and the page setup. generatePDF then runs fetchData, which groups entries,
 * medications, custom symptoms and notes into maps, and the drawing methods read those maps and
 * paint onto the page held in mCurrentPage. Pages start and finish only through
 * makeNewPageWithHeader.
 */
package my.tracker.report;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.export.FileHelper;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.SymptomType;
import my.tracker.models.TimestampedNote;
import my.tracker.util.LanguageUtil;
import my.tracker.util.PreferencesUtil;

import org.apache.commons.lang3.text.WordUtils;

/**
 * An instance is meant for a single report. fetchData can rewrite the row counts, and generatePDF
 * can swap the graph coordinates to their lower-half values, so a second generatePDF call on the
 * same object would start from changed layout fields.
 */
@SuppressWarnings("unused")
public class PDFHelper extends FileHelper {

    /**
     * After ignoreMonth is applied, a null month selects the rolling 30-day mode. Exactly one of
     * month and startDate30Days ends up non-null, and the later methods choose their path by
     * testing one of the two.
     */
    public PDFHelper(Context context, Date month, boolean ignoreMonth) {
        super(context);

        this.context = context;
        if(ignoreMonth) {
            month = null;
        }

        if(month == null) {
            // Worked example for a non-leap year: run on March 10, the start is February 8 at
            // midnight. That gives startMonth 1 (months count from zero), startMonthLength 28 and
            // startDay 8, so the window holds 21 February days plus 10 March days, 31 columns in
            // all.
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DAY_OF_MONTH, -30);
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            startDate30Days = now.getTime();
            startMonth = now.get(Calendar.MONTH);
            startMonthLength = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            startDay = now.get(Calendar.DAY_OF_MONTH);
        } else {
            this.month = month;
        }


        // US Letter turned landscape is 11 by 8.5 inches, or 792 by 612 points at 72 points per
        // inch, which is what PG_WIDE and PG_HIGH hold. With no margins, every drawing coordinate
        // in this class is a raw page coordinate.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asLandscape())
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        mPdfDocument = new PrintedPdfDocument(context, attributes);

        username = PreferencesUtil.getUsername(this.context);

        showMenstrualCycle = PreferencesUtil.getShowMenstrual(this.context);
        showWeight = PreferencesUtil.getShowWeight(this.context);
        showSleep = PreferencesUtil.getShowSleep(this.context);
        showDep = PreferencesUtil.getShowDep(this.context);
        showElev = PreferencesUtil.getShowElev(this.context);
        showIrr = PreferencesUtil.getShowIrr(this.context);
        showAnx = PreferencesUtil.getShowAnx(this.context);
        showPs = PreferencesUtil.getShowPs(this.context);
        showTher = PreferencesUtil.getShowTher(this.context);

        // The wrap widths count characters per note line. Scripts other than Latin get shorter
        // lines, 105 and 90 instead of 135 and 115.
        if(!LanguageUtil.isLatinCharacters(this.context)) {
            WRAP_STOP_NOTE = 105;
            WRAP_STOP_TSNOTE = 90;
        }
    }

    /**
     * Closes the document that generatePDF has already written through outputToFile. Nothing in
     * this class reopens it afterwards.
     */
    public void finish() {
        if(mPdfDocument != null) {
            mPdfDocument.close();
        }
    }

    /**
     * Pages 1 to 3 are started in a fixed order, and the notes continue on pages numbered from 4.
     * A ParseException thrown while gathering or drawing is logged and shown as a toast, but the
     * method still writes out whatever pages exist and returns outputToFile's result.
     */
    public String generatePDF() {

        // The same string serves as the page header title and as the start of the output file
        // name.
        String fileName = getFormattedDate();
        try {
            fetchData();

            makeNewPageWithHeader(fileName, 1, false);
            generateDateGrid();
            generateSymptomLabels();
            generateMedicationLabels();
            fillGridData();

            makeNewPageWithHeader(fileName, 2, false);

            // When there are more medications than the page 1 medication rows can hold, the top of
            // page 2 gets a half-height grid for up to 11 more. The graph then moves 294 points
            // down by switching to the half arrays. Those assignments must come before the four
            // graph calls, because each of them reads GRAPH_TOP and the Y arrays when it runs.
            if(availableMedications.size() > MEDICATION_ROWS) {
                generateHalfDateGrid();
                generateExtraMedicationLabels();
                fillExtraMedicationsData();
                GRAPH_TOP = HALF_GRAPH_TOP;
                SLEEP_Y_VALUES = SLEEP_Y_HALF_VALUES;
                SYMPTOM_Y_VALUES = SYMPTOM_Y_HALF_VALUES;

                fillGraphDataBars();
                generateGraphGuidelines();
                fillGraphSleepLine();
                generateGraphGrid();
            } else {
                fillGraphDataBars();
                generateGraphGuidelines();
                fillGraphSleepLine();
                generateGraphGrid();
            }

            // Page 3 opens with the ordinary header. fillNotesData then draws the daily-notes
            // header on that same page and starts any further pages itself.
            makeNewPageWithHeader(fileName, 3, false);
            fillNotesData(fileName, 4);

            // makeNewPageWithHeader finishes only the page before the one it starts, so the final
            // page must be finished here before output.
            mPdfDocument.finishPage(mCurrentPage);

        } catch (ParseException e) {
            Log.e("EMOODS", "Parse exception in PDFHelper.generatePDF", e);
            Toast.makeText(context, "Misformatted data.  Could not generate PDF.", Toast.LENGTH_LONG).show();
        }

        return outputToFile(fileName + " " + context.getString(R.string.e_report_filename) + ".pdf", mPdfDocument);
    }

    /**
     * In month mode the range runs from the first of the month at midnight to the first of the
     * next month. In 30-day mode it runs from startDate30Days to midnight after today. The four
     * lists are then regrouped into maps that the drawing methods look up by day key or by entry
     * id.
     */
    private void fetchData() throws ParseException {
        Calendar calendar = new GregorianCalendar();

        Date startDate, endDate;

        if(month != null) {
            calendar.setTime(month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            startDate = calendar.getTime();

            calendar.add(Calendar.MONTH, 1);

            endDate = calendar.getTime();
        } else {

            startDate = startDate30Days;

            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            endDate = calendar.getTime();
        }

        List<EntryV2> vals = EntryV2.getEntriesForDateRange(startDate, endDate);
        List<EntryMedication> medVals = EntryMedication.getMedicationsForEntries(vals);
        List<EntryCustomSymptom> customVals = EntryCustomSymptom.getCustomSymptomsForEntries(vals);
        List<TimestampedNote> notes = TimestampedNote.getTimestampedNotesForEntries(vals);

        // In the query's date order, which the sleep line joins day by day.
        entries = new LinkedHashMap<>();
        entryMedications = new HashMap<>();
        entryCustomSymptom = new HashMap<>();
        timestampedNotes = new HashMap<>();

        availableCustomSymptoms = CustomSymptom.getAvailableCustomSymptoms();

        Map<Long, Boolean> medications = new HashMap<>();

        for(EntryV2 v : vals) {
            calendar.setTime(v.getDate());
            // The key joins the zero-based Calendar month with the day, so an entry on March 5
            // becomes "2-5". The year is not part of the key. If two entries share a day, the
            // later one replaces the value while the key keeps its first position in the
            // LinkedHashMap.
            entries.put(calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH), v);
        }

        // Builds a map from entry id to a map from medication id to the record. A repeated
        // medication on the same entry keeps the last record. Every medication id that appears is
        // gathered so that getAvailableMedicationsPlusExtras receives the full set.
        for(EntryMedication m : medVals) {
            Map<Long, EntryMedication> cur = entryMedications.get(m.entry);
            if(cur == null)
                cur = new HashMap<>();
            cur.put(m.medication, m);
            if(!medications.containsKey(m.medication)) {
                medications.put(m.medication, true);
            }
            entryMedications.put(m.entry, cur);
        }

        availableMedications = Medication.getAvailableMedicationsPlusExtras(medications.keySet());

        // The page 1 grid has 26 rows: 9 built-in symptom rows, the custom rows, one medication
        // header row and the medication rows. That is 9+7+1+9, or after this switch 9+11+1+5. When
        // there are more than 7 custom symptoms, four medication rows go to custom symptoms, and
        // any medications beyond 5 go to page 2. Custom symptoms beyond 11 are not drawn.
        if(availableCustomSymptoms.size() > CUSTOM_SYMPTOM_ROWS) {
            CUSTOM_SYMPTOM_ROWS = 11;
            MEDICATION_ROWS = 5;
        }

        // A map from entry id to a map from custom symptom id to the value. A repeated symptom on
        // one entry keeps the last value.
        for(EntryCustomSymptom c : customVals) {
            Map<Long, EntryCustomSymptom> cur = entryCustomSymptom.get(c.entry);
            if(cur == null)
                cur = new HashMap<>();
            cur.put(c.symptom, c);
            entryCustomSymptom.put(c.entry, cur);
        }

        // A map from entry id to that entry's timestamped notes, in the order the query returned
        // them.
        for(TimestampedNote n : notes) {
            List<TimestampedNote> cur = timestampedNotes.get(n.entry);
            if(cur == null)
                cur = new ArrayList<>();
            cur.add(n);
            timestampedNotes.put(n.entry, cur);
        }
    }

    /**
     * A bottom line at 316 − 35 = 281 leaves room on page 2 for a header row and 11 medication
     * rows above the graph.
     */
    private void generateHalfDateGrid() {
        generateVariableDateGrid(316);
    }

    private void generateDateGrid() {
        generateVariableDateGrid(PG_HIGH);
    }

    /**
     * height is the y of the grid's bottom line plus BOT_GRID_MARGIN: 577 for the full grid and
     * 281 for the half grid. Vertical lines run from x 134 (6 label columns of 21 plus the 8
     * margin) to 785 in steps of 21. That makes 32 lines around 31 day columns.
     */
    private void generateVariableDateGrid(int height) {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        mPaint.setColor(GRID_COLOR);
        int day = LABEL_COLS * CELL_WIDE + L_MARGIN;

        for(int xPos = LABEL_COLS * CELL_WIDE + L_MARGIN; xPos <= PG_WIDE - R_MARGIN ; xPos+= CELL_WIDE) {
            canvas.drawLine(xPos, PG_HIGH - BOT_GRID_MARGIN - (PG_HIGH - height), xPos, TOP_MARGIN, mPaint);
        }

        // Horizontal lines step upward while they stay at or below 31. The full grid lands exactly
        // on 31 (577 − 26 × 21), giving 26 rows. The half grid stops at 50, so the extra top line
        // at 31 is drawn just below.
        for(int yPos = PG_HIGH - BOT_GRID_MARGIN - (PG_HIGH - height); yPos >= TOP_MARGIN + CELL_HIGH / 2; yPos-= CELL_HIGH) {
            canvas.drawLine(L_MARGIN, yPos, PG_WIDE - R_MARGIN, yPos, mPaint);
        }

        if(height < PG_HIGH) {
            canvas.drawLine(L_MARGIN, TOP_MARGIN + CELL_HIGH / 2, PG_WIDE - R_MARGIN, TOP_MARGIN + CELL_HIGH / 2, mPaint);
        }

        // In 30-day mode the day numbers wrap to 1 after the start month's last day, for example 8
        // to 28 and then 1 to 10. In month mode monthLength is 100, so the labels never wrap and
        // run 1 to 31 whatever the month's length.
        int curDay, monthLength;

        if(startDate30Days != null) {
            curDay = this.startDay;
            monthLength = this.startMonthLength;
        } else {
            monthLength = 100;
            curDay = 1;
        }

        while(day < PG_WIDE - R_MARGIN ) {

            if(curDay > monthLength) {
                curDay = 1;
            }

            String lab = Integer.toString(curDay);
            // Baseline 27 places the day numbers inside the header row between y 21 and 31.
            // One-digit numbers shift 6 points and two-digit numbers 3, so both sit roughly
            // centred in the 21-point cell.
            canvas.drawText(lab, day + (curDay < 10 ? ONE_NUM_CELL_PAD : TWO_NUM_CELL_PAD), 27, mPaint);

            day += CELL_WIDE;
            curDay++;
        }
    }

    /**
     * Draws the app name with the user's name, a fixed site string aligned right, and the title
     * with an optional daily-notes suffix. It returns 21 − 2 + 14 + 6 = 39, the first content
     * baseline, which the notes pages use.
     */
    private int addPageHeader(String fileName, boolean dailyNotes) {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();

        mPaint.setColor(EMOODS_COLOR);
        mPaint.setTextSize(LABEL_FONT_SIZE);
        // The " - name" part is added only when the stored user name is non-empty.
        canvas.drawText("eMoods" + (username.length() > 0 ? " - " + username : ""), L_MARGIN, LABEL_FONT_SIZE, mPaint);
        mPaint.setColor(ENTRY_COLOR);
        mPaint.setTextSize(ENTRY_FONT_SIZE);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("reports.example", PG_WIDE - R_MARGIN, ENTRY_FONT_SIZE, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(LABEL_FONT_SIZE);
        canvas.drawText(fileName + (dailyNotes ? " " + context.getString(R.string.e_daily_notes) : ""), L_MARGIN, LABEL_FONT_SIZE * 2, mPaint);
        return TOP_MARGIN - (TEXT_BOT_PAD / 2) + LABEL_FONT_SIZE + ENTRY_BOT_PAD;
    }

    /**
     * The page just drawn is finished first, because only the page returned by startPage can be
     * drawn on. The returned value is addPageHeader's content baseline for the new page.
     */
    private int makeNewPageWithHeader(String fileName, int pageNum, boolean dailyNotes) {

       if(mCurrentPage != null) {
            mPdfDocument.finishPage(mCurrentPage);
        }

        mCurrentPage = mPdfDocument.startPage(pageNum);

        return addPageHeader(fileName, dailyNotes);
    }

    /**
     * Writes one block for each of 31 consecutive days. Each block has the day number, the entry's
     * note, its timestamped notes, and then a separator line. Whenever curY reaches 598 (612 −
     * 14), a new page is started, and the local canvas and paint are replaced, since the old
     * page's canvas no longer draws.
     */
    private void fillNotesData(String fileName, int pageNum) {
        Canvas canvas = mCurrentPage.getCanvas();
        Paint mPaint = getPaintWithCorrectTypeface();
        // Three extra points below the header baseline: the first day number sits at y 42.
        int curY = addPageHeader(fileName, true) + 3;
        int curDay, curMonth, curPage = pageNum, monthLength, endMonth;

        // In 30-day mode, the days past the start month's length belong to the current month,
        // which becomes endMonth. In month mode, endMonth equals the month itself and the day
        // count never wraps.
        if(startDate30Days != null) {
            Calendar now = Calendar.getInstance();
            endMonth = now.get(Calendar.MONTH);
            curDay = this.startDay;
            curMonth = this.startMonth;
            monthLength = startMonthLength;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(month);
            curDay = 1;
            curMonth = c.get(Calendar.MONTH);
            endMonth = curMonth;
            monthLength = 100;
        }

        // The loop always runs 31 times. In a shorter month the extra days, such as February 29 to
        // 31 in a non-leap year, have keys with no entry, so they get only a number and a
        // separator.
        for(int day = 1; day < 32; day++) {
            String key = curMonth + "-" + curDay;

            EntryV2 e = null;

            mPaint.setColor(GRID_COLOR);
            mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(Integer.toString(curDay) + ": ", 23, curY, mPaint);

            e = entries.get(key);

            // The day moves forward right after the key has been used, so the following blocks
            // read the next day. The switch to endMonth happens once the start month runs out.
            curDay++;
            if(curDay > monthLength) {
                curMonth = endMonth;
                curDay = 1;
            }

            if(e != null) {
                mPaint.setColor(ENTRY_COLOR);
                mPaint.setTextSize(NOTES_FONT_SIZE);
                mPaint.setTextAlign(Paint.Align.LEFT);

                if(e.note != null) {
                    // WordUtils.wrap with wrapLongWords set breaks words longer than the width as
                    // well, and splitting on the same "\n" yields one drawn line per wrapped
                    // piece.
                    String formatted = WordUtils.wrap(e.note, WRAP_STOP_NOTE, "\n", true);
                    String [] strArray = formatted.split("\n");

                    for(String s : strArray) {
                        canvas.drawText(s, L_MARGIN + CELL_WIDE, curY, mPaint);
                        curY += NOTES_FONT_SIZE + 3;
                        if (curY >= PG_HIGH - BOT_MARGIN) {
                            // curPage is raised first, and the page is started with the value it
                            // had before. This gives the same page number as the end-of-day path,
                            // which starts with curPage and raises it afterwards. On the first
                            // overflow both paths start page 4 and leave curPage at 5.
                            curPage++;
                            curY = makeNewPageWithHeader(fileName, curPage - 1, true);
                            canvas = mCurrentPage.getCanvas();
                            mPaint = getPaintWithCorrectTypeface();
                            mPaint.setColor(ENTRY_COLOR);
                            mPaint.setTextSize(NOTES_FONT_SIZE);
                        }
                    }
                }

                List<TimestampedNote> tsNotes = timestampedNotes.get(e.getId());
                if(tsNotes != null) {
                    for (TimestampedNote n : tsNotes) {
                        try {
                            String formatted = n.getFormattedTime();
                            String formattedNote;

                            formattedNote = WordUtils.wrap(n.note, WRAP_STOP_TSNOTE, "\n", true);
                            String[] strArray = formattedNote.split("\n");
                            // Adds a 16-point gap above each timestamped note, and checks for a
                            // page break before the time label is drawn.
                            curY += 16;
                            if (curY >= PG_HIGH - BOT_MARGIN) {
                                curPage++;
                                curY = makeNewPageWithHeader(fileName, curPage - 1, true);
                                canvas = mCurrentPage.getCanvas();
                                mPaint = getPaintWithCorrectTypeface();
                                mPaint.setColor(ENTRY_COLOR);
                                mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
                            }
                            mPaint.setColor(GRID_COLOR);
                            // The time goes at x 32 in grey, and the wrapped text starts at x
                            // 84.5, to the right of it. Each text line advances 9 + 2 = 11 points.
                            canvas.drawText(formatted + ": ", L_MARGIN + CELL_WIDE + M_ENTRY_CELL_PAD, curY, mPaint);
                            mPaint.setColor(ENTRY_COLOR);
                            for (String s : strArray) {
                                canvas.drawText(s, 84.5f, curY, mPaint);
                                curY += ENTRY_FONT_SIZE + NOTE_BOT_PAD;
                                if (curY >= PG_HIGH - BOT_MARGIN) {
                                    curPage++;
                                    curY = makeNewPageWithHeader(fileName, curPage - 1, true);
                                    canvas = mCurrentPage.getCanvas();
                                    mPaint = getPaintWithCorrectTypeface();
                                    mPaint.setColor(ENTRY_COLOR);
                                    mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
                                }
                            }
                        } catch(ParseException ex) {
                            Log.e("EMOODS", ex.getMessage());
                        }
                    }
                }

                // Takes back 5 points after notes, so that with the 5 added below, the separator
                // falls right at the last text line's advance.
                if(e.note != null || tsNotes != null) {
                    curY -= 5;
                }
            }

            // Worked example for a day without notes: number at 42, separator at 47, next day at
            // 63. That is 21 points per day, so after 27 empty days curY reaches 609 and a new
            // page starts.
            curY += 5;
            mPaint.setColor(GRID_COLOR);
            canvas.drawLine(L_MARGIN, curY, PG_WIDE - R_MARGIN, curY, mPaint);

            curY += 16;

            if(curY >= PG_HIGH - BOT_MARGIN) {
                curY = makeNewPageWithHeader(fileName, curPage, true);
                canvas = mCurrentPage.getCanvas();
                mPaint = getPaintWithCorrectTypeface();
                mPaint.setColor(ENTRY_COLOR);
                mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
                curPage++;
            }
        }
    }

    /**
     * Labels run top-down from row 1 at y 48, the first row under the header. Each hidden built-in
     * row hands its place to one more custom symptom, so the symptom block always fills 9 +
     * CUSTOM_SYMPTOM_ROWS rows. The order and the skipping here must match fillGridData, or values
     * land beside the wrong labels.
     */
    private void generateSymptomLabels() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        mPaint.setColor(EMOODS_COLOR);
        mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
        int y = getRowYLabelOffset(1);
        int customToDraw = CUSTOM_SYMPTOM_ROWS;
        int row = 1;

        if(showSleep) {
            canvas.drawText(context.getString(R.string.e_sleep).toLowerCase() + context.getString(R.string.hrs), L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showDep) {
            // The asterisk marks the four rows rated on the 1 to 4 scale that the legend at the
            // bottom explains.
            canvas.drawText(context.getString(R.string.e_depressed_mood).toLowerCase() + '*', L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showElev) {
            canvas.drawText(context.getString(R.string.e_elevated_mood).toLowerCase() + '*', L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showIrr) {
            canvas.drawText(context.getString(R.string.e_irritability).toLowerCase() + '*', L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showAnx) {
            canvas.drawText(context.getString(R.string.e_anxiety).toLowerCase() + '*', L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showPs) {
            canvas.drawText(context.getString(R.string.e_psychotic_symptoms).toLowerCase() + '*', L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showTher) {
            canvas.drawText(context.getString(R.string.e_verbal_therapy).toLowerCase(), L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showWeight) {
            canvas.drawText(context.getString(R.string.e_weight).toLowerCase(), L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        if(showMenstrualCycle) {
            canvas.drawText(context.getString(R.string.e_menstruation).toLowerCase(), L_MARGIN, y, mPaint);
            y = getRowYLabelOffset(++row);
        } else {
            customToDraw++;
        }

        mPaint.setColor(SYMPTOM_COLOR);

        int count = 1;
        for(CustomSymptom sym: availableCustomSymptoms) {
            // row already points at the first free row, so it is used first and then advanced.
            y = getRowYLabelOffset(row++);
            if(count <= customToDraw) {
                canvas.drawText(elipsize(sym.name), L_MARGIN, y, mPaint);
                count++;
            } else
                break;
        }

        mPaint.setColor(GRID_COLOR);

        mPaint.setTextSize(ENTRY_FONT_SIZE);
        // Both legend lines sit below the grid's bottom line at 577, at baselines 589 and 602.
        canvas.drawText("*   1: " + context.getString(R.string.e_no_noticeable) + "  2: " + context.getString(R.string.e_mild_symptoms_without_significant_impairment), L_MARGIN, 589, mPaint);
        canvas.drawText("     3: " + context.getString(R.string.e_moderate_symptoms_with_significant_impairment) + "  4: " + context.getString(R.string.e_severe_symptoms_with_significant_unable) + "  PRN: " + context.getString(R.string.frequency_asneeded_choice), L_MARGIN, 602, mPaint);
    }

    /**
     * Draws the medication header as a band between two 2-point lines. With 9 medication rows, the
     * upper line is at 577 − 10 × 21 = 367, which is the bottom of the 16th symptom row. The
     * labels use row numbers counted within MEDICATION_ROWS, so the last medication sits on the
     * grid's bottom row.
     */
    private void generateMedicationLabels() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        int y;
        mPaint.setColor(ENTRY_COLOR);
        mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
        mPaint.setStrokeWidth(2);
        y = PG_HIGH - BOT_GRID_MARGIN - (MEDICATION_ROWS + 1) * CELL_HIGH;
        canvas.drawLine(L_MARGIN, y, PG_WIDE - R_MARGIN, y, mPaint);
        y += CELL_HIGH;
        canvas.drawText(context.getString(R.string.medications_chart_label) , L_MARGIN, y - TEXT_BOT_PAD, mPaint);
        canvas.drawLine(L_MARGIN, y, PG_WIDE - R_MARGIN, y, mPaint);
        mPaint.setColor(SYMPTOM_COLOR);

        int count = 1;

        for(Medication m : availableMedications) {
            if(count > MEDICATION_ROWS) {
                break;
            }
            String label = m.getReportLabel(context);
            y = getRowYLabelOffset(count++, MEDICATION_ROWS);
            // Labels over 27 characters split after 26. The first part is drawn 9 points higher,
            // and the rest sits on the row baseline. A 30-character label becomes 26 characters
            // plus 4.
            if(label.length() > 27) {
                String string1 = label.substring(0, 26);
                String string2 = label.substring(26);
                canvas.drawText(string1, L_MARGIN, (float) y - (ENTRY_FONT_SIZE - 1) - 1, mPaint);
                canvas.drawText(string2, L_MARGIN, (float) y, mPaint);
            } else {
                canvas.drawText(label, L_MARGIN, (float) y, mPaint);
            }
        }
    }

    /**
     * Labels the medications at list positions MEDICATION_ROWS through MEDICATION_ROWS + 10 in
     * rows 1 to 11 of the half grid on page 2. The same 27-character split as page 1 applies.
     */
    private void generateExtraMedicationLabels() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        int y;
        mPaint.setColor(SYMPTOM_COLOR);
        mPaint.setTextSize(SUB_LABEL_FONT_SIZE);

        Iterator<Medication> it = availableMedications.iterator();
        int row = MEDICATION_ROWS;
        int count = 1;
        while(row < availableMedications.size() && row < MEDICATION_ROWS + 11) {
            Medication m = availableMedications.get(row);
            String label = m.getReportLabel(context);
            y = getRowYLabelOffset(count++);

            if(label.length() > 27) {
                String string1 = label.substring(0, 26);
                String string2 = label.substring(26);
                canvas.drawText(string1, L_MARGIN, (float) y - (ENTRY_FONT_SIZE - 1) - 1, mPaint);
                canvas.drawText(string2, L_MARGIN, (float) y, mPaint);
            } else {
                canvas.drawText(label, L_MARGIN, (float) y, mPaint);
            }

            row++;
        }
    }

    /**
     * Fills one column per entry, moving down a row counter in the same order and with the same
     * skipping as generateSymptomLabels. Custom symptom values and medications are then looked up
     * by id in the maps built by fetchData.
     */
    private void fillGridData() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        mPaint.setColor(ENTRY_COLOR);
        mPaint.setTextSize(ENTRY_FONT_SIZE);

        Map<Long, EntryMedication> entryMeds ;
        Map<Long, EntryCustomSymptom> entryCustomSymptoms ;


        for (String key : entries.keySet()) {
            EntryV2 e = entries.get(key);
            int dayPos = this.getDayPositionForMonthAndDay(key);

            // Column left edge: day position 1 gives 134, and position 31 gives 764. The padding
            // variants shift text right by 1, 3, 6 or 8 points, so wider strings start nearer the
            // cell's left edge.
            int xPos = (dayPos - 1) * CELL_WIDE + LABEL_COLS * CELL_WIDE + L_MARGIN;
            int xPosHalfOffsetOneChar = xPos + L_ENTRY_CELL_PAD;
            int xPosHalfOffsetTwoChar = xPos + M_ENTRY_CELL_PAD;
            int xPosHalfOffset = xPos + S_ENTRY_CELL_PAD;
            int xPosHalfOffsetWithPad = xPos + D_ENTRY_CELL_PAD;
            int numWidth;

            entryMeds = entryMedications.get(e.getId());
            entryCustomSymptoms = entryCustomSymptom.get(e.getId());

            int y;
            int row = 1;
            int customToDraw = CUSTOM_SYMPTOM_ROWS;

            if(showSleep) {
                y = getRowYEntryOffset(row++);
                if(e.hrs != null) {
                    // Double.toString always shows a decimal part. A value above 9.5 prints as at
                    // least four characters, such as "10.0", and gets the 1-point pad, while "7.5"
                    // gets 3.
                    canvas.drawText(Double.toString(e.hrs), (e.hrs > 9.5 ? xPosHalfOffsetOneChar : xPosHalfOffsetTwoChar), y , mPaint);
                }
            } else {
                customToDraw++;
            }

            if(showDep) {
                y = getRowYEntryOffset(row);
                if(e.dep > 0)
                    canvas.drawText(e.getChartDep(), xPosHalfOffset, y, mPaint);
                // Rating 4 gets a red outline and rating 1 a green one. Ratings 2 and 3 get only
                // the number.
                if(e.dep == 4) {
                    drawHighlightSquare(SEVERE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                } else if (e.dep == 1) {
                    drawHighlightSquare(NONE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                }
                row++;
            } else {
                customToDraw++;
            }

            if(showElev) {
                if(e.elev > 0) {
                    y = getRowYEntryOffset(row);
                    canvas.drawText(e.getChartElev(), xPosHalfOffset, y, mPaint);
                }
                if(e.elev == 4) {
                    drawHighlightSquare(SEVERE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                } else if (e.elev == 1) {
                    drawHighlightSquare(NONE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                }
                row++;
            } else {
                customToDraw++;
            }

            if(showIrr) {
                if(e.irr > 0) {
                    y = getRowYEntryOffset(row);
                    canvas.drawText(e.getChartIrr(), xPosHalfOffset, y, mPaint);
                }
                if(e.irr == 4) {
                    drawHighlightSquare(SEVERE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                } else if (e.irr == 1) {
                    drawHighlightSquare(NONE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                }
                row++;
            } else {
                customToDraw++;
            }

            if(showAnx) {
                if(e.anx > 0) {
                    y = getRowYEntryOffset(row);
                    canvas.drawText(e.getChartAnx(), xPosHalfOffset, y, mPaint);
                }
                if(e.anx == 4) {
                    drawHighlightSquare(SEVERE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                } else if (e.anx == 1) {
                    drawHighlightSquare(NONE_COLOR, canvas, mPaint, xPos, xPos + CELL_WIDE, row);
                }
                row++;
            } else {
                customToDraw++;
            }

            if(showPs) {
                y = getRowYEntryOffset(row);
                canvas.drawText(e.getChartPs(context), xPosHalfOffset, y, mPaint);
                row++;
            } else {
                customToDraw++;
            }

            if(showTher) {
                y = getRowYEntryOffset(row);
                canvas.drawText(e.getChartTher(context), xPosHalfOffset, y, mPaint);
                row++;
            } else {
                customToDraw++;
            }

            if(showWeight) {
                // The weight row is drawn only for values above zero, but the row counter moves on
                // regardless.
                if(e.weight != null && e.weight > 0.0) {

                    y = getRowYEntryOffset(row);
                    String wt;

                    // A whole weight prints without a decimal, so 150.0 becomes "150" with 3
                    // characters and the 3-point pad. 150.5 stays "150.5" and gets the 1-point
                    // pad.
                    if (e.weight % 1 == 0.0) {
                        wt = Integer.toString(e.weight.intValue());
                    } else {
                        wt = Double.toString(e.weight);
                    }

                    numWidth = wt.length();
                    canvas.drawText(wt, (numWidth > 3 ? xPosHalfOffsetOneChar : xPosHalfOffsetTwoChar), y, mPaint);
                }
                row++;
            } else {
                customToDraw++;
            }

            if(showMenstrualCycle) {
                y = getRowYEntryOffset(row);
                canvas.drawText(e.getChartMens(context), xPosHalfOffset, y, mPaint);
                row++;
            } else {
                customToDraw++;
            }

            // count moves on for every custom slot, whether or not this entry has a value, so
            // (count − 1) + row stays in line with the label row for that symptom.
            int count = 1;
            for(CustomSymptom cs : availableCustomSymptoms) {
                if(count <= customToDraw) {
                    if (entryCustomSymptoms != null) {
                        EntryCustomSymptom cse = entryCustomSymptoms.get(cs.getId());
                        if (cse != null) {
                            String val = cse.getChartValue(SymptomType.fromDbVal(cs.type), context.getString(R.string.yes_abbrev), context.getString(R.string.no_abbrev));
                            y = getRowYEntryOffset((count - 1) + row);

                            numWidth = val.length();
                            // Padding by string length: 1 character gets 8, 2 get 6, 3 get 3, and
                            // 4 or more get 1.
                            canvas.drawText(val, (numWidth > 3 ? xPosHalfOffsetOneChar : (numWidth > 2 ? xPosHalfOffsetTwoChar : (numWidth > 1 ? xPosHalfOffsetWithPad : xPosHalfOffset))), y, mPaint);
                        }
                    }
                    count++;
                }
            }

            // Walks the first MEDICATION_ROWS medications in the same list order as the labels.
            // took 1 draws an "x" and took 2 draws the dose string. Any other took value leaves
            // the cell empty.
            Iterator<Medication> it = availableMedications.iterator();
            count = 1;
            while(it.hasNext() && count <= MEDICATION_ROWS) {
                Medication m = it.next();
                if(entryMeds != null) {
                    EntryMedication em = entryMeds.get(m.getId());

                    if (em != null) {
                        String val = em.getChartDoseTook();

                        y = getRowYEntryOffset(count, MEDICATION_ROWS);

                        if(em.took == 1) {
                            canvas.drawText("x", xPosHalfOffset, y, mPaint);
                        } else if(em.took == 2) {
                            numWidth = val.length();
                            canvas.drawText(val, (numWidth > 3 ? xPosHalfOffsetOneChar : (numWidth > 2 ? xPosHalfOffsetTwoChar : (numWidth > 1 ? xPosHalfOffsetWithPad : xPosHalfOffset))), y, mPaint);
                        }
                    }
                }

                count++;
            }
        }
    }

    /**
     * Fills the page 2 medication grid for the same list positions that
     * generateExtraMedicationLabels labels, so row 1 here matches label row 1 there.
     */
    private void fillExtraMedicationsData() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        mPaint.setColor(ENTRY_COLOR);
        mPaint.setTextSize(ENTRY_FONT_SIZE);

        Map<Long, EntryMedication> entryMeds;


        for (String key : entries.keySet()) {
            EntryV2 e = entries.get(key);
            int dayPos = this.getDayPositionForMonthAndDay(key);

            int xPos = (dayPos - 1) * CELL_WIDE + LABEL_COLS * CELL_WIDE + L_MARGIN;
            int xPosHalfOffsetOneChar = xPos + L_ENTRY_CELL_PAD;
            int xPosHalfOffsetTwoChar = xPos + M_ENTRY_CELL_PAD;
            int xPosHalfOffset = xPos + S_ENTRY_CELL_PAD;
            int xPosHalfOffsetWithPad = xPos + D_ENTRY_CELL_PAD;
            int numWidth;

            entryMeds = entryMedications.get(e.getId());

            int y;
            int row = 1;

            for(int i = MEDICATION_ROWS; i < availableMedications.size() && i < MEDICATION_ROWS + 11; i++, row++) {
                Medication m = availableMedications.get(i);
                if (entryMeds != null) {
                    EntryMedication em = entryMeds.get(m.getId());

                    if (em != null) {
                        String val = em.getChartDoseTook();

                        y = getRowYEntryOffset(row);

                        if(em.took == 1) {
                            canvas.drawText("x", xPosHalfOffset, y, mPaint);
                        } else if(em.took == 2) {
                            numWidth = val.length();
                            canvas.drawText(val, (numWidth > 3 ? xPosHalfOffsetOneChar : (numWidth > 2 ? xPosHalfOffsetTwoChar : (numWidth > 1 ? xPosHalfOffsetWithPad : xPosHalfOffset))), y, mPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Caps a name at 22 characters plus "..", so a 25-character name shows as 24. null gives an
     * empty string.
     */
    private String elipsize(String label) {
        if(label == null) {
            return "";
        }

        if(label.length() > 22) {
            return label.substring(0, 22) + "..";
        } else {
            return label;
        }
    }

    /**
     * Puts a backslash before each parenthesis, closing ones first. null gives an empty string.
     */
    private String escapeText(String label) {
        String escaped;

        if(label == null) {
            return "";
        }

        escaped = label.replace(")", "\\)");
        escaped = escaped.replace("(", "\\(");

        return escaped;
    }

    private void generateGraphGrid() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();

        // legend row above the graph
        int curX = 197;
        int curY = GRAPH_TOP - 4;

        mPaint.setColor(DEP_COLOR);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(curX, GRAPH_TOP - SUB_LABEL_FONT_SIZE + 2, curX + KEY_BAR_LEN, GRAPH_TOP - 2, mPaint);
        curX += KEY_BAR_LEN + KEY_PAD;
        mPaint.setColor(GRID_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(SUB_LABEL_FONT_SIZE);
        canvas.drawText(context.getString(R.string.e_depressed_mood), curX, GRAPH_TOP, mPaint);
        // The step after each name uses a fixed letter count times 7 plus 10, not the measured
        // width of the translated string.
        curX += 14 * KEY_LETTER_SPACE + KEY_SPACE;
        mPaint.setColor(ELEV_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(curX, GRAPH_TOP - SUB_LABEL_FONT_SIZE + 2, curX + KEY_BAR_LEN, GRAPH_TOP - 2, mPaint);
        curX += KEY_BAR_LEN + KEY_PAD;
        mPaint.setColor(GRID_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_elevated_mood), curX, GRAPH_TOP, mPaint);
        curX += 13 * KEY_LETTER_SPACE + KEY_SPACE;
        mPaint.setColor(IRR_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(curX, GRAPH_TOP - SUB_LABEL_FONT_SIZE + 2, curX + KEY_BAR_LEN, GRAPH_TOP - 2, mPaint);
        curX += KEY_BAR_LEN + KEY_PAD;
        mPaint.setColor(GRID_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_irritability), curX, GRAPH_TOP, mPaint);
        curX += 12 * KEY_LETTER_SPACE + KEY_SPACE;
        mPaint.setColor(ANX_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(curX, GRAPH_TOP - SUB_LABEL_FONT_SIZE + 2, curX + KEY_BAR_LEN, GRAPH_TOP - 2, mPaint);
        curX += KEY_BAR_LEN + KEY_PAD;
        mPaint.setColor(GRID_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_anxiety), curX, GRAPH_TOP, mPaint);
        curX += 7 * KEY_LETTER_SPACE + KEY_SPACE;
        mPaint.setColor(SLEEP_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        float savedWidth = mPaint.getStrokeWidth();
        mPaint.setStrokeWidth(2);
        canvas.drawLine(curX, curY, curX + KEY_BAR_LEN, curY, mPaint);
        mPaint.setStrokeWidth(savedWidth);
        curX += KEY_BAR_LEN + KEY_PAD;
        mPaint.setColor(GRID_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_sleep), curX, GRAPH_TOP, mPaint);

        // Draws the day baseline and the vertical axis. The axis runs from the baseline up to 8
        // points past the 24-hour level. Then come the severity labels aligned right at x 130, and
        // the hour labels at x 48.
        curY = SYMPTOM_Y_VALUES[0];

        canvas.drawLine(LABEL_COLS * CELL_WIDE + L_MARGIN, curY, PG_WIDE - R_MARGIN, curY, mPaint);
        canvas.drawLine(LABEL_COLS * CELL_WIDE + L_MARGIN, SYMPTOM_Y_VALUES[0], LABEL_COLS * CELL_WIDE + L_MARGIN, SLEEP_Y_VALUES[9] + SUB_LABEL_FONT_SIZE, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        curX = LABEL_COLS * CELL_WIDE + L_MARGIN - 4;

        canvas.drawText(context.getString(R.string.e_uncharted_label), curX, SYMPTOM_Y_VALUES[0], mPaint);
        canvas.drawText(context.getString(R.string.e_none_label), curX, SYMPTOM_Y_VALUES[1], mPaint);
        canvas.drawText(context.getString(R.string.e_mild_label), curX, SYMPTOM_Y_VALUES[2], mPaint);
        canvas.drawText(context.getString(R.string.e_moderate_label), curX, SYMPTOM_Y_VALUES[3], mPaint);
        canvas.drawText(context.getString(R.string.e_severe_label), curX, SYMPTOM_Y_VALUES[4], mPaint);
        canvas.drawText(context.getString(R.string.e_symptoms_label), LABEL_COLS * CELL_WIDE + L_MARGIN - 8, GRAPH_TOP, mPaint);

        curX = 48;

        // Hour labels use indexes 1 to 9, three hours and 21 points apart. Index 0 is the baseline
        // that marks a day without sleep data.
        canvas.drawText("0h", curX, SLEEP_Y_VALUES[1], mPaint);
        canvas.drawText("3h", curX, SLEEP_Y_VALUES[2], mPaint);
        canvas.drawText("6h", curX, SLEEP_Y_VALUES[3], mPaint);
        canvas.drawText("9h", curX, SLEEP_Y_VALUES[4], mPaint);
        canvas.drawText("12h", curX, SLEEP_Y_VALUES[5], mPaint);
        canvas.drawText("15h", curX, SLEEP_Y_VALUES[6], mPaint);
        canvas.drawText("18h", curX, SLEEP_Y_VALUES[7], mPaint);
        canvas.drawText("21h", curX, SLEEP_Y_VALUES[8], mPaint);
        canvas.drawText("24h", curX, SLEEP_Y_VALUES[9], mPaint);
        canvas.drawText(context.getString(R.string.e_sleep).toLowerCase(), curX, GRAPH_TOP, mPaint);
    }

    /**
     * Numbers day 1 and every fifth day under the baseline, using the same start day and wrap rule
     * as the grid. It then draws vertical guidelines between column edges and a 10-point tick at
     * each edge.
     */
    private void generateGraphGuidelines() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = getPaintWithCorrectTypeface();
        int curX, curY;

        mPaint.setColor(GRID_COLOR);

        int day = LABEL_COLS * CELL_WIDE + L_MARGIN;

        int curDay, monthLength;

        if(startDate30Days != null) {
            curDay = this.startDay;
            monthLength = this.startMonthLength;
        } else {
            monthLength = 100;
            curDay = 1;
        }

        while(day <= PG_WIDE - R_MARGIN ) {

            if(curDay > monthLength) {
                curDay = 1;
            }

            if(curDay == 1 || (curDay % 5) == 0) {
                String lab = Integer.toString(curDay);
                canvas.drawText(lab, day + (curDay < 9 ? ONE_NUM_CELL_PAD : TWO_NUM_CELL_PAD), SYMPTOM_Y_VALUES[0] + SUB_LABEL_FONT_SIZE + 2, mPaint);
            }
            day += CELL_WIDE;
            curDay++;
        }

        curY = SLEEP_Y_VALUES[9];

        if(GUIDELINES) {
            for (curX = LABEL_COLS * CELL_WIDE + L_MARGIN + CELL_WIDE; curX <= PG_WIDE - R_MARGIN; curX += CELL_WIDE) {
                canvas.drawLine(curX, curY, curX, SYMPTOM_Y_VALUES[0], mPaint);
            }
        }

        curX = LABEL_COLS * CELL_WIDE + L_MARGIN;
        curY = SYMPTOM_Y_VALUES[0];

        while(curX <= PG_WIDE - R_MARGIN) {
            canvas.drawLine(curX, curY - 5, curX, curY + 5, mPaint);
            curX += CELL_WIDE;
        }
    }

    /**
     * Draws up to four 3-point-wide outlined bars in each day column, at offsets 1, 6, 11 and 16
     * of its 21 points. Each bar rises from the baseline to SYMPTOM_Y_VALUES[rating]. Rating 1
     * ("none") still draws a 63-point bar in the full layout. A rating above 4 would go past the
     * end of the array and throw ArrayIndexOutOfBoundsException.
     */
    private void fillGraphDataBars() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = new Paint();
        int xPos;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.3f);

        for (String key : entries.keySet()) {
            EntryV2 e = entries.get(key);
            int dayPos = this.getDayPositionForMonthAndDay(key);

            xPos = (dayPos - 1) * CELL_WIDE + LABEL_COLS * CELL_WIDE + L_MARGIN;
            if(e == null) {
                continue;
            }

            if(e.dep > 0) {
                mPaint.setColor(DEP_COLOR);
                canvas.drawRect(xPos + 1, SYMPTOM_Y_VALUES[e.dep], xPos + 4, SYMPTOM_Y_VALUES[0], mPaint);
            }

            if(e.elev > 0) {
                mPaint.setColor(ELEV_COLOR);
                canvas.drawRect(xPos + 6, SYMPTOM_Y_VALUES[e.elev], xPos + 9, SYMPTOM_Y_VALUES[0], mPaint);
            }

            if(e.irr > 0) {
                mPaint.setColor(IRR_COLOR);
                canvas.drawRect(xPos + 11, SYMPTOM_Y_VALUES[e.irr], xPos + 14, SYMPTOM_Y_VALUES[0], mPaint);
            }

            if(e.anx > 0) {
                mPaint.setColor(ANX_COLOR);
                canvas.drawRect(xPos + 16, SYMPTOM_Y_VALUES[e.anx], xPos + 19, SYMPTOM_Y_VALUES[0], mPaint);
            }
        }

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Plots one point per entry at a height scaled from its hours, and joins each entry to the one
     * before it. Only existing entries are visited, so a day with no entry between two recorded
     * days is bridged by one straight segment.
     */
    private void fillGraphSleepLine() {
        final Canvas canvas = mCurrentPage.getCanvas();
        final Paint mPaint = new Paint();
        int xPos1, xPos2 = 0;
        Integer y1 = null, y2 = null;

        mPaint.setColor(SLEEP_COLOR);
        mPaint.setStrokeWidth(2);

        for (String key : entries.keySet()) {
            EntryV2 e = entries.get(key);
            int dayPos = this.getDayPositionForMonthAndDay(key);

            // xPos1 is the centre of the previous entry's column, and xPos2 is this day's centre.
            // dayPos 1 gives 144.
            xPos1 = xPos2;
            xPos2 = (dayPos - 1) * CELL_WIDE + LABEL_COLS * CELL_WIDE + L_MARGIN + CELL_WIDE / 2;

            if(e != null && e.hrs != null) {
                // SLEEP_HEIGHT / 24 is −168 / 24 = −7, so each hour lifts the point 7 points above
                // the 0-hour level at 241. For 8 hours that gives 241 − 56 = 185. For 7.5 hours,
                // (int) of −52.5 truncates to −52, giving 189.
                y2 = SLEEP_Y_VALUES[1] + (int) ((double)(SLEEP_HEIGHT / 24) * e.hrs);
            } else {
                y2 = SLEEP_Y_VALUES[0];
            }

            // The first entry only seeds y1. Its dot is drawn on the next pass as xPos1, so with a
            // single entry nothing is drawn.
            if(y1 == null) {
                y1 = y2;
                continue;
            }

            // A missing value is stored as the baseline y. A segment is drawn only when both ends
            // are real values, and each dot is skipped on its own when its value is missing.
            if(y1 != SLEEP_Y_VALUES[0] && y2 != SLEEP_Y_VALUES[0]) {
                canvas.drawLine(xPos1, y1, xPos2, y2, mPaint);
            }

            if(y1 != SLEEP_Y_VALUES[0]) {
                canvas.drawCircle(xPos1, y1, 2.3f, mPaint);
            }
            if(y2 != SLEEP_Y_VALUES[0]) {
                canvas.drawCircle(xPos2, y2, 2.3f, mPaint);
            }

            y1 = y2;
        }
    }

    /**
     * Turns a "month-day" key into a 1-based column. In month mode the column is the day itself.
     * In 30-day mode, with a February 8 start in a 28-day month, "1-8" gives 1 and "2-10" gives
     * (28 − 8 + 1) + 10 = 31.
     */
    private int getDayPositionForMonthAndDay(String key) {
        String[] pieces = key.split("-");
        int month = Integer.parseInt(pieces[0]);
        int day = Integer.parseInt(pieces[1]);

        if(this.month != null) {
            return day;
        }

        if(month == this.startMonth) {
            return day - this.startDay + 1;
        } else {
            return (this.startMonthLength - this.startDay + 1) + day;
        }
    }

    /**
     * Month mode gives the month's full name, a comma and the year. In 30-day mode the current
     * month is used, and when the window began in an earlier month, that month's name and " - "
     * come first.
     */
    private String getFormattedDate() {
        if(month != null) {
            String fileName = dateDialogFormat.format(month);
            return fileName;
        }

        Calendar c = Calendar.getInstance();
        String fileName = dateDialogFormat.format(c.getTime());

        int thisMonth = c.get(Calendar.MONTH);
        c.setTime(startDate30Days);

        if(c.get(Calendar.MONTH) != thisMonth) {
            fileName = dateMonthFormat.format(startDate30Days) + fileName;
        }
        return fileName;
    }

    private int getRowYLabelOffset(int row) {
        return getRowYLabelOffset(row, GRID_ROWS);
    }

    /**
     * Row 1 is the top data row. row equal to numRows is the bottom row of the grid, with its text
     * 4 points above the line at 577. Passing a smaller numRows, as the medication block does,
     * counts rows up from the bottom instead.
     */
    private int getRowYLabelOffset(int row, int numRows) {
        return PG_HIGH - BOT_GRID_MARGIN - (numRows - row) * CELL_HIGH - TEXT_BOT_PAD;
    }

    /**
     * Same row rule as the label offset, but the entry baseline sits 6 points above the row's
     * bottom line.
     */
    private int getRowYEntryOffset(int row, int gridRows) {
        return PG_HIGH - BOT_GRID_MARGIN - (gridRows - row) * CELL_HIGH - ENTRY_BOT_PAD;
    }

    private int getRowYEntryOffset(int row) {
        return getRowYEntryOffset(row, GRID_ROWS);
    }

    /**
     * Only the colour and style are restored afterwards, so the caller's paint keeps a stroke
     * width of 2. Rows are always counted in GRID_ROWS numbering, so this fits only the symptom
     * rows on page 1.
     */
    private void drawHighlightSquare(int color, Canvas canvas, Paint mPaint, int xPos, int nextXPos, int row) {
        int savedColor = mPaint.getColor();
        mPaint.setStrokeWidth(2);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        // Adding ENTRY_BOT_PAD back gives the row's bottom line. The square covers that
        // row's cell, inset by 2.5 on each side.
        canvas.drawRect((float) xPos + 2.5f, (float) getRowYEntryOffset(row) + ENTRY_BOT_PAD - CELL_HIGH + 2.5f, (float) nextXPos - 2.5f, (float) getRowYEntryOffset(row) + ENTRY_BOT_PAD - 2.5f, mPaint);
        mPaint.setColor(savedColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Each call returns a new Paint, but the typeface is loaded from assets only once and then
     * shared. A Korean locale gets one font file, and every other locale gets the other.
     */
    private Paint getPaintWithCorrectTypeface() {
        Paint p = new Paint();
        if(mTypeface == null) {
            Configuration config = context.getResources().getConfiguration();

            if (config.locale.getLanguage().equalsIgnoreCase("ko") || config.locale.getLanguage().equalsIgnoreCase("ko_kr")) {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/NanumGothic.ttf");
            } else {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansEmoji.ttf");
            }
        }
        p.setTypeface(mTypeface);
        p.setLinearText(true);
        p.setSubpixelText(true);
        return p;
    }




    /**
     * Page size in points, matching landscape Letter as set in the constructor.
     */
    private final int PG_WIDE = 792;
    private final int PG_HIGH = 612;
    /**
     * Each grid cell is a 21-point square. Day columns start after LABEL_COLS label columns.
     */
    private final int CELL_WIDE = 21;
    private final int CELL_HIGH = 21;
    private final int NOTE_HIGH = 18;

    private final int L_MARGIN = 8;
    private final int R_MARGIN = 7;
    private final int TOP_MARGIN = 21;
    private final int BOT_MARGIN = 14;
    /**
     * Distance from the page bottom to the grid's bottom line, which leaves room for the rating
     * legend.
     */
    private final int BOT_GRID_MARGIN = 35;

    /**
     * Horizontal text offsets inside a 21-point cell, chosen from the string's width.
     */
    private final int ONE_NUM_CELL_PAD = 6;
    private final int TWO_NUM_CELL_PAD = 3;
    private final int L_ENTRY_CELL_PAD = 1;
    private final int M_ENTRY_CELL_PAD = 3;
    private final int D_ENTRY_CELL_PAD = 6;
    private final int S_ENTRY_CELL_PAD = 8;
    private final int TEXT_BOT_PAD = 4;
    private final int ENTRY_BOT_PAD = 6;
    private final int NOTE_BOT_PAD = 2;

    private final int BAR_WIDE = 3;
    private final int BAR_PAD = 2;

    private final int LABEL_FONT_SIZE = 14;
    private final int SUB_LABEL_FONT_SIZE = 8;
    private final int ENTRY_FONT_SIZE = 9;
    private final int NOTES_FONT_SIZE = 11;


    private final int LABEL_COLS = 6;
    private final int ROWS = 27;
    private final int GRID_ROWS = 26;
    /**
     * These two can be changed by fetchData. Together with the 9 built-in rows and one header row
     * they must add up to GRID_ROWS.
     */
    private int MEDICATION_ROWS = 9;
    private int CUSTOM_SYMPTOM_ROWS = 7;

    /**
     * Maximum characters per wrapped line for daily notes and for timestamped notes. The
     * constructor lowers both for non-Latin scripts.
     */
    int WRAP_STOP_NOTE = 135;
    int WRAP_STOP_TSNOTE = 115;

    /**
     * Colours are packed ARGB ints with full alpha, as android.graphics.Paint expects.
     */
    private final int EMOODS_COLOR = 0xFFF19807;
    private final int GRID_COLOR = 0xFF929292;
    private final int ENTRY_COLOR = 0xFF304269;
    private final int SYMPTOM_COLOR = 0xFF1976D2;
    private final int SEVERE_COLOR = 0xFFFC5F5F;
    private final int NONE_COLOR = 0xFF019101;

    private final int DEP_COLOR = 0xFFA8A800;

    private final int ELEV_COLOR = 0xFF004080;

    private final int IRR_COLOR = 0xFF008000;

    private final int ANX_COLOR = 0xFF8C1A1A;
    private final int SLEEP_COLOR = 0xFF545454;
    private final int GUIDELINE_COLOR = 0xFFB3B3B3;

    /**
     * Formats use the default locale, so month names follow the device language.
     */
    private final static SimpleDateFormat dateDialogFormat = new SimpleDateFormat("MMMM, yyyy");
    private final static SimpleDateFormat dateMonthFormat = new SimpleDateFormat("MMMM - ");

    /**
     * Keyed "month-day" with a zero-based month. The other maps are keyed by entry id.
     */
    private Map<String, EntryV2> entries;
    private Map<Long, Map<Long, EntryMedication>> entryMedications;
    private Map<Long, Map<Long, EntryCustomSymptom>> entryCustomSymptom;
    private Map<Long, List<TimestampedNote>> timestampedNotes;

    private List<CustomSymptom> availableCustomSymptoms;
    private List<Medication> availableMedications;

    /**
     * After construction exactly one of these two is non-null: month for a calendar month,
     * startDate30Days for the rolling window.
     */
    private Date month;
    private Date startDate30Days;

    private Context context;

    private boolean showWeight;
    private boolean showMenstrualCycle;
    private boolean showSleep;
    private boolean showDep;
    private boolean showElev;
    private boolean showIrr;
    private boolean showAnx;
    private boolean showPs;
    private boolean showTher;
    private Typeface mTypeface;
    private String username;

    private PrintedPdfDocument mPdfDocument;
    private PdfDocument.Page mCurrentPage;

    /**
     * Filled in only in 30-day mode. The grid, guidelines and notes use them to start numbering
     * and to wrap into the following month.
     */
    private int startMonth;
    private int startMonthLength;
    private int startDay;

    /**
     * The index is the rating level: 0 is the baseline, then none, mild, moderate and severe
     * upward. The half arrays are the same values moved 294 points down, like GRAPH_TOP and
     * HALF_GRAPH_TOP.
     */
    private int[] SYMPTOM_Y_VALUES = {262, 199, 157, 115, 73};
    private int[] SYMPTOM_Y_HALF_VALUES = {556, 493, 451, 409, 367};
    /**
     * Index 0 is the baseline, and indexes 1 to 9 stand for 0 to 24 hours in steps of 3, 21 points
     * apart.
     */
    private int[] SLEEP_Y_VALUES = {262, 241, 220, 199, 178, 157, 136, 115, 94, 73};
    private int[] SLEEP_Y_HALF_VALUES = {556, 535, 514, 493, 472, 451, 430, 409, 388, 367};

    private int GRAPH_TOP = 52;
    private int HALF_GRAPH_TOP = 346;

    /**
     * Set once from the full-page arrays as 73 − 241 = −168. The half arrays have the same spread,
     * so the value still holds after generatePDF swaps them.
     */
    private int SLEEP_HEIGHT = SLEEP_Y_VALUES[9] - SLEEP_Y_VALUES[1];

    /**
     * Legend spacing: swatch length, gap after each name, gap between swatch and text, and points
     * allowed per letter.
     */
    private int KEY_BAR_LEN = 17;
    private int KEY_SPACE = 10;
    private int KEY_PAD = 4;
    private int KEY_LETTER_SPACE = 7;

    private boolean GUIDELINES = true;

}
