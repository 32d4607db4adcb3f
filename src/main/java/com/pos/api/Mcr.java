package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.McrDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * DESCRIPTION:  磁条卡设备操作类
 */
public class Mcr {
    /**
     * Each instance binds its own connection in the constructor and must be released with
     * DLL_McrRelease. Until the binding completes, mcrDevice is null and every device call returns
     * -1.
     */
    private String TAG = "Mcr";
    private Context mContext;
    private McrDevice mcrDevice = null;
    private McrService mcrService = null;
    private String mActionName = "com.pos.aidl.remote.mcr";
    private String mPackageName = "com.pos.services";
    private McrConnectStatusListener mListener = null;

    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    /**
     * Milliseconds to wait before reporting false when the bind could not start. It is static
     * and not final, so a change affects every instance constructed afterwards.
     */
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

    /**
     * 用于绑定服务，与服务建立连接时使用的接口
     */
    private class McrService implements ServiceConnection {
        /**
         * Delivered on the main thread. The timer reports false only when bindService failed,
         * so a binding that completes after the timeout still yields true alone.
         */
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            mCheckConnectStatTimer.cancel();
            mcrDevice = McrDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }
        /**
         * mcrDevice keeps the old binder here. A call on a dead binder throws RemoteException,
         * which each method turns into -1.
         */
        public void onServiceDisconnected(ComponentName className) {
        }
    }

    /**
     * 磁条卡服务连接状态监听接口
     */
    public interface McrConnectStatusListener {
        void onConnectResult(boolean result);
    }

    /**
     * 功能：构造函数，获取设备上Mcr服务的实例
     * @param context 调用方的context
     */
    public Mcr(Context context, McrConnectStatusListener listener) {
        mContext = context;
        mcrService = new McrService();

        // 绑定服务
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        // The listener must not be null, because the timeout task and onServiceConnected both call
        // it without a check.
        mListener = listener;
        final boolean bound = mContext.bindService(intent, mcrService, Context.BIND_AUTO_CREATE);
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            public void run() {
                // Runs on the timer's own background thread, not the main thread.
                if (!bound) {
                    mListener.onConnectResult(false);
                }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    /**
     * 功能: 磁卡控制初始化上电
     * @return 成功返回0，否则返回负数
     */
    public int DLL_McrOpen() {
        // -1 means either not connected yet or a swallowed RemoteException, so the value alone
        // cannot tell the two apart.
        int iRet = -1;
        // The caller's package name is sent with every request, encoded in the platform default
        // charset.
        String strPkgName = Utils.getPkgName(mContext);
        if (mcrDevice != null) {
            try {
                iRet = mcrDevice.McrOpen(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 刷卡关闭，断电
     * @return 成功返回0，否则返回负数
     */
    public int DLL_McrClose() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (mcrDevice != null) {
            try {
                iRet = mcrDevice.McrClose(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 复位磁卡设备
     * @return 成功返回0，否则返回负数
     */
    public int DLL_McrReset() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (mcrDevice != null) {
            try {
                iRet = mcrDevice.McrReset(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 检测卡片状态
     * @return 成功,否则返回负值
     */
    public int DLL_McrCheck() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (mcrDevice != null) {
            try {
                iRet = mcrDevice.McrCheck(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 读取磁条卡三轨数据数据
     * @param track1Len 1磁道数据长度
     * @param track1   1磁道数据
     * @param track2Len  2磁道数据长度
     * @param track2     2磁道数据
     * @param track3Len  3磁道数据长度
     * @param track3     3磁道数据
     * @return 成功返回0,否则返回负数
     */
    public int DLL_McrRead(byte[] track1Len, byte[] track1, byte[] track2Len, byte[] track2, byte[] track3Len, byte[] track3) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (mcrDevice != null) {
            try {
                iRet = mcrDevice.McrRead(strPkgName.getBytes(), track1Len, track1, track2Len, track2, track3Len, track3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 读磁卡读卡器的版本号
     * @param version 版本号输出
     * @return 成功返回0,否则返回负数
     */
    public int DLL_McrReadVersion(byte[] version) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(mcrDevice != null){
            try {
                iRet = mcrDevice.McrReadVersion(strPkgName.getBytes(), version);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能:释放设备
     */
    public void DLL_McrRelease() {
        mCheckConnectStatTimer.cancel();
        if (mcrService != null) {
            // The timer is cancelled above, so the listener hears nothing after release.
            // Unbinding the same connection twice makes unbindService throw
            // IllegalArgumentException.
            mContext.unbindService(mcrService);
        }
    }
}
