/*
 * Binds to a remote service and forwards DES, AES, hash and RSA requests to it through
 * AlgorithmDevice. The constructor starts an asynchronous bind and schedules a one-shot check. The
 * listener hears true from onServiceConnected, or false from the timer thread when bindService
 * returned false. Until the connection arrives, each DLL_ call returns -1 without contacting the
 * service, so callers should wait for onConnectResult(true). DLL_AlgorithmRelease stops the timer
 * and unbinds.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.AlgorithmDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Algorithm {
	private String TAG = "Algorithm";
	private Context mContext;
	private AlgorithmDevice algorithmDevice = null;

	private AlgorithmService algorithmService = null;
	private String mActionName = "com.pos.aidl.remote.algorithm";
	private String mPackageName = "com.pos.services";
	private AlgorithmConnectStatusListener mListener = null;

	private Timer mCheckConnectStatTimer;
	private TimerTask mCheckConnectStatTask;
	/**
	 * Delay in milliseconds before the timer checks the bind result.
	 */
	private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

	public Algorithm(Context context, AlgorithmConnectStatusListener listener) {

		mContext = context;
		algorithmService = new AlgorithmService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// bindService returns at once; the binder arrives later in onServiceConnected on the main
		// thread.
		final boolean bound = mContext.bindService(intent, algorithmService,
				Context.BIND_AUTO_CREATE);
		// Reports a failed connection when the bind could not start
		mCheckConnectStatTimer = new Timer();
		mCheckConnectStatTask = new TimerTask() {
			@Override
			public void run() {
				if (!bound) {
					// Runs on the Timer's own thread, not the main thread, so the listener may be
					// called from either.
					mListener.onConnectResult(false);
				}
			}
		};
		mCheckConnectStatTimer.schedule(mCheckConnectStatTask,
				CHECK_CONNECT_STATUS_TIMEOUT);
	}

	public int DLL_AlgorithmDes(byte[] input, byte[] output, byte deskeyLen,
			byte[] deskey, byte mode) {
		// Stays -1 when the service is not yet connected or the remote call throws
		// RemoteException; otherwise it holds the service's own return code.
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (algorithmDevice != null) {
			try {
				// The caller's package name goes first, as bytes in the platform default charset.
				iRet = algorithmDevice.AlgorithmDes(strPkgName.getBytes(),
						input, output, deskeyLen, deskey, mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_AlgorithmAes(byte[] input, byte[] output, byte aeskeyLen,
			byte[] aeskey, byte mode) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (algorithmDevice != null) {
			try {
				iRet = algorithmDevice.AlgorithmAes(strPkgName.getBytes(),
						input, output, aeskeyLen, aeskey, mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_AlgorithmHash(byte[] dataIn, int dataInLen, byte[] dataOut,
			byte mode) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (algorithmDevice != null) {
			try {
				iRet = algorithmDevice.AlgorithmHash(strPkgName.getBytes(),
						dataIn, dataInLen, dataOut, mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_AlgorithmRsa(byte[] modul, int modulLen, byte[] exp,
			int expLen, int dataLen, byte[] dataIn, byte[] dataOut) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (algorithmDevice != null) {
			try {
				iRet = algorithmDevice.AlgorithmRsa(strPkgName.getBytes(),
						modul, modulLen, exp, expLen, dataLen, dataIn, dataOut);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public void DLL_AlgorithmRelease() {
		// Cancelling here keeps a pending check from calling the listener after release.
		mCheckConnectStatTimer.cancel();
		if (algorithmService != null) {
			mContext.unbindService(algorithmService);
		}
	}

	private class AlgorithmService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			// Cancelling first stops the pending timeout task. It reports false only when
			// bindService failed, so a slow connection still ends in true alone.
			mCheckConnectStatTimer.cancel();
			algorithmDevice = AlgorithmDevice.Stub.asInterface(service);
			mListener.onConnectResult(true);
		}

		/**
		 * Nothing is reset on disconnect; algorithmDevice keeps the last binder proxy.
		 */
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

	}

	public interface AlgorithmConnectStatusListener {
		void onConnectResult(boolean statu);
	}
}
