/*
 * Draws a grid with one row per visible symptom and one column per day. The rows are the built-in
 * depression, elevation, irritability and anxiety rows enabled in preferences, followed by every
 * low/high custom symptom. Each cell shows a rounded bar whose height and colour follow the level,
 * or an "x" when there is no value. initDraw counts the rows and sets their height.
 * drawHorizontalLines and drawData must walk the rows in the same order so that labels line up
 * with bars.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryV2;
import my.tracker.util.PreferencesUtil;

public class LowHighChartDrawable extends ChartDrawable {

    private Map<String, EntryV2> entries;
    private List<CustomSymptom> lowHighCustomSymptoms;
    private boolean showDep;
    private boolean showElev;
    private boolean showIrr;
    private boolean showAnx;
    /**
     * Keyed by entry id, each inner map gives a custom symptom id's value for that entry.
     */
    private Map<Long, Map<Long, Double>> customSymptomEntries;
    private float lines;
    private float segmentHeight;

    public LowHighChartDrawable(Context context, Map<String, EntryV2> entries, List<CustomSymptom> lowHighCustomSymptoms, Map<Long, Map<Long, Double>> customSymptomEntries, Last30DaysDTO last30DaysDTO, boolean darkTheme, boolean contrastTheme) {
        super(context, last30DaysDTO, darkTheme, contrastTheme);

        this.entries = entries;
        this.lowHighCustomSymptoms = lowHighCustomSymptoms;
        this.customSymptomEntries = customSymptomEntries;

        // Preferences are read once here, so a later preference change needs a new drawable.
        showDep = PreferencesUtil.getShowDep(this.context);
        showElev = PreferencesUtil.getShowElev(this.context);
        showIrr = PreferencesUtil.getShowIrr(this.context);
        showAnx = PreferencesUtil.getShowAnx(this.context);
    }

    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.low_high_chart_label);
    }

    @Override
    protected void initDraw(){
        // The count is reset before it is summed, so repeated initDraw calls do not accumulate.
        // With depression and anxiety shown plus two custom symptoms, lines is 4 and segmentHeight
        // is graphHeight/4.
        lines = 0;

        if (showDep) {
            lines++;
        }

        if (showElev) {
            lines++;
        }

        if (showIrr) {
            lines++;
        }

        if (showAnx) {
            lines++;
        }

        // Custom symptoms always get a row, whatever the built-in preferences.
        lines += lowHighCustomSymptoms.size();

        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        // Label order must match the lineCursor order in drawData: built-ins first, then the
        // custom symptoms in list order.
        List<String> labels = new ArrayList<>();

        if(showDep){
            labels.add(context.getString(R.string.depressed));
        }

        if(showElev){
            labels.add(context.getString(R.string.elevated));
        }

        if(showIrr){
            labels.add(context.getString(R.string.irritability));
        }

        if(showAnx){
            labels.add(context.getString(R.string.anxiety));
        }

        for(CustomSymptom customSymptom: lowHighCustomSymptoms){
            labels.add(customSymptom.name);
        }

        drawLinesAndLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (String key : entries.keySet()) {
            EntryV2 entry = entries.get(key);
            int dayNum = getDayPositionForYearMonthAndDay(key);
            // lineCursor is 1-based and is incremented before each row is drawn, so the first
            // visible row is row 1.
            int lineCursor = 0;

            if (entry != null) {
                if (showDep) {
                    lineCursor = lineCursor+1;
                    drawBar(dayNum, (double)entry.dep, lineCursor, canvas);
                }
                if (showElev) {
                    lineCursor = lineCursor+1;
                    drawBar(dayNum, (double)entry.elev, lineCursor, canvas);
                }
                if (showIrr) {
                    lineCursor = lineCursor+1;
                    drawBar(dayNum, (double)entry.irr, lineCursor, canvas);
                }
                if (showAnx) {
                    lineCursor = lineCursor+1;
                    drawBar(dayNum, (double)entry.anx, lineCursor, canvas);
                }

                // If the entry has no custom values, every custom row gets a null value and is
                // drawn as missing.
                Map<Long, Double> customEntries = customSymptomEntries.get(entry.getId());
                Double customValue;

                for (CustomSymptom customSymptom: lowHighCustomSymptoms) {
                    customValue = customEntries!=null?customEntries.get(customSymptom.getId()):null;

                    lineCursor = lineCursor+1;
                    drawBar(dayNum, customValue,lineCursor,canvas);
                }
            } else {
                // With no entry for the day, every visible row shows an "x".
                if (showDep) {
                    lineCursor = lineCursor+1;
                    drawMissingData(dayNum, lineCursor, canvas);
                }

                if (showElev) {
                    lineCursor = lineCursor+1;
                    drawMissingData(dayNum, lineCursor, canvas);
                }

                if (showIrr) {
                    lineCursor = lineCursor+1;
                    drawMissingData(dayNum, lineCursor, canvas);
                }

                if (showAnx) {
                    lineCursor = lineCursor+1;
                    drawMissingData(dayNum, lineCursor, canvas);
                }

                for (CustomSymptom customSymptom: lowHighCustomSymptoms) {
                    lineCursor = lineCursor+1;
                    drawMissingData(dayNum, lineCursor, canvas);
                }
            }
        }
    }

    private void drawBar(int dayOfMonth, Double level, int lineCursor, Canvas canvas){
        // A null level and a level of 0 are both shown as missing.
        if(level == null || level==0){
            drawMissingData(dayOfMonth, lineCursor, canvas);
            return;
        }

        dayOfMonth = segmentFromDay(dayOfMonth);

        // Bar height is level × barWidth. Level 1 is as tall as it is wide and, with the
        // barWidth/2 corner radius, draws as a circle; level 3 is three times as tall.
        float size = (float) (level*barWidth);

        // The row centre is startGraphY − (lines − lineCursor)·segmentHeight − segmentHeight/2,
        // and the bar extends size/2 above and below it. With 4 lines, segmentHeight 50 and
        // startGraphY 300, row 1 centres at 125 and row 4 at 275.
        RectF rect = new RectF(segmentWidth * dayOfMonth + barMargin, startGraphY - (lines-lineCursor) * segmentHeight - segmentHeight / 2 - size/2,
                segmentWidth * dayOfMonth + barMargin + barWidth, startGraphY - (lines-lineCursor) * segmentHeight - segmentHeight / 2 + size/2);

        // The colour uses the truncated level, so 2.7 is coloured as 2, while the height uses the
        // full 2.7.
        mPaint.setColor(colorForLevel(level.intValue()));

        canvas.drawRoundRect(rect,barWidth/2,barWidth/2,mPaint);
    }

    private void drawMissingData(int dayOfMonth, int lineCursor, Canvas canvas){
        mPaint.setColor(colorBars);
        dayOfMonth = segmentFromDay(dayOfMonth);
        // The "x" is centred in the bar's column at the same row centre a bar would use.
        float x = segmentWidth * dayOfMonth + barMargin + barWidth/2;
        drawCenteredText(canvas, "x", x, startGraphY - (lines-lineCursor) * segmentHeight - segmentHeight/2);
    }
}
