/*
 * Lets a view report its fragment tag and the id of its custom symptom.
 */
package my.tracker.views;

public interface HasCustomSymptomView {

    String getFragmentTag();

    Long getCustomSymptomId();
}
