/*
 * Checks that the customer display shows an amount only between DLL_CustomerDisplayInit and
 * DLL_CustomerDisplayClose. The amount is written as its decimal digits into the terminal's shown
 * text, and clearing the display empties that text.
 */
package com.pos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LcmTest extends TerminalTest {

    @Test
    public void showsTheAmountOnceInitialized() {
        Lcm lcm = new Lcm(app, heard::add);
        connect();
        assertTrue(lcm.DLL_CustomerDisplayAmount(250, (byte) 1) < 0);

        assertEquals(0, lcm.DLL_CustomerDisplayInit());
        assertEquals(0, lcm.DLL_CustomerDisplayAmount(250, (byte) 1));
        assertEquals("250", terminal.lcm.shown);
        assertEquals(0, lcm.DLL_CustomerDisplayClr());
        assertEquals("", terminal.lcm.shown);
        assertEquals(0, lcm.DLL_CustomerDisplayClose());
        assertTrue(lcm.DLL_CustomerDisplayAmount(250, (byte) 1) < 0);
    }
}
