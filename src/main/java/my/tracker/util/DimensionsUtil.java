/*
 * Converts a dp value to pixels with the display density of the given Resources, dropping any
 * fraction.
 */
package my.tracker.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionsUtil {
    public static int getDp(int val, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, resources.getDisplayMetrics());
    }
}
