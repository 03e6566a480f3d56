/*
 * Sets a view's label either from a string or from an int id.
 */
package my.tracker.views;

public interface HasLabelView {
    void setLabelString(String name);

    void setLabel(int id);
}
