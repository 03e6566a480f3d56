/*
 * Draws a yes/no chart with one horizontal row per enabled item (psychotic symptoms, then talk
 * therapy, then each yes/no custom symptom) and, for each day in entries, one marker per row: a
 * circle for a recorded value, an "x" for no value. initDraw sets lines and segmentHeight, which
 * drawHorizontalLines, drawData and both private drawing helpers read, so it has to run before
 * them. Labels in drawHorizontalLines and the row counter i in drawData add rows in the same
 * order, and changing one order without the other puts markers under the wrong label.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryV2;
import my.tracker.util.PreferencesUtil;

public class YesNoChartDrawable extends ChartDrawable {

    /**
     * Row count, held as a float so the divisions and offsets that use it stay in floating point;
     * recomputed on each initDraw.
     */
    private float lines;
    private float segmentHeight;
    private boolean showPs;
    private boolean showTher;
    /**
     * Keyed by a date string that getDayPositionForYearMonthAndDay turns into a day position; a
     * key mapped to null gets an "x" in every row.
     */
    private Map<String, EntryV2> entries;
    private List<CustomSymptom> yesNoCustomSymptoms;
    /**
     * Outer key is an entry id, inner key a custom symptom id, value the recorded answer for that
     * symptom on that entry's day.
     */
    private Map<Long, Map<Long, Double>> customSymptomEntries;


    public YesNoChartDrawable(Context context, Map<String, EntryV2> entries,
                              List<CustomSymptom> yesNoCustomSymptoms,
                              Map<Long, Map<Long, Double>> customSymptomEntries,
                              Last30DaysDTO dto,
                              boolean darkTheme,
                              boolean contrastTheme) {
        super(context, dto, darkTheme, contrastTheme);
        this.entries = entries;
        this.yesNoCustomSymptoms = yesNoCustomSymptoms;
        this.customSymptomEntries = customSymptomEntries;
        // Both flags are read once here, so a preference change only shows up in a newly built
        // drawable.
        this.showPs = PreferencesUtil.getShowPs(this.context);
        this.showTher = PreferencesUtil.getShowTher(this.context);
    }

    protected int getColorBackground() {
        return colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return this.context.getString(R.string.yes_no_chart_label);
    }

    @Override
    protected void initDraw() {
        lines = 0;
        if (showPs) lines++;
        if (showTher) lines++;
        lines += yesNoCustomSymptoms.size();
        // Example: both flags on plus two custom symptoms gives lines = 4; with graphHeight 200
        // each row is 50 high.
        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        if (showPs) labels.add(context.getString(R.string.psychotic_symptoms));
        if (showTher) labels.add(context.getString(R.string.talk_therapy));
        for (CustomSymptom cs : yesNoCustomSymptoms) {
            labels.add(cs.name);
        }

        drawLinesAndLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);
        Set<String> keySet = entries.keySet();
        for (String dateAsString : keySet) {
            EntryV2 entry = entries.get(dateAsString);
            int dayPosition = getDayPositionForYearMonthAndDay(dateAsString);
            if (entry != null) {
                // Pre-incrementing i makes the first row 1, matching the first label added in
                // drawHorizontalLines.
                int i = 0;
                if (showPs) {
                    drawCircle(dayPosition, Double.valueOf(entry.ps), ++i, canvas);
                }

                if (showTher) {
                    drawCircle(dayPosition, Double.valueOf(entry.ther), ++i, canvas);
                }

                // A null map here (no custom data for this entry) makes every custom row fall
                // through to the "x" case in drawCircle.
                Map<Long, Double> longDoubleMap = customSymptomEntries.get(entry.getId());
                for (CustomSymptom customSymptom : yesNoCustomSymptoms) {
                    Double data = longDoubleMap != null ? longDoubleMap.get(customSymptom.getId()) : null;
                    drawCircle(dayPosition, data, ++i, canvas);
                }
            } else {
                int i=0;
                if (showPs) {
                    drawMissingData(dayPosition, ++i, canvas);
                }
                if (showTher) {
                    drawMissingData(dayPosition, ++i, canvas);
                }
                for (CustomSymptom t : yesNoCustomSymptoms) {
                    drawMissingData(dayPosition, ++i, canvas);
                }
            }
        }

    }

    private void drawCircle(int dayPosition, Double data, int i, Canvas canvas) {
        // Null and 0.0 are drawn the same way, as an "x".
        if (data == null || data == 0.0) {
            drawMissingData(dayPosition, i, canvas);
        } else {
            int segmentNumber = segmentFromDay(dayPosition);
            // Exactly 1.0 gives an outlined circle; any other non-zero value gives a filled one.
            if (data == 1.0) {
                mPaint.setStyle(Paint.Style.STROKE);
            } else {
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }

            // A barWidth-square rect with corner radius barWidth / 2 renders as a circle centred
            // in row i; for example lines = 3, segmentHeight = 20: row 1's centre is 2*20 + 10 =
            // 50 above startGraphY, row 3's is 10 above.
            canvas.drawRoundRect(new RectF(segmentNumber * segmentWidth + barMargin,
                            startGraphY - (lines - i) * segmentHeight - segmentHeight / 2 - barWidth / 2,
                            segmentNumber * segmentWidth + barMargin + barWidth,
                            startGraphY - (lines - i) * segmentHeight - segmentHeight / 2 + barWidth / 2),
                    barWidth / 2, barWidth / 2, mPaint);
            // mPaint is shared with the rest of the drawing, so the style is put back to FILL
            // after the circle.
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawMissingData(int dayPosition, int i, Canvas canvas) {
        mPaint.setColor(colorBars);
        int segmentNumber = segmentFromDay(dayPosition);
        // The x is centred where the circle would be: column start plus barMargin plus half of
        // barWidth, at the same row centre as drawCircle.
        drawCenteredText(canvas, "x", segmentNumber * segmentWidth + barMargin + barWidth / 2,
                startGraphY - (lines - i) * segmentHeight - segmentHeight / 2);
    }
}
