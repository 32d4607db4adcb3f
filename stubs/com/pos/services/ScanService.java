/*
 * ScanTrigger takes the next code from codes and ScanRead hands it out once; mode and keyMode
 * change neither.
 */
package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.NOT_OPEN;

import com.pos.aidl.device.ScanDevice;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the barcode scanner of the terminal's com.pos.services app. codes holds the codes
 * in front of the scanner, next first.
 */
public class ScanService extends ScanDevice.Stub {
    public final Queue<String> codes = new ArrayDeque<>();
    public boolean mode, keyMode;

    private boolean open;
    private String scanned;

    @Override
    public int ScanOpen(byte[] packageName) {
        open = true;
        return 0;
    }

    @Override
    public int ScanClose(byte[] packageName) {
        open = false;
        return 0;
    }

    @Override
    public int ScanModeSet(byte[] packageName, boolean mode) {
        this.mode = mode;
        return 0;
    }

    @Override
    public int ScanTrigger(byte[] packageName) {
        if (!open) {
            return NOT_OPEN;
        }
        scanned = codes.poll();
        return scanned == null ? NONE : 0;
    }

    @Override
    public int ScanRead(byte[] packageName, String[] data) {
        if (scanned == null) {
            return NONE;
        }
        data[0] = scanned;
        scanned = null;
        return 0;
    }

    @Override
    public int ScanKeySet(byte[] packageName, boolean mode) {
        keyMode = mode;
        return 0;
    }
}
