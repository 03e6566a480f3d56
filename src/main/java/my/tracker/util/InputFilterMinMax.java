/*
 * Restricts an Android text field to numbers within two inclusive bounds by checking the text each
 * edit would produce.
 */
package my.tracker.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private double min, max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	  try {
              // Start can be decimal. The change replaces dest's dstart..dend range.
    		  String current = dest.toString();
              String change =  source.subSequence(start, end).toString();
              // Applies the edit to a copy of the current text; empty text, a lone minus sign or a
              // lone dot fails to parse and is refused.
              double input = Double.parseDouble(current.substring(0, dstart) + change + current.substring(dend));
              if (isInRange(min, max, input))
                return null;
          } catch (NumberFormatException nfe) { }
          // Returning an empty string refuses typed text, but a deletion inserts nothing anyway,
          // so deletions always go through.
          return "";
    }

    private boolean isInRange(double a, double b, double c) {
        // Bound order does not matter: with 10 and 1 it checks 1 to 10, ends included.
        return b > a ? c >= a && c <= b : c >= b && c <= a; 
    }
}
