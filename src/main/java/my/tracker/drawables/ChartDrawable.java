/*
 * Abstract base for charts that lay roughly a month of days out as vertical segments across a
 * canvas. The constructor resolves a color palette once from the theme flags. Each draw call then
 * recomputes all layout fields from the current clip bounds and runs a fixed sequence: background,
 * initDraw hook, borders, optional grid and title, the subclass's horizontal lines, and finally
 * the subclass's data. The layout fields and the shared mPaint carry state between these steps and
 * the text helpers, so each step sets the paint values it needs. The date helpers turn dates into
 * day offsets within the window described by last30Days.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import my.tracker.R;
import my.tracker.models.EntryV2;
import my.tracker.util.DimensionsUtil;

/**
 * Base class for the chart drawables
 */
public abstract class ChartDrawable extends Drawable {
    // Spacing around text and bars, in pixels
    protected float textMargin = 3, barMargin = 2;
    /**
     * Canvas clip size in pixels, refreshed at the start of every draw before any other layout
     * value is derived from it.
     */
    protected float height, width;
    /**
     * Pixel sizes for 13, 11 and 9 dp text, converted in draw; they stay zero until the first draw
     * runs.
     */
    protected int titleTextSizeDp, labelTextSizeDp, smallLabelTextSizeDp;

    /**
     * Palette filled in once by the constructor from the theme flags, so drawing code reads these
     * fields instead of looking up resources.
     */
    protected int colorBars, colorBarsDark, colorLines, colorLinesFaint, colorGreyBackground, colorTextLight, colorText,
            colorWhite, colorAlert, colorAlertDark, colorStatus, colorStatusDark, colorNone, colorMild,
            colorModerate, colorSevere;

    /**
     * Layout values in pixels, recomputed at the start of each draw. Y grows downward, so
     * startGraphY (the baseline) is larger than graphEndY (the top of the plot area).
     */
    protected float gutterHeight, startGraphX, startGraphY, graphHeight, graphEndY, hourHeight, segmentWidth, barWidth;

    /**
     * Window of days being charted; may be null, in which case day labels and positions fall back
     * to plain day-of-month numbers.
     */
    protected Last30DaysDTO last30Days;
    /**
     * Scratch rectangle reused by the text helpers to hold measured text bounds; each measurement
     * overwrites it.
     */
    private Rect r = new Rect();

    protected Context context;
    /**
     * Shared paint: helpers set stroke width, color, text size and alignment on it and leave them
     * changed, so each drawing step must set what it relies on first.
     */
    protected Paint mPaint = new Paint();
    /**
     * Separate paint for the logo helper, so its fixed 24px sans-serif settings never leak into
     * mPaint.
     */
    private Paint healthTrackerPaint = new Paint();

    /**
     * darkTheme is checked before contrastTheme, so when both are set the dark palette wins.
     */
    protected boolean darkTheme, contrastTheme;

    /**
     * Subclasses return false to skip drawGrid, which also drops the day lines, the day labels,
     * the axis caption and the chart title.
     */
    protected boolean useGrid() {
        return true;
    }

