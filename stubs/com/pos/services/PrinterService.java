/*
 * Each print call appends a text line to page, and PrnStart writes those lines to System.out and
 * then empties page.
 */
package com.pos.services;

import static com.pos.services.PosServices.NONE;

import android.graphics.Bitmap;

import com.pos.aidl.device.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the printer of the terminal's com.pos.services app: it keeps the settings it is
 * given and prints each page to System.out.
 */
public class PrinterService extends PrinterDevice.Stub {
    public final List<String> page = new ArrayList<>();
    public byte spaceX, spaceY, asciiFontHeight, extendFontHeight, zoom, gray, mode;
    public int leftIndent, temperature;

    @Override
    public int PrnInit(byte[] packageName) {
        page.clear();
        spaceX = spaceY = asciiFontHeight = extendFontHeight = zoom = gray = mode = 0;
        leftIndent = temperature = 0;
        return 0;
    }

    @Override
    public int PrnSetSpace(byte[] packageName, byte x, byte y) {
        spaceX = x;
        spaceY = y;
        return 0;
    }

    @Override
    public int PrnSetFont(byte[] packageName, byte asciiFontHeight, byte extendFontHeight, byte zoom) {
        this.asciiFontHeight = asciiFontHeight;
        this.extendFontHeight = extendFontHeight;
        this.zoom = zoom;
        return 0;
    }

    @Override
    public int PrnGetFont(byte[] packageName, byte[] asciiFontHeight, byte[] extendFontHeight, byte[] zoom) {
        asciiFontHeight[0] = this.asciiFontHeight;
        extendFontHeight[0] = this.extendFontHeight;
        zoom[0] = this.zoom;
        return 0;
    }

    @Override
    public int PrnStep(byte[] packageName, int pixel) {
        page.add("[feed " + pixel + " px]");
        return 0;
    }

    @Override
    public int PrnStr(byte[] packageName, String strInUTF8) {
        page.add(strInUTF8);
        return 0;
    }

    @Override
    public int PrnLogo(byte[] packageName, byte[] logo) {
        page.add("[logo " + logo.length + " bytes]");
        return 0;
    }

    @Override
    public int PrnBmp(byte[] packageName, Bitmap bitmap) {
        page.add("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        return 0;
    }

    @Override
    public int PrnStart(byte[] packageName) {
        if (page.isEmpty()) {
            return NONE;
        }
        // Spacing, font, zoom, gray, indent and mode are stored but never shape this output, which
        // is plain lines.
        page.forEach(System.out::println);
        page.clear();
        return 0;
    }

    @Override
    public int PrnSetLeftIndent(byte[] packageName, int x) {
        leftIndent = x;
        return 0;
    }

    @Override
    public int PrnSetGray(byte[] packageName, byte nLevel) {
        gray = nLevel;
        return 0;
    }

    @Override
    public int PrnGetTemperature(byte[] packageName, int[] tempValue) {
        // Returns the last value set, 0 after PrnInit, not a sensed temperature.
        tempValue[0] = temperature;
        return 0;
    }

    @Override
    public int PrnSetTemperature(byte[] packageName, int tempValue) {
        temperature = tempValue;
        return 0;
    }

    @Override
    public int PrnSetMode(byte[] packageName, byte mode) {
        this.mode = mode;
        return 0;
    }

    @Override
    public int PrnGetMode(byte[] packageName, byte[] mode) {
        mode[0] = this.mode;
        return 0;
    }
}
