package com.pos.aidl.device;

interface ScanDevice {
    int ScanOpen(in byte[] packageName);
    int ScanClose(in byte[] packageName);
    int ScanModeSet(in byte[] packageName, boolean mode);
    int ScanTrigger(in byte[] packageName);
    int ScanRead(in byte[] packageName, out String[] data);
    int ScanKeySet(in byte[] packageName, boolean mode);
}
