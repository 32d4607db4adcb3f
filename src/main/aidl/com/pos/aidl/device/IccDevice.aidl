package com.pos.aidl.device;

interface IccDevice {
    int IccOpen(in byte[] packageName, byte slot, byte vccMode, out byte[] ATR);
    int IccClose(in byte[] packageName, byte slot);
    int IccCommand(in byte[] packageName, byte slot, in byte[] apduSend, out byte[] apduRecv);
    int IccCheck(in byte[] packageName, byte slot);
    int IccSelectEtu(in byte[] packageName, byte slot, byte mode);
    int IccGetPan(in byte[] packageName, out byte[] pan);
}
