/*
 * Plain sends and packet sends go to separate loopbacks, so each receive sees only its own kind;
 * no CRC is added or checked.
 */
package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.NOT_OPEN;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.SerialDevice;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Stand-in for the serial port of the terminal's com.pos.services app: a loopback line, on which
 * what is sent comes back, bytes and whole packets alike.
 */
public class SerialService extends SerialDevice.Stub {
    private final PosServices.Line line = new PosServices.Line();
    private final Queue<byte[]> packets = new ArrayDeque<>();
    private boolean open;

    @Override
    public int SerialOpen(byte[] packageName) {
        open = true;
        return 0;
    }

    @Override
    public int SerialSend(byte[] packageName, byte[] sendBuff, int sendLen) {
        if (!open) {
            return NOT_OPEN;
        }
        line.send(sendBuff, sendLen);
        return 0;
    }

    @Override
    public int SerialRecv(byte[] packageName, byte[] recvBuff, int maxRecvLen, int timeout) {
        // timeout is ignored: this returns at once with what is pending, and 0 when nothing is.
        return open ? line.recv(recvBuff, maxRecvLen) : NOT_OPEN;
    }

    @Override
    public int SerialSendCrc32Packet(byte[] packageName, byte[] sendBuff, int sendLen, byte cmd) {
        return sendPacket(sendBuff, sendLen);
    }

    @Override
    public int SerialRecvCrc32Packet(byte[] packageName, byte[] recvBuff, int[] recvLen, int timeout) {
        return recvPacket(recvBuff, recvLen);
    }

    @Override
    public int SerialSendCrc16Packet(byte[] packageName, byte[] sendBuff, int sendLen, byte[] cmdArray) {
        return sendPacket(sendBuff, sendLen);
    }

    @Override
    public int SerialRecvCrc16Packet(byte[] packageName, byte[] recvBuff, int[] recvLen, int timeout) {
        return recvPacket(recvBuff, recvLen);
    }

    @Override
    public int SerialClose(byte[] packageName) {
        open = false;
        return 0;
    }

    private int sendPacket(byte[] sendBuff, int sendLen) {
        if (!open) {
            return NOT_OPEN;
        }
        packets.add(Arrays.copyOf(sendBuff, sendLen));
        return 0;
    }

    private int recvPacket(byte[] recvBuff, int[] recvLen) {
        if (!open) {
            return NOT_OPEN;
        }
        if (packets.isEmpty()) {
            return NONE;
        }
        int ret = put(packets.peek(), recvBuff);
        if (ret == 0) {
            recvLen[0] = packets.poll().length;
        }
        return ret;
    }
}
