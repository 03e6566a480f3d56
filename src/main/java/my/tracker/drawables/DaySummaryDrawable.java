/*
 * Paints one calendar day cell. It fills the background, adds a border for today or for the day
 * being edited, adds one moon phase icon, then adds coloured dots for the entry's dep, elev, irr
 * and anx levels and an optional menstruation dot. The constructor resolves all palette colours
 * once from the dark, contrast or default theme, and draw only reads them. A level change just
 * triggers a redraw.
 */
package my.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import my.tracker.R;
import my.tracker.models.ChoiceLevel;
import my.tracker.models.EntryV2;
import my.tracker.models.YesNo;
import my.tracker.util.DimensionsUtil;

public class DaySummaryDrawable extends Drawable {
    private Paint mPaint;
    private EntryV2 entry;

    private int colorNone;
    private int colorMild;
    private int colorModerate;
    private int colorSevere;
    private int colorMenstruation;
    private int colorToday;
    private int colorUnspecified;
    private int colorFutureDate;

    private boolean dark;
    private Context context;
    private boolean isToday;

    private float circleRadius;

    private boolean isEditingDay;

    private boolean showMenstruation;
    private boolean showFullMoon;
    private boolean showNewMoon;
    private boolean showFirstQuarter;
    private boolean showLastQuarter;

    private boolean futureDate;

