package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class SerialTest extends TerminalTest {
    private Serial serial;

    @Before
    public void openSerial() {
        serial = new Serial(app, heard::add);
        connect();
        assertEquals(0, serial.DLL_SerialOpen());
    }

    @Test
    public void receivesWhatWasSentUpToTheMaximum() {
        assertEquals(0, serial.DLL_SerialSend("hello".getBytes(), 5));
        byte[] recv = new byte[8];
        // "hello" is 5 bytes. A maximum of 3 returns "hel". The next call with a maximum of 8
        // returns only the 2 bytes left, "lo", and a third call returns 0 once the line is empty.
        assertEquals(3, serial.DLL_SerialRecv(recv, 3, 100));
        assertEquals("hel", new String(recv, 0, 3));
        assertEquals(2, serial.DLL_SerialRecv(recv, 8, 100));
        assertEquals("lo", new String(recv, 0, 2));
        assertEquals(0, serial.DLL_SerialRecv(recv, 8, 100));
        assertEquals(0, serial.DLL_SerialClose());
    }

    @Test
    public void receivesWholePacketsWithTheirLength() {
        // A length of 3 sends only the first 3 of the 5 bytes. Receive then gives back that
        // payload and recvLen 3. The last argument of each send call is not checked here.
        assertEquals(0, serial.DLL_SerialSendCrc32Packet(hex("0102030405"), 3, (byte) 0x10));
        assertEquals(0, serial.DLL_SerialSendCrc16Packet(hex("AABB"), 2, hex("2001")));
        byte[] recv = new byte[16];
        int[] recvLen = new int[1];
        assertEquals(0, serial.DLL_SerialRecvCrc32Packet(recv, recvLen, 100));
        assertEquals(3, recvLen[0]);
        assertArrayEquals(hex("010203"), Arrays.copyOf(recv, 3));
        assertEquals(0, serial.DLL_SerialRecvCrc16Packet(recv, recvLen, 100));
        assertEquals(2, recvLen[0]);
        assertArrayEquals(hex("AABB"), Arrays.copyOf(recv, 2));
    }
}
