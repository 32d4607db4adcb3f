package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.LcmDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Client for the customer display service. Every DLL_ call returns -1 until onServiceConnected
 * stores the proxy.
 */
public class Lcm {

    public interface LcmConnectStatusListener{
        void onConnectResult(boolean result);
    }

    private class LcmService implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Cancels the 300 ms timeout, which reports false only when bindService failed.
            mCheckConnectStatTimer.cancel();
            lcmDevice = LcmDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }

    private String TAG = "Lcm";
    private Context mContext;
    private LcmDevice lcmDevice = null;
    private LcmService lcmService = null;
    private String mActionName = "com.pos.aidl.remote.lcm";
    private String mPackageName = "com.pos.services";
    private LcmConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;    //300ms

    public Lcm(Context context, LcmConnectStatusListener listener){
        this.mContext = context;
        lcmService = new LcmService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        this.mListener = listener;
        // BIND_AUTO_CREATE starts the service when needed. If the bind cannot start, the timer's
        // false is the only result.
        final boolean bound = this.mContext.bindService(intent, lcmService, Context.BIND_AUTO_CREATE);
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, not on the main thread.
                if (!bound) {
                    mListener.onConnectResult(false);
                }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    /**
     * @brief Init customer display      need leave out 3 seconds between clr and init, invoke init first 3 min
     *
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_CustomerDisplayInit(){
        // -1 means either "not connected" or a failed remote call.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(lcmDevice != null){
            try{
                // Nothing here enforces the 3-second gap after Clr. Callers must wait themselves.
                iRet = lcmDevice.CustomerDisplayInit(strPkgName.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief Clear customer display display
     *
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_CustomerDisplayClr(){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(lcmDevice != null){
            try{
                iRet = lcmDevice.CustomerDisplayClr(strPkgName.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief Customer display amount
     *
     * @param amount input value
     * @param mode
     * mode:
     *      0x00 Alphanumeric mode
     *      0x01 Number mode
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_CustomerDisplayAmount(int amount, byte mode){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(lcmDevice != null){
            try{
                // amount and mode are forwarded unchanged. No range check happens on this side.
                iRet = lcmDevice.CustomerDisplayAmount(strPkgName.getBytes(), amount, mode);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief Turn off customer display display
     *
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_CustomerDisplayClose(){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(lcmDevice != null){
            try{
                iRet = lcmDevice.CustomerDisplayClose(strPkgName.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Call once. Unbinding twice throws IllegalArgumentException.
     */
    public void DLL_LcmRelease(){
        mCheckConnectStatTimer.cancel();
        if(lcmService != null){
            mContext.unbindService(lcmService);
        }
    }
}
