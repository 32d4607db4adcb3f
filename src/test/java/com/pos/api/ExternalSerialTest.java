/*
 * Checks the external serial client. Sending before any port is open fails, and
 * DLL_ExternalSerialOpen and OpenEx record the port and the parameter string in the terminal
 * state. Bytes sent come back on receive, and receiving after close fails.
 */
package com.pos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExternalSerialTest extends TerminalTest {

    @Test
    public void loopsBackOnThePortOpened() {
        ExternalSerial port = new ExternalSerial(app, heard::add);
        connect();
        assertTrue(port.DLL_ExternalSerialSend("x".getBytes(), 1) < 0);

        assertEquals(0, port.DLL_ExternalSerialOpen((byte) 2));
        assertEquals(2, terminal.externalSerial.port);
        // OpenEx replaces the port opened just before and keeps the parameter string exactly as it
        // was passed.
        assertEquals(0, port.DLL_ExternalSerialOpenEx((byte) 3, "baudrate=115200, databits=8, stopbits=1, parity=none"));
        assertEquals(3, terminal.externalSerial.port);
        assertEquals("baudrate=115200, databits=8, stopbits=1, parity=none", terminal.externalSerial.params);

        assertEquals(0, port.DLL_ExternalSerialSend("ping".getBytes(), 4));
        byte[] recv = new byte[16];
        // The receive returns the count it read, 4, not the buffer size of 16.
        assertEquals(4, port.DLL_ExternalSerialRecv(recv, 16));
        assertEquals("ping", new String(recv, 0, 4));
        assertEquals(0, port.DLL_ExternalSerialClose());
        assertTrue(port.DLL_ExternalSerialRecv(recv, 16) < 0);
    }
}
