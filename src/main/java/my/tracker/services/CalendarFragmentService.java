/*
 * Declares no fields or methods; it holds no state or behaviour.
 */
package my.tracker.services;

public class CalendarFragmentService {
}
