package com.pos.aidl.device;

interface EmmcDevice {
    int EmmcSecurityClear(in byte[] packageName);
    int EmmcNormalClear(in byte[] packageName);
    int EmmcSecurityDataWrite(in byte[] packageName, int offset, int dataLen, in byte[] dataIn);
    int EmmcSecurityDataRead(in byte[] packageName, int offset, int dataLen, out byte[] dataOut);
    int EmmcNormalDataWrite(in byte[] packageName, int offset, int dataLen, in byte[] dataIn);
    int EmmcNormalDataRead(in byte[] packageName, int offset, int dataLen, out byte[] dataOut);
    int EmmcDataIDWrite(in byte[] packageName, byte idLen, in byte[] ID);
    int EmmcDataIDRead(in byte[] packageName, out byte[] ID);
    int EmmcReadNormalSpace(in byte[] packageName, out int[] size);
    int EmmcReadSecuritySpace(in byte[] packageName, out int[] size);
}
