package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.AlcoholDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Client for the alcohol service reached over AIDL. Construction starts the bind, and every DLL_
 * call returns -1 until onServiceConnected has stored the proxy.
 */
public class Alcohol {

    public interface AlcoholConnectStatusListener{
        void onConnectResult(boolean result);
    }

    private class AlcoholService implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Stops the pending timeout task.
            mCheckConnectStatTimer.cancel();
            alcoholDevice = AlcoholDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }

    private String TAG = "Alcohol";
    private Context mContext;
    private AlcoholDevice alcoholDevice = null;
    private AlcoholService alcoholService = null;
    private String mActionName = "com.pos.aidl.remote.alcohol";
    private String mPackageName = "com.pos.services";
    private AlcoholConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;    //300ms


    public Alcohol(Context context, AlcoholConnectStatusListener listener){
        this.mContext = context;
        alcoholService = new AlcoholService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        this.mListener = listener;
        // BIND_AUTO_CREATE starts the service when needed. If the bind cannot happen at all, the
        // timer's false is the only result the listener gets.
        final boolean bound = this.mContext.bindService(intent, alcoholService, Context.BIND_AUTO_CREATE);
        // Created after bindService. On the main thread this still comes first, because
        // onServiceConnected is posted to the main looper and cannot run before the constructor
        // returns.
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
               // Runs on the Timer's own thread, not the main thread.
               if (!bound) {
                   mListener.onConnectResult(false);
               }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    /**
     * @brief Detect alcohol blood concentration
     * @param cmd defined as follow:
     *               IOCTL_CMD_STOP_CHECK   0x30    //stop alcohol detect
     *               IOCTL_CMD_READ_MODSE   0x31
     *               IOCTL_CMD_WRITE_MODSE   0x32
     *               IOCTL_CMD_DETECT   0x33     //detect alcohol
     *               IOCTL_CMD_HEATING  0x34    //start heating
     * @param dataIn input parameters of related data
     * @param dataOut output data of status or others
     *tips: Detection time:
     * sober 3-10s
     * drunk 10-20s
     * serious 20-40s
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_AlcoholCheck(byte cmd, byte dataLen, byte[] dataIn, byte[] dataOut){
        // -1 stands for "not connected yet", a RemoteException and a service-side failure alike,
        // so the value alone cannot tell them apart.
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(alcoholDevice != null){
            try {
                // Every call sends the caller's package name first, encoded with the platform
                // default charset.
                iRet = alcoholDevice.AlcoholCheck(strAppPkgName.getBytes(), cmd, dataLen, dataIn, dataOut);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * @brief Alcohol Set
     * @param cmd defined as follow:
     *            IOCTL_CMD_SET_PUMPTIME   0x40    //set PUMP time
     *            IOCTL_CMD_READ_PUMPTIME   0x41    //read PUMP time
     *            IOCTL_CMD_SET_IDR      0x42   //set IDR
     *            IOCTL_CMD_READ_IDR    0x43  //read IDR
     * @param dataIn input parameters of related data
     * @param dataOut output data of status or others
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_AlcoholSet(byte cmd, byte dataLen, byte[] dataIn, byte[] dataOut){
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(alcoholDevice != null){
            try {
                iRet = alcoholDevice.AlcoholSet(strAppPkgName.getBytes(), cmd, dataLen, dataIn, dataOut);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }


    /**
     * @brief Other operations
     * @param cmd defined as follow:
     *            IOCTL_CMD_WAKEUP   0x50
     *            IOCTL_CMD_RESET   0x51
     *            IOCTL_CMD_PWR_PUMP   0x52
     * @param dataIn input parameters of related data
     * @param dataOut output data of status or others
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_AlcoholOperate(byte cmd, byte dataLen, byte[] dataIn, byte[] dataOut){
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(alcoholDevice != null){
            try {
                iRet = alcoholDevice.AlcoholOperate(strAppPkgName.getBytes(), cmd, dataLen, dataIn, dataOut);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }


    /**
     * Call once per instance. unbindService throws IllegalArgumentException for a connection that
     * is no longer bound.
     */
    public void DLL_AlcoholRelease(){
        mCheckConnectStatTimer.cancel();
        if(alcoholService != null){
            mContext.unbindService(alcoholService);
        }
    }


}
