/*
 * Binds to a remote serial service, chosen by action and package, and forwards each serial
 * operation over the AIDL binder it receives. The constructor starts the bind and a one-shot
 * timer. The connection callback cancels the timer, stores the binder in serialDevice and reports
 * true to the listener. The timer reports false only when bindService itself returned false. Each
 * DLL_ operation checks serialDevice, sends the calling app's package name as bytes with its own
 * arguments, and returns the remote result, or -1 when there is no connection yet or the call
 * throws RemoteException.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.SerialDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Serial {
    private Context mContext;
    private String TAG = "Serial";
    /**
     * Stays null until onServiceConnected runs, and every DLL_ method tests it, so a call made
     * before the connection callback returns -1 without reaching the service.
     */
    private SerialDevice serialDevice = null;
    private SerialService serialService = null;
    /**
     * Together with mPackageName this selects the service; setPackage restricts the Intent to that
     * one package.
     */
    private String mActionName = "com.pos.aidl.remote.serial";
    private String mPackageName = "com.pos.services";
    private SerialConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 2000; //超检检测连接状态时间

    /**
     * 用于通知应用层serial服务连接结果的回调接口
     */
    public interface SerialConnectStatusListener {
        /**
         * 通知服务连接成功或超时连接失败
         * @param success true连接成功，否则连接失败
         */
        void onConnectResult(boolean success);
    }

    /**
     * Android delivers these callbacks on the main thread, so a true result reaches the listener
     * there, while a false result comes from the Timer's own background thread.
     */
    private class SerialService implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // onServiceDisconnected below leaves serialDevice as it is, so later calls still go to
            // the old binder and rely on the RemoteException catch.
            Log.d(TAG, "onServiceConnected");
            // stop the timer when service connect success
            mCheckConnectStatTimer.cancel();
            // asInterface wraps the raw IBinder in the SerialDevice proxy that all DLL_ methods
            // use.
            serialDevice = SerialDevice.Stub.asInterface(service);
            // The constructor's listener is called here without a null check, so it must not be
            // null.
            mListener.onConnectResult(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }
    /**
     * 构造函数
     * @param context
     * @param listener 用于通知连接成功或连接失败的回调
     */
    public Serial(Context context, SerialConnectStatusListener listener){
        //启动串口服务
        mContext = context;
        // The ServiceConnection is kept in a field because DLL_SerialRelease must pass the same
        // instance to unbindService.
        serialService = new SerialService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        mListener = listener;
        // bindService reports only whether the bind could start, not whether it has connected. The
        // value is final so the timer task can read it later.
        final boolean bound = mContext.bindService(intent, serialService, Context.BIND_AUTO_CREATE);
        //开启检测连接状态定时器
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
                // time is up
                if (!bound) {
                    // Only a failed bindService leads to false. If the bind started but no
                    // connection arrives within the delay, the task does nothing and no result is
                    // reported.
                    mListener.onConnectResult(false);
                }
            }
        };
        // Runs once after 2000 ms. A cancel in onServiceConnected or DLL_SerialRelease stops it
        // only if it has not run yet.
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);

    }

    public int DLL_SerialOpen() {
        int iRet = -1;
        // Every call resolves the package name again and sends it as bytes in the platform default
        // charset, so the service receives the calling app's package with each request.
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null) {
            try {
                iRet = serialDevice.SerialOpen(strAppPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return iRet;
    }

    public int DLL_SerialSend(byte[] sendBuff, int sendLen) {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null){
            try {
                // sendLen is forwarded unchanged; nothing here checks it against sendBuff.length.
                iRet = serialDevice.SerialSend(strAppPkgName.getBytes(),sendBuff,sendLen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }
    
    public int DLL_SerialRecv(byte[] recvBuff, int maxRecvLen, int timeout) {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null){
            try {
                // The caller owns recvBuff; when -1 comes back before any connection, the buffer
                // has not been touched.
                iRet = serialDevice.SerialRecv(strAppPkgName.getBytes(),recvBuff,maxRecvLen,timeout);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_SerialSendCrc32Packet(byte[] sendBuff, int sendLen, byte cmd) {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice!= null){
            try {
                // No CRC is computed in this class. The buffer, length and one-byte command go to
                // the service as given.
                iRet = serialDevice.SerialSendCrc32Packet(strAppPkgName.getBytes(),sendBuff,sendLen,cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_SerialRecvCrc32Packet(byte[] recvBuff, int[] recvLen, int timeout) {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null){
            try {
                // recvLen is an int array, not an int, and is passed straight through with
                // recvBuff and timeout.
                iRet = serialDevice.SerialRecvCrc32Packet(strAppPkgName.getBytes(),recvBuff,recvLen,timeout);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }


    public int DLL_SerialSendCrc16Packet(byte[] sendBuff, int sendLen, byte[] cmdArray) {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null){
            try {
                // Takes the command as a byte array, where the CRC32 variant takes a single byte.
                iRet = serialDevice.SerialSendCrc16Packet(strAppPkgName.getBytes(),sendBuff,sendLen,cmdArray);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_SerialRecvCrc16Packet(byte[] recvBuff, int[] recvLen, int timeout) {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null) {
            try {
                iRet = serialDevice.SerialRecvCrc16Packet(strAppPkgName.getBytes(), recvBuff, recvLen, timeout);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_SerialClose() {
        int iRet = -1;
        String strAppPkgName = Utils.getPkgName(mContext);
        if(serialDevice != null) {
            try {
                // Closes only through the service and does not unbind; unbinding is left to
                // DLL_SerialRelease.
                iRet = serialDevice.SerialClose(strAppPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Cancels the timeout timer and unbinds. serialDevice keeps its last value.
     */
    public void DLL_SerialRelease() {
        // The connection callback may already have cancelled this timer; a second cancel has no
        // further effect.
        mCheckConnectStatTimer.cancel();

        if (serialService != null) {
            mContext.unbindService(serialService);
        }
    }

}
