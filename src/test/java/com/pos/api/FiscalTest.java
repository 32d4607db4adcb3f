/*
 * Checks the fiscal journal. Records appended with a 14-character timestamp can be written to a
 * file by day prefix, counted over a range of days, and cleared. The four appends span three days,
 * so the query for 20261217 sees only the middle two records.
 */
package com.pos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pos.services.FiscalService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FiscalTest extends TerminalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keepsTheJournalAndFindsItsRecords() throws Exception {
        Fiscal fiscal = new Fiscal(app, heard::add);
        connect();
        assertTrue(fiscal.DLL_FiscalAppend("20261216180000".getBytes(), "sale 1".getBytes()));
        assertTrue(fiscal.DLL_FiscalAppend("20261217093000".getBytes(), "sale 2".getBytes()));
        // Only the first 4 bytes of "JOB7-extra" are kept, so the journal line reads "JOB7".
        assertTrue(fiscal.DLL_FiscalAppendFixedData("JOB7-extra".getBytes(), "20261217101500".getBytes(), 4));
        assertTrue(fiscal.DLL_FiscalAppend("20261218080000".getBytes(), "sale 3".getBytes()));

        File file = new File(folder.getRoot(), "day.txt");
        int[] found = new int[1];
        assertTrue(fiscal.DLL_FiscalGetMessage("20261217".getBytes(), file.getPath().getBytes(), found));
        assertEquals(2, found[0]);
        // Each matching record is written as its timestamp, a space and its text, in the order it
        // was appended.
        assertEquals(List.of("20261217093000 sale 2", "20261217101500 JOB7"), Files.readAllLines(file.toPath()));

        int[] numbers = new int[3];
        String[] dates = new String[2];
        assertTrue(fiscal.DLL_FiscalGetMessageDayNumber("20261217".getBytes(), "20261218".getBytes(), numbers, dates));
        // Of the four records, the second to the fourth fall between the two days: three in all,
        // the first dated 20261217093000 and the last 20261218080000.
        assertArrayEquals(new int[] {2, 4, 3}, numbers);
        assertArrayEquals(new String[] {"20261217093000", "20261218080000"}, dates);

        byte[] version = new byte[32];
        assertTrue(fiscal.DLL_FiscalGetVersion(version));
        assertArrayEquals(FiscalService.VERSION, Arrays.copyOf(version, FiscalService.VERSION.length));

        assertTrue(fiscal.DLL_FiscalClear());
        // After clearing, the query fails and sets the third slot from 3 to 0.
        assertFalse(fiscal.DLL_FiscalGetMessageDayNumber("20261217".getBytes(), "20261218".getBytes(), numbers, dates));
        assertEquals(0, numbers[2]);
    }
}
