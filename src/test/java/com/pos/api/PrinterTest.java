package com.pos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class PrinterTest extends TerminalTest {
    private Printer printer;

    @Before
    public void connectPrinter() {
        // Building the client before connect() matters, because connect() only delivers the
        // connections of clients that already exist.
        printer = new Printer(app, heard::add);
        connect();
    }

    @Test
    public void keepsSettingsUntilInit() {
        assertEquals(0, printer.DLL_PrnSetSpace((byte) 2, (byte) 4));
        assertEquals(0, printer.DLL_PrnSetFont((byte) 24, (byte) 24, (byte) 0x11));
        assertEquals(0, printer.DLL_PrnSetLeftIndent(16));
        assertEquals(0, printer.DLL_PrnSetGray((byte) 3));
        assertEquals(0, printer.DLL_PrnSetMode((byte) 1));
        assertEquals(0, printer.DLL_PrnSetTemperature(45));

        byte[] ascii = new byte[1], extend = new byte[1], zoom = new byte[1], mode = new byte[1];
        int[] temperature = new int[1];
        assertEquals(0, printer.DLL_PrnGetFont(ascii, extend, zoom));
        assertEquals(0, printer.DLL_PrnGetMode(mode));
        assertEquals(0, printer.DLL_PrnGetTemperature(temperature));
        assertEquals(24, ascii[0]);
        assertEquals(24, extend[0]);
        assertEquals(0x11, zoom[0]);
        assertEquals(1, mode[0]);
        assertEquals(45, temperature[0]);
        assertEquals(16, terminal.printer.leftIndent);
        assertEquals(3, terminal.printer.gray);

        // After init, mode and the ASCII font size both read back as 0, which shows the values set
        // above last only until init.
        assertEquals(0, printer.DLL_PrnInit());
        assertEquals(0, printer.DLL_PrnGetMode(mode));
        assertEquals(0, printer.DLL_PrnGetFont(ascii, extend, zoom));
        assertEquals(0, mode[0]);
        assertEquals(0, ascii[0]);
    }

    @Test
    public void printsAPageOnce() {
        assertEquals(0, printer.DLL_PrnInit());
        assertEquals(0, printer.DLL_PrnStr("Coffee        2.50"));
        assertEquals(0, printer.DLL_PrnLogo(new byte[48]));
        assertEquals(0, printer.DLL_PrnBmp(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(0, printer.DLL_PrnStep(30));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(0, printer.DLL_PrnStart());
        } finally {
            System.setOut(out);
        }
        String page = printed.toString();
        assertTrue(page, page.contains("Coffee        2.50"));
        // The non-text items show up as markers that carry their sizes: a 48-byte logo, an 8x4
        // bitmap and a 30 px feed.
        assertTrue(page, page.contains("[logo 48 bytes]"));
        assertTrue(page, page.contains("[bitmap 8x4]"));
        assertTrue(page, page.contains("[feed 30 px]"));

        // A second start with nothing newly queued returns a negative code, so the same page is
        // not printed twice.
        assertTrue(printer.DLL_PrnStart() < 0);
    }
}
