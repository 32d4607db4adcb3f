package com.pos.services;

import static com.pos.services.PosServices.NOT_OPEN;

import com.pos.aidl.device.ExternalSerialDevice;

/**
 * Stand-in for the external serial ports of the terminal's com.pos.services app: the port opened
 * is a loopback line, on which what is sent comes back.
 */
public class ExternalSerialService extends ExternalSerialDevice.Stub {
    /** The port opened and its parameters; -1 while none is open. */
    public int port = -1;
    public String params;

    private final PosServices.Line line = new PosServices.Line();

    @Override
    public int ExternalSerialOpen(byte[] packageName, byte comPort) {
        port = comPort;
        return 0;
    }

    @Override
    public int ExternalSerialOpenEx(byte[] packageName, byte comPort, byte[] strComParam) {
        port = comPort;
        params = new String(strComParam);
        return 0;
    }

    @Override
    public int ExternalSerialSend(byte[] packageName, byte[] sendBuff, int sendLen) {
        if (port < 0) {
            return NOT_OPEN;
        }
        line.send(sendBuff, sendLen);
        return 0;
    }

    @Override
    public int ExternalSerialRecv(byte[] packageName, byte[] recvBuff, int maxRecvLen) {
        return port < 0 ? NOT_OPEN : line.recv(recvBuff, maxRecvLen);
    }

    @Override
    public int ExternalSerialClose(byte[] packageName) {
        port = -1;
        return 0;
    }
}
