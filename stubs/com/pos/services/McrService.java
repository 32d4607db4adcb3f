package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.NOT_OPEN;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.McrDevice;

/**
 * Stand-in for the magnetic stripe reader of the terminal's com.pos.services app. swipe holds the
 * three tracks of the last card swiped, or null.
 */
public class McrService extends McrDevice.Stub {
    public static final byte[] VERSION = "MCR-STANDIN-1.0".getBytes();

    public byte[][] swipe;

    private boolean open;

    @Override
    public int McrOpen(byte[] packageName) {
        open = true;
        return 0;
    }

    @Override
    public int McrClose(byte[] packageName) {
        open = false;
        return 0;
    }

    @Override
    public int McrReset(byte[] packageName) {
        swipe = null;
        return 0;
    }

    @Override
    public int McrCheck(byte[] packageName) {
        return !open ? NOT_OPEN : swipe == null ? NONE : 0;
    }

    @Override
    public int McrRead(byte[] packageName, byte[] track1Len, byte[] track1, byte[] track2Len, byte[] track2, byte[] track3Len, byte[] track3) {
        int ret = McrCheck(packageName);
        byte[][] lens = {track1Len, track2Len, track3Len};
        byte[][] tracks = {track1, track2, track3};
        for (int i = 0; i < 3 && ret == 0; i++) {
            lens[i][0] = (byte) swipe[i].length;
            ret = put(swipe[i], tracks[i]);
        }
        return ret;
    }

    @Override
    public int McrReadVersion(byte[] packageName, byte[] version) {
        return put(VERSION, version);
    }
}
