package com.pos.aidl.device;

interface SerialDevice {
    int SerialOpen(in byte[] packageName);
    int SerialSend(in byte[] packageName, in byte[] sendBuff, int sendLen);
    int SerialRecv(in byte[] packageName, out byte[] recvBuff, int maxRecvLen, int timeout);
    int SerialSendCrc32Packet(in byte[] packageName, in byte[] sendBuff, int sendLen, byte cmd);
    int SerialRecvCrc32Packet(in byte[] packageName, out byte[] recvBuff, out int[] recvLen, int timeout);
    int SerialSendCrc16Packet(in byte[] packageName, in byte[] sendBuff, int sendLen, in byte[] cmdArray);
    int SerialRecvCrc16Packet(in byte[] packageName, out byte[] recvBuff, out int[] recvLen, int timeout);
    int SerialClose(in byte[] packageName);
}
