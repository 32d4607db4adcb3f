/*
 * Each operation is gated by PiccOpen, a non-null uid and, for block access, a prior
 * PiccM1Authority on the same sector.
 */
package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.NOT_OPEN;
import static com.pos.services.PosServices.UNKNOWN;
import static com.pos.services.PosServices.answer;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.PiccDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for the contactless reader of the terminal's com.pos.services app. The card in the
 * field is set through its public fields (uid null: no card); it has 64 Mifare blocks of 16 bytes
 * whose sector keys start as FF x 6. It runs no card operating system.
 */
public class PiccService extends PiccDevice.Stub {
    public byte cardType;
    public byte[] uid;
    public byte[] pan;
    public final byte[][] blocks = new byte[64][16];

    private final byte[][] sectorKeys = new byte[16][];
    private boolean open;
    private int authorized = -1;

    public PiccService() {
        for (int i = 0; i < sectorKeys.length; i++) {
            sectorKeys[i] = new byte[] {-1, -1, -1, -1, -1, -1};
        }
    }

    @Override
    public int PiccOpen(byte[] packageName) {
        open = true;
        return 0;
    }

    @Override
    public int PiccClose(byte[] packageName) {
        open = false;
        return 0;
    }

    @Override
    public int PiccCheck(byte[] packageName, byte mode, byte[] cardType, byte[] serialNo) {
        int ret = ready();
        if (ret == 0) {
            cardType[0] = this.cardType;
            ret = put(uid, serialNo);
        }
        return ret;
    }

    @Override
    public int PiccCommand(byte[] packageName, byte[] apduSend, byte[] apduRecv) {
        int ret = ready();
        return ret != 0 ? ret : answer(apduSend, apduRecv);
    }

    @Override
    public int PiccRemove(byte[] packageName) {
        return uid == null ? 0 : NONE;
    }

    @Override
    public int PiccHalt(byte[] packageName) {
        authorized = -1;
        return ready();
    }

    @Override
    public int PiccReset(byte[] packageName) {
        authorized = -1;
        return ready();
    }

    @Override
    public int PiccM1Authority(byte[] packageName, byte type, byte blkNo, byte[] pwd, byte[] serialNo) {
        int ret = ready();
        // type and serialNo are ignored, and pwd is matched only against the first 6 bytes of the
        // trailer, whereas Mifare Classic checks key A or key B as type selects.
        if (ret == 0 && (blkNo < 0 || blkNo >= blocks.length || !Arrays.equals(Arrays.copyOf(pwd, 6), sectorKeys[blkNo / 4]))) {
            ret = UNKNOWN;
        }
        authorized = ret == 0 ? blkNo / 4 : -1;
        return ret;
    }

    @Override
    public int PiccM1ReadBlock(byte[] packageName, byte blkNo, byte[] blkValue) {
        // Trailers read back as written, key included, whereas Mifare Classic never reveals key A.
        return blkNo / 4 == authorized ? put(blocks[blkNo], blkValue) : UNKNOWN;
    }

    @Override
    public int PiccM1WriteBlock(byte[] packageName, byte blkNo, byte[] blkValue) {
        if (blkNo / 4 != authorized) {
            return UNKNOWN;
        }
        blocks[blkNo] = Arrays.copyOf(blkValue, 16);
        if (blkNo % 4 == 3) {
            sectorKeys[blkNo / 4] = Arrays.copyOf(blkValue, 6);
        }
        return 0;
    }

    /** Adds ('+') or subtracts ('-') value to the block's 4-byte little-endian value. */
    @Override
    public int PiccM1Operate(byte[] packageName, byte type, byte blkNo, byte[] value, byte updateBlkNo) {
        if (blkNo / 4 != authorized || updateBlkNo / 4 != authorized || (type != '+' && type != '-')) {
            return UNKNOWN;
        }
        ByteBuffer from = ByteBuffer.wrap(blocks[blkNo]).order(ByteOrder.LITTLE_ENDIAN);
        int amount = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] result = blocks[blkNo].clone();
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(from.getInt(0) + (type == '+' ? amount : -amount));
        blocks[updateBlkNo] = result;
        return 0;
    }

    @Override
    public int PiccGetPan(byte[] packageName, byte[] pan) {
        int ret = ready();
        return ret != 0 ? ret : put(this.pan, pan);
    }

    @Override
    public int PiccIDCommand(byte[] packageName, byte[] inData, byte inLen, byte[] outData, byte[] outLen) {
        int ret = put(Arrays.copyOf(inData, inLen), outData);
        if (ret == 0) {
            outLen[0] = inLen;
        }
        return ret;
    }

    private int ready() {
        return !open ? NOT_OPEN : uid == null ? NONE : 0;
    }
}
