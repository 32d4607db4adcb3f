/*
 * Keys are held under a letter for their kind plus the index and used as raw DES or 3DES keys; the
 * online PIN calls read the field pin at once, with no keypad wait, so minLen, maxLen, amount and
 * waitTimeSec are ignored and a PIN of any length is enciphered.
 */
package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.UNKNOWN;
import static com.pos.services.PosServices.des;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.PciDevice;
import com.pos.utils.PinContext;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

/**
 * Stand-in for the PIN pad and key store of the terminal's com.pos.services app. Keys are kept as
 * given, per kind and index: no unwrapping under a master key and no DUKPT derivation. The PIN
 * typed on the pad comes from the field pin. The parameter names below are what the Pci client
 * passes in each position.
 */
public class PciService extends PciDevice.Stub {
    /** The PIN the cardholder types; null when nothing is typed. */
    public String pin;
    /** The prompt of the last PinContext, as the pad shows it. */
    public String shown;
    public String state = "app";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> keys = new HashMap<>();
    private final Map<Byte, byte[]> ksns = new HashMap<>();
    private final Map<Byte, byte[][]> signKeys = new HashMap<>();

    @Override
    public int PciGetRnd(byte[] packageName, byte[] rnd) {
        random.nextBytes(rnd);
        return 0;
    }

    @Override
    public int PciWriteMKey(byte[] packageName, byte[] appName, byte keyType, byte keyNo, byte keyLen, byte[] keyData, byte mode) {
        keys.put("M" + keyNo, Arrays.copyOf(keyData, keyLen));
        return 0;
    }

    @Override
    public int PciWriteDukptKey(byte[] packageName, byte[] appName, byte keyType, byte keyNo, byte bdkLen, byte[] bdk, byte ksnLen, byte[] ksn, byte mode) {
        keys.put("D" + keyNo, Arrays.copyOf(bdk, bdkLen));
        ksns.put(keyNo, Arrays.copyOf(ksn, ksnLen));
        return 0;
    }

    @Override
    public int PciWriteSKey(byte[] packageName, byte[] appName, byte keyType, byte keyNo, byte keyLen, byte[] keyData, byte mode, byte mkeyNo) {
        keys.put("S" + keyNo, Arrays.copyOf(keyData, keyLen));
        return 0;
    }

    @Override
    public int PciGetPin(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte cardNoLen, byte[] cardNo, byte mode, byte[] pinBlock, byte mark, byte[] amount, byte waitTimeSec, PinContext ctx) {
        return onlinePin(key(keyNo), panField(cardNo, cardNoLen), false, pinBlock, ctx);
    }

    @Override
    public int PciGetMac(byte[] packageName, byte[] appName, byte keyNo, int inLen, byte[] inData, byte[] macOut, byte mode) {
        return mac(key(keyNo), inLen, inData, macOut, mode);
    }

    @Override
    public int PciGetDes(byte[] packageName, byte[] appName, byte keyNo, int inLen, byte[] inData, byte[] desOut, byte mode) {
        return crypt(key(keyNo), inLen, inData, desOut, mode);
    }

    @Override
    public int PciGetPinDukpt(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte cardNoLen, byte[] cardNo, byte mode, byte[] pinBlock, byte mark, byte[] amount, byte waitTimeSec, byte[] outKsn, PinContext ctx) {
        int ret = onlinePin(keys.get("D" + keyNo), panField(cardNo, cardNoLen), mode == (byte) 0x82, pinBlock, ctx);
        return ret != 0 ? ret : put(nextKsn(keyNo), outKsn);
    }

    @Override
    public int PciGetMacDukpt(byte[] packageName, byte[] appName, byte keyNo, int inLen, byte[] inData, byte[] macOut, byte mode, byte[] outKsn) {
        int ret = mac(keys.get("D" + keyNo), inLen, inData, macOut, mode);
        return ret != 0 ? ret : put(nextKsn(keyNo), outKsn);
    }

    @Override
    public int PciGetDesDukpt(byte[] packageName, byte[] appName, byte keyNo, int inLen, byte[] inData, byte[] desOut, byte mode, byte[] outKsn) {
        int ret = crypt(keys.get("D" + keyNo), inLen, inData, desOut, mode);
        return ret != 0 ? ret : put(nextKsn(keyNo), outKsn);
    }

    @Override
    public int PciGetPinByFixKey(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte cardNoLen, byte[] cardNo, byte mode, byte[] pinBlock, byte mark, byte[] amount, byte waitTimeSec, PinContext ctx) {
        // With mode 0x00 the XOR result is not handed out.
        return onlinePin(key(keyNo), Arrays.copyOf(cardNo, 8), mode == 0, mode == 0 ? new byte[8] : pinBlock, ctx);
    }

    @Override
    public int PciOffLineEncPin(byte[] packageName, byte[] appName, byte slot, byte minLen, byte maxLen, byte waitTimeSec, byte[] pk, PinContext ctx) {
        // Nothing is enciphered under pk and no block goes to a card: only the length of pin is
        // checked, whereas EMV offline enciphered PIN sends the PIN to the card encrypted under
        // the card's public key.
        return offlinePin(minLen, maxLen, ctx);
    }

    @Override
    public int PciOffLinePlainPin(byte[] packageName, byte[] appName, byte slot, byte minLen, byte maxLen, byte waitTimeSec, PinContext ctx) {
        return offlinePin(minLen, maxLen, ctx);
    }

