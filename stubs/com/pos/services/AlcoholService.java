package com.pos.services;

import static com.pos.services.PosServices.UNKNOWN;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.AlcoholDevice;

import java.util.Arrays;

/**
 * Stand-in for the breath alcohol tester of the terminal's com.pos.services app. breath is the
 * reading of the next breath as the sensor gives it; pump time and IDR are kept as set.
 */
public class AlcoholService extends AlcoholDevice.Stub {
    public byte[] breath = new byte[2];
    public byte[] pumpTime = new byte[0];
    public byte[] idr = new byte[0];

    @Override
    public int AlcoholCheck(byte[] packageName, byte cmd, byte dataLen, byte[] dataIn, byte[] dataOut) {
        switch (cmd) {
            case 0x33:
                return put(breath, dataOut);
            case 0x30: case 0x31: case 0x32: case 0x34:
                return 0;
            default:
                return UNKNOWN;
        }
    }

    @Override
    public int AlcoholSet(byte[] packageName, byte cmd, byte dataLen, byte[] dataIn, byte[] dataOut) {
        switch (cmd) {
            case 0x40:
                pumpTime = Arrays.copyOf(dataIn, dataLen);
                return 0;
            case 0x41:
                return put(pumpTime, dataOut);
            case 0x42:
                idr = Arrays.copyOf(dataIn, dataLen);
                return 0;
            case 0x43:
                return put(idr, dataOut);
            default:
                return UNKNOWN;
        }
    }

    @Override
    public int AlcoholOperate(byte[] packageName, byte cmd, byte dataLen, byte[] dataIn, byte[] dataOut) {
        return cmd >= 0x50 && cmd <= 0x52 ? 0 : UNKNOWN;
    }
}
