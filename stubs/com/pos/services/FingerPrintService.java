package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.NOT_OPEN;
import static com.pos.services.PosServices.UNKNOWN;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.FingerPrintDevice;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the fingerprint sensor of the terminal's com.pos.services app. finger is the
 * template of the finger on the sensor, or null; registered templates get IDs from 1.
 */
public class FingerPrintService extends FingerPrintDevice.Stub {
    public byte[] finger;
    public final Map<Integer, byte[]> templates = new TreeMap<>();

    private boolean open;
    private int nextId = 1;

    @Override
    public int FingerPrintOpen(byte[] packageName) {
        open = true;
        return 0;
    }

    @Override
    public int FingerPrintClose(byte[] packageName) {
        open = false;
        return 0;
    }

    @Override
    public int FingerPrintRegister(byte[] packageName, int[] scanID) {
        int ret = sensed();
        if (ret == 0) {
            templates.put(nextId, finger.clone());
            scanID[0] = nextId++;
        }
        return ret;
    }

    @Override
    public int FingerPrintMatch(byte[] packageName, int[] matchID) {
        int ret = sensed();
        if (ret != 0) {
            return ret;
        }
        for (Map.Entry<Integer, byte[]> template : templates.entrySet()) {
            if (Arrays.equals(template.getValue(), finger)) {
                matchID[0] = template.getKey();
                return 0;
            }
        }
        return NONE;
    }

    @Override
    public int FingerPrintRead(byte[] packageName, byte ID, byte[] data, int[] dataLen) {
        byte[] template = templates.get((int) ID);
        if (template == null) {
            return UNKNOWN;
        }
        dataLen[0] = template.length;
        return put(template, data);
    }

    @Override
    public int FingerPrintDelete(byte[] packageName, byte ID) {
        return templates.remove((int) ID) != null ? 0 : UNKNOWN;
    }

    private int sensed() {
        return !open ? NOT_OPEN : finger == null ? NONE : 0;
    }
}