    @Override
    public int PciWriteSignKey(byte[] packageName, byte keyType, byte[] modulus, byte[] exponent) {
        signKeys.put(keyType, new byte[][] {modulus, exponent});
        return 0;
    }

    @Override
    public int PciVerifySignature(byte[] packageName, byte keyType, byte[] data) {
        // Only the presence of a key of that type is checked; data is never verified against it,
        // so any signature passes once a key has been written.
        return signKeys.containsKey(keyType) ? 0 : NONE;
    }

    @Override
    public int PciCheckSecurityChipStatus(byte[] packageName) {
        return 0;
    }

    @Override
    public int PciPwdInput(byte[] packageName, byte pwdType, byte mode) {
        state = "password " + pwdType + " mode " + mode;
        return 0;
    }

    @Override
    public int PciStartDownloadOs(byte[] packageName) {
        state = "download os";
        return 0;
    }

    @Override
    public int PciJumpToOs(byte[] packageName) {
        state = "os";
        return 0;
    }

    @Override
    public int PciClearAppkeys(byte[] packageName, byte appNo) {
        // appNo is ignored: every master, working and DUKPT key and every KSN is removed, while
        // sign keys stay.
        keys.clear();
        ksns.clear();
        return 0;
    }

    @Override
    public int PciGetKeyCheckValue(byte[] packageName, byte appNo, byte keyType, byte keyNo, byte[] checkValue) {
        byte[] key = keys.get((keyType == 1 ? "M" : "S") + keyNo);
        if (key == null) {
            return NONE;
        }
        try {
            return put(Arrays.copyOf(des(key, new byte[8], false, false), checkValue.length), checkValue);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    @Override
    public int PciGetSignKeyCheckValue(byte[] packageName, byte keyType, byte[] checkValue) {
        byte[][] key = signKeys.get(keyType);
        if (key == null) {
            return NONE;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key[0]);
            return put(Arrays.copyOf(digest, checkValue.length), checkValue);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    @Override
    public int PciUnlockPwdVerify(byte[] packageName, byte mode) {
        state = "unlock " + mode;
        return 0;
    }

    @Override
    public int PciClearAllAppkeys(byte[] packageName) {
        PciClearAppkeys(packageName, (byte) 0);
        signKeys.clear();
        return 0;
    }

    /** The working key of that index, or else the master key. */
    private byte[] key(byte keyNo) {
        byte[] key = keys.get("S" + keyNo);
        return key != null ? key : keys.get("M" + keyNo);
    }

    private byte[] nextKsn(byte keyNo) {
        byte[] ksn = ksns.get(keyNo);
        if (ksn == null) {
            return null;
        }
        int i = ksn.length - 1;
        // The KSN grows as one big-endian number, with carry across all its bytes, before its
        // first use; ANSI X9.24 DUKPT advances only the transaction counter in the low 21 bits.
        while (i >= 0 && ++ksn[i] == 0) {
            i--;
        }
        return ksn.clone();
    }

    /**
     * Mode 0x02, X9.9: single-DES CBC-MAC under the key's first 8 bytes. Mode 0x04, X9.19: that chain under the
     * left half, its last block then decrypted with the right half and encrypted with the left.
     */
    private static int mac(byte[] key, int inLen, byte[] inData, byte[] macOut, byte mode) {
        if (key == null) {
            return NONE;
        }
        try {
            byte[] left = Arrays.copyOf(key, 8);
            byte[] cbc = des(left, Arrays.copyOf(inData, (inLen + 7) / 8 * 8), false, true);
            byte[] mac = Arrays.copyOfRange(cbc, cbc.length - 8, cbc.length);
            if (mode == 0x04) {
                byte[] right = key.length < 16 ? left : Arrays.copyOfRange(key, 8, 16);
                mac = des(left, des(right, mac, true, false), false, false);
            }
            return put(mac, macOut);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    private static int crypt(byte[] key, int inLen, byte[] inData, byte[] desOut, byte mode) {
        if (key == null) {
            return NONE;
        }
        try {
            return put(des(key, Arrays.copyOf(inData, inLen), (mode & 1) != 0, false), desOut);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    /** ISO 9564 format 0's PIN field of the typed PIN XOR the 8 bytes given, under the key unless plain. */
    private int onlinePin(byte[] key, byte[] xor, boolean plain, byte[] pinBlock, PinContext ctx) {
        show(ctx);
        if (pin == null || (!plain && key == null)) {
            return NONE;
        }
        byte[] pinField = HexFormat.of().parseHex(String.format("0%X%-14s", pin.length(), pin).replace(' ', 'F'));
        for (int i = 0; i < 8; i++) {
            pinField[i] ^= xor[i];
        }
        try {
            return put(plain ? pinField : des(key, pinField, false, false), pinBlock);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    /** ISO 9564 format 0's card number field: the 12 rightmost digits before the check digit. */
    private static byte[] panField(byte[] cardNo, byte cardNoLen) {
        String digits = "000000000000" + new String(cardNo, 0, cardNoLen - 1);
        return HexFormat.of().parseHex("0000" + digits.substring(digits.length() - 12));
    }

    private int offlinePin(byte minLen, byte maxLen, PinContext ctx) {
        show(ctx);
        return pin != null && pin.length() >= minLen && pin.length() <= maxLen ? 0 : NONE;
    }

    private void show(PinContext ctx) {
        if (ctx != null) {
            shown = new String(ctx.getPrompt());
            System.out.println("PIN pad: " + shown);
        }
    }
}
