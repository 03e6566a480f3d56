/*
 * Draws moon-phase icons below the day axis, marking the first day in the range for each of four
 * named phases. drawData pads the date list, asks MoonPhaseUtil for each date's phase name and
 * draws at most one icon per phase. drawHorizontalLines only writes the chart label, and useGrid
 * turns the grid off.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.models.EntryV2;
import my.tracker.util.MoonPhaseUtil;

public class MoonPhaseChartDrawable extends ChartDrawable {

    private Map<String, EntryV2> entries;
    private Context mContext;
    private List<Date> rangeDates;

    public MoonPhaseChartDrawable(
            Context context,
            Last30DaysDTO last30Days,
            List<Date> rangeDates,
            boolean darkTheme,
            boolean contrastTheme) {
        super(context, last30Days, darkTheme, contrastTheme);
        mContext = context;
        this.rangeDates = rangeDates;
        // The label text in drawHorizontalLines is drawn with this shared paint.
        mPaint.setAntiAlias(true);
    }

    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.moon_phase_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(labelTextSizeDp);
        float xPosition = segmentWidth * 4;

        mPaint.setColor(colorTextLight);
        Rect rText = new Rect();
        drawLeftAlignedBoundedText(canvas, mPaint, getChartLabel(), segmentWidth, xPosition, Math.abs(graphHeight / 2 - labelTextSizeDp / 2));
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Pads a short range with the days after its last date, which changes the list passed to
        // the constructor. The loop runs from the current size up to 30 inclusive, so a list of 28
        // gains 3 days and ends with 31. The list must not be empty, because its last date is read
        // first.
        if (rangeDates.size() < 30) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(rangeDates.get(rangeDates.size() - 1));
            for (int i = rangeDates.size(); i <= 30; i++) {
                calendar.add(Calendar.DATE, 1);
                rangeDates.add(calendar.getTime());
            }
        }
        boolean showLastQuarter = false,
                showFirstQuarter = false,
                showFull = false,
                showNew = false;
        for (Date d : rangeDates) {
            String mpName = MoonPhaseUtil.getMoonPhase(d).getPhaseName();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);

            Integer drawableResource = null;
            int dayPosition = getDayPosition(d);
            // The flags keep each phase to its first matching date; later dates with the same name
            // are skipped.
            if (!showNew && "New".equals(mpName)) {
                drawableResource = R.drawable.ic_moon_new;
                showNew = true;
            } else if (!showFull && "Full".equals(mpName)) {
                drawableResource = R.drawable.ic_moon_full;
                showFull = true;
            } else if (!showFirstQuarter && "First Quarter".equals(mpName)) {
                drawableResource = R.drawable.ic_moon_first_quarter;
                showFirstQuarter = true;
            } else if (!showLastQuarter && "Last Quarter".equals(mpName)) {
                drawableResource = R.drawable.ic_moon_third_quarter;
                showLastQuarter = true;
            }
            if (drawableResource != null) {
                Drawable drawable = context.getResources().getDrawable(drawableResource, null);
                // The icon box is two bar widths square, starting half a bar left of the day's
                // segment and lying one to three bar widths below startGraphY; with barWidth 20 it
                // is 40 by 40, from 20 to 60 below.
                drawable.setBounds(new Rect(
                        (int) (segmentWidth * segmentFromDay(dayPosition) - barWidth / 2),
                        (int) (startGraphY + barWidth),
                        (int) (segmentWidth * segmentFromDay(dayPosition) + barWidth / 2 * 3),
                        (int) (startGraphY + barWidth * 3)));
                drawable.draw(canvas);
            }
        }
    }

    @Override
    protected boolean useGrid() {
        return false;
    }

}
