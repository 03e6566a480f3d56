/*
 * Draws a medication chart as dots placed by day, one row per medication, showing whether and how
 * each dose was taken and whether its prescription changed that day. initDraw sets the row count
 * and row height, which drawHorizontalLines, drawCircle and drawMissingData all read. drawData
 * walks the day map, picks the taken record and the change for each medication, and hands them to
 * drawCircle. When the chart is built with a tap position, drawCircle hit-tests each dot and
 * stores the tapped one in the clicked fields, and drawData then passes that dot and all chart
 * data to the view callback.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.TimeOfDay;
import my.tracker.util.StringUtil;
import my.tracker.views.GraphFragmentView;

public class MedicationsChartDrawable extends ChartDrawable {

    /**
     * Field initializers run after the base constructor, so this copies the inherited white;
     * getColorBackground returns it.
     */
    protected int colorBackground = colorWhite;

    private Map<String, EntryV2> entries;
    private List<Medication> medications;
    private Map<String, Map<Long, MedicationChange>> medicationChanges;
    /**
     * The outer key is the entry id and the inner key is the medication id; a missing inner map
     * means nothing was recorded for that entry.
     */
    private Map<Long, Map<Long, EntryMedication>> medicationsTaken;
    /**
     * Kept as a float so that graphHeight / lines is a float division.
     */
    private float lines;
    private float segmentHeight;
    /**
     * The clicked fields hold the tapped dot, but only if it had a change marker or a dose ring.
     * They stay set once assigned, and showMedicationChangeDetails reads them.
     */
    private String clickedYearMonthDay;
    private EntryMedication clickedEntryMedication;
    private Medication clickedMedication;
    private MedicationChange clickedMedicationChange;
    /**
     * Boxed so that null means no tap; the shorter constructor leaves both null, so no dot is
     * hit-tested.
     */
    private Float xClick;
    private Float yClick;
    private GraphFragmentView graphFragmentCallback;

    public MedicationsChartDrawable(Context context,
                                    Map<String, EntryV2> entries,
                                    List<Medication> medications,
                                    Map<String, Map<Long, MedicationChange>> medicationChanges,
                                    Map<Long, Map<Long, EntryMedication>> medicationsTaken,
                                    Last30DaysDTO last30Days,
                                    boolean darkTheme,
                                    boolean contrastTheme) {
        super(context, last30Days, darkTheme, contrastTheme);
        this.entries = entries;
        this.medications = medications;
        this.medicationChanges = medicationChanges;
        this.medicationsTaken = medicationsTaken;
    }

    /**
     * Used for a tap: drawCircle tests the coordinates against each dot, and the callback gets the
     * tapped dot's details after drawData.
     */
    public MedicationsChartDrawable(Context context,
                                    Map<String, EntryV2> entries,
                                    List<Medication> medications,
                                    Map<String, Map<Long, MedicationChange>> medicationChanges,
                                    Map<Long, Map<Long, EntryMedication>> medicationsTaken,
                                    Last30DaysDTO last30Days,
                                    boolean darkTheme,
                                    boolean contrastTheme,
                                    float xClick,
                                    float yClick,
                                    GraphFragmentView callback) {
        this(context, entries, medications, medicationChanges, medicationsTaken, last30Days, darkTheme, contrastTheme);
        this.xClick = xClick;
        this.yClick = yClick;
        this.graphFragmentCallback = callback;
    }

    @Override
    protected int getColorBackground() {
        return colorBackground;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.medications_chart_label);
    }

    @Override
    protected void initDraw() {
        // With an empty list, lines is 0 and the float division gives an infinite or NaN height
        // without throwing, while every per-medication loop draws nothing.
        lines = medications.size();
        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        // Labels follow the order of medications, so each one lines up with the row number that
        // drawCircle gets for that medication.
        List<String> labels = new ArrayList<>();
        for (Medication medication: medications) {
            String name = medication.name;
            Double dose = medication.dose;
            String units = medication.units;
            TimeOfDay timeOfDay = medication.getTimeOfDay();
            Frequency frequency = medication.getFrequency();
            labels.add(new StringUtil(context).getMedicationLabel(name, dose, units, timeOfDay, frequency, null));
        }
        drawLinesAndLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);

        // Rows count from 1 in list order. A day with an entry looks up taken doses by entry id
        // and changes by entry.date. A day whose entry is null can still show changes, found by
        // its own key, but never a taken dose.
        for (String yearMonthDay : entries.keySet()) {
            EntryV2 entry = entries.get(yearMonthDay);
            int dayPosition = getDayPositionForYearMonthAndDay(yearMonthDay);
            if (entry != null) {
                int row = 1;
                Map<Long, EntryMedication> entriesMedications = medicationsTaken.get(entry.getId());
                Map<Long, MedicationChange> changes = medicationChanges.get(entry.date);
                for (Medication medication : medications) {
                    EntryMedication entryMedication = entriesMedications != null ?
                            entriesMedications.get(medication.getId()) : null;
                    MedicationChange medicationChange = changes != null ?
                            changes.get(medication.getId()) : null;
                    drawCircle(yearMonthDay, dayPosition, entryMedication, medicationChange, medication, row++, canvas);
                }
            } else {
                int row = 1;
                Map<Long, MedicationChange> changes = medicationChanges.get(yearMonthDay);
                for (Medication medication : medications) {
                    MedicationChange medicationChange = changes != null ?
                            changes.get(medication.getId()) : null;
                    drawCircle(yearMonthDay, dayPosition, null, medicationChange, medication, row++, canvas);
                }
            }
        }
        // This runs after every dot has been hit-tested, so it reports the dot stored in this pass
        // or kept from an earlier one; without a callback nothing is reported.
        if (showMedicationChangeDetails() && graphFragmentCallback != null) {
            graphFragmentCallback.displayMedicationChangeDetails(clickedYearMonthDay,
                    clickedMedication,
                    clickedEntryMedication,
                    clickedMedicationChange,
                    entries,
                    medications,
                    medicationChanges,
                    medicationsTaken,
                    last30Days,
                    darkTheme,
                    contrastTheme);
        }

    }

    private void drawCircle(String yearMonthDay, int dayPosition, EntryMedication medicationTaken, MedicationChange medicationChange, Medication med, int rowNumber, Canvas canvas) {

        int segment = segmentFromDay(dayPosition);

        RectF rectMedChange = new RectF(
                segmentWidth * segment + barMargin + barWidth / 4,
                startGraphY - (lines - rowNumber) * segmentHeight - segmentHeight / 2 - barWidth * 1.5f,
                segmentWidth * segment + barMargin + barWidth / 4 * 3,
                startGraphY - (lines - rowNumber) * segmentHeight -segmentHeight / 2 - ((barWidth * 1.5f) - (barWidth / 2)));

        // The dot is a square one bar width across, centered on the row; with barWidth 20 it spans
        // 10 above to 10 below the center.
        RectF rectMedication = new RectF(
                segmentWidth * segment + barMargin,
                startGraphY - (lines - rowNumber) * segmentHeight - segmentHeight / 2 - barWidth / 2,
                segmentWidth * segment + barMargin + barWidth,
                startGraphY - (lines - rowNumber) * segmentHeight - segmentHeight / 2 + barWidth / 2
        );

        boolean isClicked = false;
        // A tap counts if it lands in either the change marker or the dot.
        if (xClick != null && yClick != null && (rectMedChange.contains(xClick, yClick) || rectMedication.contains(xClick, yClick))) {
            isClicked = true;
        }

        boolean hasBorder = false;
        // The marker is drawn right away, so the paint changes made below affect only the dot.
        if (medicationChange != null) {
            if (isClicked) {
                mPaint.setColor(colorStatusDark);
            } else {
                mPaint.setColor(colorStatus);
            }
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(rectMedChange, barWidth / 4, barWidth / 4, mPaint);
            hasBorder = true;
        }
        // A took of 2 with a prescribed dose that differs from the dose taken gets an alert ring.
        // The next branch covers a prescribed dose of 0 and compares against the medication's own
        // dose, using the status color.
        if (medicationTaken != null &&
                medicationTaken.doseprescribed > 0 &&
                medicationTaken.took == 2 &&
                medicationTaken.dosetook != medicationTaken.doseprescribed) {
            if (isClicked) {
                mPaint.setColor(colorAlertDark);
                mPaint.setStrokeWidth(4f);
            } else {
                mPaint.setColor(colorAlert);
                mPaint.setStrokeWidth(3f);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            hasBorder = true;

        } else if (medicationTaken != null &&
                medicationTaken.doseprescribed == 0 &&
                medicationTaken.took == 2 &&
                medicationTaken.dosetook != med.dose) {
            if (isClicked) {
                mPaint.setColor(colorStatusDark);
                mPaint.setStrokeWidth(4f);
            } else {
                mPaint.setColor(colorStatus);
                mPaint.setStrokeWidth(3f);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            hasBorder = true;

        } else if (medicationTaken != null && medicationTaken.took != 0) {
            if (hasBorder && isClicked) {
                mPaint.setColor(colorBarsDark);
                mPaint.setStrokeWidth(3f);
            } else {
                mPaint.setColor(colorBars);
                mPaint.setStrokeWidth(2f);
            }
            mPaint.setStyle(medicationTaken.took == 1 ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        }

        // Only dots with a marker or a ring are stored as clicked, so tapping a plain dot, or an x
        // with no change, selects nothing.
        if (hasBorder && isClicked) {
            // keep track of which of the dots was clicked
            clickedYearMonthDay = yearMonthDay;
            clickedEntryMedication = medicationTaken;
            clickedMedication = med;
            clickedMedicationChange = medicationChange;
        }

        // A null record or a took of 0 draws an x instead of a dot; a clicked x uses the darker,
        // thicker stroke.
        if (medicationTaken != null && medicationTaken.took != 0) {
            canvas.drawRoundRect(rectMedication, barWidth / 2, barWidth / 2, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            if (hasBorder && isClicked) {
                drawMissingData(dayPosition, rowNumber, canvas, true);
            } else {
                drawMissingData(dayPosition, rowNumber, canvas);
            }
        }
    }

    /**
     * True once drawCircle has stored any clicked dot.
     */
    public boolean showMedicationChangeDetails() {
        return clickedMedicationChange != null || clickedMedication != null || clickedEntryMedication != null;
    }

    /**
     * Draws an x centered where the dot would be, using the same row-center formula as drawCircle.
     */
    private void drawMissingData(int day, int rowNumber, Canvas canvas, boolean isClicked) {
        if (isClicked) {
            mPaint.setColor(colorBarsDark);
            mPaint.setStrokeWidth(3f);
        } else {
            mPaint.setColor(colorBars);
            mPaint.setStrokeWidth(2f);
        }
        mPaint.setStyle(Paint.Style.STROKE);

        int segment = segmentFromDay(day);
        float xPosition = segmentWidth * segment + barMargin + barWidth / 2;
        float yPosition = startGraphY - (lines - rowNumber) * segmentHeight - segmentHeight / 2;

        drawCenteredText(canvas, "x", xPosition, yPosition);
    }

    private void drawMissingData(int day, int rowNumber, Canvas canvas) {
        drawMissingData(day, rowNumber, canvas, false);
    }
}
