/*
 * Draws a sleep-hours bar chart with one rounded bar per day that has hours and an "x" for each
 * day without. Outlined tracker bars and average lines can be drawn over the bars. The constructor
 * scans the entries once to fix maxRecordedSleepHrs, an even number of hours at the top of the
 * axis, and the average of the recorded hours. drawData sets hourHeight from that maximum, and the
 * bars and average lines use hourHeight to turn hours into pixels. For that reason the average
 * lines are drawn at the end of drawData, after hourHeight is set. drawHorizontalLines splits the
 * same maximum into two-hour bands.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.ParseException;
import java.util.Collection;
import java.util.Map;

import my.tracker.R;
import my.tracker.models.EntryV2;
import my.tracker.uimodels.HealthTrackerGraphData;

public class SleepChartDrawable extends ChartDrawable {

    /**
     * Entries by date key; a null entry or null hrs marks a missing day.
     */
    private Map<String, EntryV2> entries;
    private Context mContext;
    private Paint healthTrackerPaint;
    /**
     * Top of the y axis in hours; the constructor leaves it even and at least 4.
     */
    private Double maxRecordedSleepHrs;


    /**
     * Mean of the own recorded hours; NaN when none were recorded.
     */
    private float averageSleepHrs;
    private HealthTrackerGraphData healthTrackerGraphData;

    public SleepChartDrawable(Context context, Map<String, EntryV2> entries, HealthTrackerGraphData healthTrackerGraphData, Last30DaysDTO last30DaysDTO, boolean darkTheme, boolean contrastTheme) {
        super(context, last30DaysDTO, darkTheme, contrastTheme);
        mContext = context;
        this.entries = entries;
        this.healthTrackerGraphData = healthTrackerGraphData;

        maxRecordedSleepHrs = (double) 0;
        float totalOfEntries = 0, numberOfEntries = 0;

        healthTrackerPaint = new Paint();
        healthTrackerPaint.setColor(mContext.getResources().getColor(R.color.colorHealthTrackerGraphWeightColor));
        healthTrackerPaint.setStyle(Paint.Style.STROKE);
        healthTrackerPaint.setStrokeWidth(2f);
        healthTrackerPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);

        // Tracker values and own hours both raise the maximum, each rounded up to whole hours, so
        // neither kind of bar goes past the top.
        for (EntryV2 entry : entries.values()) {
            if (entry != null && healthTrackerGraphData != null) {
                try {
                    double value = healthTrackerGraphData.getValue(entry.getDate());
                    if (Math.ceil(value) > maxRecordedSleepHrs) {
                        maxRecordedSleepHrs = Math.ceil(value);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (entry == null || entry.hrs == null) {
                continue;
            }
            numberOfEntries++;
            // Raw hours are compared with the already rounded maximum: after 7.3 sets 8, a later
            // 7.8 changes nothing.
            if (maxRecordedSleepHrs == null || entry.hrs > maxRecordedSleepHrs) {
                maxRecordedSleepHrs = Math.ceil(entry.hrs);
            }

            totalOfEntries += entry.hrs;
        }
        setAverageOfEntries(totalOfEntries, numberOfEntries);


        // No data gives a 12-hour axis, and a maximum under 4 is raised to 4 so that the axis
        // keeps at least two bands.
        if (maxRecordedSleepHrs == null || maxRecordedSleepHrs == 0) {
            maxRecordedSleepHrs = 12d;
        } else if (maxRecordedSleepHrs < 4) {
            maxRecordedSleepHrs = 4d;
        }

        // The maximum is a whole number here, so this raises an odd value to the next even one and
        // the two-hour bands divide it exactly: 9 becomes 10.
        while (maxRecordedSleepHrs % 2 != 0) {
            maxRecordedSleepHrs++;
        }
    }

    private void setAverageOfEntries(float totalOfEntries, float numberOfEntries) {
        // Float 0 / 0 gives NaN when no entry has hours, and then no average line is drawn.
        averageSleepHrs = totalOfEntries / numberOfEntries;
    }

    private float getAverageSleepHrs() {
        return averageSleepHrs;
    }

    private float getAverageSleepHrsLineHeight() {
        float averageHrs = getAverageSleepHrs();
        // y grows downward, so the hours are subtracted from the baseline; hourHeight is set by
        // drawData before this is read.
        float valueToPositionOnY = startGraphY - (averageHrs * hourHeight);
        return valueToPositionOnY;
    }


    @Override
    protected int getColorBackground() {
        return colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.sleep_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(titleTextSizeDp);
        mPaint.setColor(colorLines);
        // Grid lines start four segments in, leaving room on the left for the hour labels, which
        // are right-aligned at that x.
        float right = segmentWidth * 4;
        // A maximum of 10 gives 5 bands, each graphHeight / 5 high, labelled 2, 4, 6, 8 and 10
        // from the baseline up.
        float partsOfGraph = (float) (maxRecordedSleepHrs / 2);
        float padding = graphHeight / partsOfGraph;
        for (int i = 1; i <= partsOfGraph; i++) {
            float y = startGraphY - i * padding;
            canvas.drawLine(right, y, width, y, mPaint);
        }

        mPaint.setColor(colorTextLight);
        for (int i = 1; i <= partsOfGraph; i++) {
            float y = startGraphY - i * padding;
            drawRightAlignedText(canvas, String.valueOf(i * 2), right, y);
        }
        float labelXpos = segmentWidth * 1.5f;
        float labelYpos = graphHeight - (graphHeight / 3f);
        drawVerticalText(canvas, context.getString(R.string.sleep_chart_y_label), labelXpos, labelYpos);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorBars);
        // Pixels per hour: graphHeight 300 and a maximum of 10 give 30, so a 7-hour bar is 210
        // high.
        hourHeight = (float) (graphHeight / maxRecordedSleepHrs);
        for (String key : entries.keySet()) {
            EntryV2 entry = entries.get(key);
            int day = getDayPositionForYearMonthAndDay(key);
            if (entry != null && entry.hrs != null) {
                drawBar(day, entry.hrs.floatValue(), canvas);
            } else {
                drawMissingData(day, canvas);
            }
            // draws the healthTracker data
            if (healthTrackerGraphData != null) {
                // The tracker name is drawn again for each entry, in the same place each time.
                drawBottomRightAlignedHealthTrackerLogo(canvas, healthTrackerGraphData.getTrackerNameTop(), healthTrackerGraphData.getTrackerNameBottom(), canvas.getWidth() * 4 / 5, mContext, false);
                if (entry != null) {
                    try {
                        float value = healthTrackerGraphData.getValue(entry.getDate());
                        // A zero tracker value draws no bar.
                        if (value != 0.0) {
                            drawHealthTrackerSleepBar(day, value, canvas);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        drawAverageLineAndLabel(canvas);
    }

    private void drawAverageLineAndLabel(Canvas canvas) {
        float y = getAverageSleepHrsLineHeight();
        // The line is skipped when no hours were recorded (NaN) or when the average lands exactly
        // on y 0.
        if (y != 0 && !Float.isNaN(y)) {
            mPaint.setColor(colorTextLight);
            mPaint.setStrokeWidth(1);
            mPaint.setTextSize(smallLabelTextSizeDp);
            float lineLength = canvas.getWidth() - barMargin;
            float lineStart = segmentWidth * segmentFromDay(0) + barMargin;
            canvas.drawLine(lineStart, y, lineLength, y, mPaint);
            // The label is right-aligned two segments past the segment of day 30, beyond the last
            // bar.
            float labelXpos = segmentWidth * segmentFromDay(30) + segmentWidth * 2 + barWidth;
            float labelYpos = y - mPaint.getTextSize() / 2;
            drawRightAlignedText(canvas, context.getString(R.string.sleep_chart_avg_label), labelXpos, labelYpos);

        }

        // Draw healthtracker:
        if (healthTrackerGraphData != null) {
            // Get data from tracker:
            double averageSleepValue = 0;
            // The tracker mean is the sum of all its values divided by its size, not only of those
            // on days in entries.
            Collection<Float> values = healthTrackerGraphData.getValues().values();
            for (Float value : values) {
                averageSleepValue += value;
            }
            averageSleepValue /= healthTrackerGraphData.size();

            // Draw average line with tracker color:
            // Get height:
            double heightOfLine = startGraphY - (averageSleepValue * hourHeight);

            // Draw line:
            int color = mContext.getResources().getColor(R.color.colorHealthTrackerGraphWeightColor);

            healthTrackerPaint.setColor(color);
            // This changes the shared paint, so it is set back to the constructor's 2 below for the
            // tracker bars of later draws.
            healthTrackerPaint.setStrokeWidth(1);
            healthTrackerPaint.setTextSize(smallLabelTextSizeDp);
            float lineLength = canvas.getWidth() - barMargin;
            float lineStart = segmentWidth * segmentFromDay(0) + barMargin;
            canvas.drawLine(lineStart, (float) heightOfLine, lineLength, (float) heightOfLine, healthTrackerPaint);
            float labelXpos = segmentWidth * segmentFromDay(30) + segmentWidth * 2 + barWidth;
            float labelYpos = (float) heightOfLine - healthTrackerPaint.getTextSize() / 2;

            drawRightAlignedText(canvas, context.getString(R.string.sleep_chart_avg_label), labelXpos, labelYpos, healthTrackerPaint);
            healthTrackerPaint.setStrokeWidth(2f);
        }
    }

    private void drawBar(int day, float hrs, Canvas canvas) {
        int dayToDraw = segmentFromDay(day);
        // The bar rises from startGraphY by hrs * hourHeight, with its ends rounded by half the
        // bar width.
        canvas.drawRoundRect(
                new RectF(segmentWidth * dayToDraw + barMargin, startGraphY - hrs * hourHeight,
                        segmentWidth * dayToDraw + barMargin + barWidth, startGraphY),
                barWidth / 2f, barWidth / 2f, mPaint);
    }

    private void drawMissingData(int day, Canvas canvas) {
        int dayToDraw = segmentFromDay(day);
        // A missing day shows an x centred on the bar's position and sitting on the baseline.
        drawBottomAlignedText(canvas, "x", segmentWidth * dayToDraw + barMargin + barWidth / 2f, startGraphY);
    }

    private void drawHealthTrackerSleepBar(int day, float sleepHrs, Canvas canvas) {
        int dayToDraw = segmentFromDay(day);
        // Inset one pixel on each side and drawn with the stroked tracker paint, it outlines the
        // tracker's hours over the own bar.
        canvas.drawRect(
                new RectF(segmentWidth * dayToDraw + 1 + barMargin, startGraphY - sleepHrs * hourHeight,
                        segmentWidth * dayToDraw - 1 + barMargin + barWidth, startGraphY),
                healthTrackerPaint);
    }

}
