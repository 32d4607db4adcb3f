package com.pos.services;

import static com.pos.services.PosServices.NONE;
import static com.pos.services.PosServices.NOT_OPEN;
import static com.pos.services.PosServices.answer;
import static com.pos.services.PosServices.put;

import com.pos.aidl.device.IccDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the contact card reader of the terminal's com.pos.services app. The card in each
 * slot is its ATR in cards; pan is the card's PAN. It runs no card operating system.
 */
public class IccService extends IccDevice.Stub {
    public final Map<Byte, byte[]> cards = new HashMap<>();
    public byte[] pan;

    private final Set<Byte> opened = new HashSet<>();

    @Override
    public int IccOpen(byte[] packageName, byte slot, byte vccMode, byte[] ATR) {
        int ret = put(cards.get(slot), ATR);
        if (ret == 0) {
            opened.add(slot);
        }
        return ret;
    }

    @Override
    public int IccClose(byte[] packageName, byte slot) {
        opened.remove(slot);
        return 0;
    }

    @Override
    public int IccCommand(byte[] packageName, byte slot, byte[] apduSend, byte[] apduRecv) {
        return opened.contains(slot) ? answer(apduSend, apduRecv) : NOT_OPEN;
    }

    @Override
    public int IccCheck(byte[] packageName, byte slot) {
        return cards.containsKey(slot) ? 0 : NONE;
    }

    @Override
    public int IccSelectEtu(byte[] packageName, byte slot, byte mode) {
        return 0;
    }

    @Override
    public int IccGetPan(byte[] packageName, byte[] pan) {
        return put(this.pan, pan);
    }
}
