package com.pos.aidl.device;

interface PiccDevice {
    int PiccOpen(in byte[] packageName);
    int PiccClose(in byte[] packageName);
    int PiccCheck(in byte[] packageName, byte mode, out byte[] cardType, out byte[] serialNo);
    int PiccCommand(in byte[] packageName, in byte[] apduSend, out byte[] apduRecv);
    int PiccRemove(in byte[] packageName);
    int PiccHalt(in byte[] packageName);
    int PiccReset(in byte[] packageName);
    int PiccM1Authority(in byte[] packageName, byte type, byte blkNo, in byte[] pwd, in byte[] serialNo);
    int PiccM1ReadBlock(in byte[] packageName, byte blkNo, out byte[] blkValue);
    int PiccM1WriteBlock(in byte[] packageName, byte blkNo, in byte[] blkValue);
    int PiccM1Operate(in byte[] packageName, byte type, byte blkNo, in byte[] value, byte updateBlkNo);
    int PiccGetPan(in byte[] packageName, out byte[] pan);
    int PiccIDCommand(in byte[] packageName, in byte[] inData, byte inLen, out byte[] outData, out byte[] outLen);
}
