/*
 * Plots one number per day as a line of filled dots on an axis scaled to the data, and can overlay
 * a tracker's daily values as hollow rings joined by lines. Subclasses fill entries, and
 * optionally healthTrackerEntryByDay, before drawing. initDraw then sets the integer range
 * numberLow..numberHigh and segmentHeight, which the label, dot and ring code all read. Each
 * plotted point is stored by day position in numberPoints or healthTrackerNumberPoints. The
 * connecting-line passes walk those maps from day 0 to 31, so circles must be drawn before their
 * lines.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.uimodels.HealthTrackerGraphData;
import my.tracker.util.PreferencesUtil;

public abstract class NumberChartDrawable extends ChartDrawable {

    /**
     * Values keyed by the date key that getDayPositionForYearMonthAndDay turns into a day
     * position; null values are skipped wherever they are read.
     */
    protected Map<String, Double> entries;
    /**
     * Tracker values under the same keys, turned into pounds only when ranged or drawn under US
     * measurement.
     */
    protected Map<String, Float> healthTrackerEntryByDay;
    /**
     * Both bounds start as sentinels, and initDraw tests for them to detect that no value was
     * taken.
     */
    protected int numberLow = Integer.MAX_VALUE;
    protected int numberHigh = Integer.MIN_VALUE;
    protected float segmentHeight;
    /**
     * Count of horizontal lines and labels; segmentHeight is graphHeight divided by it.
     */
    protected float lines = 4;
    /**
     * Padding factors applied in initDraw when entries give a range; the result is truncated to
     * int.
     */
    protected float percentAboveHigh = 1.1f;
    protected float percentBelowLow = .95f;
    /**
     * When false, a value of 0 counts as no entry for both the range and the plotting.
     */
    protected boolean allowZeros = false;
    /**
     * Dot centres by day position, filled by drawCircle and read by drawConnectingLines; a day's
     * point is overwritten on each draw, never removed.
     */
    private Map<Integer, PointF> numberPoints = new HashMap<>();
    private Map<Integer, PointF> healthTrackerNumberPoints = new HashMap<>();
    protected HealthTrackerGraphData healthTrackerGraphData;
    private Context mContext;
    private Paint healthTrackerPaint;


    public NumberChartDrawable(Context context, HealthTrackerGraphData healthTrackerGraphData, Last30DaysDTO last30DaysDTO, boolean darkTheme, boolean contrastTheme) {
        super(context, last30DaysDTO, darkTheme, contrastTheme);
        this.healthTrackerGraphData = healthTrackerGraphData;
        mContext = context;

        healthTrackerPaint = new Paint();
        healthTrackerPaint.setColor(mContext.getResources().getColor(R.color.colorHealthTrackerGraphWeightColor));
        healthTrackerPaint.setStyle(Paint.Style.STROKE);
        healthTrackerPaint.setStrokeWidth(1.8f);
        healthTrackerPaint.setAntiAlias(true);
    }

    @Override
    protected void initDraw() {
        // Each draw starts from the unset range, so a redraw doesn't widen the axis.
        numberLow = Integer.MAX_VALUE;
        numberHigh = Integer.MIN_VALUE;
        int multiplyBy = 1;
        // Values are truncated with intValue, so 70.9 sets the high to 70.
        for (Double d : entries.values()) {
            if (d == null) {
                continue;
            }

            if (allowZeros || d != 0) {
                if (d < numberLow) {
                    numberLow = d.intValue();
                }
                if (d > numberHigh) {
                    numberHigh = d.intValue();
                }
            }
        }
        segmentHeight = graphHeight / lines;

        // The fallback runs when no entry was counted, and builds the range from the tracker
        // values instead.
        if (numberHigh - numberLow < 0 || numberLow == Integer.MAX_VALUE || numberHigh == Integer.MIN_VALUE) {
            if (healthTrackerEntryByDay != null) {
                boolean first = true;
                for (Float f : healthTrackerEntryByDay.values()) {
                    if (f > 0) {
                        // Tracker values are turned into pounds here, and multiplyBy 2 pads the
                        // high further: 80 and 90 become 176.37 and 198.42, giving a range of 176
                        // to 200.
                        if(PreferencesUtil.is_US_Measurement(context)){
                            f = f * 2.20462f;
                            multiplyBy = 2;
                        }
                        // The first positive value seeds the low; the high needs no seed because
                        // any value beats Integer.MIN_VALUE.
                        if(first){
                            numberLow = (int) ((float) f);
                            first = false;
                        }
                        if (f > numberHigh) {
                            numberHigh = (int)(float) f;
                        } else if (f < numberLow) {
                            numberLow = (int)(float) f;
                        }
                    }
                }
            }
            // With no positive tracker value either, a fixed range of 100 to 250 is used.
            if (numberHigh < 1) {
                numberHigh = 250;
                numberLow = 100;
            }else{
                numberHigh += multiplyBy;
            }
        } else {
            // Compound assignment on an int truncates: a range of 60 to 70 becomes 57 to 77.
            numberLow *= percentBelowLow;
            numberHigh *= percentAboveHigh;
        }
    }

    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.weight_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        List<String> labels = new ArrayList<>();

        int high = numberHigh;
        // Label step over lines - 1 gaps: 57 to 88 gives 31 / 3 = 10.33, and each label is rounded
        // from its exact value: 88, 78, 67, 57.
        float diff = (high - numberLow) / (lines - 1);
        // Steps under 2 would repeat integer labels, so one decimal is shown. 70 to 71 gives 71,
        // 70.7, 70.3, 70.
        if (diff < 2) {
            DecimalFormat format = new DecimalFormat("#.#");
            // Each label is worked out from numberHigh minus labels.size() steps rather than by
            // repeated subtraction, so float error does not build up.
            float h = this.numberHigh;
            while (labels.size() < lines) {
                float rounded = Math.round(h * 10f) / 10f;
                labels.add(format.format(rounded));
                h = numberHigh - labels.size() * diff;
            }
        } else {
            while (labels.size() < lines) {
                labels.add(Integer.toString(high));
                high = Math.round(numberHigh - labels.size() * diff);
            }
        }

        drawExtendedLinesAndRightAlignedLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);
        mPaint.setAntiAlias(true);

        if (healthTrackerGraphData != null && healthTrackerEntryByDay != null) {
            // The tracker name is drawn at four fifths of the canvas width before any data.
            drawBottomRightAlignedHealthTrackerLogo(canvas, healthTrackerGraphData.getTrackerNameTop(), healthTrackerGraphData.getTrackerNameBottom(), canvas.getWidth() * 4 / 5, mContext, true);
            // Rings are drawn first so that drawHealthTrackerCircle records the points the
            // connecting lines need.
            for (String key : healthTrackerEntryByDay.keySet()) {
                Float value = healthTrackerEntryByDay.get(key);
                if (value == null) {
                    continue;
                }
                drawHealthTrackerCircle(getDayPositionForYearMonthAndDay(key), (double) value, canvas);
            }
            // draws the healthTracker connecting lines
            drawHealthTrackerConnectingLines(canvas);
        }


        // Own dots come next, over the tracker rings and lines, each recording its centre for
        // drawConnectingLines.
        for (String key : entries.keySet()) {
            Double circleNumber = entries.get(key);

            int day = getDayPositionForYearMonthAndDay(key);
            if (circleNumber != null) {
                drawCircle(day, circleNumber, canvas);
            }
        }

        // draws the MyTracker connecting lines
        drawConnectingLines(canvas);

        // Tracker rings are drawn a second time so that they sit on top of the own dots and lines.
        if (healthTrackerGraphData != null && healthTrackerEntryByDay != null) {
            for (String key : healthTrackerEntryByDay.keySet()) {
                Float value = healthTrackerEntryByDay.get(key);
                if (value == null) {
                    continue;
                }
                drawHealthTrackerCircle(getDayPositionForYearMonthAndDay(key), (double) value, canvas);
            }
        }
    }

    private void drawCircle(int day, Double number, Canvas canvas) {
        // A zero is neither drawn nor stored, so the line passes straight from the previous day to
        // the next.
        if (!allowZeros && number == 0) {
            return;
        }
        int segment = segmentFromDay(day);
        float circleDiameter = barWidth;

        float bottom = startGraphY - segmentHeight / 2f;
        float totalGraphHeight = graphHeight - (startGraphY - bottom) - segmentHeight / 2f;
        float circleModelHeight = numberHigh - numberLow;
        float y = bottom - (number.floatValue() - numberLow) / circleModelHeight * totalGraphHeight;
        float x = segmentWidth * segment + barWidth / 2f + barMargin; // center of circle
        numberPoints.put(day, new PointF(x, y));
        float left = x - barWidth / 2f;
        float right = x + barWidth / 2f;
        float top = y - circleDiameter / 2f;
        float bot = y + circleDiameter / 2f;
        // A barWidth square with corner radius barWidth / 2 draws a filled circle centred in the
        // day's segment.
        canvas.drawRoundRect(new RectF(left, top, right, bot), barWidth / 2f, barWidth / 2f, mPaint);
    }

    private void drawHealthTrackerCircle(int day, Double number, Canvas canvas) {
        int segment = segmentFromDay(day);

        // Zero means no tracker value, so it gets no ring and no point.
        if (number != 0) {

            float value = number.floatValue();

            // convert number to pounds
            if(PreferencesUtil.is_US_Measurement(mContext)) {
                value = value * 2.205f;
            }

            float bottom = startGraphY - segmentHeight / 2f;
            float totalGraphHeight = graphHeight - (startGraphY - bottom) - segmentHeight / 2f;
            float circleModelHeight = numberHigh - numberLow;
            float y = bottom - (value - numberLow) / circleModelHeight * totalGraphHeight;
            float x = segmentWidth * segment + barWidth / 2f + barMargin; // center of circle
            healthTrackerNumberPoints.put(day, new PointF(x, y));
            // A stroked ring of radius 14, placed with the same y mapping as drawCircle.
            canvas.drawCircle(x, y, 14, healthTrackerPaint);
        }
    }

    private void drawHealthTrackerConnectingLines(Canvas canvas) {
        PointF lastPoint = null;
        // Day positions 0 to 31 are walked in order, so a day with no point is bridged by one line
        // from the previous point.
        for (int i = 0; i <= 31; i++) {
            PointF nextPoint = healthTrackerNumberPoints.get(i);
            if (nextPoint == null) {
                continue;
            }

            if (lastPoint != null) {
                // Clipping out radius 13 around both ends keeps the line out of the ring
                // interiors; save and restore drop the clip before the next pair.
                canvas.save();
                clipCircle(lastPoint.x, lastPoint.y, canvas);
                clipCircle(nextPoint.x, nextPoint.y, canvas);
                canvas.drawLine(lastPoint.x, lastPoint.y, nextPoint.x, nextPoint.y, healthTrackerPaint);
                canvas.restore();
            }

            lastPoint = nextPoint;
        }
    }

    private void clipCircle(float x, float y, Canvas canvas) {
        Path outsideOfCircle = new Path();
        outsideOfCircle.addCircle(x, y, 13, Path.Direction.CW);
        canvas.clipOutPath(outsideOfCircle);
    }

    private void drawConnectingLines(Canvas canvas) {
        PointF lastPoint = null;
        for (int i = 0; i <= 31; i++) {
            PointF nextPoint = numberPoints.get(i);
            if (nextPoint == null) {
                continue;
            }
            if (lastPoint != null) {
                // Uses mPaint as drawData set it: colorBars with anti-aliasing.
                canvas.drawLine(lastPoint.x, lastPoint.y, nextPoint.x, nextPoint.y, mPaint);
            }
            lastPoint = nextPoint;
        }
    }

}
