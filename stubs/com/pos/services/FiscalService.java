package com.pos.services;

import com.pos.aidl.device.FiscalDevice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fiscal journal of the terminal's com.pos.services app: records kept in memory,
 * each with its date-time.
 */
public class FiscalService extends FiscalDevice.Stub {
    public static final byte[] VERSION = "FISCAL-STANDIN-1.0".getBytes();

    /** Each record as {date-time, data}. */
    public final List<String[]> records = new ArrayList<>();

    @Override
    public boolean FiscalAppend(byte[] packageName, byte[] dateTime, byte[] data) {
        return records.add(new String[] {new String(dateTime), new String(data)});
    }

    @Override
    public boolean FiscalAppendFixedData(byte[] packageName, byte[] jobNumber, byte[] time, int length) {
        return length <= jobNumber.length
                && records.add(new String[] {new String(time), new String(jobNumber, 0, length)});
    }

    /** Writes the records whose date-time starts with the filter, a line each, to the file. */
    @Override
    public boolean FiscalGetMessage(byte[] packageName, byte[] filter, byte[] filename, int[] found) {
        String prefix = new String(filter);
        List<String> lines = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].startsWith(prefix)) {
                lines.add(record[0] + " " + record[1]);
            }
        }
        try {
            Files.write(Paths.get(new String(filename)), lines);
        } catch (IOException e) {
            return false;
        }
        found[0] = lines.size();
        return true;
    }

    /**
     * Fills number with the first and last record number (from 1) and the count of the records
     * from the start to the end date, and dates with their first and last date-times.
     */
    @Override
    public boolean FiscalGetMessageDayNumber(byte[] packageName, byte[] startTime, byte[] endTime, int[] number, String[] dates) {
        String start = new String(startTime);
        String end = new String(endTime);
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            String dateTime = records.get(i)[0];
            if (dateTime.compareTo(start) >= 0 && dateTime.substring(0, Math.min(end.length(), dateTime.length())).compareTo(end) <= 0) {
                if (count++ == 0) {
                    number[0] = i + 1;
                    dates[0] = dateTime;
                }
                number[1] = i + 1;
                dates[1] = dateTime;
            }
        }
        number[2] = count;
        return count > 0;
    }

    @Override
    public boolean FiscalGetVersion(byte[] packageName, byte[] version) {
        return PosServices.put(VERSION, version) == 0;
    }

    @Override
    public boolean FiscalClear(byte[] packageName) {
        records.clear();
        return true;
    }
}
