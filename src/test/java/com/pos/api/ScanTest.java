package com.pos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScanTest extends TerminalTest {

    @Test
    public void readsTheCodesScannedInTurn() {
        Scan scan = new Scan(app, heard::add);
        connect();
        terminal.scan.codes.add("6901234567892");
        terminal.scan.codes.add("QR:order-42");

        assertEquals(0, scan.DLL_ScanOpen());
        assertEquals(0, scan.DLL_ScanModeSet(true));
        assertEquals(0, scan.DLL_ScanKeySet(false));
        String[] data = new String[1];
        assertEquals(0, scan.DLL_ScanTrigger());
        assertEquals(0, scan.DLL_ScanRead(data));
        assertEquals("6901234567892", data[0]);
        assertEquals(0, scan.DLL_ScanTrigger());
        assertEquals(0, scan.DLL_ScanRead(data));
        assertEquals("QR:order-42", data[0]);
        // Both queued codes have been read by now, so a third trigger returns a negative code.
        assertTrue(scan.DLL_ScanTrigger() < 0);
        assertEquals(0, scan.DLL_ScanClose());
    }
}
