package com.pos.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's com.pos.services app, which is not here: no hardware, no DUKPT
 * derivation, no card operating system. install makes each device's action bindable in
 * Robolectric; the public fields are the device stand-ins, whose fields and queues hold what comes
 * from the physical world.
 */
public class PosServices {
    public static final String PACKAGE = "com.pos.services";

    /** Refusals, all negative and none -1, which the clients keep for "not connected". */
    static final int NOT_OPEN = -2;
    static final int NONE = -3;
    static final int TOO_SMALL = -4;
    static final int UNKNOWN = -5;

    public final SysService sys = new SysService();
    public final PrinterService printer = new PrinterService();
    public final PciService pci = new PciService();
    public final PiccService picc = new PiccService();
    public final IccService icc = new IccService();
    public final McrService mcr = new McrService();
    public final ScanService scan = new ScanService();
    public final SerialService serial = new SerialService();
    public final ExternalSerialService externalSerial = new ExternalSerialService();
    public final EmmcService emmc = new EmmcService();
    public final FiscalService fiscal = new FiscalService();
    public final AlgorithmService algorithm = new AlgorithmService();
    public final FingerPrintService fingerPrint = new FingerPrintService();
    public final LcmService lcm = new LcmService();
    public final HandSignService handSign = new HandSignService();
    public final AlcoholService alcohol = new AlcoholService();

    public static PosServices install(Application app) {
        PosServices services = new PosServices();
        register(app, "sys", services.sys);
        register(app, "printer", services.printer);
        register(app, "pci", services.pci);
        register(app, "picc", services.picc);
        register(app, "icc", services.icc);
        register(app, "mcr", services.mcr);
        register(app, "scan", services.scan);
        register(app, "serial", services.serial);
        register(app, "externalserial", services.externalSerial);
        register(app, "emmc", services.emmc);
        register(app, "fiscal", services.fiscal);
        register(app, "algorithm", services.algorithm);
        register(app, "fingerprint", services.fingerPrint);
        register(app, "lcm", services.lcm);
        register(app, "handsign", services.handSign);
        register(app, "alcohol", services.alcohol);
        return services;
    }

    /**
     * Binds the action to a binder that only hands each transaction on, so that the client gets
     * the interface's Proxy and every call crosses through Parcel to the device's Stub.
     */
    private static void register(Application app, String device, Binder standIn) {
        Intent intent = new Intent("com.pos.aidl.remote." + device).setPackage(PACKAGE);
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return standIn.transact(code, data, reply, flags);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, standIn.getClass().getName()), remote);
    }

    /** Copies what the device holds into the caller's buffer. */
    static int put(byte[] from, byte[] to) {
        if (from == null) {
            return NONE;
        }
        if (to == null || to.length < from.length) {
            return TOO_SMALL;
        }
        System.arraycopy(from, 0, to, 0, from.length);
        return 0;
    }

    /** A card's answer to an APDU: the command itself followed by 90 00, and its length. */
    static int answer(byte[] apduSend, byte[] apduRecv) {
        byte[] answer = Arrays.copyOf(apduSend, apduSend.length + 2);
        answer[apduSend.length] = (byte) 0x90;
        int ret = put(answer, apduRecv);
        return ret != 0 ? ret : answer.length;
    }

    /** A loopback line: what is sent comes back to the receiver, in order. */
    static class Line {
        private byte[] pending = new byte[0];

        void send(byte[] data, int len) {
            byte[] joined = Arrays.copyOf(pending, pending.length + len);
            System.arraycopy(data, 0, joined, pending.length, len);
            pending = joined;
        }

        int recv(byte[] buff, int maxLen) {
            int n = Math.min(pending.length, Math.min(maxLen, buff.length));
            System.arraycopy(pending, 0, buff, 0, n);
            pending = Arrays.copyOfRange(pending, n, pending.length);
            return n;
        }
    }

    /** DES for an 8-byte key, 3DES otherwise; ECB, or CBC with a zero IV; no padding. */
    static byte[] des(byte[] key, byte[] data, boolean decrypt, boolean cbc)
            throws GeneralSecurityException {
        String alg = key.length == 8 ? "DES" : "DESede";
        byte[] k = key;
        if (key.length == 16) {
            k = Arrays.copyOf(key, 24);
            System.arraycopy(key, 0, k, 16, 8);
        }
        Cipher cipher = Cipher.getInstance(alg + (cbc ? "/CBC/NoPadding" : "/ECB/NoPadding"));
        int opmode = decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
        if (cbc) {
            cipher.init(opmode, new SecretKeySpec(k, alg), new IvParameterSpec(new byte[8]));
        } else {
            cipher.init(opmode, new SecretKeySpec(k, alg));
        }
        return cipher.doFinal(data);
    }
}
