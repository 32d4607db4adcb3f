package com.pos.aidl.device;

interface SysDevice {
    int SysBeep(in byte[] packageName);
    int SysBeef(in byte[] packageName, byte mode, in byte[] dlyTimeMs);
    int SysSetDateTime(in byte[] packageName, in byte[] dateTime);
    int SysGetDateTime(in byte[] packageName, out byte[] dateTime);
    int SysReadSecurityChipSN(in byte[] packageName, out byte[] serialNo);
    int SysGetVersion(in byte[] packageName, out byte[] buf);
    int SysLedControl(in byte[] packageName, byte index, byte mode);
    int SysWriteSN(in byte[] packageName, byte snLen, in byte[] serialNo);
    int SysReadSN(in byte[] packageName, out byte[] serialNo);
    int SysReadTamperRecord(in byte[] packageName, out byte[] date, out byte[] record);
    int SysGetEthMacAddr(in byte[] packageName, out byte[] macAddr);
    int SysGetBlthMac(in byte[] packageName, out byte[] macAddr);
    int SysSetEthMac(in byte[] packageName, in byte[] macAddr);
    int SysSetBlthMac(in byte[] packageName, in byte[] macAddr);
    int SysGetIMEI(in byte[] packageName, out byte[] imei);
    int SysSoftReset(in byte[] packageName, byte mode);
    int SysShutdown(in byte[] packageName);
    int SysStandby(in byte[] packageName);
    int KbTestStart(in byte[] packageName);
    int KbGetKey(in byte[] packageName, out byte[] keyValue);
    int KbTestStop(in byte[] packageName);
    int SysDisableTelPhone(in byte[] packageName);
}
