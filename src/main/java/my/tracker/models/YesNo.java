/*
 * YesNo is a three-state answer, unspecified, no or yes, stored as 0, 1 or 2. Each state also
 * carries drawable resources for normal, reverse, neutral, inverse and contrast styles, plus the
 * view id of its button. Callers store dbVal, turn stored numbers back into a state with
 * fromDbVal, and then ask that state which resource to use.
 */
package my.tracker.models;

import my.tracker.R;

public enum YesNo {
    /**
     * UNSPECIFIED passes 0 as its button id where the other states name a view id, and its
     * contrast drawable is the same unselected indicator as its normal one.
     */
    UNSPECIFIED(0, R.drawable.indicator_unselected,
            R.drawable.indicator_unselected,
            R.drawable.indicator_unselected,
            R.drawable._inverse_indicator_unselected,
            R.drawable._inverse_indicator_unselected,
            R.drawable._inverse_indicator_unselected,
            0,
            R.drawable.indicator_unselected),
    NO(1, R.drawable.indicator_no,
            R.drawable.indicator_no,
            R.drawable.indicator_no,
            R.drawable._inverse_indicator_no,
            R.drawable._inverse_indicator_no,
            R.drawable._inverse_indicator_no,
            R.id.no,
            R.drawable._contrast_indicator_no),
    YES(2, R.drawable.indicator_yes,
            R.drawable.indicator_yes,
            R.drawable.indicator_yes,
            R.drawable._inverse_indicator_yes,
            R.drawable._inverse_indicator_yes,
            R.drawable._inverse_indicator_yes,
            R.id.yes,
            R.drawable._contrast_indicator_yes);

    /**
     * The fields are declared in a different order from the constructor parameters; only the
     * parameter order decides which value lands in which field.
     */
    private final int dbVal, backgroundLayoutId, reverseBackgroundLayoutId,
            neutralBackgroundLayoutId, buttonLayoutId, contrastBackgroundLayoutId, inverseBackgroundLayoutId,
            inverseReverseBackgroundLayoutId, inverseNeutralBackgroundLayoutId;

    /**
     * Arguments run dbVal, then three normal drawables, three inverse drawables, the button id and
     * the contrast drawable, so a new constant must pass them in that order.
     */
    YesNo(final int dbVal, final int backgroundLayoutId, final int reverseBackgroundLayoutId,
          final int neutralBackgroundLayoutId, final int inverseBackgroundLayoutId, final int inverseReverseBackgroundLayoutId,
          final int inverseNeutralBackgroundLayoutId, final int buttonLayoutId, final int contrastBackgroundLayoutId){
        this.dbVal = dbVal;
        this.backgroundLayoutId = backgroundLayoutId;
        this.reverseBackgroundLayoutId = reverseBackgroundLayoutId;
        this.neutralBackgroundLayoutId = neutralBackgroundLayoutId;
        this.inverseBackgroundLayoutId = inverseBackgroundLayoutId;
        this.inverseReverseBackgroundLayoutId = inverseReverseBackgroundLayoutId;
        this.inverseNeutralBackgroundLayoutId = inverseNeutralBackgroundLayoutId;
        this.buttonLayoutId = buttonLayoutId;
        this.contrastBackgroundLayoutId = contrastBackgroundLayoutId;
    }
    public int dbVal(){
        return this.dbVal;
    }
    public int backgroundLayoutId(){
        return this.backgroundLayoutId;
    }
    public int reverseBackgroundLayoutId(){
        return this.reverseBackgroundLayoutId;
    }
    public int neutralBackgroundLayoutId(){
        return this.neutralBackgroundLayoutId;
    }
    public int inverseBackgroundLayoutId(){
        return this.inverseBackgroundLayoutId;
    }
    public int inverseReverseBackgroundLayoutId(){
        return this.inverseReverseBackgroundLayoutId;
    }
    public int inverseNeutralBackgroundLayoutId(){
        return this.inverseNeutralBackgroundLayoutId;
    }
    public int buttonLayoutId(){
        return this.buttonLayoutId;
    }
    public int contrastBackgroundLayoutId(){
        return this.contrastBackgroundLayoutId;
    }
    public static YesNo fromDbVal(int val){
        return fromDbVal((double)val);
    }
    /**
     * Truncates toward zero before matching, so 1.9 gives NO, 2.0 gives YES, and 0.5 or 3 gives
     * UNSPECIFIED; the int overload widens its value and lands here.
     */
    public static YesNo fromDbVal(double val){
        switch((int)val){
            case 1:
                return NO;
            case 2:
                return YES;
            default:
                return UNSPECIFIED;
        }
    }
}
