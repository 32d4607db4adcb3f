/*
 * Checks the eMMC client's two storage areas, whose sizes the Read…Space calls report, along with
 * the data ID. Reads and writes must stay within their area, clearing an area zero-fills it, and
 * the ID keeps only the length given.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EmmcTest extends TerminalTest {
    private Emmc emmc;

    @Before
    public void connectEmmc() {
        emmc = new Emmc(app, heard::add);
        connect();
    }

    @Test
    public void keepsTwoAreasOfFixedSize() {
        int[] security = new int[1];
        int[] normal = new int[1];
        assertEquals(0, emmc.DLL_EmmcReadSecuritySpace(security));
        assertEquals(0, emmc.DLL_EmmcReadNormalSpace(normal));

        byte[] secret = hex("CAFEBABE");
        byte[] read = new byte[4];
        // Offset size−4 with length 4 ends exactly at the last byte. At size−3 the same length
        // would run one byte past the end, so both calls below are refused.
        assertEquals(0, emmc.DLL_EmmcSecurityDataWrite(security[0] - 4, 4, secret));
        assertEquals(0, emmc.DLL_EmmcSecurityDataRead(security[0] - 4, 4, read));
        assertArrayEquals(secret, read);
        assertTrue(emmc.DLL_EmmcSecurityDataWrite(security[0] - 3, 4, secret) < 0);
        assertTrue(emmc.DLL_EmmcSecurityDataRead(security[0] - 3, 4, read) < 0);

        assertEquals(0, emmc.DLL_EmmcNormalDataWrite(100, 3, "log".getBytes()));
        assertEquals(0, emmc.DLL_EmmcNormalDataRead(100, 3, read));
        assertEquals("log", new String(read, 0, 3));
        // An offset equal to the size is already past the end, even for a single byte.
        assertTrue(emmc.DLL_EmmcNormalDataRead(normal[0], 1, read) < 0);

        assertEquals(0, emmc.DLL_EmmcSecurityClear());
        assertEquals(0, emmc.DLL_EmmcSecurityDataRead(security[0] - 4, 4, read));
        assertArrayEquals(new byte[4], read);
        assertEquals(0, emmc.DLL_EmmcNormalClear());
        assertEquals(0, emmc.DLL_EmmcNormalDataRead(100, 3, read));
        // Only the 3 bytes this read writes are compared, because the buffer is 4 bytes long.
        assertArrayEquals(new byte[3], java.util.Arrays.copyOf(read, 3));
    }

    @Test
    public void keepsTheDataId() {
        // Length 5 keeps only "ID-42" of the 8 bytes given, so byte 5 of the read buffer must be 0
        // rather than the 'x' that followed.
        assertEquals(0, emmc.DLL_EmmcDataIDWrite((byte) 5, "ID-42xyz".getBytes()));
        byte[] id = new byte[8];
        assertEquals(0, emmc.DLL_EmmcDataIDRead(id));
        assertEquals("ID-42", new String(id, 0, 5));
        assertEquals(0, id[5]);
    }
}
