/*
 * Wraps a remote scanner service reached through Android service binding, exposing open, close,
 * mode, trigger, read and key operations as int-returning methods. The constructor starts the bind
 * and a one-shot 300 ms timer. The connection callback cancels the timer, stores the proxy and
 * reports true; the timer reports false only if bindService refused. Each method returns -1 before
 * the proxy exists or when the remote call throws. DLL_ScanRelease cancels the timer and unbinds.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.ScanDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Scan {
	private String TAG = "Scan";
	private ScanService scanService = null;
	/**
	 * Null until onServiceConnected runs; each DLL_Scan method checks it, so calls made before the
	 * bind completes return -1.
	 */
	private ScanDevice scanDevice = null;
	private Context mContext;
	private String mActionName = "com.pos.aidl.remote.scan";
	private String mPackageName = "com.pos.services";

	public interface ScanConnectStatusListener {
		void onConnectResult(boolean result);
	}

	private ScanConnectStatusListener mListener = null;
	private Timer mCheckConnectStatTimer;
	private TimerTask mCheckConnectStatTask;
	/**
	 * Milliseconds before the listener is told false when the bind could not start.
	 */
	private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

	private class ScanService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			// The timeout tells false only when bindService failed, so the listener hears true
			// alone even after a slow bind.
			mCheckConnectStatTimer.cancel();
			scanDevice = ScanDevice.Stub.asInterface(service);
			// This runs on the main thread, while a false report comes from the Timer's thread.
			mListener.onConnectResult(true);
		}

		/**
		 * scanDevice is kept after a disconnect, so later calls hit the old proxy, and the
		 * RemoteException they throw is caught, returning -1.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	public Scan(Context context, ScanConnectStatusListener listener) {
		mContext = context;
		scanService = new ScanService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// Only says whether binding could start; the proxy arrives later through ScanService.
		final boolean bound = mContext.bindService(intent, scanService, Context.BIND_AUTO_CREATE);
		mCheckConnectStatTimer = new Timer();
		mCheckConnectStatTask = new TimerTask() {
			@Override
			public void run() {
				// Example: a refused bind gives onConnectResult(false) after 300 ms; an accepted
				// bind that never connects reports nothing.
				if (!bound) {
					mListener.onConnectResult(false);
				}
			}
		};
		mCheckConnectStatTimer.schedule(mCheckConnectStatTask,
				CHECK_CONNECT_STATUS_TIMEOUT);
	}

	/**
	 * 
	 * @return =0 成功，其他为返回错误代
	 */
	public int DLL_ScanOpen() {
		// -1 covers both a missing proxy and a thrown RemoteException, just like a -1 from the
		// service.
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != scanDevice) {
			try {
				iRet = scanDevice.ScanOpen(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	/**
	 * 
	 * @return =0 成功，其他为返回错误代
	 */
	public int DLL_ScanClose() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != scanDevice) {
			try {
				iRet = scanDevice.ScanClose(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return =0 成功，其他为返回错误代
	 */
	public int DLL_ScanModeSet(boolean mode) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != scanDevice) {
			try {
				iRet = scanDevice.ScanModeSet(strPkgName.getBytes(), mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return =0 成功，其他为返回错误代
	 */
	public int DLL_ScanTrigger() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != scanDevice) {
			try {
				iRet = scanDevice.ScanTrigger(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return =0 成功，其他为返回错误代
	 */
	public int DLL_ScanRead(String[] data) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != scanDevice) {
			try {
				// data is a caller-allocated String array handed to the remote call; the int
				// result is the status code.
				iRet = scanDevice.ScanRead(strPkgName.getBytes(), data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return =0 成功，其他为返回错误代
	 */
	public int DLL_ScanKeySet(boolean mode) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != scanDevice) {
			try {
				iRet = scanDevice.ScanKeySet(strPkgName.getBytes(), mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * Cancels the timeout and unbinds. A second call makes unbindService throw
	 * IllegalArgumentException.
	 */
	public void DLL_ScanRelease() {
		mCheckConnectStatTimer.cancel();
		if (scanService != null) {
			mContext.unbindService(scanService);
		}
	}
}
