package com.pos.aidl.device;

interface McrDevice {
    int McrOpen(in byte[] packageName);
    int McrClose(in byte[] packageName);
    int McrReset(in byte[] packageName);
    int McrCheck(in byte[] packageName);
    int McrRead(in byte[] packageName, out byte[] track1Len, out byte[] track1, out byte[] track2Len, out byte[] track2, out byte[] track3Len, out byte[] track3);
    int McrReadVersion(in byte[] packageName, out byte[] version);
}
