/*
 * Binds to a remote system service, chosen by action and package, and forwards device operations
 * over its AIDL binder: beeper, clock, LEDs, serial numbers, MAC addresses, IMEI, reset, shutdown,
 * standby, keyboard test and dial disabling. Construction starts the bind and a 300 ms one-shot
 * timer. The connection callback cancels the timer, stores sysDevice and reports true, while the
 * timer reports false only when bindService returned false. Each DLL_ method sends the calling
 * app's package name as bytes with its arguments and returns the remote result, or -1 when
 * sysDevice is null or RemoteException is thrown. DLL_SysGetDLLVersion is the only one answered
 * locally.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.SysDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Sys {
    private Context mContext;
    private String TAG = "Sys";
    /**
     * Null until onServiceConnected. Because every forwarding method checks it, a call made right
     * after construction returns -1.
     */
    private SysDevice sysDevice = null;
    private SysService sysService = null;
    /**
     * Together with mPackageName this forms the Intent; setPackage limits resolution to that one
     * package.
     */
    private String mActionName = "com.pos.aidl.remote.sys";
    private String mPackageName = "com.pos.services";
    private SysConnectStatusListener mListener = null;
    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    /**
     * Only 300 ms, against 2000 in Serial. False is reported only when bindService failed, so a
     * service that takes longer to start is not reported as false.
     */
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300; //超检检测连接状态时间

    /**
     * 用于通知应用层sys服务连接结果的回调接口
     */
    public interface SysConnectStatusListener {
        /**
         * 通知服务连接成功或超时连接失败
         * @param success true连接成功，否则连接失败
         */
        void onConnectResult(boolean success);
    }

    /**
     * Connection callbacks arrive on the main thread, while the timer's false result is delivered
     * on the Timer's background thread, so a listener may be called from either.
     */
    private class SysService implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // onServiceDisconnected is empty, so sysDevice keeps the old binder after a
            // disconnect, and calls then depend on the RemoteException catch.
            Log.d(TAG, "onServiceConnected");
            // stop the timer when service connect success
            mCheckConnectStatTimer.cancel();
            // asInterface turns the IBinder into the SysDevice proxy that the DLL_ methods use.
            sysDevice = SysDevice.Stub.asInterface(service);
            // The listener is called without a null check, so the constructor needs a non-null
            // one.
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
    public Sys(Context context, SysConnectStatusListener listener){
        //启动服务
        mContext = context;
        sysService = new SysService();
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        mListener = listener;
        // Records whether the bind could start, not whether it has connected. It is final so the
        // timer task can capture it.
        final boolean bound = mContext.bindService(intent, sysService, Context.BIND_AUTO_CREATE);
        //开启检测连接状态定时器
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            @Override
            public void run() {
                // time is up
                if (!bound) {
                    // With a started bind this branch is skipped, so a connection that does not
                    // arrive within the delay produces no callback at all.
                    mListener.onConnectResult(false);
                }
            }
        };
        // Runs once after the 300 ms delay unless it is cancelled first by onServiceConnected or
        // DLL_SysRelease.
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }
	/**
     * 鸣叫
     */
    public int DLL_SysBeep() {
		int iRet = -1;
        // The package name is looked up on every call and sent in the platform default charset, so
        // the service receives the caller's package with each request.
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				iRet = sysDevice.SysBeep(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 连续鸣叫
     * @param mode 鸣叫模式
     * @param dlyTimeMs 延时时间
     */
    public int DLL_SysBeef(byte mode, byte[] dlyTimeMs) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// mode and the dlyTimeMs array go to the service as given, with no length check on
				// dlyTimeMs here.
				iRet = sysDevice.SysBeef(strPkgName.getBytes(),mode,dlyTimeMs);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 设置系统时间
     * @param dateTime YYYYMMDDHHMMSS.
     */
    public int DLL_SysSetDateTime(byte[] dateTime) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// The array is sent unchanged; neither its length nor the YYYYMMDDHHMMSS layout is
				// checked in this class.
				iRet = sysDevice.SysSetDateTime(strPkgName.getBytes(), dateTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

        return iRet;
    }

    /**
     * 获取系统时间
     * @param dateTime YYYYMMDDHHMMSS.
     */
    public int DLL_SysGetDateTime(byte[] dateTime) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// The caller supplies the buffer. On the -1 path before connection it is left as
				// the caller passed it.
				iRet = sysDevice.SysGetDateTime(strPkgName.getBytes(), dateTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 读取安全芯片序列号
     * @param serialNo 安全芯片序列号
     */
    public int DLL_SysReadSecurityChipSN(byte[] serialNo) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// Same pattern, with serialNo as the caller-owned buffer.
				iRet = sysDevice.SysReadSecurityChipSN(strPkgName.getBytes(), serialNo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 获取系统版本
     * @param buf 系统版本
     */
    public int DLL_SysGetVersion(byte[] buf) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// Asks the service for its version, unlike DLL_SysGetDLLVersion, which answers
				// locally.
				iRet = sysDevice.SysGetVersion(strPkgName.getBytes(),buf);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 获取DLLSys Version
     * @param version [0] 主版本号, [1] 修正号, [2] build号
     */
    public int DLL_SysGetDLLVersion(byte[] version) {
		int iRet = -1;
		// No service call is made, so this works before connection and returns 0. version needs at
		// least three elements, or an ArrayIndexOutOfBoundsException is thrown. For example, new
		// byte[3] becomes {1, 0, 0}.
		version[0] = 1;
        version[1] = 0;
        version[2] = 0;
        iRet = 0;
        return iRet;
    }

    /**
     * LED控制
     * @param index LED序号
     * @param mode LED控制模式
     */
    public int DLL_SysLedControl(byte index, byte mode) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// index and mode are forwarded as raw bytes; no range is enforced here.
				iRet = sysDevice.SysLedControl(strPkgName.getBytes(),index,mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 设置产品系列号
     * @param snLen 产品系列号长度
     * @param serialNo 产品系列号
     */
    public int DLL_SysWriteSN(byte snLen, byte[] serialNo) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// snLen is sent separately and is never compared with serialNo.length, so the
				// caller must keep the two consistent.
				iRet = sysDevice.SysWriteSN(strPkgName.getBytes(),snLen,serialNo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 获取产品系列号
     * @param serialNo 产品系列号数据
     */
    public int DLL_SysReadSN(byte[] serialNo) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// Reads into the caller's serialNo array through the service.
				iRet = sysDevice.SysReadSN(strPkgName.getBytes(),serialNo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 读取篡改检测记录
     * @param date 最近一次篡改检测发生的时间
     * @param record 篡改检测记录
     */
    public int DLL_SysReadTamperRecord(byte[] date, byte[] record) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // Both caller arrays, date and record, go in one remote call.
                iRet = sysDevice.SysReadTamperRecord(strPkgName.getBytes(), date, record);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 获取以太网Mac地址
     * @param macAddr 以太网Mac地址
     */
    public int DLL_SysGetEthMacAddr(byte[] macAddr) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// Reads the Ethernet MAC into the caller's macAddr through the service.
				iRet = sysDevice.SysGetEthMacAddr(strPkgName.getBytes(),macAddr);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 获取蓝牙Mac地址
     * @param macAddr 蓝牙Mac地址
     */
    public int DLL_SysGetBlthMac(byte[] macAddr) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // Same pattern as the Ethernet read, for Bluetooth.
                iRet = sysDevice.SysGetBlthMac(strPkgName.getBytes(),macAddr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 设置以太网Mac地址
     * @param macAddr 以太网Mac地址
     */
    public int DLL_SysSetEthMacAddr(byte[] macAddr) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // The remote method is SysSetEthMac, although the wrapper is named
                // DLL_SysSetEthMacAddr.
                iRet = sysDevice.SysSetEthMac(strPkgName.getBytes(),macAddr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 设置蓝牙Mac地址
     * @param macAddr 蓝牙Mac地址
     */
    public int DLL_SysSetBlthMac(byte[] macAddr) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // macAddr is forwarded unchanged; its length and format are not checked here.
                iRet = sysDevice.SysSetBlthMac(strPkgName.getBytes(),macAddr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 获取IMEI
     * @param imei IMEI号
     */
    public int DLL_SysGetIMEI(byte[] imei) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// Reads into the caller's imei array; on the -1 path the array is left as it was.
				iRet = sysDevice.SysGetIMEI(strPkgName.getBytes(),imei);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * Software Reset(系统重启)
     * @param mode 重启模式
     */
    public int DLL_SysSoftReset(byte mode) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // mode is forwarded as a single byte with no check in this class.
                iRet = sysDevice.SysSoftReset(strPkgName.getBytes(), mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Shutdown(系统关机)
     */
    public int DLL_SysShutdown() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // Sends only the package name; the return value is whatever the service gives
                // back.
                iRet = sysDevice.SysShutdown(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int DLL_SysStandby() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // Same package-only call as the shutdown method above.
                iRet = sysDevice.SysStandby(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }
    /**
     * 键盘测试开始
     */
    public int DLL_KbTestStart() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // This class keeps no keyboard-test state, so nothing here requires
                // DLL_KbTestStart before DLL_KbGetKey or DLL_KbTestStop.
                iRet = sysDevice.KbTestStart(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 获取键值
     * @param keyValue 键值
     */
    public int DLL_KbGetKey(byte[] keyValue) {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// keyValue is the caller's array, passed straight through.
				iRet = sysDevice.KbGetKey(strPkgName.getBytes(),keyValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 键盘测试结束
     */
    public int DLL_KbTestStop() {
		int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
			try {
				// Sends only the package name, just as the start call does.
				iRet = sysDevice.KbTestStop(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return iRet;
    }

    /**
     * 禁止系统自带拨号
     */
    public int DLL_SysDisableTelPhone() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if(sysDevice != null) {
            try {
                // Sends only the package name; the effect depends on the service's handling.
                iRet = sysDevice.SysDisableTelPhone(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }
    /**
     * Cancels the timer and unbinds the connection. sysDevice still holds the last binder after
     * this call.
     */
    public void DLL_SysRelease() {
        // The connection callback may already have cancelled the timer; a repeated cancel has no
        // further effect.
        mCheckConnectStatTimer.cancel();
        if (sysService != null) {
            mContext.unbindService(sysService);
        }
    }


}
