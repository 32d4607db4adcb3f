/*
 * Checks that, after initialization, the hand-sign client writes the pad's image as a BMP file
 * into a temporary folder.
 */
package com.pos.api;

import static org.junit.Assert.assertEquals;

import com.pos.services.HandSignService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class HandSignTest extends TerminalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesThePadsImageAsBmp() throws Exception {
        HandSign handSign = new HandSign(app, heard::add);
        connect();
        assertEquals(0, handSign.DLL_HandSignInit());
        // The folder is passed with a trailing separator and the file name separately; the test
        // then reads the file at the path formed by joining the two.
        String path = folder.getRoot().getPath() + File.separator;
        assertEquals(0, handSign.DLL_HandSignGetBmp(path.getBytes(), "sign.bmp".getBytes()));

        byte[] bmp = Files.readAllBytes(new File(path + "sign.bmp").toPath());
        assertEquals("BM", new String(bmp, 0, 2));
        // The expected size is a 54-byte header followed by 3 bytes per pixel, with nothing extra.
        assertEquals(54 + HandSignService.WIDTH * HandSignService.HEIGHT * 3, bmp.length);
        assertEquals((byte) 0xFF, bmp[bmp.length - 1]);
    }
}
