/*
 * Defines a Binder IPC contract of 24 calls to a remote device service, with both the service end
 * and the client end of the connection. A client gets a PciDevice from Stub.asInterface. Inside
 * the service's own process that is the Stub object itself; anywhere else it is a Proxy that
 * writes each call's arguments into a Parcel, sends it under a numeric transaction code, and reads
 * back an int result plus any output arrays. On the service side, Stub.onTransact switches on that
 * code, reads the arguments in the same order, calls the method a concrete subclass implements,
 * and writes the reply. The proxy's write order, the stub's read order and the shared TRANSACTION_
 * codes must change together, or values land in the wrong arguments.
 */
package com.pos.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pos.utils.PinContext;

/**
 * Every method returns the int the service implementation produced. Each declares RemoteException,
 * which a remote call raises when the binder transaction itself fails, for example when the
 * service process has died. Arrays sent only by their length, as noted per method below, are
 * outputs: the service fills them and the bytes are copied back into the caller's own array.
 */
public interface PciDevice
        extends IInterface {
    /**
     * rnd is output only: its contents never leave the caller, just its length. For an 8-byte rnd
     * the proxy sends 8, the stub hands the implementation a new byte[8], and those 8 bytes are
     * copied back into rnd.
     */
    public abstract int PciGetRnd(byte[] packageName, byte[] rnd)
            throws RemoteException;

    /**
     * All arguments are inputs. keyData crosses in full with its own length prefix, while keyLen
     * travels as a separate byte that this code never compares with keyData.length.
     */
    public abstract int PciWriteMKey(byte[] packageName, byte[] appName, byte keyType, byte mKeyNO, byte keyLen, byte[] keyData, byte keyAlg)
            throws RemoteException;

    /**
     * Input-only call: dukptKeyData and ksnData are both sent whole, each beside its own length
     * byte, and only the int result comes back.
     */
    public abstract int PciWriteDukptKey(byte[] packageName, byte[] appName, byte keyType, byte GroupIndex, byte dukptKeyLen, byte[] dukptKeyData, byte ksnLen, byte[] ksnData, byte ksnWriteMode)
            throws RemoteException;

    /**
     * Input-only. sKeyData crosses in full, and mode and index follow it as single bytes.
     */
    public abstract int PciWriteSKey(byte[] packageName, byte[] appName, byte keyType, byte mKeyNO, byte sKeyLen, byte[] sKeyData, byte mode, byte index)
            throws RemoteException;

    /**
     * inputMode is treated as an output. Only its length reaches the service, so bytes the caller
     * put in it are not sent and are overwritten by the service's bytes on return. cardNO and
     * amount cross in full, and pinParam may be null.
     */
    public abstract int PciGetPin(byte[] packageName, byte[] appName, byte groupIndex, byte minLen, byte maxLen, byte algMode, byte[] cardNO, byte cardNOLen, byte[] inputMode, byte waitTime, byte[] amount, byte isOnline, PinContext pinParam)
            throws RemoteException;

    /**
     * macIn is sent whole and macOut only by its length; the service's output is copied into
     * macOut. Unlike the byte-sized values, macLen is marshalled as a full int.
     */
    public abstract int PciGetMac(byte[] packageName, byte[] appName, byte groupNo, int macLen, byte[] macIn, byte[] macOut, byte keyIndex)
            throws RemoteException;

    /**
     * Same wire layout as PciGetMac: desIn crosses in full, desOut only by its length, and desOut
     * receives the service's bytes on return.
     */
    public abstract int PciGetDes(byte[] packageName, byte[] appName, byte groupNo, int desLen, byte[] desIn, byte[] desOut, byte keyIndex)
            throws RemoteException;

    /**
     * Has two output arrays, inputMode and ksn. Each is sent only by its length and filled on
     * return, inputMode first and then ksn. pinParam is optional and is not returned.
     */
    public abstract int PciGetPinDukpt(byte[] packageName, byte[] appName, byte keyIndex, byte minLen, byte maxLen, byte algMode, byte[] cardNO, byte cardNOLen, byte[] inputMode, byte waitTime, byte[] amount, byte isOnline, byte[] ksn, PinContext pinParam)
            throws RemoteException;

    /**
     * macOut and ksn are both output only and are filled in that order on return. macIn is sent
     * whole, and macMode sits between the two output lengths in the request.
     */
    public abstract int PciGetMacDukpt(byte[] packageName, byte[] appName, byte keyIndex, int macLen, byte[] macIn, byte[] macOut, byte macMode, byte[] ksn)
            throws RemoteException;

    /**
     * Mirrors PciGetMacDukpt with desIn, desOut and desMode: desOut and ksn are filled by the
     * service, and everything else is input.
     */
    public abstract int PciGetDesDukpt(byte[] packageName, byte[] appName, byte keyIndex, int desLen, byte[] desIn, byte[] desOut, byte desMode, byte[] ksn)
            throws RemoteException;

    /**
     * Marshalled exactly like PciGetPin, including inputMode as an output-only array. It is sent
     * under its own transaction code, so the service dispatches it to this method.
     */
    public abstract int PciGetPinByFixKey(byte[] packageName, byte[] appName, byte groupNo, byte minLen, byte maxLen, byte algMode, byte[] cardNO, byte cardNOLen, byte[] inputMode, byte waitTime, byte[] amount, byte isOnline, PinContext pinParam)
            throws RemoteException;

    /**
     * randomNO is sent in full and pinParam is optional. No array is written back, so the int
     * result is the only outcome the caller sees.
     */
    public abstract int PciOffLineEncPin(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte waitTime, byte[] randomNO, PinContext pinParam)
            throws RemoteException;

    /**
     * Laid out like PciOffLineEncPin without randomNO. It is input only, and the result is just
     * the int.
     */
    public abstract int PciOffLinePlainPin(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte waitTime, PinContext pinParam)
            throws RemoteException;

    /**
     * pModulus and pExponent are sent as whole arrays after keyType, and only the int result comes
     * back.
     */
    public abstract int PciWriteSignKey(byte[] packageName, byte keyType, byte[] pModulus, byte[] pExponent)
            throws RemoteException;

    /**
     * pData is input only, and the int result is the sole reply.
     */
    public abstract int PciVerifySignature(byte[] packageName, byte keyType, byte[] pData)
            throws RemoteException;

    /**
     * Carries nothing but the package name and returns the service's int.
     */
    public abstract int PciCheckSecurityChipStatus(byte[] packageName)
            throws RemoteException;

    /**
     * Sends pkgName followed by two single bytes. Nothing is read back beyond the int.
     */
    public abstract int PciPwdInput(byte[] pkgName, byte maxTimes, byte pwdLen)
            throws RemoteException;

    /**
     * Takes a single input array; the int result is the whole reply.
     */
    public abstract int PciStartDownloadOs(byte[] packageName)
            throws RemoteException;

    /**
     * Same one-array request shape as PciStartDownloadOs, under its own transaction code.
     */
    public abstract int PciJumpToOs(byte[] packageName)
            throws RemoteException;

    /**
     * appIndex is one byte after the package name, and the call is input only.
     */
    public abstract int PciClearAppkeys(byte[] packageName, byte appIndex)
            throws RemoteException;

    /**
     * CheckValue is output only: its length is sent and the service's bytes are copied into it. A
     * 4-byte CheckValue receives exactly 4 bytes back.
     */
    public abstract int PciGetKeyCheckValue(byte[] pkName, byte appNo, byte GroupType, byte keyIndex, byte[] CheckValue)
            throws RemoteException;

    /**
     * Uses the same output convention as PciGetKeyCheckValue, with keyType as the only selector
     * byte.
     */
    public abstract int PciGetSignKeyCheckValue(byte[] pkName, byte keyType, byte[] CheckValue)
            throws RemoteException;

    /**
     * pucInputCnt is sent as an input byte and is not written back; the caller learns the outcome
     * only from the int.
     */
    public abstract int PciUnlockPwdVerify(byte[] packageName, byte pucInputCnt)
            throws RemoteException;

    /**
     * One input array in, one int out.
     */
    public abstract int PciClearAllAppkeys(byte[] packageName)
            throws RemoteException;

    /**
     * Service-side base class. A concrete subclass implements the interface methods, and Binder
     * delivers incoming remote calls to onTransact on a binder thread, which unpacks them and
     * calls those methods.
     */
    public static abstract class Stub
            extends Binder
            implements PciDevice {
        /**
         * The interface token is written first into every request and checked by enforceInterface
         * on arrival. It is also the key for attachInterface and queryLocalInterface, so both ends
         * must use this exact string.
         */
        private static final String DESCRIPTOR = "com.pos.aidl.device.PciDevice";
        /**
         * Codes 1 to 24 give one code per method, starting at Binder's first user transaction
         * value. The Proxy sends these numbers and onTransact switches on them, so renumbering
         * only one side routes calls to the wrong method.
         */
        static final int TRANSACTION_PciGetRnd = 1;
        static final int TRANSACTION_PciWriteMKey = 2;
        static final int TRANSACTION_PciWriteDukptKey = 3;
        static final int TRANSACTION_PciWriteSKey = 4;
        static final int TRANSACTION_PciGetPin = 5;
        static final int TRANSACTION_PciGetMac = 6;
        static final int TRANSACTION_PciGetDes = 7;
        static final int TRANSACTION_PciGetPinDukpt = 8;
        static final int TRANSACTION_PciGetMacDukpt = 9;
        static final int TRANSACTION_PciGetDesDukpt = 10;
        static final int TRANSACTION_PciGetPinByFixKey = 11;
        static final int TRANSACTION_PciOffLineEncPin = 12;
        static final int TRANSACTION_PciOffLinePlainPin = 13;
        static final int TRANSACTION_PciWriteSignKey = 14;
        static final int TRANSACTION_PciVerifySignature = 15;
        static final int TRANSACTION_PciCheckSecurityChipStatus = 16;
        static final int TRANSACTION_PciPwdInput = 17;
        static final int TRANSACTION_PciStartDownloadOs = 18;
        static final int TRANSACTION_PciJumpToOs = 19;
        static final int TRANSACTION_PciClearAppkeys = 20;
        static final int TRANSACTION_PciGetKeyCheckValue = 21;
        static final int TRANSACTION_PciGetSignKeyCheckValue = 22;
        static final int TRANSACTION_PciUnlockPwdVerify = 23;
        static final int TRANSACTION_PciClearAllAppkeys = 24;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can
         * return it directly to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns the binder from a service connection into a PciDevice. A null binder yields null
         * rather than a proxy.
         */
        public static PciDevice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds an object only when obj is a local Stub attached under DESCRIPTOR. Calls then
            // go straight to the implementation with no Parcel, so output arrays are filled in
            // place and inputMode's contents are visible to the implementation.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PciDevice) {
                return (PciDevice) iin;
            }
            // A remote binder is wrapped in a new Proxy on each call; this method caches nothing.
            return new Proxy(obj);
        }

        /**
         * The Stub is itself the binder object, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in exactly the order the matching Proxy
         * method wrote them, and calls the implementation. It then writes the no-exception marker,
         * the int result and any output arrays, in that order. Returning true tells Binder the
         * code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Byte arguments are read with readByte, matching writeByte on the proxy side. In a
            // Parcel each byte takes a whole int slot, so a type change on one side alone shifts
            // every later field.
            switch (code) {
                case TRANSACTION_PciGetRnd: {
                    // Throws SecurityException when the request's token is not DESCRIPTOR, so a
                    // Parcel built for another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    // createByteArray returns null when the sender wrote a length of -1, so a null
                    // packageName reaches the implementation as null.
                    byte[] _arg0 = data.createByteArray();
                    // For rnd, only its length was sent; -1 stands for a null array on the
                    // caller's side.
                    int _arg1_length = data.readInt();
                    byte[] _arg1;
                    // Allocates the zero-filled array the implementation writes into. A length of
                    // 16 gives new byte[16], and -1 gives null.
                    _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = PciGetRnd(_arg0, _arg1);
                    // Writes the success marker. Proxy.readException reads this marker first, and
                    // rethrows instead when an exception was written in its place.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Returns the array the implementation filled, prefixed with its length.
                    // Because this is the same array sized from the proxy's length, the reply
                    // length always matches the caller's array; a null array goes out as -1.
                    reply.writeByteArray(_arg1);
                    return true;
                }
                case TRANSACTION_PciWriteMKey: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte[] _arg5 = data.createByteArray();
                    byte _arg6 = data.readByte();
                    // Seven values, read in the proxy's write order. Nothing besides the result is
                    // written back.
                    int _result = PciWriteMKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciWriteDukptKey: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte[] _arg5 = data.createByteArray();
                    byte _arg6 = data.readByte();
                    byte[] _arg7 = data.createByteArray();
                    byte _arg8 = data.readByte();
                    // Nine inputs, with the two key arrays each preceded by their own length byte,
                    // as the proxy wrote them.
                    int _result = PciWriteDukptKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciWriteSKey: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte[] _arg5 = data.createByteArray();
                    byte _arg6 = data.readByte();
                    byte _arg7 = data.readByte();
                    // The eighth value, index, is the last thing read before dispatch; the reply
                    // carries only the result.
                    int _result = PciWriteSKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciGetPin: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte _arg5 = data.readByte();
                    byte[] _arg6 = data.createByteArray();
                    byte _arg7 = data.readByte();
                    // inputMode arrives as a bare length, like rnd, so the implementation always
                    // sees a zero-filled array, never the caller's bytes.
                    int _arg8_length = data.readInt();
                    byte[] _arg8;
                    _arg8 = _arg8_length < 0 ? null : new byte[_arg8_length];
                    byte _arg9 = data.readByte();
                    byte[] _arg10 = data.createByteArray();
                    byte _arg11 = data.readByte();
                    PinContext _arg12;
                    // A leading int of 0 means the proxy passed a null PinContext. Any other value
                    // means the object's fields follow, and CREATOR rebuilds a new instance from
                    // them.
                    if (data.readInt() != 0) {
                        _arg12 = PinContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg12 = null;
                    }
                    int _result = PciGetPin(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Only inputMode is returned. The PinContext is not written to the reply, so
                    // changes the implementation makes to it never reach the caller.
                    reply.writeByteArray(_arg8);
                    return true;
                }
                case TRANSACTION_PciGetMac: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    // macOut is sent by length only and allocated here at that size for the
                    // implementation to fill.
                    int _arg5_length = data.readInt();
                    byte[] _arg5;
                    _arg5 = _arg5_length < 0 ? null : new byte[_arg5_length];
                    byte _arg6 = data.readByte();
                    int _result = PciGetMac(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Writes macOut back with the same length the proxy sent, so the proxy's copy
                    // into the caller's array lines up.
                    reply.writeByteArray(_arg5);
                    return true;
                }
                case TRANSACTION_PciGetDes: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    // desOut follows the same length-only output convention as macOut in
                    // PciGetMac.
                    int _arg5_length = data.readInt();
                    byte[] _arg5;
                    _arg5 = _arg5_length < 0 ? null : new byte[_arg5_length];
                    byte _arg6 = data.readByte();
                    int _result = PciGetDes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The filled desOut goes back after the result, in the order Proxy.PciGetDes
                    // reads them.
                    reply.writeByteArray(_arg5);
                    return true;
                }
                case TRANSACTION_PciGetPinDukpt: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte _arg5 = data.readByte();
                    byte[] _arg6 = data.createByteArray();
                    byte _arg7 = data.readByte();
                    int _arg8_length = data.readInt();
                    byte[] _arg8;
                    _arg8 = _arg8_length < 0 ? null : new byte[_arg8_length];
                    byte _arg9 = data.readByte();
                    byte[] _arg10 = data.createByteArray();
                    byte _arg11 = data.readByte();
                    // ksn uses the same length-only convention. It is read after isOnline and
                    // before the PinContext marker, matching the write order in
                    // Proxy.PciGetPinDukpt.
                    int _arg12_length = data.readInt();
                    byte[] _arg12;
                    _arg12 = _arg12_length < 0 ? null : new byte[_arg12_length];
                    PinContext _arg13;
                    if (data.readInt() != 0) {
                        _arg13 = PinContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg13 = null;
                    }
                    int _result = PciGetPinDukpt(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Output arrays are written in parameter order, inputMode then ksn. The proxy
                    // reads them in that same order, so swapping either side would copy each into
                    // the wrong array.
                    reply.writeByteArray(_arg8);
                    reply.writeByteArray(_arg12);
                    return true;
                }
                case TRANSACTION_PciGetMacDukpt: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    int _arg5_length = data.readInt();
                    byte[] _arg5;
                    _arg5 = _arg5_length < 0 ? null : new byte[_arg5_length];
                    byte _arg6 = data.readByte();
                    // The ksn length comes after macMode, matching where Proxy.PciGetMacDukpt
                    // wrote it.
                    int _arg7_length = data.readInt();
                    byte[] _arg7;
                    _arg7 = _arg7_length < 0 ? null : new byte[_arg7_length];
                    int _result = PciGetMacDukpt(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // macOut then ksn, the order the proxy reads them.
                    reply.writeByteArray(_arg5);
                    reply.writeByteArray(_arg7);
                    return true;
                }
                case TRANSACTION_PciGetDesDukpt: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    int _arg5_length = data.readInt();
                    byte[] _arg5;
                    _arg5 = _arg5_length < 0 ? null : new byte[_arg5_length];
                    byte _arg6 = data.readByte();
                    // As in the MAC case, desOut's and ksn's lengths bracket desMode in the
                    // request.
                    int _arg7_length = data.readInt();
                    byte[] _arg7;
                    _arg7 = _arg7_length < 0 ? null : new byte[_arg7_length];
                    int _result = PciGetDesDukpt(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // desOut is returned first, then ksn.
                    reply.writeByteArray(_arg5);
                    reply.writeByteArray(_arg7);
                    return true;
                }
                case TRANSACTION_PciGetPinByFixKey: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte _arg5 = data.readByte();
                    byte[] _arg6 = data.createByteArray();
                    byte _arg7 = data.readByte();
                    int _arg8_length = data.readInt();
                    byte[] _arg8;
                    _arg8 = _arg8_length < 0 ? null : new byte[_arg8_length];
                    byte _arg9 = data.readByte();
                    byte[] _arg10 = data.createByteArray();
                    byte _arg11 = data.readByte();
                    PinContext _arg12;
                    if (data.readInt() != 0) {
                        _arg12 = PinContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg12 = null;
                    }
                    // The layout is identical to PciGetPin; only the transaction code, and so the
                    // method called, differs.
                    int _result = PciGetPinByFixKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg8);
                    return true;
                }
                case TRANSACTION_PciOffLineEncPin: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte _arg5 = data.readByte();
                    // randomNO is a full input array; no output array follows in this request.
                    byte[] _arg6 = data.createByteArray();
                    PinContext _arg7;
                    if (data.readInt() != 0) {
                        _arg7 = PinContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg7 = null;
                    }
                    // The reply holds only the result; neither randomNO nor the PinContext is sent
                    // back.
                    int _result = PciOffLineEncPin(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciOffLinePlainPin: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    byte _arg4 = data.readByte();
                    byte _arg5 = data.readByte();
                    PinContext _arg6;
                    if (data.readInt() != 0) {
                        _arg6 = PinContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg6 = null;
                    }
                    // The same optional PinContext handling as above, with no arrays returned.
                    int _result = PciOffLinePlainPin(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciWriteSignKey: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    // pModulus and pExponent were each read whole, in the order the proxy wrote
                    // them.
                    int _result = PciWriteSignKey(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciVerifySignature: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    byte[] _arg2 = data.createByteArray();
                    // pData is consumed as input only.
                    int _result = PciVerifySignature(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciCheckSecurityChipStatus: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    // The whole request is the token plus one array.
                    int _result = PciCheckSecurityChipStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciPwdInput: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    byte _arg2 = data.readByte();
                    // maxTimes and pwdLen are read as two plain bytes in that order.
                    int _result = PciPwdInput(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciStartDownloadOs: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    // A single array in, a single int out.
                    int _result = PciStartDownloadOs(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciJumpToOs: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    // Same single-array shape as the case above.
                    int _result = PciJumpToOs(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciClearAppkeys: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    // appIndex is the only value after the package name.
                    int _result = PciClearAppkeys(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciGetKeyCheckValue: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    byte _arg2 = data.readByte();
                    byte _arg3 = data.readByte();
                    // CheckValue arrives as a length only and is allocated here for the
                    // implementation to fill.
                    int _arg4_length = data.readInt();
                    byte[] _arg4;
                    _arg4 = _arg4_length < 0 ? null : new byte[_arg4_length];
                    int _result = PciGetKeyCheckValue(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Writes CheckValue back with its original length, so the caller's array
                    // receives exactly that many bytes.
                    reply.writeByteArray(_arg4);
                    return true;
                }
                case TRANSACTION_PciGetSignKeyCheckValue: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    int _arg2_length = data.readInt();
                    byte[] _arg2;
                    // The same output-array handling as PciGetKeyCheckValue, one byte earlier in
                    // the request.
                    _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _result = PciGetSignKeyCheckValue(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The filled CheckValue follows the result.
                    reply.writeByteArray(_arg2);
                    return true;
                }
                case TRANSACTION_PciUnlockPwdVerify: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    byte _arg1 = data.readByte();
                    // pucInputCnt is passed as a value; nothing is returned but the result.
                    int _result = PciUnlockPwdVerify(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_PciClearAllAppkeys: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] _arg0 = data.createByteArray();
                    // A single-array request with an int reply.
                    int _result = PciClearAllAppkeys(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Answering with the descriptor lets getInterfaceDescriptor work on this binder. It
                // has no enforceInterface because such queries carry no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Any other code falls to Binder's default handling, which answers a few system codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation, used when the service lives in another process. Each method
         * packs its arguments into a request Parcel, makes a blocking transact, and unpacks the
         * reply into the result and the caller's output arrays.
         */
        private static class Proxy
                implements PciDevice {
            /**
             * The service's binder. Every call is sent through it, and it is not reassigned after
             * construction.
             */
            private IBinder mRemote;

            /**
             * The class is private, so only code inside the interface can create one; asInterface
             * is where that happens here.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder, not this object, so callers that need the connection
             * itself, for example to call linkToDeath, get the real binder.
             */
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Reports the descriptor the stub checks, without making a remote call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int PciGetRnd(byte[] packageName, byte[] rnd)
                    throws RemoteException {
                // Both Parcels come from the shared pool and are returned to it in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // This must be the first write, because enforceInterface on the service side
                    // reads the token before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    // rnd's contents are never sent. -1 tells the stub to pass null; otherwise the
                    // length tells it how large an array to allocate.
                    if (rnd == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(rnd.length);
                    }
                    // Flag 0 makes this a two-way call: the thread blocks until the service's
                    // reply is in _reply, and a dead service surfaces as a RemoteException here.
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetRnd, _data, _reply, 0);
                    // Rethrows any exception the service wrote in place of the success marker. On
                    // success it consumes the marker, so the next read is the result.
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies the returned bytes into the caller's own rnd instead of allocating a
                    // new array. This works because the reply length equals rnd.length; for a null
                    // rnd the stub sent back a null array.
                    _reply.readByteArray(rnd);
                } finally {
                    // After recycling, neither Parcel may be touched; the result has already been
                    // copied into _result.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciWriteMKey(byte[] packageName, byte[] appName, byte keyType, byte keyNO, byte keyLen, byte[] keyData, byte keyAlg)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyType);
                    _data.writeByte(keyNO);
                    _data.writeByte(keyLen);
                    _data.writeByteArray(keyData);
                    _data.writeByte(keyAlg);
                    // Like every proxy method, this uses its own TRANSACTION_ code, so the stub
                    // dispatches to the matching case.
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciWriteMKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciWriteDukptKey(byte[] packageName, byte[] appName, byte keyType, byte GroupIndex, byte keyLen, byte[] keyData, byte ksnLen, byte[] ksnData, byte ksnWriteMode)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyType);
                    _data.writeByte(GroupIndex);
                    _data.writeByte(keyLen);
                    _data.writeByteArray(keyData);
                    _data.writeByte(ksnLen);
                    _data.writeByteArray(ksnData);
                    _data.writeByte(ksnWriteMode);
                    // The request ends with ksnWriteMode, the last value the stub reads.
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciWriteDukptKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciWriteSKey(byte[] packageName, byte[] appName, byte keyType, byte keyNO, byte keyLen, byte[] keyData, byte mode, byte index)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyType);
                    _data.writeByte(keyNO);
                    _data.writeByte(keyLen);
                    _data.writeByteArray(keyData);
                    _data.writeByte(mode);
                    _data.writeByte(index);
                    // Only the int result is read back; nothing else crosses in the reply.
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciWriteSKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetPin(byte[] packageName, byte[] appName, byte groupNo, byte minLen, byte maxLen, byte algMode, byte[] cardNO, byte cardNOLen, byte[] inputMode, byte waitTime, byte[] amount, byte isOnline, PinContext pinParam)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(groupNo);
                    _data.writeByte(minLen);
                    _data.writeByte(maxLen);
                    _data.writeByte(algMode);
                    _data.writeByteArray(cardNO);
                    _data.writeByte(cardNOLen);
                    // inputMode's bytes are not written, only its length or -1, so the service
                    // never sees what the caller stored in it.
                    if (inputMode == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inputMode.length);
                    }
                    _data.writeByte(waitTime);
                    _data.writeByteArray(amount);
                    _data.writeByte(isOnline);
                    // The marker 1 is followed by the object's own fields, and 0 stands for null.
                    // The stub reads this marker before deciding whether to rebuild a PinContext.
                    if (pinParam != null) {
                        _data.writeInt(1);
                        pinParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetPin, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // inputMode is overwritten with the service's output, which has the same
                    // length the caller's array had.
                    _reply.readByteArray(inputMode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetMac(byte[] packageName, byte[] appName, byte groupNo, int macLen, byte[] macIn, byte[] macOut, byte keyIndex)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(groupNo);
                    _data.writeInt(macLen);
                    _data.writeByteArray(macIn);
                    // macOut is an output slot: its length is sent so the stub can allocate a
                    // matching array.
                    if (macOut == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(macOut.length);
                    }
                    _data.writeByte(keyIndex);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetMac, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The service's MAC bytes land in the caller's macOut array.
                    _reply.readByteArray(macOut);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetDes(byte[] packageName, byte[] appName, byte groupNo, int desLen, byte[] desIn, byte[] desOut, byte keyIndex)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(groupNo);
                    _data.writeInt(desLen);
                    _data.writeByteArray(desIn);
                    // desOut follows the same length-only convention as macOut.
                    if (desOut == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(desOut.length);
                    }
                    _data.writeByte(keyIndex);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetDes, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // desOut receives the service's output in place.
                    _reply.readByteArray(desOut);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetPinDukpt(byte[] packageName, byte[] appName, byte groupIndex, byte minLen, byte maxLen, byte algMode, byte[] cardNO, byte cardNOLen, byte[] inputMode, byte waitTime, byte[] amount, byte isOnline, byte[] ksn, PinContext pinParam)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(groupIndex);
                    _data.writeByte(minLen);
                    _data.writeByte(maxLen);
                    _data.writeByte(algMode);
                    _data.writeByteArray(cardNO);
                    _data.writeByte(cardNOLen);
                    if (inputMode == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inputMode.length);
                    }
                    _data.writeByte(waitTime);
                    _data.writeByteArray(amount);
                    _data.writeByte(isOnline);
                    // ksn is sent only as a length; it is filled from the reply after inputMode.
                    if (ksn == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(ksn.length);
                    }
                    if (pinParam != null) {
                        _data.writeInt(1);
                        pinParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetPinDukpt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // Reads inputMode before ksn, the same order the stub writes them.
                    _reply.readByteArray(inputMode);
                    _reply.readByteArray(ksn);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetMacDukpt(byte[] packageName, byte[] appName, byte keyIndex, int macLen, byte[] macIn, byte[] macOut, byte macMode, byte[] ksn)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyIndex);
                    _data.writeInt(macLen);
                    _data.writeByteArray(macIn);
                    // Both output arrays in this request are sent only by their lengths, macOut
                    // here and ksn after macMode.
                    if (macOut == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(macOut.length);
                    }
                    _data.writeByte(macMode);
                    if (ksn == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(ksn.length);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetMacDukpt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // macOut is filled first, then ksn, mirroring the stub's reply order.
                    _reply.readByteArray(macOut);
                    _reply.readByteArray(ksn);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetDesDukpt(byte[] packageName, byte[] appName, byte keyIndex, int desLen, byte[] desIn, byte[] desOut, byte desMode, byte[] ksn)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyIndex);
                    _data.writeInt(desLen);
                    _data.writeByteArray(desIn);
                    // desOut and ksn are outputs; their lengths bracket desMode in the request.
                    if (desOut == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(desOut.length);
                    }
                    _data.writeByte(desMode);
                    if (ksn == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(ksn.length);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetDesDukpt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // desOut is read back before ksn, matching the reply layout.
                    _reply.readByteArray(desOut);
                    _reply.readByteArray(ksn);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetPinByFixKey(byte[] packageName, byte[] appName, byte groupIndex, byte minLen, byte maxLen, byte algMode, byte[] cardNO, byte cardNOLen, byte[] inputMode, byte waitTime, byte[] amount, byte isOnline, PinContext pinParam)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(groupIndex);
                    _data.writeByte(minLen);
                    _data.writeByte(maxLen);
                    _data.writeByte(algMode);
                    _data.writeByteArray(cardNO);
                    _data.writeByte(cardNOLen);
                    // As in PciGetPin, inputMode's contents stay on the caller's side and only its
                    // size is sent.
                    if (inputMode == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inputMode.length);
                    }
                    _data.writeByte(waitTime);
                    _data.writeByteArray(amount);
                    _data.writeByte(isOnline);
                    // The optional PinContext is encoded with the same 1/0 marker the stub checks.
                    if (pinParam != null) {
                        _data.writeInt(1);
                        pinParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetPinByFixKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // inputMode is the only array returned for this call.
                    _reply.readByteArray(inputMode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciOffLineEncPin(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte waitTime, byte[] randomNO, PinContext pinParam)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyNo);
                    _data.writeByte(minLen);
                    _data.writeByte(maxLen);
                    _data.writeByte(waitTime);
                    // randomNO is sent in full, unlike the length-only output arrays.
                    _data.writeByteArray(randomNO);
                    // A null pinParam is sent as a lone 0, and the stub passes null to the
                    // implementation.
                    if (pinParam != null) {
                        _data.writeInt(1);
                        pinParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciOffLineEncPin, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciOffLinePlainPin(byte[] packageName, byte[] appName, byte keyNo, byte minLen, byte maxLen, byte waitTime, PinContext pinParam)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByteArray(appName);
                    _data.writeByte(keyNo);
                    _data.writeByte(minLen);
                    _data.writeByte(maxLen);
                    _data.writeByte(waitTime);
                    // The same PinContext encoding as the other PIN calls; no array is read back.
                    if (pinParam != null) {
                        _data.writeInt(1);
                        pinParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciOffLinePlainPin, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciWriteSignKey(byte[] packageName, byte keyType, byte[] pModulus, byte[] pExponent)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByte(keyType);
                    // The modulus and exponent are written whole, each with its own length prefix.
                    _data.writeByteArray(pModulus);
                    _data.writeByteArray(pExponent);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciWriteSignKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciVerifySignature(byte[] packageName, byte keyType, byte[] pData)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    _data.writeByte(keyType);
                    // pData is written in full, and only the result is read.
                    _data.writeByteArray(pData);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciVerifySignature, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciCheckSecurityChipStatus(byte[] packageName)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds only the token and the package name.
                    _data.writeByteArray(packageName);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciCheckSecurityChipStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciPwdInput(byte[] pkgName, byte maxTimes, byte pwdLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pkgName);
                    // The two byte arguments follow pkgName, in the order the stub reads them.
                    _data.writeByte(maxTimes);
                    _data.writeByte(pwdLen);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciPwdInput, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciStartDownloadOs(byte[] packageName)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the result is read back.
                    _data.writeByteArray(packageName);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciStartDownloadOs, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciJumpToOs(byte[] packageName)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same one-array request as PciStartDownloadOs, under a different code.
                    _data.writeByteArray(packageName);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciJumpToOs, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciClearAppkeys(byte[] packageName, byte appIndex)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    // appIndex is the sole value after the package name.
                    _data.writeByte(appIndex);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciClearAppkeys, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetKeyCheckValue(byte[] pkName, byte appNo, byte GroupType, byte keyIndex, byte[] CheckValue)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pkName);
                    _data.writeByte(appNo);
                    _data.writeByte(GroupType);
                    _data.writeByte(keyIndex);
                    // CheckValue is an output: its length, or -1 for null, is all the service
                    // receives.
                    if (CheckValue == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(CheckValue.length);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetKeyCheckValue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The service's check value is copied into the caller's CheckValue array.
                    _reply.readByteArray(CheckValue);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciGetSignKeyCheckValue(byte[] pkName, byte keyType, byte[] CheckValue)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pkName);
                    _data.writeByte(keyType);
                    // Uses the same length-only output handling as in PciGetKeyCheckValue.
                    if (CheckValue == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(CheckValue.length);
                    }
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciGetSignKeyCheckValue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The returned bytes fill CheckValue in place.
                    _reply.readByteArray(CheckValue);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciUnlockPwdVerify(byte[] packageName, byte pucInputCnt)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(packageName);
                    // pucInputCnt is written as input only and is not read back.
                    _data.writeByte(pucInputCnt);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciUnlockPwdVerify, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int PciClearAllAppkeys(byte[] packageName)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One array out and one int back, the smallest request shape in this
                    // interface.
                    _data.writeByteArray(packageName);
                    mRemote.transact(PciDevice.Stub.TRANSACTION_PciClearAllAppkeys, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
