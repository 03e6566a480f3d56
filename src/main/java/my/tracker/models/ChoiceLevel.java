/*
 * Lists the severity levels a choice can take. Each level carries the integer stored in the
 * database, the resource ids used to draw it in normal, neutral, inverse and contrast styles, and
 * the id of the button that selects it. fromDbVal reverses dbVal for the stored values 1 to 4.
 */
package my.tracker.models;

import my.tracker.R;

public enum ChoiceLevel {
    /**
     * UNSPECIFIED has button id 0, so no selection button belongs to it, and its contrast style
     * reuses the plain unselected indicator.
     */
    UNSPECIFIED(0, R.drawable.indicator_unselected, R.drawable.indicator_unselected, R.drawable._inverse_indicator_unselected, R.drawable._inverse_indicator_unselected, 0, R.drawable.indicator_unselected), NONE(1, R.drawable.indicator_none, R.drawable.indicator_none, R.drawable._inverse_indicator_none, R.drawable._inverse_indicator_none, R.id.none, R.drawable._contrast_indicator_none), MILD(2, R.drawable.indicator_mild, R.drawable.indicator_mild, R.drawable._inverse_indicator_mild, R.drawable._inverse_indicator_mild, R.id.mild, R.drawable._contrast_indicator_mild), MODERATE(3, R.drawable.indicator_moderate, R.drawable.indicator_moderate, R.drawable._inverse_indicator_moderate, R.drawable._inverse_indicator_moderate, R.id.moderate, R.drawable._contrast_indicator_moderate), SEVERE(4, R.drawable.indicator_severe, R.drawable.indicator_severe, R.drawable._inverse_indicator_severe, R.drawable._inverse_indicator_severe, R.id.severe, R.drawable._contrast_indicator_severe);

    private final int dbVal;
    private final int backgroundLayoutId;
    private final int neutralBackgroundLayoutId;
    private final int inverseBackgroundLayoutId;
    private final int inverseNeutralBackgroundLayoutId;
    private final int buttonLayoutId;
    private final int contrastBackgroundLayoutId;

    /**
     * Arguments follow the order used in each constant above: stored value, background, neutral,
     * inverse, inverse neutral, button id, contrast.
     */
    ChoiceLevel(int dbVal, int backgroundLayoutId, int neutralBgLayoutId,
                int inverseBgLayoutId, int inverseNeutralBgLayoutId, int buttonLayoutId, int contrastBackgroundLayoutId) {
        this.dbVal = dbVal;
        this.backgroundLayoutId = backgroundLayoutId;
        this.neutralBackgroundLayoutId = neutralBgLayoutId;
        this.inverseBackgroundLayoutId = inverseBgLayoutId;
        this.inverseNeutralBackgroundLayoutId = inverseNeutralBgLayoutId;
        this.buttonLayoutId = buttonLayoutId;
        this.contrastBackgroundLayoutId = contrastBackgroundLayoutId;
    }

    public int dbVal() {
        return dbVal;
    }

    public int backgroundLayoutId() {
        return backgroundLayoutId;
    }

    public int inverseBackgroundLayoutId() {
        return inverseBackgroundLayoutId;
    }

    public int neutralBackgroundLayoutId() {
        return neutralBackgroundLayoutId;
    }

    public int inverseNeutralBackgroundLayoutId() {
        return inverseNeutralBackgroundLayoutId;
    }

    public int buttonLayoutId() {
        return buttonLayoutId;
    }

    public int contrastBackgroundLayoutId() { return contrastBackgroundLayoutId; }

    /**
     * The double is truncated toward zero before matching, so 2.7 becomes 2 and yields MILD. 0,
     * NaN, negatives and values of 5 or more all fall through to UNSPECIFIED, which is why it
     * needs no case of its own.
     */
    public static ChoiceLevel fromDbVal(double val) {
        switch ((int) val) {
            case 1:
                return NONE;

            case 2:
                return MILD;

            case 3:
                return MODERATE;

            case 4:
                return SEVERE;

            default:
                return UNSPECIFIED;
        }
    }
}
