package com.pos.services;

import static com.pos.services.PosServices.NOT_OPEN;
import static com.pos.services.PosServices.UNKNOWN;

import com.pos.aidl.device.HandSignDevice;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for the signature pad of the terminal's com.pos.services app. Nobody signs here: the
 * pad's image is a blank (white) 24-bit BMP of WIDTH x HEIGHT.
 */
public class HandSignService extends HandSignDevice.Stub {
    public static final int WIDTH = 64, HEIGHT = 32;

    private boolean init;

    @Override
    public int HandSignInit(byte[] packageName) {
        init = true;
        return 0;
    }

    /** Writes the pad's image to path + name. */
    @Override
    public int HandSignGetBmp(byte[] packageName, byte[] bmp_file_path, byte[] bmp_file_name) {
        if (!init) {
            return NOT_OPEN;
        }
        int pixels = WIDTH * HEIGHT * 3;
        ByteBuffer bmp = ByteBuffer.allocate(54 + pixels).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(54 + pixels).putInt(0).putInt(54);
        bmp.putInt(40).putInt(WIDTH).putInt(HEIGHT).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(pixels).putInt(2835).putInt(2835).putInt(0).putInt(0);
        byte[] white = new byte[pixels];
        Arrays.fill(white, (byte) 0xFF);
        bmp.put(white);
        try (FileOutputStream out = new FileOutputStream(new String(bmp_file_path) + new String(bmp_file_name))) {
            out.write(bmp.array());
        } catch (IOException e) {
            return UNKNOWN;
        }
        return 0;
    }
}
