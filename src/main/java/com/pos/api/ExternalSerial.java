package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.ExternalSerialDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Client for the external serial service. It uses the same bind-then-timeout handshake as the
 * other device classes, but with a 2 s limit.
 */
public class ExternalSerial {

    public interface ExternalSerialConnectStatusListener{
        void onConnectResult(boolean result);
    }

    private class ExternalSerialService implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Cancels the 2 s timeout. It reports false only when bindService failed, so a bind
            // that takes longer still ends in true alone.
            mCheckConnectStatTimer.cancel();
            externalserialDevice = ExternalSerialDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }

    private String TAG = "ExternalSerial";
    private Context mContext;
    private ExternalSerialDevice externalserialDevice = null;
    private ExternalSerialService externalserialService = null;
    private String mActionName = "com.pos.aidl.remote.externalserial";
    private String mPackageName = "com.pos.services";
    private ExternalSerialConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    /**
     * Longer than the 300 ms used by the other device clients.
     */
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 2000;    //2 second


    public ExternalSerial(Context context, ExternalSerialConnectStatusListener listener){
        this.mContext = context;
        externalserialService = new ExternalSerialService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        this.mListener = listener;
        // When the bind cannot start, only the timer reports a result, and it reports false.
        final boolean bound = this.mContext.bindService(intent, externalserialService, Context.BIND_AUTO_CREATE);
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
               // Called on the Timer thread, not the main thread.
               if (!bound) {
                   mListener.onConnectResult(false);
               }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    /**
     * Use the default serial parameters to open the serial port
     *
     * @param comPort SerialPort.COM2 or SerialPort.COM3
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_ExternalSerialOpen(byte comPort){
        // Stays -1 while no proxy is stored, or after a RemoteException.
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(externalserialDevice != null){
            try{
                // comPort is passed on unchanged. No check against COM2/COM3 happens here.
                iRet = externalserialDevice.ExternalSerialOpen(strAppPkgName.getBytes(), comPort);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Use the specified serial parameters to open the serial port
     *
     * @param comPort SerialPort.COM2 or SerialPort.COM3
     * @param strComParam such as: "baudrate=115200, databits=8, stopbits=1, parity=none"
     *                     W5:   "baudrate=19200, databits=8, stopbits=1, parity=none" or "baudrate=115200, databits=8, stopbits=1, parity=none"
     *                     W61:  "baudrate=115200, databits=8, stopbits=1, parity=none"/"baudrate=19200, databits=8, stopbits=1, parity=none"
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_ExternalSerialOpenEx(byte comPort, String strComParam){
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(externalserialDevice != null){
            try{
                // strComParam is dereferenced only once connected. A null value returns -1 before
                // connecting and throws NullPointerException after.
                iRet = externalserialDevice.ExternalSerialOpenEx(strAppPkgName.getBytes(), comPort, strComParam.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Send data through the serial port
     *
     * @param sendBuff send data
     * @param sendLen send data length
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_ExternalSerialSend(byte[] sendBuff, int sendLen){
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(externalserialDevice != null){
            try{
                iRet = externalserialDevice.ExternalSerialSend(strAppPkgName.getBytes(), sendBuff, sendLen);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Receive data through the serial port
     *
     * @param recvBuff receive data buffer
     * @param maxRecvLen max receive data length
     * @return retValue returns the bytes number of received data successful; returns a negative value on failure
     */
    public int DLL_ExternalSerialRecv(byte[] recvBuff, int maxRecvLen){
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(externalserialDevice != null){
            try{
                // Results of zero or more are byte counts, so the -1 from the disconnected path
                // always reads as an error, never as data.
                iRet = externalserialDevice.ExternalSerialRecv(strAppPkgName.getBytes(), recvBuff, maxRecvLen);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Close serial port
     *
     * @return retValue returns 0 when successful; returns a negative value on failure
     */
    public int DLL_ExternalSerialClose(){
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(externalserialDevice != null){
            try{
                iRet = externalserialDevice.ExternalSerialClose(strAppPkgName.getBytes());
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return iRet;
    }



    /**
     * Call once. A second unbindService on the same connection throws IllegalArgumentException.
     */
    public void DLL_ExternalSerialRelease(){
        mCheckConnectStatTimer.cancel();
        if(externalserialService != null){
            mContext.unbindService(externalserialService);
        }
    }


}
