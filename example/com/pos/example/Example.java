/*
 * Drives the client library end to end inside a Robolectric test. PosServices.install puts the
 * terminal's services into the application, and the Sys, Printer and Picc clients then bind to
 * them and print whether they connected. The main looper is idled so those binds complete before
 * any DLL_ call is made. The test then sets the clock and reads it back, prints a two-line
 * receipt, places a contactless card in the terminal's shared picc state, reads its type and UID,
 * sends a command and closes the reader. Each client is released at the end so it unbinds.
 */
package com.pos.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pos.api.Picc;
import com.pos.api.Printer;
import com.pos.api.Sys;
import com.pos.services.PosServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as an app on the terminal uses it, with the stand-in for the terminal's
 * com.pos.services app installed. Run: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        PosServices terminal = PosServices.install(app);

        Sys sys = new Sys(app, success -> System.out.println("Sys connected: " + success));
        Printer printer = new Printer(app, result -> System.out.println("Printer connected: " + result));
        Picc picc = new Picc(app, result -> System.out.println("Picc connected: " + result));
        // Binds complete, and the listeners fire, only once the main looper runs, so this idle
        // must come before the first DLL_ call.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("SysSetDateTime: " + sys.DLL_SysSetDateTime("20261217093000".getBytes()));
        // The buffer is 14 bytes, the length of the date-time string set above, so the read-back
        // prints as the same 14 characters.
        byte[] dateTime = new byte[14];
        System.out.println("SysGetDateTime: " + sys.DLL_SysGetDateTime(dateTime) + " " + new String(dateTime));

        System.out.println("PrnInit: " + printer.DLL_PrnInit());
        System.out.println("PrnStr: " + printer.DLL_PrnStr("Coffee        2.50"));
        System.out.println("PrnStr: " + printer.DLL_PrnStr("Total         2.50"));
        System.out.println("PrnStart: " + printer.DLL_PrnStart());

        // The card must be in the terminal's picc state before DLL_PiccCheck, which copies its
        // type and UID into the arrays below.
        terminal.picc.cardType = 0x01;
        terminal.picc.uid = new byte[] {0x04, 0x1A, 0x2B, 0x3C};
        System.out.println("PiccOpen: " + picc.DLL_PiccOpen());
        byte[] cardType = new byte[1];
        byte[] uid = new byte[4];
        System.out.printf("PiccCheck: %d type %d uid %02X%02X%02X%02X%n", picc.DLL_PiccCheck((byte) 0, cardType, uid),
                cardType[0], uid[0], uid[1], uid[2], uid[3]);
        byte[] answer = new byte[16];
        // As PiccTest shows, the card echoes the 4-byte command and appends two status bytes, so
        // 16 bytes is enough room and the printed result is 6.
        System.out.println("PiccCommand: " + picc.DLL_PiccCommand(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00}, answer));
        System.out.println("PiccClose: " + picc.DLL_PiccClose());

        sys.DLL_SysRelease();
        printer.DLL_PrnRelease();
        picc.DLL_PiccRelease();
    }
}
