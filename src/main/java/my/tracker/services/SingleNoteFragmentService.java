/*
 * Declares no fields or methods, so it adds nothing beyond Object.
 */
package my.tracker.services;

public class SingleNoteFragmentService {
}
