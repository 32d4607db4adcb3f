/*
 * Runs the algorithm client's DES, AES, hash and RSA calls through the terminal and compares each
 * output with a fixed expected value. For the cipher calls, the last byte argument selects
 * encryption with 0 and decryption with 1.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class AlgorithmTest extends TerminalTest {
    private Algorithm algorithm;

    @Before
    public void connectAlgorithm() {
        algorithm = new Algorithm(app, heard::add);
        connect();
    }

    @Test
    public void encryptsAndDecryptsWithDesAndAes() {
        byte[] out = new byte[8];
        byte[] back = new byte[8];
        byte[] key = hex("0123456789ABCDEF");
        // One 8-byte block is encrypted under the 8-byte key, and decrypting the result below must
        // restore the original text.
        assertEquals(0, algorithm.DLL_AlgorithmDes("Now is t".getBytes(), out, (byte) 8, key, (byte) 0));
        assertArrayEquals(hex("3FA40E8A984D4815"), out);
        assertEquals(0, algorithm.DLL_AlgorithmDes(out, back, (byte) 8, key, (byte) 1));
        assertEquals("Now is t", new String(back));

        byte[] aesOut = new byte[16];
        byte[] aesKey = hex("00CF3BA3E3CC6CC2887CA4115725F521");
        assertEquals(0, algorithm.DLL_AlgorithmAes(hex("00112233445566778899AABBCCDDEEFF"), aesOut, (byte) 16, aesKey, (byte) 0));
        assertArrayEquals(hex("69C4E0D86A7B0430D8CDB78070B4C55A"), aesOut);
    }

    @Test
    public void hashesByMode() {
        byte[] sha1 = new byte[20];
        byte[] sha256 = new byte[32];
        // Only the first 3 of the 6 bytes are hashed, so the 20-byte mode 0 result is the SHA-1 of
        // "abc". Mode 2 below gives the 32-byte SHA-256.
        assertEquals(0, algorithm.DLL_AlgorithmHash("abcdef".getBytes(), 3, sha1, (byte) 0));
        assertEquals(0, algorithm.DLL_AlgorithmHash("abc".getBytes(), 3, sha256, (byte) 2));
        assertArrayEquals(hex("A9993E364706816ABA3E25717850C26C9CD0D89D"), sha1);
        assertArrayEquals(hex("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD"), sha256);
        // Mode 9 is not a hash mode the call accepts, so it returns negative.
        assertTrue(algorithm.DLL_AlgorithmHash("abc".getBytes(), 3, sha256, (byte) 9) < 0);
    }

    @Test
    public void raisesToThePowerModuloTheModulus() {
        byte[] out = new byte[2];
        // Here 0x0CA1 = 3233, 0x11 = 17 and 0x41 = 65. Since 65^17 mod 3233 = 2790 = 0x0AE6, the
        // 2-byte output holds 0x0AE6.
        assertEquals(0, algorithm.DLL_AlgorithmRsa(hex("0CA1"), 2, hex("11"), 1, 1, hex("41"), out));
        assertArrayEquals(hex("0AE6"), out);
    }
}
