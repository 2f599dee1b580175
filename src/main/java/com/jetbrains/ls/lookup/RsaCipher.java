package com.jetbrains.ls.lookup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class RsaCipher {
    private final BigInteger modulus, exponent;
    private BigInteger radix;
    private int chunkDigits;
    private final int chunkBytes;

    private static final String charsetName;
    private static final byte[] emptyBytes;

    static {
        char[] symbols = "".toCharArray();
        for (int i = 0; i < symbols.length; i++) {
            //noinspection MagicNumber
            symbols[i] ^= 69 ^ (i % 7 == 0 ? 0x5d : i % 7 == 1 ? 0x16 : i % 7 == 2 ? 0x11 :
                    i % 7 == 3 ? 0x1e : i % 7 == 4 ? 0x63 : i % 7 == 5 ? 0x4f : 0x37);
        }
        charsetName = new String(symbols).intern();
        emptyBytes = new byte[0];
    }

    public RsaCipher(BigInteger exponent, BigInteger modulus) {
        this(exponent, modulus, 16);
    }

    protected RsaCipher(BigInteger exponent, BigInteger modulus, int radix) {
        this.modulus = modulus;
        this.exponent = exponent;
        int totalBits = modulus.bitLength();
        chunkBytes = totalBits / 8 - 1;
        int maxDigits = (int) Math.ceil(totalBits / Math.log(radix) * Math.log(2.0));
        // digits per encrypted block, rounded up to a multiple of 5
        int remainder = maxDigits % 5;
        chunkDigits = remainder == 0 ? maxDigits : (maxDigits / 5 + 1) * 5;
        this.radix = new BigInteger(Integer.toString(radix));
    }

    public String decryptToString(String value) throws DecodeException {
        try {
            return new String(decryptToBytes(value), charsetName);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public byte[] decryptToBytes(String value) throws DecodeException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BigInteger r = BigInteger.ZERO;
            int count = 0;
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                r = r.multiply(radix).add(digitValue(c));
                if (++count == chunkDigits) {
                    r = r.modPow(exponent, modulus);
                    byte[] bytes = r.toByteArray();
                    int offset = Math.max(bytes.length - chunkBytes, 0);
                    int byteCount = Math.min(bytes.length, chunkBytes);
                    baos.write(bytes, offset, byteCount);
                    r = BigInteger.ZERO;
                    count = 0;
                }
            }
            if (count != 0) {
                throw new DecodeException();
            }
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            return emptyBytes;
        }
    }

    // digit alphabet: '0'-'9', 'A'-'Z', 'a'-'z', then '!' to ')'
    @SuppressWarnings("LoopStatementThatDoesntLoop")
    private static BigInteger digitValue(char ch) throws DecodeException {
        while (true) {
            while ('0' <= ch && ch <= '9') return BigInteger.valueOf(ch - '0');
            while ('A' <= ch && ch <= 'Z') return BigInteger.valueOf(10 + ch - 'A');
            while ('a' <= ch && ch <= 'z') return BigInteger.valueOf(36 + ch - 'a');
            while ('!' <= ch && ch <= ')') return BigInteger.valueOf(62 + ch - '!');
            final DecodeException exception = new DecodeException();
            throw exception;
        }
    }
}
