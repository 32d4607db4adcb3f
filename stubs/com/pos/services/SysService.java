/*
 * Setters store their values in fields that the getters read back; key presses come from keys only
 * between KbTestStart and KbTestStop.
 */
package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.SysDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the system device of the terminal's com.pos.services app: it counts beeps, keeps
 * the date-time, serial number, MAC addresses, LED modes and power state it is given, and takes
 * key presses from a queue.
 */
public class SysService extends SysDevice.Stub {
    public static final byte[] IDENTITY = "POS-STANDIN-0001".getBytes();
    public static final byte[] IMEI = "000000000000000".getBytes();

    public int beeps;
    public final Map<Byte, Byte> leds = new HashMap<>();
    public String power = "on";
    public boolean telPhoneDisabled;
    /** Key presses on the keypad, next first. */
    public final Queue<Byte> keys = new ArrayDeque<>();

    private byte[] dateTime;
    private byte[] serialNo = new byte[0];
    private byte[] ethMac = new byte[6];
    private byte[] blthMac = new byte[6];
    private boolean kbTest;

    @Override
    public int SysBeep(byte[] packageName) {
        beeps++;
        return 0;
    }

    @Override
    public int SysBeef(byte[] packageName, byte mode, byte[] dlyTimeMs) {
        beeps++;
        return 0;
    }

    @Override
    public int SysSetDateTime(byte[] packageName, byte[] dateTime) {
        this.dateTime = Arrays.copyOf(dateTime, 14);
        return 0;
    }

    @Override
    public int SysGetDateTime(byte[] packageName, byte[] dateTime) {
        // Once set, the date-time stays frozen at that value, while a clock would keep counting;
        // before any set, it is the host's current time.
        byte[] now = this.dateTime != null ? this.dateTime
                : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).getBytes();
        return put(now, dateTime);
    }

    @Override
    public int SysReadSecurityChipSN(byte[] packageName, byte[] serialNo) {
        // The same fixed IDENTITY answers both the chip serial number and the version.
        return put(IDENTITY, serialNo);
    }

    @Override
    public int SysGetVersion(byte[] packageName, byte[] buf) {
        return put(IDENTITY, buf);
    }

    @Override
    public int SysLedControl(byte[] packageName, byte index, byte mode) {
        leds.put(index, mode);
        return 0;
    }

    @Override
    public int SysWriteSN(byte[] packageName, byte snLen, byte[] serialNo) {
        this.serialNo = Arrays.copyOf(serialNo, snLen);
        return 0;
    }

    @Override
    public int SysReadSN(byte[] packageName, byte[] serialNo) {
        return put(this.serialNo, serialNo);
    }

    @Override
    public int SysReadTamperRecord(byte[] packageName, byte[] date, byte[] record) {
        // Nothing is written into date or record, yet 0 is returned.
        return 0;
    }

    @Override
    public int SysGetEthMacAddr(byte[] packageName, byte[] macAddr) {
        return put(ethMac, macAddr);
    }

    @Override
    public int SysGetBlthMac(byte[] packageName, byte[] macAddr) {
        return put(blthMac, macAddr);
    }

    @Override
    public int SysSetEthMac(byte[] packageName, byte[] macAddr) {
        ethMac = Arrays.copyOf(macAddr, 6);
        return 0;
    }

    @Override
    public int SysSetBlthMac(byte[] packageName, byte[] macAddr) {
        blthMac = Arrays.copyOf(macAddr, 6);
        return 0;
    }

    @Override
    public int SysGetIMEI(byte[] packageName, byte[] imei) {
        return put(IMEI, imei);
    }

    @Override
    public int SysSoftReset(byte[] packageName, byte mode) {
        power = "reset " + mode;
        return 0;
    }

    @Override
    public int SysShutdown(byte[] packageName) {
        power = "shutdown";
        return 0;
    }

    @Override
    public int SysStandby(byte[] packageName) {
        power = "standby";
        return 0;
    }

    @Override
    public int KbTestStart(byte[] packageName) {
        kbTest = true;
        return 0;
    }

    @Override
    public int KbGetKey(byte[] packageName, byte[] keyValue) {
        if (!kbTest || keys.isEmpty()) {
            return NONE;
        }
        return put(new byte[] {keys.poll()}, keyValue);
    }

    @Override
    public int KbTestStop(byte[] packageName) {
        kbTest = false;
        return 0;
    }

    @Override
    public int SysDisableTelPhone(byte[] packageName) {
        telPhoneDisabled = true;
        return 0;
    }
}
