package com.pos.aidl.device;

interface HandSignDevice {
    int HandSignInit(in byte[] packageName);
    int HandSignGetBmp(in byte[] packageName, in byte[] bmp_file_path, in byte[] bmp_file_name);
}
