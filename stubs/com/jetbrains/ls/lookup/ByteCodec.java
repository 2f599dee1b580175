// Stand-in for the licence server client's payload codec: it refuses every payload.
package com.jetbrains.ls.lookup;

public final class ByteCodec {
  public static byte[] decode(byte[] data) throws DecodeException {
    throw new DecodeException();
  }
}
