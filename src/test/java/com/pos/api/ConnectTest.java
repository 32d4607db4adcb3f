/*
 * Checks the connection life cycle the clients share. Each client reports true to its listener
 * once its service is bound, and a release unbinds only that instance's connection. A bind that
 * completes late still yields a single true, while a service that cannot be bound yields false
 * after a delay, and later calls then return -1 or false. heard collects every listener report in
 * order, so the assertions count it or compare it.
 */
package com.pos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConnectTest extends TerminalTest {

    @Test
    public void everyClientHearsTrueOnceBoundAndReleaseUnbinds() {
        Sys sys = new Sys(app, heard::add);
        Printer printer = new Printer(app, heard::add);
        Pci pci = new Pci(app, heard::add);
        Picc picc = new Picc(app, heard::add);
        Icc icc = new Icc(app, heard::add);
        Mcr mcr = new Mcr(app, heard::add);
        Scan scan = new Scan(app, heard::add);
        Serial serial = new Serial(app, heard::add);
        ExternalSerial externalSerial = new ExternalSerial(app, heard::add);
        Emmc emmc = new Emmc(app, heard::add);
        Fiscal fiscal = new Fiscal(app, heard::add);
        Algorithm algorithm = new Algorithm(app, heard::add);
        FingerPrint fingerPrint = new FingerPrint(app, heard::add);
        Lcm lcm = new Lcm(app, heard::add);
        HandSign handSign = new HandSign(app, heard::add);
        Alcohol alcohol = new Alcohol(app, heard::add);
        connect();
        // All 16 clients were built before connect(), so each must have reported true exactly
        // once.
        assertEquals(16, Collections.frequency(heard, true));

        sys.DLL_SysRelease();
        printer.DLL_PrnRelease();
        pci.DLL_PciRelease();
        picc.DLL_PiccRelease();
        icc.DLL_IccRelease();
        mcr.DLL_McrRelease();
        scan.DLL_ScanRelease();
        serial.DLL_SerialRelease();
        externalSerial.DLL_ExternalSerialRelease();
        emmc.DLL_EmmcRelease();
        fiscal.DLL_FiscalRelease();
        algorithm.DLL_AlgorithmRelease();
        fingerPrint.DLL_FingerPrintRelease();
        lcm.DLL_LcmRelease();
        handSign.DLL_HandSignRelease();
        alcohol.DLL_AlcoholRelease();
        // Robolectric records each unbindService call, so 16 entries show that every client's
        // release unbound its own connection.
        assertEquals(16, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aServiceSlowerThanTheTimeoutIsHeardOnlyAsConnected() throws InterruptedException {
        new Sys(app, heard::add);
        // Waiting 600 ms before the bind completes must not produce a false report: the list must
        // hold only the single true.
        Thread.sleep(600);
        connect();
        assertEquals(List.of(true), heard);
    }

    @Test
    public void eachInstanceReleasesItsOwnConnection() {
        Icc firstIcc = new Icc(app, heard::add);
        Icc secondIcc = new Icc(app, heard::add);
        Alcohol firstAlcohol = new Alcohol(app, heard::add);
        Alcohol secondAlcohol = new Alcohol(app, heard::add);
        connect();
        firstIcc.DLL_IccRelease();
        secondIcc.DLL_IccRelease();
        firstAlcohol.DLL_AlcoholRelease();
        secondAlcohol.DLL_AlcoholRelease();
        // Two instances of the same class are released in turn; an empty list shows that each
        // release unbound its own connection and none stayed bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void withoutTheServiceTheListenerHearsFalseAfterItsTimeoutAndCallsFail() throws InterruptedException {
        // Robolectric refuses binds for these two actions, so the sys and fiscal clients never
        // connect.
        shadowOf(app).declareActionUnbindable("com.pos.aidl.remote.sys");
        shadowOf(app).declareActionUnbindable("com.pos.aidl.remote.fiscal");
        // Each listener counts down, so the test can wait for both reports without a fixed sleep;
        // the 5 s limit only bounds the wait.
        CountDownLatch timedOut = new CountDownLatch(2);
        long start = System.nanoTime();
        Sys sys = new Sys(app, success -> {
            heard.add(success);
            timedOut.countDown();
        });
        Fiscal fiscal = new Fiscal(app, success -> {
            heard.add(success);
            timedOut.countDown();
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(timedOut.await(5, TimeUnit.SECONDS));
        // The false report must not come early: at least 300 ms must pass between construction and
        // the second report.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
        assertEquals(List.of(false, false), heard);
        // With no bound service, the int calls return -1 and the boolean fiscal call returns
        // false.
        assertEquals(-1, sys.DLL_SysBeep());
        assertEquals(-1, sys.DLL_SysGetDateTime(new byte[14]));
        assertFalse(fiscal.DLL_FiscalAppend("20261217093000".getBytes(), "sale".getBytes()));
    }
}
