/*
 * Draws a bar chart of one tracker's daily values for the days keyed in the entries map. The
 * constructor reads each entry's value through healthTrackerGraphData, takes the largest and
 * rounds it up to a whole thousand; this becomes the chart's full-scale height.
 * drawHorizontalLines splits that scale into five labelled gridlines. drawData draws one rounded
 * bar per non-null entry, with height proportional to value divided by scale.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.text.ParseException;
import java.util.Map;

import my.tracker.models.EntryV2;
import my.tracker.uimodels.HealthTrackerGraphData;

public class HealthTackerDrawable extends ChartDrawable {

    private final Map<String, EntryV2> entries;
    private final HealthTrackerGraphData healthTrackerGraphData;
    private final boolean whiteBg;
    private int roundUpGraphHeight;

    public HealthTackerDrawable(Context context, Map<String, EntryV2> entries, HealthTrackerGraphData healthTrackerGraphData, Last30DaysDTO dto, boolean whiteBg, boolean darkTheme, boolean contrastTheme) {
        super(context, dto, darkTheme, contrastTheme);
        this.entries = entries;
        this.healthTrackerGraphData = healthTrackerGraphData;
        this.whiteBg = whiteBg;

        // maxVal starts at 0, so the scale never drops below 0. Null entries and entries whose
        // date fails to parse do not affect it.
        int maxVal = 0;
        for (String key: entries.keySet()) {
            EntryV2 entry = this.entries.get(key);

            if(entry == null){
                continue;
            }

            int newVal = 0;
            try {
                // intValue truncates the fraction, so 1234.9 counts as 1234.
                Float val = healthTrackerGraphData.getValue(entry.getDate());
                newVal = val.intValue();
                if (maxVal < newVal) {
                    maxVal = newVal;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // This is recomputed after every entry, so after the loop it holds the rounded
            // maximum, for example 2345 becomes 3000. With an empty map the loop never runs and
            // the field keeps its default of 0.
            roundUpGraphHeight = roundUpToNextThousand(maxVal);
        }
    }

    @Override
    protected int getColorBackground() {
        return whiteBg ? colorWhite : colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return healthTrackerGraphData.getTrackerNameTop();
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        //horizontal lines
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(titleTextSizeDp);

        mPaint.setColor(colorLines);

        // Gridlines and their labels start at the left edge of segment 4.
        int startSplit=4;

        float lines = 5f;
        float left = segmentWidth * startSplit;
        // Five evenly spaced lines sit above the baseline; line i is i·graphHeight/5 above
        // startGraphY.
        float lineGraphOffsetVal = graphHeight / lines;

        // Each label step is a fifth of the scale. A scale of 3000 gives a step of 600, so the
        // labels read 600, 1200, … 3000.
        int step = getPerSegmentStepCount(roundUpGraphHeight, lines);

        for (int i = 1; i <= lines; i++) {
            float offset = lineGraphOffsetVal * i;
            canvas.drawLine(left, startGraphY - offset, width, startGraphY - offset, mPaint);
        }

        mPaint.setColor(colorTextLight);

        // The step is 0 only when the scale is 0. In that case a single "0" is written at the
        // first line instead of five identical labels.
        if (step != 0) {
            // steps
            for (int i = 1; i <= lines; i++) {
                float offset = lineGraphOffsetVal * i;
                drawRightAlignedText(canvas, String.valueOf(step * i), left, startGraphY - offset);
            }
        } else {
            float offset = lineGraphOffsetVal * 1;
            drawRightAlignedText(canvas, String.valueOf(step), left, startGraphY - offset);
        }
    }

    @Override
    protected void drawData(Canvas canvas) {

        //draw data lines
        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorBars);
        drawBarCount(canvas);
    }

    private void drawBar(int xPos, float count, Canvas canvas){
        xPos = segmentFromDay(xPos);

        // The bar's top sits above the baseline by the value's share of graphHeight: 1500 on a
        // scale of 3000 reaches half the graph. A corner radius of barWidth/2 rounds the ends
        // fully.
        RectF rect = new RectF(segmentWidth * xPos + barMargin, startGraphY - (count / roundUpGraphHeight) * graphHeight,
                segmentWidth * xPos + barMargin + barWidth, startGraphY);

        canvas.drawRoundRect(rect,barWidth/2,barWidth/2,mPaint);
    }

    private void drawBarCount(Canvas canvas) {
        for (String key: entries.keySet()) {
            EntryV2 entry = this.entries.get(key);
            // Days whose entry is null get no bar.
            int xPos = getDayPositionForYearMonthAndDay(key);

            if(entry == null){
                continue;
            }

            // If the date fails to parse, newVal stays 0 and the bar has zero height.
            int newVal = 0;
            try {
                Float val = healthTrackerGraphData.getValue(entry.getDate());
                newVal = val.intValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            drawBar(xPos, newVal,canvas);
        }

    }

    /**
     * Rounds up to a multiple of 1000, for example 1 becomes 1000, 1000 stays 1000 and 0 stays 0.
     */
    private int roundUpToNextThousand(int n) {
        return (int) (Math.ceil(n / 1000.0) * 1000);
    }

    private int getPerSegmentStepCount(int roundUpGraphHeight, float lines){
        return (int)(roundUpGraphHeight/lines);
    }

}
