package com.pos.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pos.aidl.device.PciDevice;
import com.pos.utils.PinContext;
import com.pos.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/*
 * DESCRIPTION: 加密设备(PCI)操作类
 */
public class Pci {
    /**
     * Each instance binds its own connection in the constructor and must be released with
     * DLL_PciRelease. Until the binding completes, pciDevice is null and every device call returns
     * -1 without reaching the service.
     */
    private String TAG = "Pci";
    private PciDevice pciDevice = null;
    private PciService pciService = null;
    private Context mContext;
    private String mActionName = "com.pos.aidl.remote.pci";
    private String mPackageName = "com.pos.services";
    private PciConnectStatusListener mListener = null;

    private Timer mCheckConnectStatTimer;
    private TimerTask mCheckConnectStatTask;
    /**
     * Milliseconds to wait before reporting false when the bind could not start. It is static
     * and not final, so a change applies to every instance constructed afterwards.
     */
    private static int CHECK_CONNECT_STATUS_TIMEOUT = 300;

    /**
     * 用于绑定服务，与服务建立连接时使用的接口
     */
    private class PciService implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Delivered on the main thread after bindService. The timer reports false only when
            // bindService failed, so a connection after the timeout still yields true alone.
            Log.d(TAG, "onServiceConnected");
            // Timer.cancel also ends the timer thread, so this timer cannot schedule anything
            // again on this instance.
            mCheckConnectStatTimer.cancel();
            pciDevice = PciDevice.Stub.asInterface(service);
            mListener.onConnectResult(true);
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    }

    /**
     * 加密设备服务连接状态监听接口
     */
    public interface PciConnectStatusListener {
        void onConnectResult(boolean result);
    }

    /**
     * 功能: 构造函数，传入调用方的context
     * @param context 传入调用方的context
     */
    public Pci(Context context, PciConnectStatusListener listener) {
        mContext = context;
        pciService = new PciService();

        // 绑定服务
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mPackageName);
        // The listener must not be null, because the timeout task and onServiceConnected both call
        // it without a check.
        mListener = listener;
        // bindService only starts the connection, and the constructor returns before pciDevice is
        // set. The caller has to wait for onConnectResult(true) before any DLL_ call can reach the
        // device.
        final boolean bound = mContext.bindService(intent, pciService, Context.BIND_AUTO_CREATE);
        mCheckConnectStatTimer = new Timer();
        mCheckConnectStatTask = new TimerTask() {
            public void run() {
                // Runs on the timer's background thread, so a listener that touches views has to
                // post back to the main thread.
                if (!bound) {
                    mListener.onConnectResult(false);
                }
            }
        };
        mCheckConnectStatTimer.schedule(mCheckConnectStatTask, CHECK_CONNECT_STATUS_TIMEOUT);
    }

    /**
     * 功能: 产生随机数
     * @param rnd RND
     * @return 成功返回0,否则返回负数
     */
    public int DLL_PciGetRnd(byte rnd[]) {
        // The same pattern holds in every call below. -1 means either not connected or a
        // RemoteException, which is printed and swallowed, so the value alone does not tell the
        // two apart. Any other exception reaches the caller.
        int iRet = -1;
        // The caller's package name is sent with each request, encoded in the platform default
        // charset.
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetRnd(strPkgName.getBytes(), rnd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 写主密钥
     * @param keyType   密钥类型，现今仅支持 AP_PCI_AES（0x14）   ，0x01（1.DES算法）
     * @param keyNo   密钥索引， 取值范围0-255,其中第0-99存放系统
     * @param keyLen   密钥长度，双倍密钥长度16字
     * @param keyData   密钥内容，双倍密钥有效长度只能填入 16 字节
     * @param mode    0x01:DES加密保存密钥  ，0x02: 不加密保存密钥
     * @return    成功返回0,否则返回负数
     */
    public int DLL_PciWriteMKey(byte keyType, byte keyNo, byte keyLen, byte keyData[], byte mode) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        // Key writing, PIN, MAC and DES calls also send the application name. Signature, chip
        // status, OS and key-clearing calls send only the package name.
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciWriteMKey(strPkgName.getBytes(), strAppName.getBytes(), keyType, keyNo, keyLen, keyData, mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 写DUKPT的主密钥
     * <pre>
     * 注意：
     * 1、DUKPT的呈现模式ksn的值的个位(最低位为右边)只能为0、2、4、6、8
     * </pre>
     * @param keyType   密钥类型，现今仅支持 (0x10:TDES/或者AP_PCI_DUKPT_IPEK_TDES)    或者  (0x11:AES/或者AP_PCI_DUKPT_IPEK_AES)
     * @param keyNo   密钥索引，系统密钥(密钥类型0x10)指定为0，表示密钥索引。应用密钥索引范围(密钥类型0x11)从0~9(10个密钥)
     * @param bdkLen   DUKPT子密钥长度，固定为16字节
     * @param bdk   DUKPT子密钥数据
     * @param ksnLen   ksn的长度。具体要求请参看注意事项。
     * @param ksn   ksn的值。具体要求请参看注意事项。
     * @param mode    0x01 控制PCIPCIeExt提供下载的原始密钥是否使用VAR（0x02）或KEK（0x06）加密
     * @return    成功返回0,否则返回负数
     */
    public int DLL_PciWriteDukptKey(byte keyType, byte keyNo, byte bdkLen, byte bdk[], byte ksnLen, byte[] ksn, byte mode) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciWriteDukptKey(strPkgName.getBytes(), strAppName.getBytes(), keyType, keyNo, bdkLen, bdk, ksnLen, ksn, mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 写工作密钥
     * @param keyType   密钥类型，现今仅支持 (0x01:DES)  或者  (0x04: MAC)  或者  0x14(AES)
     * @param keyNo   密钥索引，取值范围0-255
     * @param keyLen   密钥长度，最长16字节，最短8字节
     * @param keyData   密钥内容
     * @param mode   密钥信息，当密钥类型为，表示加密方式，取值0x01和0x02
     *                  0x01:DES
     *                  0x02:TDES
     * @param mkeyNo   根密钥索引 密钥类型0x14需根据根密钥索引使用相应的解密机制
     * @return    成功返回0,否则返回负数
     */
    public int DLL_PciWriteSKey(byte keyType, byte keyNo, byte keyLen, byte keyData[], byte mode, byte mkeyNo) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciWriteSKey(strPkgName.getBytes(), strAppName.getBytes(), keyType, keyNo, keyLen, keyData, mode, mkeyNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 获取密码
     * @return 成功返回0,否则返回负数
     * @param keyNo   密钥号，0–9表示主密钥索引，10表示清PIN
     * @param minLen  允许输入密码的最小长度
     * @param maxLen  允许输入密码的最大长度  注：只能取值4或6
     * @param cardNoLen    卡号长度
     * @param cardNo   最低位在后，最高位取0Fh，如果最高位为0，去掉最高位取12位，如果最高位不为0，则直接取12位
     * @param mode   mode = 0x82 明文TDES加密输入密码作为参考密码
     *               mode = 0x06 TDESCBC加密输入密码作为参考密码（不检测密码长度）
     * @param pinBlock 成功传出输入的16字节密码，mode=0x82,加密为密码的密文,mode = 0x06：加密PIN（8字节密码原文+随机数填充），PIN（8字节密文）
     * @param mark   获取密码标志，默认为0 若设置为1后，将不填入默认值P00P01P02P03
     * @param amount 金额数据,请传入ASCII码
     * @param waitTimeSec   获取密码超时时间
     * @param ctx    接口变参传输结构体
     */
    public int DLL_PciGetPin(byte keyNo, byte minLen,byte maxLen,byte cardNoLen, byte[] cardNo, byte mode, byte[] pinBlock, byte mark, byte[] amount, byte waitTimeSec, PinContext ctx) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                // ctx is read before the remote call, so a null ctx throws NullPointerException
                // here, and it is not caught. The prompt bytes are decoded with the platform
                // default charset and written to the log, but only when connected.
                Log.i(TAG,new String(ctx.getPrompt()));
                iRet = pciDevice.PciGetPin(strPkgName.getBytes(), strAppName.getBytes(), keyNo, minLen, maxLen, cardNoLen, cardNo, mode, pinBlock, mark, amount, waitTimeSec, ctx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 计算MAC,MAC算法为X9.9（DES）或X9.19（3DES）
     * @param keyNo   指定系统密钥或应用主密钥索引
     * @param inLen   计算MAC的数据长度须为8的倍数
     * @param inData   计算MAC的数据
     * @param macOut   mac数据
     * @param mode   模式
     *               0x02－单倍DES（X9.9）Max=4096字节
     *               0x04－双倍DES（X9.19）Max=4096字节
     * @return  成功返回0,否则负值
     */
    public int DLL_PciGetMac(byte keyNo, int inLen, byte[] inData, byte[] macOut, byte mode) {
        // inLen travels separately from inData, so keep the two consistent. For example, a 13-byte
        // message padded to a multiple of 8 is sent as 16 bytes with inLen 16.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetMac(strPkgName.getBytes(), strAppName.getBytes(), keyNo, inLen, inData, macOut, mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 对数据DES加密
     * @param keyNo   指定系统密钥或应用主密钥索引
     * @param inLen   加密数据长度，须为8的倍数
     * @param inData   加密数据
     * @param desOut   des数据的密文输出
     * @param mode   模式
     *               1.Bit0：0－加密 1－解密
     *               2.Bit1：0－单倍密钥   1－双倍密钥
     *               3.Bit2：0－非LRC处理 1－LRC处理
     * @return 成功0，otherwise不成功
     */
    public int DLL_PciGetDes(byte keyNo, int inLen, byte[] inData, byte[] desOut, byte mode) {
        // mode is a bit mask. For example, 0x03 is decrypt with a double-length key and no LRC,
        // and 0x04 is encrypt with a single-length key and LRC.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                // inLen must be a multiple of 8 here as well. A 20-byte block goes in as 24 bytes
                // with inLen 24.
                iRet = pciDevice.PciGetDes(strPkgName.getBytes(), strAppName.getBytes(), keyNo, inLen, inData, desOut, mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 获取DUKPT密钥的PIN数据
     * <pre>
     * 注意：
     *      1、若选择不加密，返回的数据是明文数据；
     *      2、若选择加密，返回的格式为正常格式化和加密过的PIN
     * </pre>
     * @param keyNo   密钥号
     * @param minLen   允许输入密码的最小长度
     * @param maxLen   允许输入密码的最大长度  注：只能取值4或6
     * @param cardNoLen    背景号码长度
     * @param cardNo   最低位在后，最高位取0Fh，如果最高位为0，去掉最高位取12位，如果最高位不为0，则直接取12位
     * @param mode   模式 mode=0x82 明文不加密
     *               mode=0x06 无参考号格式化密码，TDES加密
     *               mode=0x0A 无参考号格式
     *               化密码，AES加密   （需注意 当mode=0x0A时，keyNo为0x00-0x0F 为AES ECB 密钥）
     * @param pinBlock  密码块
     * @param mark   获取密码标志，默认为0 若设置为1后，将不填入默认值P00P01P02P03
     * @param amount   交易金额，以字符串格式存放
     * @param waitTimeSec    最长等待输入时间 注：当时间到的时候  若已经输入秘密，则PCI中间件返回秘密，
     *                        若
     *                        还没有输入秘密，PCI将终止输入
     * @param outKsn   输出6字节KSN
     * @return    成功返回0，否则返回负值
     */
    public int DLL_PciGetPinDukpt(byte keyNo, byte minLen, byte maxLen, byte cardNoLen, byte[] cardNo, byte mode, byte[] pinBlock, byte mark, byte[] amount, byte waitTimeSec, byte[] outKsn, PinContext ctx) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                // Unlike DLL_PciGetPin, ctx is not read locally and goes straight to the service,
                // as it also does in DLL_PciGetPinByFixKey.
                iRet = pciDevice.PciGetPinDukpt(strPkgName.getBytes(), strAppName.getBytes(), keyNo, minLen, maxLen, cardNoLen, cardNo, mode, pinBlock, mark, amount, waitTimeSec, outKsn, ctx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 获取DUKPT密钥的MAC数据
     * @param keyNo   密钥号
     * @param inLen   数据长度
     * @param inData   数据
     * @param macOut   mac数据输出
     * @param mode   模式   0x02- X9.9
     *               0x04- X9.19
     * @param outKsn   输出6字节KSN
     * @return 成功返回0，否则返回负值
     */
    public int DLL_PciGetMacDukpt(byte keyNo, int inLen, byte[] inData, byte[] macOut, byte mode, byte[] outKsn) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetMacDukpt(strPkgName.getBytes(), strAppName.getBytes(), keyNo, inLen, inData, macOut, mode, outKsn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 获取DUKPT密钥的DES计算数据
     * @param keyNo   密钥号
     * @param inLen   数据长度
     * @param inData   数据
     * @param desOut   输出des加密数据
     * @param mode   模式   mode=0加密
     *               mode=1解密
     * @param outKsn   输出6字节KSN
     * @return    成功返回0，否则返回负值
     */
    public int DLL_PciGetDesDukpt(byte keyNo, int inLen, byte[] inData, byte[] desOut, byte mode, byte[] outKsn) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetDesDukpt(strPkgName.getBytes(), strAppName.getBytes(), keyNo, inLen, inData, desOut, mode, outKsn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能:(固定密钥算法）获取密码
     * @return 成功返回0,否则返回负数
     * @param keyNo   密钥号，0–9表示主密钥索引
     * @param minLen  允许输入密码的最小长度
     * @param maxLen  允许输入密码的最大长度  注：只能取值4或6
     * @param cardNoLen    卡号长度
     * @param cardNo   与密码块异或的8字节数据
     * @param mode   mode = 0x00明文输入密码参与异或计算
     *               mode = 0x82 :明文TDES加密输入密码作为参考密码
     *
     * @param pinBlock 成功传出输入的16字节密码，mode=0x82,加密为密码的密文； mode = 0x00,异或计算结果不对外输出
     * @param mark   获取密码标志，默认为0 若设置为1后，将不填入默认值P00P01P02P03
     * @param amount 金额数据,请传入字符串
     * @param waitTimeSec   获取密码超时时间
     * @param ctx    接口变参传输结构体
     */
    public int DLL_PciGetPinByFixKey(byte keyNo, byte minLen, byte maxLen, byte cardNoLen, byte[] cardNo, byte mode, byte[] pinBlock, byte mark, byte[] amount, byte waitTimeSec, PinContext ctx) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetPinByFixKey(strPkgName.getBytes(), strAppName.getBytes(), keyNo, minLen, maxLen, cardNoLen, cardNo, mode, pinBlock, mark, amount, waitTimeSec, ctx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 设备内获取PIN数据（脱机RSA加密pin）
     *       调用该函数，PCI设备将使用和本应用相关的密钥，
     *       以及足够长度的（至少4byte）公钥和指数私有之间用分隔符隔开。
     *
     * 流程说明如下：
     *     1、从传进的公钥和指数组装成PubKey。
     *     2、获取当前应用信息，根据信息找到对应的私钥
     *     3、用2中找到的私钥与1中的公钥结合进行PIN数据的RSA加密
     *
     * @param slot   存放公钥的槽位
     * @param minLen   允许输入密码的最小长度
     * @param maxLen   允许输入密码的最大长度 :只能取值4或6
     * @param waitTimeSec    最长等待输入时间(s)
     * @param pk   待加密的公钥指数数据   格式为: 公钥长度(ASCII字符串，x字节)+公钥数据(y字节）+分隔符（‘.’，一字节）+ 指数数据（z字节）
     * @param ctx    接口变参传输结构体（当前只使输入模式AP_PCI_INPUTSTR_DIGITS / AP_PCI_INPUTSTR_MIXED ）
     * @return    加密结果写入到data字段；返回值： 0－完成，负数－失败
     */
    public int DLL_PciOffLineEncPin(byte slot, byte minLen, byte maxLen, byte waitTimeSec, byte[] pk, PinContext ctx) {
        // Example pk for a 128-byte public key with a 3-byte exponent: the ASCII text "128" (3
        // bytes), the 128 key bytes, '.', then the 3 exponent bytes. That makes 135 bytes in all.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciOffLineEncPin(strPkgName.getBytes(), strAppName.getBytes(), slot, minLen, maxLen, waitTimeSec, pk, ctx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 设备内获取PIN数据（脱机明文pin）
     * 函数描述： 通过pci设备输入PIN明文(以0x00 开头+“0xFF”补
     *          齐的12 位长度内容输出）并返回
     * @param slot   APP_ID + SLOT=PinBock
     * @param minLen   允许输入密码的最小长度
     * @param maxLen   允许输入密码的最大长度 :只能取值4或6
     * @param waitTimeSec    最长等待输入时间(s)
     * @param ctx    接口变参传输结构体（当前只使输入模式AP_PCI_INPUTSTR_DIGITS / AP_PCI_INPUTSTR_MIXED ）
     * @return    加密结果写入到data字段；返回值： 0－完成，负数－失败
     */
    public int DLL_PciOffLinePlainPin(byte slot, byte minLen, byte maxLen, byte waitTimeSec, PinContext ctx) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        String strAppName = Utils.getAppName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciOffLinePlainPin(strPkgName.getBytes(), strAppName.getBytes(), slot, minLen, maxLen, waitTimeSec, ctx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 下载签名公钥
     * @param fwrType  注入方法
     *                  0x00 - 暂用保留
     *                  0x01 - 通过应用加密传入
     *                  0x1A- 公钥传入签名验证公钥
     *                  0x1B- RSA私钥传入签名验证
     * @param keyData  密钥数据（+------+------------+
     *                         |  size |   dataType |
     *                         +------+------------+
     *                         | 4byte | enumKeyType|
     *                         +------+------------+
     *                         | 4byte |dataContent |
     *                         +------+------------+
     *                         | xbyte |dataContent |
     *                         +------+------------+
     * @param signData   OK签名数据（RSA SHA265）
     * @return     成功返回0,否则返回负数
     */
    public int DLL_PciWriteSignKey(byte fwrType, byte[] keyData, byte[] signData) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciWriteSignKey(strPkgName.getBytes(), fwrType, keyData, signData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 验证签名
     * @param fwrType  验证方法
     *                  00 - 暂用保留
     *                  01 - BLSTAR-APP（后续功能使用）
     *                  02 -BLSTAR-OS（暂用保留）
     * @param verifyData   验证流水尾，注入的原始验证信息（4byte signlen+2byte标识+2byte验证类算法+2byte签名算法+2byte hash算法）
     * @return     成功返回0,否则返回负数
     */
    public int DLL_PciVerifySignature(byte fwrType, byte[] verifyData) {
        // The trailer described above is 4 + 2 + 2 + 2 + 2 = 12 bytes.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciVerifySignature(strPkgName.getBytes(), fwrType, verifyData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: PCI检测是否已装入安全芯片
     * @return     成功返回0,否则返回负数
     */
    public int DLL_PciCheckSecurityChipStatus() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciCheckSecurityChipStatus(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 设备密码输入控制
     * @param pwdType   对添加密码类型进行授权
     * @param mode  控制密运控制字
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciPwdInput(byte pwdType, byte mode) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciPwdInput(strPkgName.getBytes(), pwdType, mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 跳转到Os
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciJumpToOs() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciJumpToOs(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 开始下载OS
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciStartDownloadOs() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciStartDownloadOs(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 清除某个APPID下的所有密钥
     * @param appNo  当前app_id
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciClearAppKeys(byte appNo) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciClearAppkeys(strPkgName.getBytes(), appNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 清除所有APPID下的所有密钥
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciClearAllAppKeys() {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciClearAllAppkeys(strPkgName.getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能： 获取密钥kcv验证
     * @param appNo   应用app_id
     * @param keyType 0x01 系统密钥
     *                0x02 应用密钥
     * @param keyNo   密钥索引
     * @param checkValue  传入8byte校验值
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciGetKeyCheckValue(byte appNo, byte keyType, byte keyNo, byte[] checkValue) {
        // keyType here selects a system or an application key. That is a different numbering from
        // the key types used when writing keys, where 0x01 means DES.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetKeyCheckValue(strPkgName.getBytes(), appNo, keyType, keyNo, checkValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能： 获取签名密钥kcv验证
     * @param keyType 0x1A 签名公钥
     * @param checkValue  传入8byte校验值
     * @return   成功返回0,否则返回负数
     */
    public int DLL_PciGetSignKeyCheckValue(byte keyType, byte[] checkValue) {
        // 0x1A is the same code passed as fwrType to DLL_PciWriteSignKey for the signature public
        // key.
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciGetSignKeyCheckValue(strPkgName.getBytes(), keyType, checkValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能： 解锁密码验证
     * @param mode  0x01 10次持续锁屏
     *               0x05 解锁成功
     * @return    成功返回0,否则返回负数
     */
    public int DLL_PciUnlockPwdVerify(byte mode) {
        int iRet = -1;
        String strPkgName = Utils.getPkgName(mContext);
        if (pciDevice != null) {
            try {
                iRet = pciDevice.PciUnlockPwdVerify(strPkgName.getBytes(), mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * 功能: 释放设备
     */
    public void DLL_PciRelease() {
        mCheckConnectStatTimer.cancel();
        if (pciService != null) {
            // The timer is cancelled above, so the listener hears nothing after release.
            // Unbinding the same connection twice makes unbindService throw
            // IllegalArgumentException.
            mContext.unbindService(pciService);
        }
    }
}
