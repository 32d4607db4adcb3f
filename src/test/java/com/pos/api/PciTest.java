/*
 * Checks the PIN and key client using keys the test writes itself, and computes every expected
 * cryptogram independently with the JDK through jdk(). The tests cover random bytes, key check
 * values and clearing, DES and MAC with written keys and with DUKPT keys, PIN entry from the
 * terminal's preset PIN, the signature key, and commands that change the terminal's state. The
 * DUKPT cases also check that each operation advances the key serial number's counter by one.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pos.utils.PinContext;

import org.junit.Before;
import org.junit.Test;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PciTest extends TerminalTest {
    private static final byte[] KEY8 = hex("0123456789ABCDEF");
    /**
     * A 16-byte double-length key, which jdk() extends to K1 K2 K1 for 3DES.
     */
    private static final byte[] KEY16 = hex("0123456789ABCDEFFEDCBA9876543210");
    /**
     * Two 8-byte blocks, so the first and last blocks of a CBC result differ.
     */
    private static final byte[] DATA = hex("00112233445566778899AABBCCDDEEFF");
    /**
     * PIN_BLOCK is built from this card number. Its 12 digits before the check digit,
     * 111111111111, form the PAN field 0000111111111111, and XOR with the PIN field
     * 041234FFFFFFFFFF gives 041225EEEEEEEEEE.
     */
    private static final byte[] PAN = "4111111111111111".getBytes();
    /** ISO 9564 format 0 of PIN 1234 and that card number. */
    private static final byte[] PIN_BLOCK = hex("041225EEEEEEEEEE");
    /** The 8 bytes that DLL_PciGetPinByFixKey XORs with the PIN field, and PIN 1234's field XOR them. */
    private static final byte[] XOR8 = hex("0000012345678901");
    /**
     * Worked through: 041234FFFFFFFFFF XOR 0000012345678901 gives 04 12 35 DC BA 98 76 FE.
     */
    private static final byte[] PIN_XOR8 = hex("041235DCBA9876FE");

    private Pci pci;

    @Before
    public void connectPci() {
        pci = new Pci(app, heard::add);
        connect();
    }

    @Test
    public void givesRandomBytes() {
        byte[] rnd = new byte[16];
        assertEquals(0, pci.DLL_PciGetRnd(rnd));
        // Sixteen zero bytes would mean nothing was written into the buffer.
        assertFalse(Arrays.equals(new byte[16], rnd));
    }

    @Test
    public void keepsKeysAndGivesTheirCheckValuesUntilCleared() throws Exception {
        byte[] kcv = new byte[4];
        // The expected check value is the first 4 bytes of eight zero bytes encrypted under the
        // key.
        assertEquals(0, pci.DLL_PciWriteMKey((byte) 1, (byte) 3, (byte) 16, KEY16, (byte) 2));
        assertEquals(0, pci.DLL_PciGetKeyCheckValue((byte) 0, (byte) 1, (byte) 3, kcv));
        assertArrayEquals(Arrays.copyOf(jdk("DESede/ECB/NoPadding", KEY16, new byte[8], false), 4), kcv);

        // The expected check value is that of KEY8 itself under single DES.
        assertEquals(0, pci.DLL_PciWriteSKey((byte) 1, (byte) 3, (byte) 8, KEY8, (byte) 1, (byte) 3));
        assertEquals(0, pci.DLL_PciGetKeyCheckValue((byte) 0, (byte) 2, (byte) 3, kcv));
        assertArrayEquals(Arrays.copyOf(jdk("DES/ECB/NoPadding", KEY8, new byte[8], false), 4), kcv);

        // Clearing with 0 removes the master key written above, so its check value can no longer
        // be read.
        assertEquals(0, pci.DLL_PciClearAppKeys((byte) 0));
        assertTrue(pci.DLL_PciGetKeyCheckValue((byte) 0, (byte) 1, (byte) 3, kcv) < 0);

        assertEquals(0, pci.DLL_PciWriteDukptKey((byte) 0x10, (byte) 0, (byte) 16, KEY16, (byte) 10, new byte[10], (byte) 1));
        // The DUKPT key is removed as well, since a later DUKPT MAC is refused.
        assertEquals(0, pci.DLL_PciClearAllAppKeys());
        assertTrue(pci.DLL_PciGetMacDukpt((byte) 0, 16, DATA, new byte[8], (byte) 4, new byte[10]) < 0);
    }

    @Test
    public void computesMacAndDesWithTheKeptKeys() throws Exception {
        // The key is written at index 2, which the DES and MAC calls below pass as their first
        // argument.
        assertEquals(0, pci.DLL_PciWriteSKey((byte) 1, (byte) 2, (byte) 8, KEY8, (byte) 1, (byte) 0));
        byte[] encrypted = new byte[16];
        byte[] decrypted = new byte[16];
        byte[] mac = new byte[8];
        // A last argument of 0 encrypts and 1 decrypts. Both work block by block, so the expected
        // value is DES/ECB over the two blocks.
        assertEquals(0, pci.DLL_PciGetDes((byte) 2, 16, DATA, encrypted, (byte) 0));
        assertEquals(0, pci.DLL_PciGetDes((byte) 2, 16, encrypted, decrypted, (byte) 1));
        // The mode 2 MAC is the last 8 bytes of DES-CBC over the data with a zero IV, which here
        // is the second block.
        assertEquals(0, pci.DLL_PciGetMac((byte) 2, 16, DATA, mac, (byte) 2));
        assertArrayEquals(jdk("DES/ECB/NoPadding", KEY8, DATA, false), encrypted);
        assertArrayEquals(DATA, decrypted);
        assertArrayEquals(Arrays.copyOfRange(jdk("DES/CBC/NoPadding", KEY8, DATA, true), 8, 16), mac);

        byte[] ksn = hex("FFFF9876543210E00000");
        byte[] outKsn = new byte[10];
        // The KSN ends in a zero counter, and each DUKPT call below advances it by one: E00000,
        // then E00001, then E00002. The expected results are computed with KEY16 directly.
        assertEquals(0, pci.DLL_PciWriteDukptKey((byte) 0x10, (byte) 0, (byte) 16, KEY16, (byte) 10, ksn, (byte) 1));
        assertEquals(0, pci.DLL_PciGetMacDukpt((byte) 0, 16, DATA, mac, (byte) 4, outKsn));
        // X9.19: the first block chained under the left half alone, the last under 3DES.
        byte[] last = jdk("DES/ECB/NoPadding", Arrays.copyOf(KEY16, 8), Arrays.copyOf(DATA, 8), false);
        // Folds the second data block into the first block's result, which is the CBC chaining
        // step.
        for (int i = 0; i < 8; i++) {
            last[i] ^= DATA[8 + i];
        }
        assertArrayEquals(jdk("DESede/ECB/NoPadding", KEY16, last, false), mac);
        assertArrayEquals(hex("FFFF9876543210E00001"), outKsn);
        // Mode 0 on the DUKPT path is two-key 3DES in ECB over both blocks.
        assertEquals(0, pci.DLL_PciGetDesDukpt((byte) 0, 16, DATA, encrypted, (byte) 0, outKsn));
        assertArrayEquals(jdk("DESede/ECB/NoPadding", KEY16, DATA, false), encrypted);
        assertArrayEquals(hex("FFFF9876543210E00002"), outKsn);
    }

    @Test
    public void takesThePinTypedOnThePad() throws Exception {
        // This is the PIN the terminal's pad enters for each PIN call below.
        terminal.pci.pin = "1234";
        PinContext ctx = new PinContext();
        ctx.setPrompt("Enter PIN".getBytes());
        ctx.setFont(new byte[] {1});
        ctx.setBackground(new byte[] {2});
        byte[] amount = "2.50".getBytes();
        byte[] block = new byte[8];

        assertEquals(0, pci.DLL_PciWriteMKey((byte) 1, (byte) 1, (byte) 16, KEY16, (byte) 2));
        // With the master key at index 1 and this card number, the call returns PIN_BLOCK
        // encrypted under KEY16, and the context's prompt reaches the terminal's shown text.
        assertEquals(0, pci.DLL_PciGetPin((byte) 1, (byte) 4, (byte) 6, (byte) 16, PAN, (byte) 0x06, block, (byte) 0, amount, (byte) 30, ctx));
        assertArrayEquals(jdk("DESede/ECB/NoPadding", KEY16, PIN_BLOCK, false), block);
        assertEquals("Enter PIN", terminal.pci.shown);

        // Here XOR8 takes the place of the card number's field, giving PIN_XOR8 before encryption.
        assertEquals(0, pci.DLL_PciGetPinByFixKey((byte) 1, (byte) 4, (byte) 6, (byte) 8, XOR8, (byte) 0x82, block, (byte) 0, amount, (byte) 30, ctx));
        assertArrayEquals(jdk("DESede/ECB/NoPadding", KEY16, PIN_XOR8, false), block);
        byte[] notHandedOut = new byte[8];
        // With 0x00 instead of 0x82 the call still returns 0 but leaves the output buffer
        // untouched.
        assertEquals(0, pci.DLL_PciGetPinByFixKey((byte) 1, (byte) 4, (byte) 6, (byte) 8, XOR8, (byte) 0x00, notHandedOut, (byte) 0, amount, (byte) 30, ctx));
        assertArrayEquals(new byte[8], notHandedOut);

        byte[] ksn = new byte[10];
        assertEquals(0, pci.DLL_PciWriteDukptKey((byte) 0x10, (byte) 0, (byte) 16, KEY16, (byte) 10, new byte[10], (byte) 1));
        // The block compared is PIN_BLOCK itself. Starting from a KSN of all zeros, the returned
        // KSN ends in counter 1.
        assertEquals(0, pci.DLL_PciGetPinDukpt((byte) 0, (byte) 4, (byte) 6, (byte) 16, PAN, (byte) 0x82, block, (byte) 0, amount, (byte) 30, ksn, ctx));
        assertArrayEquals(PIN_BLOCK, block);
        assertArrayEquals(hex("00000000000000000001"), ksn);

        assertEquals(0, pci.DLL_PciOffLinePlainPin((byte) 1, (byte) 4, (byte) 6, (byte) 30, ctx));
        assertTrue(pci.DLL_PciOffLineEncPin((byte) 1, (byte) 6, (byte) 8, (byte) 30, new byte[8], ctx) < 0);
    }

    @Test
    public void keepsTheSignatureKey() throws Exception {
        byte[] modulus = hex("C0FFEE00112233445566778899AABBCCDDEEFF");
        byte[] checkValue = new byte[8];
        // The check value is the first 8 bytes of the SHA-256 of the modulus alone.
        assertEquals(0, pci.DLL_PciWriteSignKey((byte) 0x1A, modulus, hex("010001")));
        assertEquals(0, pci.DLL_PciGetSignKeyCheckValue((byte) 0x1A, checkValue));
        assertArrayEquals(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(modulus), 8), checkValue);
        assertEquals(0, pci.DLL_PciVerifySignature((byte) 0x1A, new byte[12]));
        // No signature key was written at 0x1B, so verification there is refused.
        assertTrue(pci.DLL_PciVerifySignature((byte) 0x1B, new byte[12]) < 0);
    }

    @Test
    public void asksForChipAndOsStates() {
        // Each call below leaves a text in terminal.pci.state naming the command and its
        // arguments, and the assertions compare that text.
        assertEquals(0, pci.DLL_PciCheckSecurityChipStatus());
        assertEquals(0, pci.DLL_PciPwdInput((byte) 1, (byte) 2));
        assertEquals("password 1 mode 2", terminal.pci.state);
        assertEquals(0, pci.DLL_PciUnlockPwdVerify((byte) 5));
        assertEquals("unlock 5", terminal.pci.state);
        assertEquals(0, pci.DLL_PciStartDownloadOs());
        assertEquals("download os", terminal.pci.state);
        assertEquals(0, pci.DLL_PciJumpToOs());
        assertEquals("os", terminal.pci.state);
    }

    /** The expected value, from the JDK: an 8-byte key is DES, a 16-byte one 3DES (K1 K2 K1). */
    private static byte[] jdk(String transformation, byte[] key, byte[] data, boolean cbc) throws Exception {
        // The part before the first slash, "DESede" or "DES", names the key type.
        String alg = transformation.substring(0, transformation.indexOf('/'));
        // A 16-byte key is copied into 24 bytes with its first 8 bytes repeated at the end,
        // because the JDK's DESede key is 24 bytes long.
        byte[] k = key.length == 16 ? Arrays.copyOf(key, 24) : key;
        if (key.length == 16) {
            System.arraycopy(key, 0, k, 16, 8);
        }
        Cipher cipher = Cipher.getInstance(transformation);
        // A zero IV makes the last CBC block the plain CBC-MAC that the test compares against.
        if (cbc) {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, alg), new IvParameterSpec(new byte[8]));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, alg));
        }
        return cipher.doFinal(data);
    }
}
