package com.pos.aidl.device;

interface AlcoholDevice {
    int AlcoholCheck(in byte[] packageName, byte cmd, byte dataLen, in byte[] dataIn, out byte[] dataOut);
    int AlcoholSet(in byte[] packageName, byte cmd, byte dataLen, in byte[] dataIn, out byte[] dataOut);
    int AlcoholOperate(in byte[] packageName, byte cmd, byte dataLen, in byte[] dataIn, out byte[] dataOut);
}
