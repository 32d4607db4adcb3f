package com.pos.aidl.device;

interface AlgorithmDevice {
    int AlgorithmDes(in byte[] packageName, in byte[] input, out byte[] output, byte deskeyLen, in byte[] deskey, byte mode);
    int AlgorithmAes(in byte[] packageName, in byte[] input, out byte[] output, byte aeskeyLen, in byte[] aeskey, byte mode);
    int AlgorithmHash(in byte[] packageName, in byte[] dataIn, int dataInLen, out byte[] dataOut, byte mode);
    int AlgorithmRsa(in byte[] packageName, in byte[] modul, int modulLen, in byte[] exp, int expLen, int dataLen, in byte[] dataIn, out byte[] dataOut);
}
