/*
 * Wraps a remote contactless-card service reached through Android service binding, exposing its
 * card operations as int-returning methods. The constructor starts the bind and a one-shot 300 ms
 * timer. The connection callback cancels that timer, stores the binder proxy and reports true,
 * while the timer reports false only if bindService itself refused. Every card method reads
 * piccDevice and sends the caller's package name as bytes as its first argument; it returns -1
 * until the proxy exists or when the remote call throws. DLL_PiccRelease ends the pairing by
 * cancelling the timer and unbinding.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.PiccDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Picc {
	private String TAG = "Picc";
	private PiccService piccService = null;
	/**
	 * Stays null until onServiceConnected runs, and every DLL_ method tests it, so a call made
	 * before the bind completes returns -1 without reaching the service.
	 */
	private PiccDevice piccDevice = null;
	private Context mContext;
	private String mActionName = "com.pos.aidl.remote.picc";
	private String mPackageName = "com.pos.services";

	public interface PiccConnectStatusListener {
		void onConnectResult(boolean result);
	}

	private PiccConnectStatusListener mListener = null;
	private Timer mCheckConnectStatTimer;
	private TimerTask mCheckConnectStatTask;
	/**
	 * Static, so one delay value is shared by every Picc instance; it is read once per constructor
	 * call when the task is scheduled.
	 */
	private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

	private class PiccService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			// Cancels the pending timeout. It tells false only when bindService failed, so a
			// connection after 300 ms still yields true alone.
			mCheckConnectStatTimer.cancel();
			piccDevice = PiccDevice.Stub.asInterface(service);
			// This true report arrives on the main thread, while the false report comes from the
			// Timer's own thread, so a listener can be called on either thread.
			mListener.onConnectResult(true);
		}

		/**
		 * Leaves piccDevice set, so calls made after the service dies still go to the old proxy;
		 * the RemoteException they throw is caught and the method returns -1.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	public Picc(Context context, PiccConnectStatusListener listener) {
		mContext = context;
		// Kept in a field because the same connection object must be passed to unbindService in
		// DLL_PiccRelease.
		piccService = new PiccService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// bindService only reports whether binding could start; the proxy arrives later through
		// PiccService, and the result is kept final so the timer task can read it.
		final boolean bound = mContext.bindService(intent, piccService, Context.BIND_AUTO_CREATE);
		mCheckConnectStatTimer = new Timer();
		mCheckConnectStatTask = new TimerTask() {
			@Override
			public void run() {
				// Example: if bindService returned false, onConnectResult(false) fires once after
				// 300 ms; if it returned true but no connection ever arrives, the listener hears
				// nothing.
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
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccOpen() {
		// The -1 start value is returned whenever the proxy is missing or the remote call throws,
		// so callers cannot tell it from a -1 the service itself returns.
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != piccDevice) {
			try {
				// The package name is encoded with the platform default charset, and this byte
				// form is the first argument of every remote call in the class.
				iRet = piccDevice.PiccOpen(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccClose() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccClose(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @param mode
	 *            传0x00
	 * @param cardType
	 *            cardType[0]： a 卡 0x01 ； b 卡 0x02 ; m1 卡 0x03 ; 自动判卡 0xFF
	 *            cardType[1]：如果 A卡， [1]代表的是 SAK， [2]~[5]是 ATS， 其它卡类型没有ATS
	 * @param serialNo
	 *            如果是 A 卡寻到卡，为 UID，如果是 B 卡寻到的卡，为 ATQB 开头的前 5个字节
	 * @return 0-成功 其它-失败
	 */
	public int DLL_PiccCheck(byte mode, byte[] cardType, byte[] serialNo) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if (null != piccDevice) {
			try {
				// cardType and serialNo are caller-allocated arrays handed to the remote call, so
				// they need room for the layout in the Javadoc above, for example six bytes of
				// cardType for an A card with SAK and four ATS bytes.
				iRet = piccDevice.PiccCheck(strPkgName.getBytes(), mode, cardType, serialNo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @param apduSend
	 *            发送数据
	 * @param apduRecv
	 *            接收数据
	 * @return 返回接收到的数据长度 其它-失败
	 */
	public int DLL_PiccCommand(byte[] apduSend, byte[] apduRecv) {
		// Here a non-negative result is the received data length rather than 0, so -1 means either
		// no connection or a failed exchange.
		int iRet = -1;

		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccCommand(strPkgName.getBytes(), apduSend, apduRecv);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return 0-移卡成功 其它-失败
	 */
	public int DLL_PiccRemove() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccRemove(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccHalt() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccHalt(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccReset() {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccReset(strPkgName.getBytes());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccM1Authority(byte type, byte blkNo, byte[] pwd, byte[] serialNo) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				// Key type, block number, key and serial number are forwarded unchanged; no range
				// check is made on this side.
				iRet = piccDevice.PiccM1Authority(strPkgName.getBytes(), type, blkNo, pwd, serialNo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccM1ReadBlock(byte blkNo, byte[] blkValue) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccM1ReadBlock(strPkgName.getBytes(), blkNo, blkValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccM1WriteBlock(byte blkNo, byte[] blkValue) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccM1WriteBlock(strPkgName.getBytes(), blkNo, blkValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	/**
	 * 
	 * @return 0-成功 其它-失败
	 */

	public int DLL_PiccM1Operate(byte type, byte blkNo, byte[] value, byte updateBlkNo) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccM1Operate(strPkgName.getBytes(), type, blkNo, value, updateBlkNo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return iRet;
	}

	/**
	 * 
	 * @return =0-成功 其它-失败
	 */

	public int DLL_PiccGetPan(byte[] pan) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				iRet = piccDevice.PiccGetPan(strPkgName.getBytes(), pan);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int DLL_PiccIDCommand(byte[] inData, byte inLen, byte[] outData, byte[] outLen) {
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);

		if (null != piccDevice) {
			try {
				// inLen is sent as its own byte, so the service gets that value rather than
				// inData.length; callers keep the two consistent.
				iRet = piccDevice.PiccIDCommand(strPkgName.getBytes(), inData, inLen, outData, outLen);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * Cancels the timeout and unbinds but keeps piccDevice. A second call makes unbindService
	 * throw IllegalArgumentException.
	 */
	public void DLL_PiccRelease() {
		mCheckConnectStatTimer.cancel();
		if (piccService != null) {
			mContext.unbindService(piccService);
		}
	}
}
