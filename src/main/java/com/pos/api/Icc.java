/*
 * Binds to a remote ICC service by explicit action and package, then forwards smart-card calls to
 * the binder proxy it receives. The constructor starts the bind and a 300 ms timer. If bindService
 * returned false, the timer reports false to the listener. Otherwise onServiceConnected cancels
 * the timer, stores the proxy and reports true. Each DLL_ method sends the caller's package name
 * as bytes plus its own arguments, and returns -1 until the proxy is set or when the remote call
 * throws. DLL_IccRelease cancels the timer and unbinds.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.IccDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Icc{

    public interface IccConnectStatusListener{
        void onConnectResult(boolean result);
    }

    private class IccService implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
           Log.d(TAG, "onServiceConnected");
            // Cancels the timeout. A late bind yields true here alone; the timer reports false
            // only when bindService failed.
            mCheckConnectStatTimer.cancel();
            // From this point on, the DLL_ methods reach the service instead of returning -1, so
            // callers should wait for the true result before using them.
            iccDevice = IccDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }

    private String TAG = "Icc";
    private Context mContext;
    private IccDevice iccDevice = null;
    private IccService iccService = null;
    private String mActionName = "com.pos.aidl.remote.icc";
    private String mPackageName = "com.pos.services";
    private IccConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    /**
     * Sets only when a failed bind is reported; a bind that succeeds later still ends with the
     * true callback.
     */
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;    //300ms


    public Icc(Context context, IccConnectStatusListener listener){
        this.mContext = context;
        iccService = new IccService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        this.mListener = listener;
        // Captured as final so the anonymous TimerTask can read the bind result when it fires.
        final boolean bound = this.mContext.bindService(intent, iccService, Context.BIND_AUTO_CREATE);
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, so the false callback does not arrive
                // on the main thread.
                if (!bound) {
                    mListener.onConnectResult(false);
                }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    public int DLL_IccOpen(byte slot, byte vccMode, byte[] ATR){
        // -1 covers both cases: not yet connected, and a RemoteException caught below.
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(iccDevice != null){
            try {
                // getBytes uses the platform default charset to encode the package name.
                iRet = iccDevice.IccOpen(strAppPkgName.getBytes(), slot, vccMode, ATR);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_IccClose(byte slot){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(iccDevice != null){
            try {
                iRet = iccDevice.IccClose(strPkgName.getBytes(), slot);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_IccCommand(byte slot, byte[] apduSend, byte[] apduRecv){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(iccDevice != null){
            try {
                // apduRecv is filled by the remote side.
                iRet = iccDevice.IccCommand(strPkgName.getBytes(), slot, apduSend, apduRecv);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_IccCheck(byte slot){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(iccDevice != null){
            try {
                iRet = iccDevice.IccCheck(strPkgName.getBytes(), slot);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_IccSelectEtu(byte slot, byte mode){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(iccDevice != null){
            try {
                iRet = iccDevice.IccSelectEtu(strPkgName.getBytes(), slot, mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_IccGetPan(byte[] pan){
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(iccDevice != null){
            try {
                iRet = iccDevice.IccGetPan(strPkgName.getBytes(), pan);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public void DLL_IccRelease(){
        // Cancelling first keeps a pending false report from firing after release.
        mCheckConnectStatTimer.cancel();
        if(iccService != null){
            mContext.unbindService(iccService);
        }
    }
}
