/*
 * Draws a one-row chart with a dot for each day whose entry has a menses value other than 0 or 1.
 * drawData passes each value to drawCircle, which filters it and places the dot.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.models.EntryV2;

public class MenstrualChartDrawable extends ChartDrawable {

    private Map<String, EntryV2> entries;

    public MenstrualChartDrawable(
            Context context,
            Map<String, EntryV2> entries,
            Last30DaysDTO last30Days,
            boolean darkTheme,
            boolean contrastTheme) {
        super(context, last30Days, darkTheme, contrastTheme);
        this.entries = entries;
    }

    @Override
    protected int getColorBackground() {
        return colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.menstrual_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.menses));
        // One row as tall as the whole graph, so the dot that drawCircle centers at half the graph
        // height lines up with it.
        drawLinesAndLabels(labels, 1, graphHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);

        for (String yearMonthDay : entries.keySet()) {
            EntryV2 entry = entries.get(yearMonthDay);
            int dayPosition = getDayPositionForYearMonthAndDay(yearMonthDay);
            // Days with a null entry draw nothing.
            if (entry != null) {
                drawCircle(dayPosition, (double) entry.mens, canvas);
            }
        }
    }
    
    private void drawCircle(int day, Double value, Canvas canvas) {

        // Values 0 and 1 draw nothing; every other value draws the same dot, whatever its size.
        if (value == null || value == 0.0 || value == 1.0) {
            return;
        }
        int segment = segmentFromDay(day);

        // A bar-width square centered vertically in the graph: with graphHeight 200 and barWidth
        // 20, it spans from 110 to 90 above startGraphY.
        RectF rect = new RectF(
                segmentWidth * segment + barMargin,
                startGraphY - (graphHeight / 2) - (barWidth / 2),
                segmentWidth * segment + barMargin + barWidth,
                startGraphY - (graphHeight / 2) + (barWidth / 2)
        );

        canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, mPaint);
    }
}
