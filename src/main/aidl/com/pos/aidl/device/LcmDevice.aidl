package com.pos.aidl.device;

interface LcmDevice {
    int CustomerDisplayInit(in byte[] packageName);
    int CustomerDisplayClr(in byte[] packageName);
    int CustomerDisplayAmount(in byte[] packageName, int amount, byte mode);
    int CustomerDisplayClose(in byte[] packageName);
}
