/*
 * Checks the contactless card client against the terminal's picc state. Before each test, setUp
 * places a type 0x01 card with a 4-byte UID and a PAN in the field and opens the reader. The tests
 * cover detection, APDU echo, PAN read, halt and removal, the negative codes for no card and for a
 * closed reader, MIFARE authentication with block read, write and value operations, and ID card
 * commands.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PiccTest extends TerminalTest {
    private static final byte[] UID = hex("041A2B3C");

    private Picc picc;

    @Before
    public void connectPicc() {
        picc = new Picc(app, heard::add);
        connect();
        terminal.picc.cardType = 0x01;
        terminal.picc.uid = UID;
        terminal.picc.pan = "4111111111111111".getBytes();
        assertEquals(0, picc.DLL_PiccOpen());
    }

    @Test
    public void talksToTheCardInTheField() {
        byte[] cardType = new byte[6];
        byte[] serialNo = new byte[10];
        // The 4-byte UID fills the start of the 10-byte serial buffer, and the remaining bytes are
        // zero.
        assertEquals(0, picc.DLL_PiccCheck((byte) 0, cardType, serialNo));
        assertEquals(0x01, cardType[0]);
        assertArrayEquals(hex("041A2B3C000000000000"), serialNo);

        byte[] select = hex("00A404000E315041592E5359532E4444463031");
        byte[] answer = new byte[32];
        // The card echoes the command and appends 90 00, so the result is the command length plus
        // 2.
        assertEquals(select.length + 2, picc.DLL_PiccCommand(select, answer));
        assertArrayEquals(select, java.util.Arrays.copyOf(answer, select.length));
        assertEquals((byte) 0x90, answer[select.length]);
        assertEquals(0x00, answer[select.length + 1]);

        byte[] pan = new byte[16];
        assertEquals(0, picc.DLL_PiccGetPan(pan));
        assertEquals("4111111111111111", new String(pan));
        assertEquals(0, picc.DLL_PiccHalt());
        assertEquals(0, picc.DLL_PiccReset());

        // Removal is refused while a UID is still in the field, and succeeds once the UID is
        // cleared.
        assertTrue(picc.DLL_PiccRemove() < 0);
        terminal.picc.uid = null;
        assertEquals(0, picc.DLL_PiccRemove());
        assertEquals(0, picc.DLL_PiccClose());
    }

    @Test
    public void refusalsReachTheCallerAsTheirNegativeResult() {
        terminal.picc.uid = null;
        // With no card in the field the check gives -3; after close, even with the card back, it
        // gives -2.
        assertEquals(-3, picc.DLL_PiccCheck((byte) 0, new byte[6], new byte[10]));
        assertEquals(0, picc.DLL_PiccClose());
        terminal.picc.uid = UID;
        assertEquals(-2, picc.DLL_PiccCheck((byte) 0, new byte[6], new byte[10]));
    }

    @Test
    public void readsWritesAndOperatesMifareBlocksOfAnAuthorizedSector() {
        byte[] block = new byte[16];
        // Before the trailer is changed, only the FF…FF key is accepted, and reading block 4
        // requires a successful authentication first.
        assertTrue(picc.DLL_PiccM1Authority((byte) 'A', (byte) 4, hex("000000000000"), UID) < 0);
        assertTrue(picc.DLL_PiccM1ReadBlock((byte) 4, block) < 0);

        assertEquals(0, picc.DLL_PiccM1Authority((byte) 'A', (byte) 4, hex("FFFFFFFFFFFF"), UID));
        // The value 100 is 0x64 in byte 0. Operate '+' adds 5 to block 4 and stores the result in
        // block 5 (105), '-' subtracts 10 from block 5 and stores it in block 6 (95), and block 4
        // keeps 100.
        assertEquals(0, picc.DLL_PiccM1WriteBlock((byte) 4, hex("64000000000000000000000000000000")));
        assertEquals(0, picc.DLL_PiccM1Operate((byte) '+', (byte) 4, hex("05000000"), (byte) 5));
        assertEquals(0, picc.DLL_PiccM1ReadBlock((byte) 5, block));
        assertEquals(105, block[0]);
        assertEquals(0, picc.DLL_PiccM1Operate((byte) '-', (byte) 5, hex("0A000000"), (byte) 6));
        assertEquals(0, picc.DLL_PiccM1ReadBlock((byte) 6, block));
        assertEquals(95, block[0]);
        assertEquals(0, picc.DLL_PiccM1ReadBlock((byte) 4, block));
        assertEquals(100, block[0]);

        // The first six bytes of block 7 become the key for block 4's sector, so afterwards the
        // old FF…FF key fails and A0A1A2A3A4A5 succeeds.
        assertEquals(0, picc.DLL_PiccM1WriteBlock((byte) 7, hex("A0A1A2A3A4A5FF078069FFFFFFFFFFFF")));
        assertTrue(picc.DLL_PiccM1Authority((byte) 'A', (byte) 4, hex("FFFFFFFFFFFF"), UID) < 0);
        assertEquals(0, picc.DLL_PiccM1Authority((byte) 'A', (byte) 4, hex("A0A1A2A3A4A5"), UID));
    }

    @Test
    public void echoesAnIdCardCommand() {
        byte[] outData = new byte[8];
        byte[] outLen = new byte[1];
        // Length 5 limits the echo to the first 5 of the 7 bytes given; the rest of outData is
        // zero and outLen holds 5.
        assertEquals(0, picc.DLL_PiccIDCommand(hex("0036000008FFFF"), (byte) 5, outData, outLen));
        assertArrayEquals(hex("0036000008000000"), outData);
        assertEquals(5, outLen[0]);
    }
}
