/*
 * Checks the alcohol client against the terminal's alcohol state. The 0x33 check returns the two
 * bytes preset in breath, settings written with 0x40 and 0x42 read back through 0x41 and 0x43, and
 * command codes outside these are refused with a negative result.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AlcoholTest extends TerminalTest {

    @Test
    public void detectsTheBreathAndKeepsItsSettings() {
        Alcohol alcohol = new Alcohol(app, heard::add);
        connect();
        terminal.alcohol.breath = hex("0025");
        byte[] out = new byte[2];
        assertEquals(0, alcohol.DLL_AlcoholOperate((byte) 0x50, (byte) 0, new byte[0], out));
        assertEquals(0, alcohol.DLL_AlcoholCheck((byte) 0x33, (byte) 0, new byte[0], out));
        assertArrayEquals(hex("0025"), out);

        // The third argument matches the value's length: 2 bytes here, 1 byte for the 0x42 setting
        // and 0 for the reads.
        assertEquals(0, alcohol.DLL_AlcoholSet((byte) 0x40, (byte) 2, hex("01F4"), new byte[2]));
        assertEquals(0, alcohol.DLL_AlcoholSet((byte) 0x42, (byte) 1, hex("07"), new byte[2]));
        assertEquals(0, alcohol.DLL_AlcoholSet((byte) 0x41, (byte) 0, new byte[0], out));
        assertArrayEquals(hex("01F4"), out);
        assertEquals(0, alcohol.DLL_AlcoholSet((byte) 0x43, (byte) 0, new byte[0], out));
        assertEquals(0x07, out[0]);

        // Codes 0x35, 0x44 and 0x53 are not among those accepted above, so each call returns
        // negative.
        assertTrue(alcohol.DLL_AlcoholCheck((byte) 0x35, (byte) 0, new byte[0], out) < 0);
        assertTrue(alcohol.DLL_AlcoholSet((byte) 0x44, (byte) 0, new byte[0], out) < 0);
        assertTrue(alcohol.DLL_AlcoholOperate((byte) 0x53, (byte) 0, new byte[0], out) < 0);
    }
}