    /**
     * The drawable may contain transparent pixels.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Both light palettes share most resources. Only colorBars and the none, mild, moderate and
     * severe colors switch to contrast variants. colorBarsDark uses the inverse yes color in all
     * three palettes.
     */
    public ChartDrawable(Context context, Last30DaysDTO last30Days, boolean darkTheme, boolean contrastTheme) {
        this.context = context;
        this.last30Days = last30Days;
        this.darkTheme = darkTheme;
        this.contrastTheme = contrastTheme;
        if (darkTheme) {
            colorBars = ContextCompat.getColor(context, R.color.colorNoInverse);
            colorBarsDark = ContextCompat.getColor(context, R.color.colorYesInverse);
            colorLines = ContextCompat.getColor(context, R.color.colorButtonBorderInverse);
            colorLinesFaint = ContextCompat.getColor(context, R.color.colorUnselectedInverse);
            colorGreyBackground = ContextCompat.getColor(context, R.color.colorLightBackgroundInverse);
            colorTextLight = ContextCompat.getColor(context, R.color.colorTextLightInverse);
            colorText = ContextCompat.getColor(context, R.color.colorTextInverse);
            colorWhite = ContextCompat.getColor(context, R.color.colorWhiteInverse);
            colorAlert = ContextCompat.getColor(context, R.color.colorAlertInverse);
            colorAlertDark = ContextCompat.getColor(context, R.color.colorAlertDarkInverse);
            colorStatus = ContextCompat.getColor(context, R.color.colorStatusInverse);
            colorStatusDark = ContextCompat.getColor(context, R.color.colorStatusDarkInverse);
            colorNone = ContextCompat.getColor(context, R.color.colorNoneInverse);
            colorMild = ContextCompat.getColor(context, R.color.colorMildInverse);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateInverse);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereInverse);
        } else if (contrastTheme) {
            colorBars = ContextCompat.getColor(context, R.color.colorYesContrast);
            colorBarsDark = ContextCompat.getColor(context, R.color.colorYesInverse);
            colorLines = ContextCompat.getColor(context, R.color.colorButtonBorder);
            colorLinesFaint = ContextCompat.getColor(context, R.color.colorBackground);
            colorGreyBackground = ContextCompat.getColor(context, R.color.colorLightBackground);
            colorTextLight = ContextCompat.getColor(context, R.color.colorTextLight);
            colorText = ContextCompat.getColor(context, R.color.colorText);
            // White is fixed in both light palettes, while the dark palette reads it from a
            // resource.
            colorWhite = Color.WHITE;
            colorAlert = ContextCompat.getColor(context, R.color.colorAlert);
            colorAlertDark = ContextCompat.getColor(context, R.color.colorAlertDark);
            colorStatus = ContextCompat.getColor(context, R.color.colorStatus);
            colorStatusDark = ContextCompat.getColor(context, R.color.colorStatusDark);
            colorNone = ContextCompat.getColor(context, R.color.colorNoneContrast);
            colorMild = ContextCompat.getColor(context, R.color.colorMildContrast);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateContrast);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereContrast);
        } else {
            colorBars = ContextCompat.getColor(context, R.color.colorYes);
            colorBarsDark = ContextCompat.getColor(context, R.color.colorYesInverse);
            colorLines = ContextCompat.getColor(context, R.color.colorButtonBorder);
            colorLinesFaint = ContextCompat.getColor(context, R.color.colorBackground);
            colorGreyBackground = ContextCompat.getColor(context, R.color.colorLightBackground);
            colorTextLight = ContextCompat.getColor(context, R.color.colorTextLight);
            colorText = ContextCompat.getColor(context, R.color.colorText);
            colorWhite = Color.WHITE;
            colorAlert = ContextCompat.getColor(context, R.color.colorAlert);
            colorAlertDark = ContextCompat.getColor(context, R.color.colorAlertDark);
            colorStatus = ContextCompat.getColor(context, R.color.colorStatus);
            colorStatusDark = ContextCompat.getColor(context, R.color.colorStatusDark);
            colorNone = ContextCompat.getColor(context, R.color.colorNone);
            colorMild = ContextCompat.getColor(context, R.color.colorMild);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerate);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevere);
        }
    }

    /**
     * Geometry comes from the clip bounds on every call, so the chart fits whatever size it is
     * given. The order of the steps below matters, because initDraw and every drawing step read
     * the fields assigned above them.
     */
    @Override
    public void draw(Canvas canvas) {
        int colorBackground = getColorBackground();
        // The background is painted first so that borders, lines and data all land on top of it.
        canvas.drawColor(colorBackground);
        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        width = bounds.width();
        height = bounds.height();

        titleTextSizeDp = DimensionsUtil.getDp(13, context.getResources());
        labelTextSizeDp = DimensionsUtil.getDp(11, context.getResources());
        smallLabelTextSizeDp = DimensionsUtil.getDp(9, context.getResources());

        // Gutters of 45dp sit at the top and at the bottom. For example, with a 600px height and
        // 45dp equal to 90px, graphHeight is 600 - 180 = 420px and the baseline sits at 510px.
        gutterHeight = DimensionsUtil.getDp(45, context.getResources());
        // Leave a gutter on top and a gutter on bottom for labels
        graphHeight = height - 2 * gutterHeight;

        // Width of a segment, i.e. of a single bar together with its margins
        segmentWidth = width / 39f;
        // Width of a bar
        barWidth = segmentWidth - 2 * barMargin;

        // Permanent offset for where the first segment is drawn
        startGraphY = height - gutterHeight;
        // The first seven segments are left empty for value labels, so the plot starts at segment
        // 7. For example, a 780px width gives segmentWidth 20px, barWidth 20 - 2*2 = 16px and
        // startGraphX 140px.
        startGraphX = 7 * segmentWidth;
        
        // The top value the graph will go to
        graphEndY = 1 * gutterHeight;

        // Hook for subclasses to derive their own values from the geometry just computed, before
        // anything is drawn.
        initDraw();

        drawBorders(canvas);
        if (useGrid()) {
            drawGrid(canvas);
        }
        drawHorizontalLines(canvas);
        // Data is drawn last so it is painted over the grid and the horizontal lines.
        drawData(canvas);
    }

    /**
     * Draws 1px lines at the top and bottom edges in colorLines. The top line is left out for
     * SleepChartDrawable.
     */
    public void drawBorders(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorLines);

        if (!(this instanceof SleepChartDrawable)) canvas.drawLine(0, 1, width, 1, mPaint);
        canvas.drawLine(0, height, width, height, mPaint);
    }

    /**
     * Leaves mPaint with stroke width 1, text size titleTextSizeDp, color colorTextLight and its
     * original typeface.
     */
    public void drawGrid(Canvas canvas) {

        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(titleTextSizeDp);
        mPaint.setColor(colorLines);

        // Draw the horizontal baseline
        canvas.drawLine(0, startGraphY, width, startGraphY, mPaint);

        // Draw faint vertical lines for each day
        mPaint.setColor(colorLinesFaint);
        // Since barWidth = segmentWidth - 2*barMargin, the x expression equals segmentWidth*(i -
        // 0.5), the middle of segment i-1. With segmentWidth 20 and i = 8 it gives 160 - 2 - 8 =
        // 150, the middle of segment 7. Through segmentFromDay, the loop covers segments 7 to 33,
        // which are days 1 to 27.
        for (int i = 8; i < 35; i++)
            canvas.drawLine(segmentWidth * (float)i - barMargin - barWidth / 2, startGraphY, segmentWidth * (float)i - barMargin - barWidth / 2, graphEndY, mPaint);

        // Draw thicker vertical lines at the beginning of each week
        mPaint.setColor(colorLines);
        // Thicker lines run through the middles of segments 7, 13, 20, 27 and 34, which
        // segmentFromDay maps to days 1, 7, 14, 21 and 28.
        mPaint.setStrokeWidth(2);
        canvas.drawLine(segmentWidth * 8.0f - barMargin - barWidth / 2, startGraphY, segmentWidth * 8.0f - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(segmentWidth * 14.0f - barMargin - barWidth / 2, startGraphY, segmentWidth * 14.0f - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(segmentWidth * 21.0f - barMargin - barWidth / 2, startGraphY, segmentWidth * 21.0f - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(segmentWidth * 28.0f - barMargin - barWidth / 2, startGraphY, segmentWidth * 28.0f - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(segmentWidth * 35.0f - barMargin - barWidth / 2, startGraphY, segmentWidth * 35.0f - barMargin - barWidth / 2, graphEndY, mPaint);

        // Label the horizontal axis
        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorTextLight);
        // Each label is centred under the thick line for the same day slot: slot 7 sits under
        // segment 13, which is day 7, and so on. The day-1 line gets no label.
        drawTopAlignedText(canvas, getLabelForDaySlot(7), segmentWidth * 14.0f - barMargin - barWidth / 2, startGraphY);
        drawTopAlignedText(canvas, getLabelForDaySlot(14), segmentWidth * 21.0f - barMargin - barWidth / 2, startGraphY);
        drawTopAlignedText(canvas, getLabelForDaySlot(21), segmentWidth * 28.0f - barMargin - barWidth / 2, startGraphY);
        drawTopAlignedText(canvas, getLabelForDaySlot(28), segmentWidth * 35.0f - barMargin - barWidth / 2, startGraphY);

        // Label the horizontal axis itself
        Rect r = new Rect();
        String dayOfMonth = context.getString(R.string.day_of_month);
        mPaint.getTextBounds(dayOfMonth, 0, dayOfMonth.length(), r);

        // The caption is centred horizontally by subtracting half its measured width and its left
        // bearing. Its baseline sits 2.5 title sizes below the graph baseline, inside the bottom
        // gutter.
        drawText(canvas, dayOfMonth, width / 2 - r.width() / 2 - r.left, startGraphY + 2.5f * titleTextSizeDp);


        String label = getChartLabel();
        // Draw it at the top of the screen using bold font but then reset the typeface
        Typeface originalTypeface = mPaint.getTypeface();
        // The typeface is restored after the title, so later text drawn with mPaint is not bold.
        Typeface boldTypeface = Typeface.create(originalTypeface, Typeface.BOLD);
        mPaint.setTypeface(boldTypeface);
        mPaint.getTextBounds(label, 0, label.length(), r);
        // The title's baseline sits 1.5 title sizes above the bottom of the top gutter.
        drawText(canvas, label, width / 2 - r.width() / 2 - r.left, gutterHeight - 1.5f * titleTextSizeDp);
        mPaint.setTypeface(originalTypeface);

    }

    /**
     * Subclasses plot their values here. It is called last in draw, after the geometry, initDraw,
     * grid and horizontal lines.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Subclasses draw their value-axis lines here, for example through drawLinesAndLabels. It runs
     * before drawData.
     */
    protected abstract void drawHorizontalLines(Canvas canvas);

    /**
     * Empty by default. It runs after the geometry is set and before any drawing.
     */
    protected void initDraw() {
    }

    /**
     * Alpha requests have no effect; colors come only from the palette fields.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Turns a slot offset into the day-of-month to print. For example, with startDay 20 in a
     * 31-day month, 11 days remain. Slot 7 prints 27, and slot 14 wraps into the next month and
     * prints 14 - 11 = 3. Without a window, the slot number itself is printed.
     */
    protected String getLabelForDaySlot(int day) {
        if (last30Days != null) {
            int startDay = last30Days.getStartDay();
            int startMonthRestDays = last30Days.getStartMonthLength() - startDay;
            if (day <= startMonthRestDays) {
                return Integer.toString(startDay + day);
            } else {
                return Integer.toString(day - startMonthRestDays);
            }
        } else {
            return Integer.toString(day);
        }
    }

    /**
     * Matches startGraphX: day 1 lands in segment 7, so the seven label segments stay empty.
     */
    protected int segmentFromDay(int day) {
        // day 1 = segment 7 etc
        return 6 + day;
    }

    /**
     * Formats the date with EntryV2.niceDateFormat and hands the text on. The parser below expects
     * at least three '-'-separated parts, with the month second and the day third.
     */
    protected int getDayPosition(Date day) {
        String date = EntryV2.niceDateFormat.format(day);
        return getDayPositionForYearMonthAndDay(date);
    }

    /**
     * Returns the offset of the date from last30Days' start day. Within the start month this is
     * day - startDay; for example, startDay 20 and a date on the 25th give 5. Only the month
     * numbers are compared, and the year is ignored.
     */
    protected int getDayPositionForYearMonthAndDay(String date) {
        String[] bits = date.split("-");
        int month = Integer.parseInt(bits[1]);
        int day = Integer.parseInt(bits[2]);
        // Without a window, the raw day of the month is returned.
        if (last30Days == null) return day;

        if (month == last30Days.getStartMonthActual()) {
            return day - last30Days.getStartDay();
        } else {
            // If the month changed, we need to look at how many days there were in the starting month
            // and how far into that month we were, and add the new day.
            if (last30Days.getStartMonthActual() == 2) {
                Calendar startMonth = Calendar.getInstance();
                startMonth.setTime(last30Days.getStartDate());
                int length = startMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Subtract how far into that month we were
                int startDay = last30Days.getStartDay();
                return length - startDay + day;
            } else {
                // Applies only to March 1 or 2 when the window did not start in February. It adds
                // a fixed 31 minus startDay to the length of the month after the start month. For
                // example, with a start of Jan 30 and Feb having 28 days, Mar 1 gives (31 - 30) +
                // 28 + 1 = 30.
                if (month == 3 && day <= 2) {
                    // Count the days of the month after the starting month
                    Calendar startMonth = Calendar.getInstance();
                    startMonth.setTime(last30Days.getStartDate());
                    startMonth.add(Calendar.MONTH, 1);
                    int length = startMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                    return (31 - last30Days.getStartDay()) + length + day;
                } else {
                    // For any other month change, the stored start-month length is used. For
                    // example, with length 30 and startDay 25, a date on the 3rd gives 30 - 25 + 3
                    // = 8.
                    int length = last30Days.getStartMonthLength();
                    int startDay = last30Days.getStartDay();
                    return length - startDay + day;
                }
            }
        }
    }

    protected void drawText(Canvas canvas, String text, float x, float y) {
        drawText(canvas, text, x, y, mPaint);
    }

    /**
     * Every text helper in this class ends here, so a subclass that overrides this overload
     * changes how all of those labels are drawn.
     */
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    protected void drawRightAlignedText(Canvas canvas, String text, float x, float bottom) {
        drawRightAlignedText(canvas, text, x, bottom, mPaint);
    }

    /**
     * Forces LEFT alignment on the given paint and measures the text into r. The text is placed so
     * its ink ends exactly at x. Its vertical middle lands on the bottom argument: the ink top
     * becomes bottom - h/2 and the ink bottom bottom + h/2.
     */
    protected void drawRightAlignedText(Canvas canvas, String text, float x, float bottom, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() - r.left, bottom + r.height()/2 - r.bottom, paint);
    }

    /**
     * Wraps the text to a width of right - left pixels (truncated to int) and centres the wrapped
     * block vertically on vcenter. It draws with a TextPaint built from the given paint rather
     * than the paint itself.
     */
    protected void drawLeftAlignedBoundedText(Canvas canvas, Paint paint, String text, float left, float right, float vcenter) {
        TextPaint textPaint = new TextPaint(paint);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, (int)(right - left), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        float top = vcenter - staticLayout.getHeight() / 2;
        // save and restore keep the translate from shifting anything drawn afterwards.
        canvas.save();
        // Translate to the top-left corner of the text area and draw it
        canvas.translate(left, top);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Centres the text horizontally on x. Its ink top ends up textMargin pixels below top, because
     * the baseline is placed at top + height - r.bottom and the ink starts at r.top above it.
     */
    protected void drawTopAlignedText(Canvas canvas, String text, float x, float top) {
        // Center it x, necessary top y
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, top + r.height() - r.bottom + textMargin);
    }

    /**
     * Centres the text horizontally on x and uses bottom as the baseline, so descenders extend
     * below it.
     */
    protected void drawBottomAlignedText(Canvas canvas, String text, float x, float bottom) {
        // Center it x, necessary bottom y
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, bottom);
    }

    /**
     * Draws two lines of text starting at x1 below the graph baseline, at about 1.67 and 2.5 title
     * sizes down. A marker goes to their left, centred 1.8 title sizes down. It is either a circle
     * of radius 18 centred 35px left of x1, or a 36px-tall rectangle from x1-54 to x1-17. Marker
     * sizes are fixed pixels, not dp.
     */
    protected void drawBottomRightAlignedHealthTrackerLogo(
            Canvas canvas,
            String text1, String text2,
            float x1,
            Context context, boolean drawCircle)  {
        healthTrackerPaint.setStyle(Paint.Style.FILL);
        healthTrackerPaint.setStrokeWidth(1);
        healthTrackerPaint.setAntiAlias(true);
        healthTrackerPaint.setTextAlign(Paint.Align.LEFT);
        healthTrackerPaint.setTextSize(24);
        healthTrackerPaint.setTypeface(Typeface.SANS_SERIF);

        if (drawCircle) {
            healthTrackerPaint.setColor(colorTextLight);
            healthTrackerPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(text1, x1, startGraphY + 2.5f * (titleTextSizeDp / (float) 1.5), healthTrackerPaint);
            canvas.drawText(text2, x1 , startGraphY + 2.5f * titleTextSizeDp, healthTrackerPaint);

            healthTrackerPaint.setStyle(Paint.Style.STROKE);
            healthTrackerPaint.setStrokeWidth(2.5f);
            healthTrackerPaint.setColor(context.getResources().getColor(R.color.colorHealthTrackerGraphWeightColor));
            canvas.drawCircle(x1 - 35, startGraphY + 1.8f * titleTextSizeDp, 18, healthTrackerPaint);
        } else {
            healthTrackerPaint.setStyle(Paint.Style.FILL);
            healthTrackerPaint.setColor(colorTextLight);
            canvas.drawText(text1, x1, startGraphY + 2.5f * (titleTextSizeDp / (float) 1.5), healthTrackerPaint);
            canvas.drawText(text2, x1 , startGraphY + 2.5f * titleTextSizeDp, healthTrackerPaint);

            healthTrackerPaint.setStyle(Paint.Style.STROKE);
            healthTrackerPaint.setStrokeWidth(2);
            healthTrackerPaint.setColor(context.getResources().getColor(R.color.colorHealthTrackerGraphWeightColor));
            canvas.drawRect(x1 - 54, startGraphY + 1.8f * titleTextSizeDp + 18, x1 - 17, startGraphY + 1.8f * titleTextSizeDp - 18, healthTrackerPaint);
        }
    }

    /**
     * Centres the text horizontally on x. It puts the baseline half the text height below y, which
     * centres the ink on y only when the text has no descenders.
     */
    protected void drawCenteredText(Canvas canvas, String text, float x, float y) {
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, y + r.height() / 2);
    }

    /**
     * Rotates 270 degrees around (x, y) so the text reads bottom to top, with its ink centred on
     * that point. The opposite rotation afterwards returns the canvas to its previous orientation.
     */
    protected void drawVerticalText(Canvas canvas, String text, float x, float y)  {
        canvas.rotate( 270, x, y);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, (x - (r.width() / 2 ) - r.left), y + r.height()/2 - r.bottom);
        canvas.rotate(-270, x, y);
    }

    /**
     * The label of the chart for the title
     */
    protected abstract String getChartLabel();

    /**
     * Color painted over the whole canvas at the start of each draw.
     */
    protected abstract int getColorBackground();

   /**
    * Severity levels 1 to 4 map to the none, mild, moderate and severe colors. Any other value,
    * including 0 and negatives, falls back to colorBars.
    */
   protected int colorForLevel(int severity) {
        int backgroundColor;
        switch (severity) {
            case 1:
                backgroundColor = colorNone; break;
            case 2:
                backgroundColor = colorMild; break;
            case 3:
                backgroundColor = colorModerate; break;
            case 4:
                backgroundColor = colorSevere; break;
            default: backgroundColor = colorBars;
        }
        return backgroundColor;
    }

    /**
     * Lines start at segment 4, and each label is right-aligned so that it ends where its line
     * begins.
     */
    protected void drawExtendedLinesAndRightAlignedLabels(List<String> labels, float verticalLines, float heightSegment, Canvas canvas) {
        drawLinesAndLabels(labels, verticalLines, heightSegment, canvas, true);
    }

    protected void drawLinesAndLabels(List<String> labels, float verticalLines, float heightSegment, Canvas canvas) {
        drawLinesAndLabels(labels, verticalLines, heightSegment, canvas, false);
    }

    private void drawLinesAndLabels(List<String> labels, float verticalLines, float heightSegment, Canvas canvas, boolean extendedLines) {
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(labelTextSizeDp);
        mPaint.setColor(colorLines);
        // Extended lines start at segment 4 instead of 7
        float leftLine = extendedLines ? segmentWidth * 4 : segmentWidth * 7;
        for (int lines = 1; lines <= verticalLines; lines++) {
            canvas.drawLine(leftLine, startGraphY - lines * heightSegment + heightSegment / 2, width, startGraphY - lines * heightSegment + heightSegment / 2, mPaint);
        }
        mPaint.setColor(colorTextLight);
        for (int labelIndex = 0; labelIndex < verticalLines; labelIndex ++) {
            if (extendedLines) {
                drawRightAlignedText(canvas, labels.get(labelIndex), leftLine, startGraphY - (verticalLines - labelIndex) * heightSegment + heightSegment / 2);
            } else {
                // Labels wrap within the left label area, from half a segment in to half a segment
                // before leftLine, which is 6 segments wide. Each label is centred vertically on
                // its line.
                drawLeftAlignedBoundedText(canvas, mPaint, labels.get(labelIndex), segmentWidth / 2, leftLine - (segmentWidth / 2), startGraphY - (verticalLines - labelIndex) * heightSegment + heightSegment / 2);
            }
        }
    }

}
