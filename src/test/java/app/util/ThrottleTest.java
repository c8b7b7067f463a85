/*
 * Checks Throttle.allowClick in real time: a second call straight after an allowed one is refused,
 * and calls are allowed again 510 ms later.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThrottleTest {

    @Test
    public void secondClickInsideWindowIsRefused() throws InterruptedException {
        Thread.sleep(510);
        assertTrue(Throttle.allowClick());
        assertFalse(Throttle.allowClick());
        Thread.sleep(510);
        assertTrue(Throttle.allowClick());
    }
}
