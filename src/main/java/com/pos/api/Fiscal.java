/*
 * Connects to a remote fiscal service through Android service binding and forwards fiscal calls to
 * it. The constructor binds with an intent that has a fixed action and package, and starts a timer
 * that can report failure. The connection callback stores the AIDL proxy and reports success to
 * the listener. Each DLL_ method then sends the caller's package name and its own arguments to
 * that proxy. Callers should wait for onConnectResult(true) before calling, and call
 * DLL_FiscalRelease to stop the timer and unbind.
 */
package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.FiscalDevice;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Fiscal {
	/**
	 * Null until onServiceConnected sets it; while it is null, every DLL_ method returns false
	 * without making a remote call.
	 */
	private FiscalDevice fiscalDevice = null;
	private Context mContext;
	private String TAG = "Fiscal";
	private FiscalService fiscalService = null;
	private String mActionName = "com.pos.aidl.remote.fiscal";
	private String mPackageName = "com.pos.services";
	private FiscalConnectStatusListener mListener = null;
    /*define a check connect status timer and the task.*/
    private Timer mCheckConnectStatTimer; 
    private TimerTask mCheckConnectStatTask;
    /**
     * Delay in milliseconds before the timeout task runs; it is read each time the constructor
     * schedules the task.
     */
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;// ms

	/**
	 * The listener is called with no null check, from the Timer thread and from the connection
	 * callback, so it must be non-null. The result arrives later, not from this constructor.
	 */
	public Fiscal(Context context, FiscalConnectStatusListener listener){
		super();
		mContext = context;
		fiscalService = new FiscalService();
		Intent intent = new Intent();
		intent.setAction(mActionName);
		intent.setPackage(mPackageName);
		mListener = listener;
		// Made final so the anonymous TimerTask can read it. bindService returns false when the
		// bind could not start, for example when no service matches the action and package.
		final boolean bound = mContext.bindService(intent,
				fiscalService, Context.BIND_AUTO_CREATE);
                
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask(){
	        @Override
	        public void run() {
	        	if (!bound) {
	        	    mListener.onConnectResult(false);
	        	}
	        }
        };
        // One-shot 300 ms deadline that reports false on the Timer thread when bindService
        // failed. A bind in progress is left to report true when it connects.
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
	}

	private class FiscalService implements ServiceConnection{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG,"onServiceConnected");
			// Cancelling first stops the pending timeout task.
			mCheckConnectStatTimer.cancel();
			// Stub.asInterface turns the raw binder into the FiscalDevice interface that the DLL_
			// methods call.
			fiscalDevice = FiscalDevice.Stub.asInterface(service);
			mListener.onConnectResult(true);
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
	
	/**
	 * **********************************************************************
	 * Function: This function is used to append message. 
	 * IN: date_time, the date and time of the data logging
	 * in: datastring, a message string.
	 * return:
	 * the service result, false if the service is not connected
	 * ***********************************************************************
	 */
	public boolean DLL_FiscalAppend(byte[] date_time, byte[] datastring) {
		boolean iRet = false;
		// Fetched before the null check. It is sent as bytes in the platform default charset, as
		// the first argument of every remote call.
		String strPkgName = Utils.getPkgName(mContext);
		if(fiscalDevice == null)
			return iRet;
		
		try {
			// A RemoteException is printed and iRet stays false, so the caller cannot tell a
			// failed transaction from a false result returned by the service.
			iRet = fiscalDevice.FiscalAppend(strPkgName.getBytes(), date_time, datastring);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	public boolean DLL_FiscalAppendFixedData(byte[] pucJobNumber,byte[] pucTime, int iLen){
		boolean iRet = false;
		String strPkgName = Utils.getPkgName(mContext);
		if(fiscalDevice == null)
			return iRet;

		try {
			// iLen is passed through unchanged alongside the two arrays; nothing here checks it
			// against their lengths.
			iRet = fiscalDevice.FiscalAppendFixedData(strPkgName.getBytes(), pucJobNumber,pucTime,iLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	public boolean DLL_FiscalGetMessage(byte[] psMessageFilterStr, byte[] psData, int[] piMessageFound){
		boolean iRet = false;
		String strPkgName = Utils.getPkgName(mContext);
		if(fiscalDevice == null)
			return iRet;
		
		try {
			iRet = fiscalDevice.FiscalGetMessage(strPkgName.getBytes(), psMessageFilterStr, psData, piMessageFound);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	/**
	 * The int and String arrays go to the remote call as given; this method neither reads nor
	 * resizes them.
	 */
	public boolean DLL_FiscalGetMessageDayNumber(byte[] psStartDate, byte[] psEndDate, int[] piStartDate_piEndDate_piMessageFound, String[] psDate ){
		boolean iRet = false;
		String strPkgName = Utils.getPkgName(mContext);
		if(fiscalDevice == null)
			return iRet;
		
		try {
			iRet = fiscalDevice.FiscalGetMessageDayNumber( strPkgName.getBytes(), psStartDate,  psEndDate, piStartDate_piEndDate_piMessageFound,  psDate);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
				
	}
	
	public boolean DLL_FiscalGetVersion(byte[] psVersion){
		boolean iRet = false;
		String strPkgName = Utils.getPkgName(mContext);
		if(fiscalDevice == null)
			return iRet;
		
		try {
			iRet = fiscalDevice.FiscalGetVersion(strPkgName.getBytes(), psVersion);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	public boolean DLL_FiscalClear(){
		boolean iRet = false;
		String strPkgName = Utils.getPkgName(mContext);
		if(fiscalDevice == null)
			return iRet;
		
		try {
			iRet = fiscalDevice.FiscalClear(strPkgName.getBytes());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	public void DLL_FiscalRelease() {
		// Cancelling first keeps a pending timeout from reporting after release. fiscalService is
		// set in the constructor, so the unbind below runs on every call.
		mCheckConnectStatTimer.cancel();
		if(fiscalService != null){
			mContext.unbindService(fiscalService);
		}
	}
	
	/**
	 * Receives true from onServiceConnected, or false from the timer when bindService returned
	 * false.
	 */
	public interface FiscalConnectStatusListener{
		public void onConnectResult(boolean connect_res);
	}
};
