/*
 * Walks a fingerprint template through register, match, read and delete, using the terminal's
 * preset finger as the one on the sensor. DLL_FingerPrintOpen must succeed before the other calls
 * are accepted.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class FingerPrintTest extends TerminalTest {

    @Test
    public void registersMatchesReadsAndDeletesTemplates() {
        FingerPrint fingerPrint = new FingerPrint(app, heard::add);
        connect();
        byte[] template = new byte[770];
        Arrays.fill(template, (byte) 0x5A);
        terminal.fingerPrint.finger = template;

        int[] id = new int[1];
        assertTrue(fingerPrint.DLL_FingerPrintRegister(id) < 0);
        assertEquals(0, fingerPrint.DLL_FingerPrintOpen());
        assertEquals(0, fingerPrint.DLL_FingerPrintRegister(id));
        // The first registered template gets ID 1, which both the match and the read below rely
        // on.
        assertEquals(1, id[0]);
        int[] matched = new int[1];
        assertEquals(0, fingerPrint.DLL_FingerPrintMatch(matched));
        assertEquals(1, matched[0]);

        byte[] data = new byte[770];
        int[] dataLen = new int[1];
        assertEquals(0, fingerPrint.DLL_FingerPrintRead((byte) 1, data, dataLen));
        assertEquals(770, dataLen[0]);
        assertArrayEquals(template, data);

        assertEquals(0, fingerPrint.DLL_FingerPrintDelete((byte) 1));
        // After deletion nothing matches, and a second delete of ID 1 is refused.
        assertTrue(fingerPrint.DLL_FingerPrintMatch(matched) < 0);
        assertTrue(fingerPrint.DLL_FingerPrintDelete((byte) 1) < 0);
        assertEquals(0, fingerPrint.DLL_FingerPrintClose());
    }
}
