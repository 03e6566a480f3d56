/*
 * Combines the selector, custom symptom and label contracts into one view type and adds no
 * methods.
 */
package my.tracker.views;

public interface SelectorFragmentView extends HasSelectorView, HasCustomSymptomView, HasLabelView {
}
