/*
 * Connects to a remote hand-signature service through Android service binding and forwards calls
 * to it. It follows the same steps as the fiscal wrapper: bind in the constructor, report through
 * the listener, call the stored AIDL proxy, then cancel and unbind on release. Its DLL_ methods
 * return int codes, and -1 stands for not connected or a failed remote call.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.HandSignDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class HandSign {
	/**
	 * Null until onServiceConnected sets it; the DLL_ methods check it before each remote call.
	 */
	private HandSignDevice handsignDevice = null;
	private Context mContext;
	private String TAG = "HandSign";
	private HandSignService handsignService = null;
	private String mActionName = "com.pos.aidl.remote.handsign";
	private String mPackageName = "com.pos.services";
	private HandSignConnectStatusListener mListener = null;
    /*define a check connect status timer and the task.*/
    private Timer mCheckConnectStatTimer; 
    private TimerTask mCheckConnectStatTask;
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;// ms

	/**
	 * The listener must be non-null, because both the timer task and the connection callback call
	 * it without a check.
	 */
	public HandSign(Context context, HandSignConnectStatusListener listener){
		super();
		mContext = context;
		handsignService = new HandSignService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// Made final so the TimerTask can read it; a false value makes the task report false after
		// 300 ms.
		final boolean bound = mContext.bindService(intent,
				handsignService, Context.BIND_AUTO_CREATE);
                
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask(){
	        @Override
	        public void run() {
	        	if (!bound) {
	        	    mListener.onConnectResult(false);
	        	}
	        }
        };
        // Reports false only when the bind could not start, so a slow connection is not failed.
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
	}

	private class HandSignService implements ServiceConnection{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG,"onServiceConnected");
			// Cancelling first stops the pending timeout task.
			mCheckConnectStatTimer.cancel();
			// Converts the binder into the HandSignDevice proxy that the DLL_ methods use.
			handsignDevice = HandSignDevice.Stub.asInterface(service);
			mListener.onConnectResult(true);
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	public int DLL_HandSignInit(){
		// Stays -1 when the proxy is null or a RemoteException occurs; otherwise it holds the
		// service's return code.
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if(handsignDevice == null)
			return iRet;
		
		try {
			iRet = handsignDevice.HandSignInit(strPkgName.getBytes());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}

	/**
	 * The path and name arrays are passed to the service as given, after the package-name bytes.
	 */
	public int DLL_HandSignGetBmp(byte[] bmp_file_path, byte[] bmp_file_name){
		int iRet = -1;
		String strPkgName = Utils.getPkgName(mContext);
		if(handsignDevice == null)
			return iRet;
		
		try {
			iRet = handsignDevice.HandSignGetBmp(strPkgName.getBytes(), bmp_file_path, bmp_file_name);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}

	
	public void DLL_HandSignRelease() {
		// Stops a pending timeout task before unbinding with the connection object created in the
		// constructor.
		mCheckConnectStatTimer.cancel();
		if(handsignService != null){
			mContext.unbindService(handsignService);
		}
	}
	
	public interface HandSignConnectStatusListener{
		public void onConnectResult(boolean connect_res);
	}
};
