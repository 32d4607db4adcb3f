package com.pos.services;

import static com.pos.services.PosServices.TOO_SMALL;
import static com.pos.services.PosServices.UNKNOWN;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.EmmcDevice;

import java.util.Arrays;

/**
 * Stand-in for the storage of the terminal's com.pos.services app: a security area and a normal
 * area of fixed size, and a data ID.
 */
public class EmmcService extends EmmcDevice.Stub {
    public final byte[] security = new byte[4096];
    public final byte[] normal = new byte[65536];

    private byte[] id = new byte[0];

    @Override
    public int EmmcSecurityClear(byte[] packageName) {
        Arrays.fill(security, (byte) 0);
        return 0;
    }

    @Override
    public int EmmcNormalClear(byte[] packageName) {
        Arrays.fill(normal, (byte) 0);
        return 0;
    }

    @Override
    public int EmmcSecurityDataWrite(byte[] packageName, int offset, int dataLen, byte[] dataIn) {
        return copy(dataIn, 0, security, offset, dataLen);
    }

    @Override
    public int EmmcSecurityDataRead(byte[] packageName, int offset, int dataLen, byte[] dataOut) {
        return copy(security, offset, dataOut, 0, dataLen);
    }

    @Override
    public int EmmcNormalDataWrite(byte[] packageName, int offset, int dataLen, byte[] dataIn) {
        return copy(dataIn, 0, normal, offset, dataLen);
    }

    @Override
    public int EmmcNormalDataRead(byte[] packageName, int offset, int dataLen, byte[] dataOut) {
        return copy(normal, offset, dataOut, 0, dataLen);
    }

    @Override
    public int EmmcDataIDWrite(byte[] packageName, byte idLen, byte[] ID) {
        id = Arrays.copyOf(ID, idLen);
        return 0;
    }

    @Override
    public int EmmcDataIDRead(byte[] packageName, byte[] ID) {
        return put(id, ID);
    }

    @Override
    public int EmmcReadNormalSpace(byte[] packageName, int[] size) {
        size[0] = normal.length;
        return 0;
    }

    @Override
    public int EmmcReadSecuritySpace(byte[] packageName, int[] size) {
        size[0] = security.length;
        return 0;
    }

    private static int copy(byte[] from, int fromPos, byte[] to, int toPos, int len) {
        if (fromPos < 0 || toPos < 0 || len < 0 || fromPos + len > from.length) {
            return UNKNOWN;
        }
        if (toPos + len > to.length) {
            return TOO_SMALL;
        }
        System.arraycopy(from, fromPos, to, toPos, len);
        return 0;
    }
}
