/*
 * Wraps a remote printer service reached through Android service binding, exposing its print,
 * layout and temperature operations as int-returning methods. The constructor starts the bind and
 * a one-shot 300 ms timer. The connection callback cancels the timer, stores the binder proxy and
 * reports true, while the timer reports false only if bindService refused. Each DLL_Prn method
 * reads printerDevice and passes the caller's package name as bytes first; it returns -1 until the
 * proxy exists or when the remote call throws. DLL_PrnRelease cancels the timer and unbinds.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.PrinterDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Printer {
	private String TAG = "Printer";
	private PrinterService printerService = null;
	/**
	 * Null until onServiceConnected assigns the proxy; every DLL_Prn method checks it, so a print
	 * call made before the bind completes returns -1.
	 */
	private PrinterDevice printerDevice = null;
	private Context mContext;

	private String mActionName = "com.pos.aidl.remote.printer";
	private String mPackageName = "com.pos.services";

	public interface PrinterConnectStatusListener {
		void onConnectResult(boolean result);
	}

	private PrinterConnectStatusListener mListener = null;
	private Timer mCheckConnectStatTimer;
	private TimerTask mCheckConnectStatTask;
	/**
	 * Milliseconds before the listener is told false when the bind could not start.
	 */
	private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

	private class PrinterService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			// Stops the timeout task. It tells false only when bindService failed, so after a
			// slow bind the listener gets true alone.
			mCheckConnectStatTimer.cancel();
			printerDevice = PrinterDevice.Stub.asInterface(service);
			// This true report runs on the main thread, while the false report runs on the Timer's
			// thread, so listeners may be called on either thread.
			mListener.onConnectResult(true);
		}

		/**
		 * printerDevice is not cleared here, so calls after the service dies reach the old proxy,
		 * and the RemoteException they throw ends as -1.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	public Printer(Context context, PrinterConnectStatusListener listener) {
		mContext = context;
		// Kept in a field because DLL_PrnRelease must pass this same object to unbindService.
		printerService = new PrinterService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// Binding completes later on the main thread. The timeout below reports a failure after
		// 300 ms if bindService failed.
		final boolean bound = mContext.bindService(intent, printerService, Context.BIND_AUTO_CREATE);
		mCheckConnectStatTimer = new Timer();
		mCheckConnectStatTask = new TimerTask() {
			@Override
			public void run() {
				// Example: with bound false the listener gets onConnectResult(false) once, 300 ms
				// after construction; with bound true this task does nothing, and only
				// onServiceConnected reports.
				if (!bound) {
					mListener.onConnectResult(false);
				}
			}
		};
		mCheckConnectStatTimer.schedule(mCheckConnectStatTask,
				CHECK_CONNECT_STATUS_TIMEOUT);
	}

	public int DLL_PrnInit() {
		// -1 is returned when there is no proxy or the remote call throws, and callers cannot tell
		// it from a -1 the service returns.
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				// The package name bytes use the platform default charset; every method in the
				// class sends them as the first argument.
				iRet = printerDevice.PrnInit(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnSetSpace(byte x, byte y) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnSetSpace(strPkgName.getBytes(), x, y);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnSetFont(byte asciiFontHeight, byte extendFontHeight,
			byte zoom) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnSetFont(strPkgName.getBytes(),
						asciiFontHeight, extendFontHeight, zoom);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnGetFont(byte[] asciiFontHeight, byte[] extendFontHeight,
			byte[] zoom) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnGetFont(strPkgName.getBytes(),
						asciiFontHeight, extendFontHeight, zoom);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnStep(int pixel) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnStep(strPkgName.getBytes(), pixel);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnStr(String strInUTF8) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				// The text is parcelled as a String, not as bytes, so no charset conversion
				// happens on this side despite the parameter name.
				iRet = printerDevice.PrnStr(strPkgName.getBytes(), strInUTF8);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnLogo(byte[] logo) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				// The logo bytes are sent as given; their format is left to the service.
				iRet = printerDevice.PrnLogo(strPkgName.getBytes(), logo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnBmp(Bitmap bitmap) {

		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				// A Bitmap is parcelled whole, and one too large for the Binder transaction buffer
				// raises TransactionTooLargeException, itself a RemoteException, so this method
				// returns -1.
				iRet = printerDevice.PrnBmp(strPkgName.getBytes(), bitmap);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnStart() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnStart(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnSetLeftIndent(int x) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnSetLeftIndent(strPkgName.getBytes(), x);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnSetGray(byte nLevel) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnSetGray(strPkgName.getBytes(), nLevel);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnGetTemperature(int[] tempValue) {
		int iRet = -1;

		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				// tempValue is a caller-owned array handed to the remote call; the int result is
				// the status code.
				iRet = printerDevice.PrnGetTemperature(strPkgName.getBytes(),
						tempValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnSetTemperature(int tempValue) {
		int iRet = -1;

		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnSetTemperature(strPkgName.getBytes(),
						tempValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	public int DLL_PrnSetMode(byte mode){
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				iRet = printerDevice.PrnSetMode(strPkgName.getBytes(), mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;

	}

	public int DLL_PrnGetMode(byte[] mode){
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != printerDevice) {
			try {
				// mode is a caller-owned array handed straight to the remote call, in the same
				// pattern as DLL_PrnGetFont.
				iRet = printerDevice.PrnGetMode(strPkgName.getBytes(), mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	/**
	 * Cancels the timeout and unbinds, so a release within 300 ms reports nothing.
	 * Calling it twice makes unbindService throw IllegalArgumentException.
	 */
	public void DLL_PrnRelease() {
		mCheckConnectStatTimer.cancel();
		if (printerService != null) {
			mContext.unbindService(printerService);
		}
	}
}
