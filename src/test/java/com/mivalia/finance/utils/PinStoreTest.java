/*
 * The PIN rules the lock rests on: a saved PIN verifies and a wrong one does not, three recorded
 * failures start the five-minute lockout, and a reset clears it.
 */
package com.mivalia.finance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinStoreTest {

    @Test
    public void savedPinVerifiesAndThreeFailuresLockOut() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(PinStore.isPinSet(ctx));
        PinStore.savePin(ctx, "4821");
        assertTrue(PinStore.verifyPin(ctx, "4821"));
        assertFalse(PinStore.verifyPin(ctx, "1111"));

        PinStore.recordFailedAttempt(ctx);
        PinStore.recordFailedAttempt(ctx);
        assertEquals(2, PinStore.getFailedAttempts(ctx));
        assertFalse(PinStore.isLockedOut(ctx));
        PinStore.recordFailedAttempt(ctx);
        assertTrue(PinStore.isLockedOut(ctx));
        long remaining = PinStore.getLockoutRemainingMs(ctx);
        assertTrue(remaining > PinStore.LOCKOUT_DURATION_MS - 5000 && remaining <= PinStore.LOCKOUT_DURATION_MS);

        PinStore.resetFailedAttempts(ctx);
        assertFalse(PinStore.isLockedOut(ctx));
        assertEquals(0, PinStore.getFailedAttempts(ctx));
    }
}
