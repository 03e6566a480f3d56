/*
 * Contract for the calendar screen; it declares no methods.
 */
package my.tracker.views;

public interface CalendarFragmentView {
}
