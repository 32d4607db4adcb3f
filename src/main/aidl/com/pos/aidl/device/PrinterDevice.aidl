package com.pos.aidl.device;

import android.graphics.Bitmap;

interface PrinterDevice {
    int PrnInit(in byte[] packageName);
    int PrnSetSpace(in byte[] packageName, byte x, byte y);
    int PrnSetFont(in byte[] packageName, byte asciiFontHeight, byte extendFontHeight, byte zoom);
    int PrnGetFont(in byte[] packageName, out byte[] asciiFontHeight, out byte[] extendFontHeight, out byte[] zoom);
    int PrnStep(in byte[] packageName, int pixel);
    int PrnStr(in byte[] packageName, String strInUTF8);
    int PrnLogo(in byte[] packageName, in byte[] logo);
    int PrnBmp(in byte[] packageName, in Bitmap bitmap);
    int PrnStart(in byte[] packageName);
    int PrnSetLeftIndent(in byte[] packageName, int x);
    int PrnSetGray(in byte[] packageName, byte nLevel);
    int PrnGetTemperature(in byte[] packageName, out int[] tempValue);
    int PrnSetTemperature(in byte[] packageName, int tempValue);
    int PrnSetMode(in byte[] packageName, byte mode);
    int PrnGetMode(in byte[] packageName, out byte[] mode);
}
