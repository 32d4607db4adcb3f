/*
 * Checks that a PinContext survives a Parcel round trip. It writes prompt, font and background,
 * rewinds the parcel, rebuilds through CREATOR, and compares each array byte for byte.
 */
package com.pos.utils;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinContextTest {

    @Test
    public void keepsItsBytesThroughAParcel() {
        PinContext ctx = new PinContext();
        ctx.setPrompt("PIN:".getBytes());
        ctx.setFont(new byte[] {1, 2});
        ctx.setBackground(new byte[] {(byte) 0xFF, 0, 7});

        Parcel parcel = Parcel.obtain();
        ctx.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be reset to 0 before CREATOR can read
        // the same bytes back.
        parcel.setDataPosition(0);
        PinContext copy = PinContext.CREATOR.createFromParcel(parcel);
        // The copy is already built, so the parcel can be returned to its pool before the
        // assertions run.
        parcel.recycle();

        assertArrayEquals("PIN:".getBytes(), copy.getPrompt());
        assertArrayEquals(new byte[] {1, 2}, copy.getFont());
        assertArrayEquals(new byte[] {(byte) 0xFF, 0, 7}, copy.getBackground());
    }
}
