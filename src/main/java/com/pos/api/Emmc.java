/*
 * Binds to a remote service and forwards EmmcDevice's clear, data read and write, ID and space
 * calls to it. The constructor starts the bind and a 300 ms timer. The listener gets false from
 * the timer thread only when bindService failed, and true from onServiceConnected once emmcDevice
 * is set. Each DLL_ method sends the caller's package name as bytes along with its arguments. It
 * returns -1 if the service is not connected or the call throws RemoteException. DLL_EmmcRelease
 * cancels the timer and unbinds.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.EmmcDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Emmc {
	private String TAG = "Emmc";
	private Context mContext;
	private EmmcDevice emmcDevice = null;

	private EmmcService emmcService = null;
	private String mActionName = "com.pos.aidl.remote.emmc";
	private String mPackageName = "com.pos.services";
	private EmmcConnectStatusListener mListener = null;

	private Timer mCheckConnectStatTimer;
	private TimerTask mCheckConnectStatTask;
	private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

	public Emmc(Context context, EmmcConnectStatusListener listener) {
		mContext = context;
		emmcService = new EmmcService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// Binding starts asynchronously; emmcDevice stays null, and every call returns -1, until
		// onServiceConnected runs.
		final boolean bound = mContext.bindService(intent, emmcService, Context.BIND_AUTO_CREATE);
		// Reports a failed connection when the bind could not start
		mCheckConnectStatTimer = new Timer();
		mCheckConnectStatTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread 300 ms after construction, using the bind result
				// captured then.
				if (!bound) {
					mListener.onConnectResult(false);
				}
			}
		};
		mCheckConnectStatTimer.schedule(mCheckConnectStatTask,
				CHECK_CONNECT_STATUS_TIMEOUT);
	}

	public int DLL_EmmcSecurityClear() {
		// Result starts at -1 and keeps it when the service is missing or the call throws; the
		// final log line runs on both paths.
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				Log.i(TAG, "EmmcSecurityInit call" + "\r\n");
				iRet = emmcDevice.EmmcSecurityClear(strPkgName.getBytes());
				Log.i(TAG, "EmmcSecurityInit:" + iRet);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "EmmcSecurityInit return:" + iRet);
		return iRet;
	}

	public int DLL_EmmcNormalClear() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				Log.i(TAG, "EmmcNormalInit call" + "\r\n");
				iRet = emmcDevice.EmmcNormalClear(strPkgName.getBytes());
				Log.i(TAG, "EmmcNormalInit:" + iRet);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "EmmcNormalInit return:" + iRet);
		return iRet;
	}

	/**
	 * offset, dataLen and dataIn are not checked against each other here; they go to the service
	 * as given.
	 */
	public int DLL_EmmcSecurityDataWrite(int offset, int dataLen, byte[] dataIn) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcSecurityDataWrite(strPkgName.getBytes(),
						offset, dataLen, dataIn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * dataOut is handed to the service as given, with no check here against dataLen.
	 */
	public int DLL_EmmcSecurityDataRead(int offset, int dataLen, byte[] dataOut) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcSecurityDataRead(strPkgName.getBytes(),
						offset, dataLen, dataOut);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_EmmcNormalDataWrite(int offset, int dataLen, byte[] dataIn) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcNormalDataWrite(strPkgName.getBytes(),
						offset, dataLen, dataIn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_EmmcNormalDataRead(int offset, int dataLen, byte[] dataOut) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcNormalDataRead(strPkgName.getBytes(),
						offset, dataLen, dataOut);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * idLen is sent next to ID without being compared to ID.length.
	 */
	public int DLL_EmmcDataIDWrite(byte idLen, byte[] ID) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcDataIDWrite(strPkgName.getBytes(), idLen,
						ID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_EmmcDataIDRead(byte[] ID) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcDataIDRead(strPkgName.getBytes(), ID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * size goes straight through; like the other calls, the result is -1 until connected.
	 */
	public int DLL_EmmcReadNormalSpace(int[] size) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcReadNormalSpace(strPkgName.getBytes(),
						size);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_EmmcReadSecuritySpace(int[] size) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (emmcDevice != null) {
			try {
				iRet = emmcDevice.EmmcReadSecuritySpace(strPkgName.getBytes(),
						size);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public void DLL_EmmcRelease() {
		// Stopping the timer first means no pending check can reach the listener after release.
		mCheckConnectStatTimer.cancel();
		if (emmcService != null) {
			mContext.unbindService(emmcService);
		}
	}

	private class EmmcService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			// Cancelling first stops the pending timeout task. It reports false only when
			// bindService failed, so a slow connection still ends in true alone.
			mCheckConnectStatTimer.cancel();
			emmcDevice = EmmcDevice.Stub.asInterface(service);
			mListener.onConnectResult(true);
		}

		/**
		 * No state is reset on disconnect; emmcDevice keeps the last binder proxy.
		 */
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

	}

	public interface EmmcConnectStatusListener {
		void onConnectResult(boolean statu);
	}
}
