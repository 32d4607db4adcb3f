package com.pos.aidl.device;

interface ExternalSerialDevice {
    int ExternalSerialOpen(in byte[] packageName, byte comPort);
    int ExternalSerialOpenEx(in byte[] packageName, byte comPort, in byte[] strComParam);
    int ExternalSerialSend(in byte[] packageName, in byte[] sendBuff, int sendLen);
    int ExternalSerialRecv(in byte[] packageName, out byte[] recvBuff, int maxRecvLen);
    int ExternalSerialClose(in byte[] packageName);
}
