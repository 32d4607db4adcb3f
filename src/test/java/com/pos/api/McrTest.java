/*
 * Checks the magnetic stripe client. DLL_McrCheck fails until the terminal holds a swipe,
 * DLL_McrRead copies each track along with its length, and DLL_McrReset discards the swipe.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.services.McrService;

import org.junit.Test;

import java.util.Arrays;

public class McrTest extends TerminalTest {

    @Test
    public void readsTheLastSwipe() {
        Mcr mcr = new Mcr(app, heard::add);
        connect();
        assertEquals(0, mcr.DLL_McrOpen());
        assertTrue(mcr.DLL_McrCheck() < 0);

        byte[] track1 = "B4111111111111111^DOE/JOHN^2812101".getBytes();
        byte[] track2 = "4111111111111111=2812101".getBytes();
        byte[] track3 = new byte[0];
        terminal.mcr.swipe = new byte[][] {track1, track2, track3};
        assertEquals(0, mcr.DLL_McrCheck());

        // len3 starts at 9, so the assertion below proves the read writes 0 for the empty track
        // instead of leaving the old value in place.
        byte[] len1 = new byte[1], len2 = new byte[1], len3 = {9};
        // The buffers are 79, 40 and 107 bytes, and the first two track strings fit within their
        // buffers.
        byte[] read1 = new byte[79], read2 = new byte[40], read3 = new byte[107];
        assertEquals(0, mcr.DLL_McrRead(len1, read1, len2, read2, len3, read3));
        assertEquals(track1.length, len1[0]);
        assertEquals(track2.length, len2[0]);
        assertEquals(0, len3[0]);
        assertArrayEquals(track1, Arrays.copyOf(read1, len1[0]));
        assertArrayEquals(track2, Arrays.copyOf(read2, len2[0]));

        byte[] version = new byte[32];
        assertEquals(0, mcr.DLL_McrReadVersion(version));
        // Only the version bytes are compared; the rest of the 32-byte buffer is not checked.
        assertArrayEquals(McrService.VERSION, Arrays.copyOf(version, McrService.VERSION.length));
        assertEquals(0, mcr.DLL_McrReset());
        assertTrue(mcr.DLL_McrCheck() < 0);
        assertEquals(0, mcr.DLL_McrClose());
    }
}
