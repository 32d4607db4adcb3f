package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.FingerPrintDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Client for the fingerprint service. Calls made before onServiceConnected, or before the 300 ms
 * check, return -1 without reaching the service.
 */
public class FingerPrint {

    public interface FingerPrintConnectStatusListener{
        void onConnectResult(boolean result);
    }

    private class FingerPrintService implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Cancels the timeout task, which tells false only when bindService failed.
            mCheckConnectStatTimer.cancel();
            fingerprintDevice = FingerPrintDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }

    private String TAG = "FingerPrint";
    private Context mContext;
    private FingerPrintDevice fingerprintDevice = null;
    private FingerPrintService fingerprintService = null;
    private String mActionName = "com.pos.aidl.remote.fingerprint";
    private String mPackageName = "com.pos.services";
    private FingerPrintConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;    //300ms


    public FingerPrint(Context context, FingerPrintConnectStatusListener listener){
        this.mContext = context;
        fingerprintService = new FingerPrintService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        this.mListener = listener;
        // The listener is assigned before this bind, so onServiceConnected always finds it set.
        final boolean bound = this.mContext.bindService(intent, fingerprintService, Context.BIND_AUTO_CREATE);
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
               // Executes on the Timer thread rather than the main thread.
               if (!bound) {
                   mListener.onConnectResult(false);
               }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    /**
     * @brief power on and init fingerprint
     *
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_FingerPrintOpen(){
        // -1 covers both "not connected" and a failed remote call.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(fingerprintDevice != null){
            try{
                // The package name is sent as bytes in the platform default charset.
                iRet = fingerprintDevice.FingerPrintOpen(strPkgName.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief power off fingerprint
     *
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_FingerPrintClose(){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(fingerprintDevice != null){
            try{
                iRet = fingerprintDevice.FingerPrintClose(strPkgName.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief register fingerprint, if you want to get the registered ID, pass "int[] ID = new int[1]" and read "ID[0]"
     **/
    public int DLL_FingerPrintRegister(int[] scanID){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(fingerprintDevice != null){
            try{
                iRet = fingerprintDevice.FingerPrintRegister(strPkgName.getBytes(), scanID);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief match fingerprint, if you want to get the matched ID, pass "int[] ID = new int[1]" and read "ID[0]"
     * it returns the matched ID of templates
     */
    public int DLL_FingerPrintMatch(int[] matchID){
        // Because the doc says the return can carry a template ID, only negative values mark
        // failure. That includes the -1 used while disconnected.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(fingerprintDevice != null){
            try{
                iRet = fingerprintDevice.FingerPrintMatch(strPkgName.getBytes(), matchID);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief read template, the param data needs new byte[770]
     * @param ID defined as follow:
     *      FPRINT_ID_RAM_FEATURE	0x00
     *      FPRINT_ID_RAM_REG_MODELA	0x00
     *      FPRINT_ID_RAM_REG_MODELB	0x01
     *      FPRINT_ID_ROM0   0x00
     *      FPRINT_ID_ROM1   0x01
     *      FPRINT_ID_ROM2   0x02
     *      FPRINT_ID_ROM3   0x03
     *      FPRINT_ID_ROM4   0x04
     *      FPRINT_ID_ROM5   0x05
     *      FPRINT_ID_ROM6   0x06
     *      FPRINT_ID_ROM7   0x07
     *      FPRINT_ID_ROM8   0x08
     *      FPRINT_ID_ROM9   0x09
     * @param data data buffer
     * @param dataLen data length
     *          template length is 770bytes,
     *          other data length is 256bytes
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_FingerPrintRead(byte ID, byte[] data, int[] dataLen){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(fingerprintDevice != null){
            try{
                // No buffer sizes are checked here. data and dataLen are forwarded exactly as the
                // caller allocated them.
                iRet = fingerprintDevice.FingerPrintRead(strPkgName.getBytes(), ID, data, dataLen);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief delete template which ID in [1 - FPRINT_ID_TEM_MAX] , param ID eg the matchID
     */
    public int DLL_FingerPrintDelete(byte ID){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(fingerprintDevice != null){
            try{
                // ID is a Java byte and therefore signed. IDs above 127 need a cast, for example
                // (byte) 200 holds -56 on this side.
                iRet = fingerprintDevice.FingerPrintDelete(strPkgName.getBytes(), ID);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Call once. Unbinding an unregistered connection throws IllegalArgumentException.
     */
    public void DLL_FingerPrintRelease(){
        mCheckConnectStatTimer.cancel();
        if(fingerprintService != null){
            mContext.unbindService(fingerprintService);
        }
    }
}
