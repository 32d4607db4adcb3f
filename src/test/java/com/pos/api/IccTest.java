/*
 * Checks the chip card client against a card placed in slot 0 of the terminal state. It covers
 * check, open with ATR, command, PAN read and close.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IccTest extends TerminalTest {

    @Test
    public void talksToTheCardInASlot() {
        Icc icc = new Icc(app, heard::add);
        connect();
        byte[] atr = hex("3B6800000073C84013009000");
        terminal.icc.cards.put((byte) 0, atr);
        terminal.icc.pan = "5500000000000004".getBytes();

        // Only slot 0 holds a card, so checking slot 1 is refused.
        assertTrue(icc.DLL_IccCheck((byte) 1) < 0);
        assertEquals(0, icc.DLL_IccCheck((byte) 0));
        byte[] atrRead = new byte[atr.length];
        assertEquals(0, icc.DLL_IccOpen((byte) 0, (byte) 1, atrRead));
        assertArrayEquals(atr, atrRead);
        assertEquals(0, icc.DLL_IccSelectEtu((byte) 0, (byte) 0));

        byte[] apdu = hex("0084000008");
        byte[] answer = new byte[7];
        // The 5-byte APDU comes back followed by 90 00, so the call returns 7, the number of bytes
        // written to answer.
        assertEquals(7, icc.DLL_IccCommand((byte) 0, apdu, answer));
        assertArrayEquals(hex("00840000089000"), answer);
        byte[] pan = new byte[16];
        assertEquals(0, icc.DLL_IccGetPan(pan));
        assertEquals("5500000000000004", new String(pan));

        assertEquals(0, icc.DLL_IccClose((byte) 0));
        // Once the slot is closed, commands sent to it are refused.
        assertTrue(icc.DLL_IccCommand((byte) 0, apdu, answer) < 0);
    }
}
