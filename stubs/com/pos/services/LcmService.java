package com.pos.services;

import static com.pos.services.PosServices.NOT_OPEN;

import com.pos.aidl.device.LcmDevice;

/**
 * Stand-in for the customer display of the terminal's com.pos.services app: what it shows goes
 * to System.out and stays in shown.
 */
public class LcmService extends LcmDevice.Stub {
    public String shown = "";

    private boolean init;

    @Override
    public int CustomerDisplayInit(byte[] packageName) {
        init = true;
        return 0;
    }

    @Override
    public int CustomerDisplayClr(byte[] packageName) {
        if (!init) {
            return NOT_OPEN;
        }
        shown = "";
        return 0;
    }

    @Override
    public int CustomerDisplayAmount(byte[] packageName, int amount, byte mode) {
        if (!init) {
            return NOT_OPEN;
        }
        shown = Integer.toString(amount);
        System.out.println("Customer display: " + shown);
        return 0;
    }

    @Override
    public int CustomerDisplayClose(byte[] packageName) {
        init = false;
        return 0;
    }
}
