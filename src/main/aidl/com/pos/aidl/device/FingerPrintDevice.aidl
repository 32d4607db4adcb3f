package com.pos.aidl.device;

interface FingerPrintDevice {
    int FingerPrintOpen(in byte[] packageName);
    int FingerPrintClose(in byte[] packageName);
    int FingerPrintRegister(in byte[] packageName, out int[] scanID);
    int FingerPrintMatch(in byte[] packageName, out int[] matchID);
    int FingerPrintRead(in byte[] packageName, byte ID, out byte[] data, out int[] dataLen);
    int FingerPrintDelete(in byte[] packageName, byte ID);
}
