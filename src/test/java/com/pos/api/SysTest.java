package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.services.SysService;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class SysTest extends TerminalTest {
    private Sys sys;

    @Before
    public void connectSys() {
        sys = new Sys(app, heard::add);
        connect();
    }

    @Test
    public void beeps() {
        assertEquals(0, sys.DLL_SysBeep());
        // DLL_SysBeef is counted in beeps just as DLL_SysBeep is, so one call of each gives 2.
        assertEquals(0, sys.DLL_SysBeef((byte) 2, new byte[] {0, 100}));
        assertEquals(2, terminal.sys.beeps);
    }

    @Test
    public void setsAndReadsTheDateTime() {
        byte[] dateTime = new byte[14];
        assertEquals(0, sys.DLL_SysGetDateTime(dateTime));
        // The date-time comes back as 14 ASCII digits starting with "20", in the same layout that
        // DLL_SysSetDateTime accepts below.
        assertTrue(new String(dateTime).matches("20\\d{12}"));

        assertEquals(0, sys.DLL_SysSetDateTime("20261217093000".getBytes()));
        assertEquals(0, sys.DLL_SysGetDateTime(dateTime));
        assertEquals("20261217093000", new String(dateTime));
    }

    @Test
    public void readsTheTerminalsIdentity() {
        byte[] chip = new byte[32];
        byte[] version = new byte[32];
        byte[] imei = new byte[15];
        // These buffers are pre-filled with 9s so that the zero checks below prove the call
        // overwrote them.
        byte[] date = {9, 9};
        byte[] record = {9, 9, 9};
        byte[] dll = new byte[3];
        assertEquals(0, sys.DLL_SysReadSecurityChipSN(chip));
        assertEquals(0, sys.DLL_SysGetVersion(version));
        assertEquals(0, sys.DLL_SysGetIMEI(imei));
        assertEquals(0, sys.DLL_SysReadTamperRecord(date, record));
        assertEquals(0, sys.DLL_SysGetDLLVersion(dll));

        byte[] identity = SysService.IDENTITY;
        // The 32-byte buffers are compared only over the first identity.length bytes.
        assertArrayEquals(identity, Arrays.copyOf(chip, identity.length));
        assertArrayEquals(identity, Arrays.copyOf(version, identity.length));
        assertArrayEquals(SysService.IMEI, imei);
        assertArrayEquals(new byte[2], date);
        assertArrayEquals(new byte[3], record);
        assertArrayEquals(new byte[] {1, 0, 0}, dll);
    }

    @Test
    public void writesAndReadsTheSerialNumber() {
        // The length 6 limits the write to "SN0042", so "-extra" is not stored. Byte 6 of the
        // 8-byte read buffer stays 0.
        assertEquals(0, sys.DLL_SysWriteSN((byte) 6, "SN0042-extra".getBytes()));
        byte[] serialNo = new byte[8];
        assertEquals(0, sys.DLL_SysReadSN(serialNo));
        assertEquals("SN0042", new String(serialNo, 0, 6));
        assertEquals(0, serialNo[6]);
    }

    @Test
    public void setsAndReadsBothMacAddresses() {
        byte[] eth = hex("001122334455");
        byte[] blth = hex("A0B1C2D3E4F5");
        assertEquals(0, sys.DLL_SysSetEthMacAddr(eth));
        assertEquals(0, sys.DLL_SysSetBlthMac(blth));
        byte[] ethRead = new byte[6];
        byte[] blthRead = new byte[6];
        assertEquals(0, sys.DLL_SysGetEthMacAddr(ethRead));
        assertEquals(0, sys.DLL_SysGetBlthMac(blthRead));
        assertArrayEquals(eth, ethRead);
        assertArrayEquals(blth, blthRead);
    }

    @Test
    public void controlsTheLeds() {
        assertEquals(0, sys.DLL_SysLedControl((byte) 1, (byte) 2));
        assertEquals(0, sys.DLL_SysLedControl((byte) 3, (byte) 0));
        // The LED states are kept by LED number, so the state read for each LED is the last one
        // set for that number.
        assertEquals(Byte.valueOf((byte) 2), terminal.sys.leds.get((byte) 1));
        assertEquals(Byte.valueOf((byte) 0), terminal.sys.leds.get((byte) 3));
    }

    @Test
    public void asksForPowerStates() {
        assertEquals(0, sys.DLL_SysStandby());
        assertEquals("standby", terminal.sys.power);
        assertEquals(0, sys.DLL_SysSoftReset((byte) 1));
        assertEquals("reset 1", terminal.sys.power);
        assertEquals(0, sys.DLL_SysShutdown());
        assertEquals("shutdown", terminal.sys.power);
    }

    @Test
    public void readsKeyPressesOnlyDuringTheKeyboardTest() {
        // The key is queued before the keyboard test starts. DLL_KbGetKey fails while no test is
        // running, returns '7' during the test, and fails again once the queue is empty.
        terminal.sys.keys.add((byte) '7');
        byte[] key = new byte[1];
        assertTrue(sys.DLL_KbGetKey(key) < 0);

        assertEquals(0, sys.DLL_KbTestStart());
        assertEquals(0, sys.DLL_KbGetKey(key));
        assertEquals('7', key[0]);
        assertTrue(sys.DLL_KbGetKey(key) < 0);
        assertEquals(0, sys.DLL_KbTestStop());
    }

    @Test
    public void disablesThePhoneDialer() {
        assertEquals(0, sys.DLL_SysDisableTelPhone());
        assertTrue(terminal.sys.telPhoneDisabled);
    }
}
