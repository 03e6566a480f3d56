/*
 * Checks day navigation in the journal service: it starts on today and cannot move past today.
 * After one step back, it can move forward exactly once, back to today.
 */
package my.tracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import my.tracker.models.EntryV2;

@RunWith(RobolectricTestRunner.class)
public class JournalFragmentServiceTest {

    @Test
    public void dayNavigationStopsAtToday() throws Exception {
        // Dates are compared as text in EntryV2's date format instead of as Date values, whose
        // milliseconds would differ.
        String today = EntryV2.niceDateFormat.format(new Date());
        JournalFragmentService service = new JournalFragmentService();
        assertEquals(today, EntryV2.niceDateFormat.format(service.getDate()));
        assertFalse(service.futureDatesAvailable());
        // When the next day would be in the future, nextDateIfNotFuture returns false and leaves
        // the date unchanged, as the next assert shows.
        assertFalse(service.nextDateIfNotFuture());
        assertEquals(today, EntryV2.niceDateFormat.format(service.getDate()));

        // After one step back, the next day is today, so forward moves are allowed again.
        service.prevDate();
        assertTrue(service.futureDatesAvailable());
        assertTrue(service.nextDateIfNotFuture());
        assertEquals(today, EntryV2.niceDateFormat.format(service.getDate()));
        // Back on today, a second forward step is refused.
        assertFalse(service.nextDateIfNotFuture());
        // going back and forth found today's entry again instead of inserting another
        assertEquals(2, EntryV2.count(EntryV2.class));
    }
}