    public DaySummaryDrawable(Context context, EntryV2 entry, boolean dark, boolean contrast, boolean isToday, boolean isEditingDay, boolean showMenstruation,
                              boolean showFullMoon, boolean showNewMoon, boolean showFirstQuarter, boolean showLastQuarter, boolean futureDate) {
        mPaint = new Paint();
        // The 3 px stroke width sets the thickness of the border lines. Circles use the default
        // fill style, so their size comes only from circleRadius.
        mPaint.setStrokeWidth(3);

        this.dark=dark;
        this.isToday=isToday;
        this.isEditingDay=isEditingDay;
        this.showMenstruation=showMenstruation;
        this.showFullMoon=showFullMoon;
        this.showNewMoon=showNewMoon;
        this.showFirstQuarter=showFirstQuarter;
        this.showLastQuarter=showLastQuarter;
        this.futureDate=futureDate;

        // Dark is tested first, so when dark and contrast are both true the inverse palette wins.
        if(dark){
            colorNone = ContextCompat.getColor(context, R.color.colorNoneInverse);
            colorMild = ContextCompat.getColor(context, R.color.colorMildInverse);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateInverse);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereInverse);
            colorUnspecified = ContextCompat.getColor(context, R.color.colorWhiteInverse);
            colorToday = ContextCompat.getColor(context, R.color.colorStatusInverse);
        }
        else if(contrast){
            colorNone = ContextCompat.getColor(context, R.color.colorNoneContrast);
            colorMild = ContextCompat.getColor(context, R.color.colorMildContrast);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateContrast);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereContrast);
            // In the light palettes an unspecified level is white, the same colour as the
            // non-future background, so such dots do not show.
            colorUnspecified = Color.WHITE;
            colorToday = ContextCompat.getColor(context, R.color.colorYesContrast);
        }
        else{
            colorNone = ContextCompat.getColor(context, R.color.colorNone);
            colorMild = ContextCompat.getColor(context, R.color.colorMild);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerate);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevere);
            colorUnspecified = Color.WHITE;
            colorToday = ContextCompat.getColor(context, R.color.colorStatus);
        }

        // The menstruation and future-date colours are the same in every palette.
        colorMenstruation = ContextCompat.getColor(context, R.color.colorAlert);

        colorFutureDate = ContextCompat.getColor(context, R.color.colorBackground);

        circleRadius=DimensionsUtil.getDp(4, context.getResources());

        this.entry=entry;
        this.context=context;
    }

    @Override
    public void draw(Canvas canvas) {
        // In dark mode the background is always colorUnspecified, so futureDate only changes the
        // background in light themes.
        if(dark){
            canvas.drawColor(colorUnspecified);
        }
        else if(futureDate){
            canvas.drawColor(colorFutureDate);
        }
        else{
            canvas.drawColor(Color.WHITE);
        }

        // Today's border takes precedence over the editing border. The right and bottom lines sit
        // at width-1 and height-1 so that they stay inside the cell.
        if(isToday){
            Rect rect=getBounds();

            mPaint.setColor(colorToday);
            canvas.drawLine(0,0,rect.width(),0,mPaint);
            canvas.drawLine(0,0,0,rect.height(),mPaint);
            canvas.drawLine(rect.width()-1,0,rect.width()-1,rect.height(),mPaint);
            canvas.drawLine(0,rect.height()-1,rect.width(),rect.height()-1,mPaint);
        }
        else if(isEditingDay){
            Rect rect=getBounds();

            mPaint.setColor(colorNone);
            canvas.drawLine(0,0,rect.width(),0,mPaint);
            canvas.drawLine(0,0,0,rect.height(),mPaint);
            canvas.drawLine(rect.width()-1,0,rect.width()-1,rect.height(),mPaint);
            canvas.drawLine(0,rect.height()-1,rect.width(),rect.height()-1,mPaint);
        }

        int level = getLevel();

        Rect rect=getBounds();

        // Horizontal positions are tenths of the cell width. For a width of 100, inc is 10 and the
        // four level dots sit at x = 20, 40, 60 and 80.
        float inc = rect.width()/10f;

        // Canvas y grows downward, so yAxisTop is the lower row at 80% of the height and
        // yAxisBottom is the upper row at 20%. For a height of 100 these are 80 and 20.
        float yAxisTop = rect.height()*0.8f;
        float yAxisBottom = rect.height() - rect.height()*0.8f;

        // At most one moon icon is drawn, chosen in the order full, new, first quarter, last
        // quarter.
        Integer moonSymbolResource=null;
        if(showFullMoon){
            moonSymbolResource=R.drawable.ic_moon_full;
        }
        else if(showNewMoon){
            moonSymbolResource=R.drawable.ic_moon_new;
        }
        else if(showFirstQuarter){
            moonSymbolResource=R.drawable.ic_moon_first_quarter;
        }
        else if(showLastQuarter){
            moonSymbolResource=R.drawable.ic_moon_third_quarter;
        }

        if(moonSymbolResource!=null){
            Drawable moonSymbol = context.getResources().getDrawable(moonSymbolResource, null);

            // The icon spans inc to 4·inc horizontally and yAxisBottom−inc to yAxisBottom+2·inc
            // vertically. In a 100×100 cell that is the 30×30 square from (10,10) to (40,40).
            moonSymbol.setBounds((int) inc, (int) (yAxisBottom - inc), (int) (inc * 4), (int) (yAxisBottom + inc * 2));

            moonSymbol.draw(canvas);
        }

        // With no entry, the background, border and moon are still drawn, but there are no dots.
        if(entry ==null){
            return;
        }

        mPaint.setColor(getColorForLevel(entry.dep));
        canvas.drawCircle(inc*2,yAxisTop,circleRadius,mPaint);

        mPaint.setColor(getColorForLevel(entry.elev));
        canvas.drawCircle(inc*4,yAxisTop,circleRadius,mPaint);

        mPaint.setColor(getColorForLevel(entry.irr));
        canvas.drawCircle(inc*6,yAxisTop,circleRadius,mPaint);

        mPaint.setColor(getColorForLevel(entry.anx));
        canvas.drawCircle(inc*8,yAxisTop,circleRadius,mPaint);

        // The menstruation dot goes in the upper row above the anxiety dot. It needs the
        // preference flag and a mens value equal to the database value of YesNo.YES.
        if(showMenstruation && entry.mens == YesNo.YES.dbVal()){
            mPaint.setColor(colorMenstruation);
            canvas.drawCircle(inc*8,yAxisBottom,circleRadius,mPaint);
        }
    }

    /**
     * Maps a stored level integer to a palette colour. Any value that matches none of the four
     * ChoiceLevel database values falls through to colorUnspecified.
     */
    private int getColorForLevel(int level){
        if(level == ChoiceLevel.NONE.dbVal()){
            return colorNone;
        }
        else if(level == ChoiceLevel.MILD.dbVal()){
            return colorMild;
        }
        else if(level == ChoiceLevel.MODERATE.dbVal()){
            return colorModerate;
        }
        else if(level == ChoiceLevel.SEVERE.dbVal()){
            return colorSevere;
        }

        return colorUnspecified;
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
