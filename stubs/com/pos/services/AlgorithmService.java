package com.pos.services;

import static com.pos.services.PosServices.UNKNOWN;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.AlgorithmDevice;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the crypto engine of the terminal's com.pos.services app, computed with the JDK.
 * Mode 0 encrypts, 1 decrypts; the hash mode picks one of HASHES.
 */
public class AlgorithmService extends AlgorithmDevice.Stub {
    public static final String[] HASHES = {"SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512"};

    @Override
    public int AlgorithmDes(byte[] packageName, byte[] input, byte[] output, byte deskeyLen, byte[] deskey, byte mode) {
        try {
            return put(PosServices.des(Arrays.copyOf(deskey, deskeyLen), input, mode == 1, false), output);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    @Override
    public int AlgorithmAes(byte[] packageName, byte[] input, byte[] output, byte aeskeyLen, byte[] aeskey, byte mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode == 1 ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(aeskey, aeskeyLen), "AES"));
            return put(cipher.doFinal(input), output);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    @Override
    public int AlgorithmHash(byte[] packageName, byte[] dataIn, int dataInLen, byte[] dataOut, byte mode) {
        if (mode < 0 || mode >= HASHES.length) {
            return UNKNOWN;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(HASHES[mode]);
            digest.update(dataIn, 0, dataInLen);
            return put(digest.digest(), dataOut);
        } catch (GeneralSecurityException e) {
            return UNKNOWN;
        }
    }

    /** dataIn to the power exp, modulo modul, as modulLen unsigned big-endian bytes. */
    @Override
    public int AlgorithmRsa(byte[] packageName, byte[] modul, int modulLen, byte[] exp, int expLen, int dataLen, byte[] dataIn, byte[] dataOut) {
        BigInteger modulus = new BigInteger(1, Arrays.copyOf(modul, modulLen));
        BigInteger result = new BigInteger(1, Arrays.copyOf(dataIn, dataLen))
                .modPow(new BigInteger(1, Arrays.copyOf(exp, expLen)), modulus);
        byte[] bytes = result.toByteArray();
        byte[] out = new byte[modulLen];
        int n = Math.min(bytes.length, modulLen);
        System.arraycopy(bytes, bytes.length - n, out, modulLen - n, n);
        return put(out, dataOut);
    }
}
