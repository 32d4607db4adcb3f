/*
 * Defines a Binder IPC contract for six fiscal calls and carries them between processes. A client
 * gets a FiscalDevice from Stub.asInterface. In the same process that is the service object
 * itself; otherwise it is a Proxy that packs each argument into a Parcel, sends it under a
 * numbered transaction code, then unpacks the boolean result and any out arrays. On the service
 * side, Stub.onTransact reads the Parcel in the same order, calls the abstract method a subclass
 * implements, and writes back the result followed by the out arrays. Proxy writes and Stub reads
 * must stay in matching order and use matching codes.
 */
package com.pos.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FiscalDevice extends IInterface {

	/**
	 * All three arrays are input only; the caller gets back just the boolean.
	 */
	public boolean FiscalAppend(byte[] PkgName, byte[] areaName, byte[] data)
			throws RemoteException;

	/**
	 * datalength travels as its own int after data and is not taken from data.length.
	 */
	public boolean FiscalAppendFixedData(byte[] PkgName, byte[] areaName,
			byte[] data, int datalength) throws RemoteException;

	/**
	 * datatime and dateBuff are input only, so across processes the service's changes to dateBuff
	 * are not sent back. For IntBuff only its length is sent, and the service's values are copied
	 * back into it.
	 */
	public boolean FiscalGetMessage(byte[] PkgName, byte[] datatime,
			byte[] dateBuff, int[] IntBuff) throws RemoteException;

	/**
	 * Number and strTime are out arrays: the call sends only their lengths, with -1 for null, and
	 * fills them from the reply.
	 */
	public boolean FiscalGetMessageDayNumber(byte[] PkgName, byte[] startTime,
			byte[] endTime, int[] Number, String[] strTime)
			throws RemoteException;

	/**
	 * Version is an out buffer sized by the caller; the service gets a fresh array of the same
	 * length, and its content is copied back.
	 */
	public boolean FiscalGetVersion(byte[] PkgName, byte[] Version)
			throws RemoteException;

	public boolean FiscalClear(byte[] PkgName) throws RemoteException;

	public static abstract class Stub extends Binder implements FiscalDevice {
		/**
		 * Interface token written first in every request and checked by the stub; both ends must
		 * use the same string or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.pos.aidl.device.FiscalDevice";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; Proxy and onTransact must agree on each
		 * one, so renumbering breaks calls between client and service builds that differ.
		 */
		static final int TRANSACTION_FiscalAppend = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_FiscalAppendFixedData = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_FiscalGetMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_FiscalGetMessageDayNumber = (IBinder.FIRST_CALL_TRANSACTION + 3);

		static final int TRANSACTION_FiscalGetVersion = (IBinder.FIRST_CALL_TRANSACTION + 4);

		static final int TRANSACTION_FiscalClear = (IBinder.FIRST_CALL_TRANSACTION + 5);

		public Stub() {
			// Registers this object under DESCRIPTOR so asInterface can find it through
			// queryLocalInterface when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static FiscalDevice asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// A local match means the binder lives in this process, so calls go straight to the
			// object with the caller's own arrays and no Parcel copying; otherwise a Proxy wraps
			// the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof FiscalDevice) {
				return (FiscalDevice) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query with DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_FiscalAppend: {
				// Throws SecurityException when the request's token is not DESCRIPTOR, before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);

				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _arg1;
				_arg1 = data.createByteArray();
				byte[] _arg2;
				_arg2 = data.createByteArray();
				boolean _result = this.FiscalAppend(_arg0, _arg1, _arg2);
				// The no-exception header must come before the result because Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_FiscalAppendFixedData: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _arg1;
				_arg1 = data.createByteArray();
				byte[] _arg2;
				_arg2 = data.createByteArray();
				int _arg3;
				// datalength follows the three arrays, matching the order Proxy writes them.
				_arg3 = data.readInt();
				boolean _result = this.FiscalAppendFixedData(_arg0, _arg1,
						_arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_FiscalGetMessage: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _arg1;
				_arg1 = data.createByteArray();
				byte[] _arg2;
				_arg2 = data.createByteArray();
				int _arg3[];
				int _arg3Length;
				// Only the out array's length crosses: -1 stands for null, and any other value
				// makes an empty array of that size for the implementation to fill. Example: a
				// caller's int[3] arrives as new int[3], and after the call its three values go
				// into the reply.
				_arg3Length = data.readInt();
				if (_arg3Length < 0) {
					_arg3 = null;
				} else {
					_arg3 = new int[_arg3Length];
				}
				boolean _result = this.FiscalGetMessage(_arg0, _arg1, _arg2,
						_arg3);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				// Written after the result, which is where Proxy reads it.
				reply.writeIntArray(_arg3);
				return true;
			}
			case TRANSACTION_FiscalGetMessageDayNumber: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _arg1;
				_arg1 = data.createByteArray();
				byte[] _arg2;
				_arg2 = data.createByteArray();
				int _arg3[];
				int _arg3Length;
				_arg3Length = data.readInt();
				if (_arg3Length < 0) {
					_arg3 = null;
				} else {
					_arg3 = new int[_arg3Length];
				}
				String[] _arg4;
				int _arg4Length;
				// Second out-array length, read after the first because Proxy writes Number's
				// length before strTime's.
				_arg4Length = data.readInt();
				if (_arg4Length < 0) {
					_arg4 = null;
				} else {
					_arg4 = new String[_arg4Length];
				}
				boolean _result = this.FiscalGetMessageDayNumber(_arg0, _arg1,
						_arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				reply.writeIntArray(_arg3);
				reply.writeStringArray(_arg4);
				return true;
			}
			case TRANSACTION_FiscalGetVersion: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _arg1;
				int _arg1Length;
				_arg1Length = data.readInt();
				if (_arg1Length < 0) {
					_arg1 = null;
				} else {
					_arg1 = new byte[_arg1Length];
				}
				boolean _result = this.FiscalGetVersion(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				// Returns the filled version buffer after the result.
				reply.writeByteArray(_arg1);
				return true;
			}
			case TRANSACTION_FiscalClear: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				boolean _result = this.FiscalClear(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Codes not handled here fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side for a binder in another process; it holds only the remote reference, and
		 * each call obtains and recycles its own pair of Parcels.
		 */
		private static class Proxy implements FiscalDevice {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public boolean FiscalAppend(byte[] pkgName, byte[] areaName,
					byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					// Request layout: token, then pkgName, areaName and data, each as a
					// length-prefixed byte array, exactly as TRANSACTION_FiscalAppend reads them.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pkgName);
					_data.writeByteArray(areaName);
					_data.writeByteArray(data);
					// Flags 0 makes a two-way call that blocks until the service has written its
					// reply.
					mRemote.transact(Stub.TRANSACTION_FiscalAppend, _data,
							_reply, 0);
					// Rethrows an exception the service wrote into the reply instead of reading it
					// as a result.
					_reply.readException();
					// The result crosses as an int; any non-zero value means true.
					_result = 0 != _reply.readInt();
				} finally {
					// Recycling in finally returns both Parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean FiscalAppendFixedData(byte[] pkgName,
					byte[] areaName, byte[] data, int datalength)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pkgName);
					_data.writeByteArray(areaName);
					_data.writeByteArray(data);
					_data.writeInt(datalength);
					mRemote.transact(Stub.TRANSACTION_FiscalAppendFixedData,
							_data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean FiscalGetMessage(byte[] pkgName, byte[] datatime,
					byte[] filename, int[] nums) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pkgName);
					_data.writeByteArray(datatime);
					_data.writeByteArray(filename);
					// Sends only the length of nums so the service can allocate an array of the
					// same size; -1 marks null.
					if (nums == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(nums.length);
					}
					mRemote.transact(Stub.TRANSACTION_FiscalGetMessage, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
					// Copies the service's values into the caller's nums in place, after the
					// boolean.
					_reply.readIntArray(nums);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean FiscalGetMessageDayNumber(byte[] PkgName,
					byte[] startTime, byte[] endTime, int[] Number,
					String[] strTime) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(PkgName);
					_data.writeByteArray(startTime);
					_data.writeByteArray(endTime);
					if (Number == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(Number.length);
					}
					if (strTime == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(strTime.length);
					}
					mRemote.transact(
							Stub.TRANSACTION_FiscalGetMessageDayNumber, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
					// Reads the two out arrays in the order the stub writes them: Number, then
					// strTime.
					_reply.readIntArray(Number);
					_reply.readStringArray(strTime);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean FiscalGetVersion(byte[] pkgName, byte[] Version)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pkgName);
					if (Version == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(Version.length);
					}
					mRemote.transact(Stub.TRANSACTION_FiscalGetVersion, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
					// Copies the returned version bytes into the caller's Version buffer.
					_reply.readByteArray(Version);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean FiscalClear(byte[] pkgName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pkgName);
					mRemote.transact(Stub.TRANSACTION_FiscalClear, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}
}
